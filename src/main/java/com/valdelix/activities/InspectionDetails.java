/*
 * Shows one inspection's details and moves it through its Start, Resume, Send and Done states.
 * onCreate reads the row for the intent's listId from the local database into the string fields,
 * then styles the screen and wires the buttons. mAction holds the current state, and each button
 * handler branches on it; the resume toggle, onActivityResult and updateActionButton change it in
 * memory. Report and quick-view URLs are cut out of an XML string stored in preferences under the
 * same list id. Emailing chains ProfileTask into EmailLink, and closing the screen reports back
 * through setResult or a static refresh flag.
 */
package com.valdelix.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdelix.CommonUtilities;
import com.valdelix.R;
import com.valdelix.backgroundAsyncTasks.DeleteInspectionDataAsync;
import com.valdelix.bean.Inspection;
import com.valdelix.callback.OnTaskComplete;
import com.valdelix.database.InspectAndCloudDb;
import com.valdelix.database.TablesAndColumns;
import com.valdelix.model.PropertyFinalData;
import com.valdelix.parcer.EmailBean;
import com.valdelix.parcer.ProfileParcer;
import com.valdelix.utils.DataWrapper;
import com.valdelix.utils.DownloadFile;
import com.valdelix.utils.GetCustomTemplatePropertyItemsAsync;
import com.valdelix.utils.SharedPreferenceWrapper;
import com.valdelix.utils.SyncJson;
import com.valdelix.utils.Utils;
import com.valdelix.utils.WebServices;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.XML;

import timber.log.Timber;

/**
 * Implements RefreshListAdapter so other code can close this screen through onRefreshListener, and
 * OnTaskComplete so the delete task can close it through OnTaskCompleted.
 */
public class InspectionDetails extends BaseActivity
		implements SyncJson.RefreshListAdapter, OnTaskComplete {

	/**
	 * mAction is read from the Action column; the action-button, email and delete logic all test
	 * it with case-insensitive compares.
	 */
	String mAction, mDate, mOwnerName, mAddress;
	String mPropertyAddress;
	/**
	 * mType is read from the same PropertyType column as mPropertyType, and mPropertyId comes from
	 * PropertyTypeId.
	 */
	String mPropertyType, mPropertyId, mType, mCompanyId;// mPropertyType holds the inspection type, e.g. ingoing or exit
	/**
	 * mResidentSign is Base64 image text; null or empty means no resident signature yet, which
	 * makes Send show the signature prompt instead of sending.
	 */
	String mResidentSign, mInspectorSign, mListId, mEmail, mLink,
			mAlarmCode, mMapDetail;

	LinearLayout parentLayout;
	RelativeLayout mLayout;
	ImageView mEmailSend;

	private TextView mSign1Text;
	TextView tenantResidentSignatureTxt;
	/**
	 * Set to the most recent instance in onCreate; nothing in this class clears it.
	 */
	public static InspectionDetails instance;
	Context mContext;
	InspectAndCloudDb mDb;
	Cursor mCur;
	Utils mUtils;
	private static final int OWNER_SIGN_REQUEST_CODE = 102;//request code for the resident signature screen
	Button mActionBtn, mDateT, mAlarmCodeBtn;
	TextView mPropertyAddressText, mPropertyTypeTextV, mResumeTxt,
			mDetailBack;
	WebServices mServices;
	ImageView mResidentTenantBtn;
	String TAG = "InspectionDetails";
	/**
	 * Gate for onBackPressed; only the on-screen back label sets it, so the system back key alone
	 * does nothing.
	 */
	boolean isBackPressed = false;
	EmailBean bean = new EmailBean();

	private LinearLayout mBottomLayout;
	private Button mDownload, mView, mCancel, mViewComments;
	/**
	 * Action the caller passed in; defaults to empty so the equalsIgnoreCase checks on it never
	 * see null.
	 */
	String mPreviousAction = "";

	TextView mInspectionStatus;

	/**
	 * When true, onCreate ends by prompting for the signature, and onRefreshListener sets the
	 * static refresh flag instead of a result.
	 */
	boolean isComingFromAddCommentScreen = false;
	private Button mDelete;
	Inspection inspection;
	private String dateOfInspection;
	SharedPreferenceWrapper preferenceWrapper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must run before any content view is set, which is why it comes ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// All setup sits in one try; if a step throws, later views stay unbound and their
		// listeners are never attached.
		try {
			setContentView(R.layout.details);
			instance = this;
			mContext = this;
			mServices = new WebServices(mContext);
			mDb = new InspectAndCloudDb(mContext);
			mUtils = new Utils(mContext);

			Intent intent = getIntent();

			// The list id keys both the database row read below and the preference entry holding
			// the report XML.
			mListId = intent.getStringExtra("listId");
			mPreviousAction = intent.getStringExtra("action");
			dateOfInspection = intent.getStringExtra("date_of_inspection");

			if (mPreviousAction == null) {
				mPreviousAction = "";
			}

			mBottomLayout = (LinearLayout) findViewById(R.id.MenuAlias);

			mDownload = (Button) findViewById(R.id.BottomDownload);
			mView = (Button) findViewById(R.id.BottomView);
			mCancel = (Button) findViewById(R.id.BottomCancel);
			mViewComments = (Button) findViewById(R.id.viewComments);

			preferenceWrapper = new SharedPreferenceWrapper(this);

			mEmail = preferenceWrapper.getUserEmail();
			mCompanyId = preferenceWrapper.getCompanyId();

			// The DataWrapper under KEY supplies the inspection object that every follow-up screen
			// and task receives.
			DataWrapper wrapper = (DataWrapper) intent.getSerializableExtra("KEY");
			inspection = wrapper.getItemDetails();

			// Opens AddComments with isAllDone set to true, along with the list id, inspection and
			// inspection date.
			mViewComments.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DataWrapper wrapper = new DataWrapper(inspection);
					Intent intent = new Intent(InspectionDetails.this, AddComments.class);
					intent.putExtra("ListId", mListId);
					intent.putExtra("KEY", wrapper);
					intent.putExtra("isAllDone", true);
					intent.putExtra("date_of_inspection", dateOfInspection);
					startActivity(intent);
				}
			});
			mDownload.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// The bottom menu is hidden first, so it closes even when no URL is found.
					mBottomLayout.setVisibility(View.GONE);

					// substringBetween returns the text between the first <url> and the next
					// </url>, or null if either tag is missing; for example, "<url>a.pdf</url>"
					// gives "a.pdf". TextUtils.isEmpty then rejects both null and "".
					String inspectionData = preferenceWrapper.getString(mListId, "");
					String url = org.apache.commons.lang3.StringUtils.substringBetween(inspectionData, "<url>", "</url>");

					if (TextUtils.isEmpty(url)) {
						return;
					}

					DownloadFile downloadFile = new DownloadFile(InspectionDetails.this);
					// Runs on the thread pool with the URL and the string InspectionPDF as task
					// parameters.
					downloadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, "InspectionPDF");

				}
			});

			mView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mBottomLayout.setVisibility(View.GONE);

					String inspectionData = preferenceWrapper.getString(mListId, "");
					// Same extraction, using the quickviewURL tags, for the in-app quick view.
					String url = org.apache.commons.lang3.StringUtils.substringBetween(inspectionData, "<quickviewURL>", "</quickviewURL>");

					if (TextUtils.isEmpty(url)) {
						return;
					}

					Intent in = new Intent(InspectionDetails.this, QuickViewActivity.class)
							.putExtra("quick_view_url", url);
					startActivity(in);
				}
			});

			mCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mBottomLayout.setVisibility(View.GONE);
				}
			});

			isComingFromAddCommentScreen = intent.getBooleanExtra("isAddCommentScreen", false);

			mResumeTxt = (TextView) findViewById(R.id.resume_txt);
			mDetailBack = (TextView) findViewById(R.id.DetailBackText);
			mPropertyAddressText = (TextView) findViewById(R.id.PropertyNamedetails);
			mPropertyTypeTextV = (TextView) findViewById(R.id.DetailType);
			mDateT = (Button) findViewById(R.id.mStartDate);
			mActionBtn = (Button) findViewById(R.id.mAction);

			mDelete = (Button) findViewById(R.id.mDelete);

			mDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						showInspectionDeleteDialog();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			mAlarmCodeBtn = (Button) findViewById(R.id.mAlarmCodeInspection);
			mLayout = (RelativeLayout) findViewById(R.id.SignatureLayout);

			mInspectionStatus = (TextView) findViewById(R.id.InspectionStatus);
			mEmailSend = (ImageView) findViewById(R.id.mEmailSend);
			tenantResidentSignatureTxt = (TextView) findViewById(R.id.TextView3);
			mResidentTenantBtn = (ImageView) findViewById(R.id.mOwnerSignatures3);

			parentLayout = (LinearLayout) findViewById(R.id.parent_layout);

			// If several rows match, each loop pass overwrites the fields, so the last row's
			// values are the ones kept.
			try {
				Timber.tag(TAG); Timber.e("Start fetching inspection details.");
				mDb.open();
				mCur = mDb.getDetails(mListId);
				if (mCur.moveToFirst()) {
					do {

						// Fetching the data from DB as required by the app
						mMapDetail = mCur.getString(mCur.getColumnIndex("MapDetail"));
						mOwnerName = mCur.getString(mCur.getColumnIndex("OwnerName"));
						mPropertyAddress = mCur.getString(mCur.getColumnIndex("PropertyAddress"));
						mPropertyType = mCur.getString(mCur.getColumnIndex("PropertyType"));
						mDate = mCur.getString(mCur.getColumnIndex("DateOfInspection"));
						mAction = mCur.getString(mCur.getColumnIndex("Action"));
						mResidentSign = mCur.getString(mCur.getColumnIndex("ResidentSignature"));
						mInspectorSign = mCur.getString(mCur.getColumnIndex("InspectorSignature"));
						mType = mCur.getString(mCur.getColumnIndex("PropertyType"));
						mPropertyId = mCur.getString(mCur.getColumnIndex("PropertyTypeId"));

						mAddress = mCur.getString(mCur.getColumnIndex("PropertyAddress"));
						mAlarmCode = mCur.getString(mCur.getColumnIndex("KeyAlarmCode"));
					} while (mCur.moveToNext());
				}
			} catch (Exception e) {
				Timber.tag(TAG); Timber.e(e);
				e.printStackTrace();
			} finally {
				try {
					if (mCur != null) {
						mCur.close();
						mCur = null;
					}
				} catch (Exception e) {
				}
			}
			mDb.close();

			// Delete is offered only once the inspection is done; the case-insensitive match
			// accepts "done" or "Done".
			if (mAction.equalsIgnoreCase("done")) {
				mDelete.setVisibility(View.VISIBLE);
			} else {
				mDelete.setVisibility(View.GONE);
			}

			// A null code is normalised to empty so the equals calls below are safe; an empty code
			// or "N/A" hides the button.
			if (mAlarmCode == null) {
				mAlarmCode = "";
			}
			if (mAlarmCode.equals("") || mAlarmCode.equals("N/A")) {
				mAlarmCodeBtn.setVisibility(View.GONE);
			} else {
				mAlarmCodeBtn.setVisibility(View.VISIBLE);
				mAlarmCodeBtn.setText("Alarm Code" + "\n" + mAlarmCode);
			}

			mDateT.setText("Assign Date" + "\n" + mDate);
			mPropertyAddressText.setText(mPropertyAddress);
			mPropertyTypeTextV.setText(mPropertyType);
			mActionBtn.setText(mAction);

			// Start is green. Resume is blue and shows the saved status. Send and Done are orange
			// and show comments and the signature layout; Send also shows the Resume link, and
			// Done hides both the link and the status. Any other value is plain orange.
			if (mAction.equalsIgnoreCase("Resume")) {
				mActionBtn.setBackgroundResource(R.drawable.blue_btn);
				mInspectionStatus.setVisibility(View.VISIBLE);
				mInspectionStatus.setText(R.string.inspection_saved);
			} else if (mAction.equalsIgnoreCase("Send")) {
				mViewComments.setVisibility(View.VISIBLE);
				mActionBtn.setBackgroundResource(R.drawable.orange_btn);
				mResumeTxt.setVisibility(View.VISIBLE);
				mInspectionStatus.setText(R.string.inspection_finish);
				mLayout.setVisibility(View.VISIBLE);
			} else if (mAction.equalsIgnoreCase("Done")) {
				mViewComments.setVisibility(View.VISIBLE);
				mActionBtn.setBackgroundResource(R.drawable.orange_btn);
				mResumeTxt.setVisibility(View.GONE);
				mInspectionStatus.setVisibility(View.GONE);
				mLayout.setVisibility(View.VISIBLE);
			} else if (mAction.equalsIgnoreCase("Start")) {
				mActionBtn.setBackgroundResource(R.drawable.grn_btn);
			} else {
				mActionBtn.setBackgroundResource(R.drawable.orange_btn);
			}

			// Shows the stored signature. If the text is null or not valid Base64, the exception
			// is logged and the image is left as laid out.
			try{
				byte[] imageAsBytes = Base64.decode(mResidentSign, Base64.DEFAULT);
				Bitmap bmp = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
				mResidentTenantBtn.setImageBitmap(bmp);
			}
			catch (Exception e){
				Timber.tag(TAG); Timber.e(e);
				e.getMessage();
			}

			// The signature screen returns its image in onActivityResult under
			// OWNER_SIGN_REQUEST_CODE.
			mResidentTenantBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(InspectionDetails.this, Signatures.class);
					in.putExtra("signature_title", "Resident Signature");
					startActivityForResult(in, OWNER_SIGN_REQUEST_CODE);
				}
			});

			// Sets isBackPressed so the onBackPressed call below gets through. The caller is
			// refreshed when it passed Send or Done, or when it passed Start and this screen has
			// since moved to Resume. Returning false leaves the touch unconsumed.
			mDetailBack.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent ev) {
					try {
						isBackPressed = true;
						if (InspectionDetails.this.mPreviousAction.
								equalsIgnoreCase("Send") ||
								InspectionDetails.this.mPreviousAction.equalsIgnoreCase("Done")) {

							onRefreshListener();
						} else if (InspectionDetails.this.mPreviousAction.

								equalsIgnoreCase("Start")) {
							if (InspectionDetails.this.mAction.
									equalsIgnoreCase("Resume")) {
								onRefreshListener();
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					onBackPressed();
					return false;
				}
			});

			// The branches are tested in order, and the first match wins. Start with a blank type
			// goes to type selection; Start with a standard type goes to PropertyLayout; Resume
			// goes to NumberOfAreas; Send checks the network and signature; Done closes the
			// screen. Any other case fetches custom template items when online.
			mActionBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {

						// A type of exactly one space under Start means no type is set yet, so the
						// user picks one in InspectionTypeList first.
						if (InspectionDetails.this.mType.
								equals(" ") &&
								InspectionDetails.this.mAction.
										equalsIgnoreCase("Start")) {
							CommonUtilities.isItemResumed = false;
							DataWrapper dw = new DataWrapper(
									InspectionDetails.this.inspection);
							Intent intent = new Intent(InspectionDetails.this.mContext,
									InspectionTypeList.class);
							intent.putExtra("KEY", dw);
							intent.putExtra("listId",
									InspectionDetails.this.mListId);

							InspectionDetails.this.startActivity(intent);
						} else if ((InspectionDetails.this.mAction.
								equalsIgnoreCase("Start")) &&
								((InspectionDetails.this.mType.
										equalsIgnoreCase("Ingoing Inspection")) ||
										(InspectionDetails.this.mType.
												equalsIgnoreCase("Exit Inspection")) ||
										(InspectionDetails.this.mType.
												equalsIgnoreCase("Routine Inspection")))) {
							// Maps the type to a template id: "Ingoing Inspection" gives "0",
							// "Exit Inspection" gives "1", and "Routine Inspection" falls to the
							// else and gives "2".
							String id = null;
							if (InspectionDetails.this.mType.
									equalsIgnoreCase("Ingoing Inspection")) {
								id = "0";
							} else if (InspectionDetails.this.mType.
									equalsIgnoreCase("Exit Inspection")) {
								id = "1";
							} else {
								id = "2";
							}
							DataWrapper dw = new DataWrapper(
									InspectionDetails.this.inspection);
							Intent intent = new Intent(
									InspectionDetails.this.mContext,
									PropertyLayout.class);
							intent.putExtra("KEY", dw);
							intent.putExtra("customId", id);
							intent.putExtra("companyId",
									InspectionDetails.this.mCompanyId);
							intent.putExtra("custonTitle",
									InspectionDetails.this.mType);
							intent.putExtra("ListId",
									InspectionDetails.this.mListId);
							intent.putExtra("isAddScreen", false);
							intent.putExtra("date_of_inspection",
									InspectionDetails.this.dateOfInspection);
							//Saving the inspection start time.
							InspectionDetails.this.mDb.open();
							// The start time is written before PropertyLayout opens. An OK result
							// under request code 3 then moves this screen to Resume in
							// onActivityResult.
							String currentTime = Utils.getCurrrentTime();
							InspectionDetails.this.mDb.UpdateInspectionStartTime(InspectionDetails.this.mListId, currentTime);
							InspectionDetails.this.mDb.close();
							InspectionDetails.this.
									startActivityForResult(intent, 3);
						} else if (InspectionDetails.this.mAction.
								equalsIgnoreCase("Resume")) {
							// Resume passes mPropertyId twice, as both customId and PropertyType.
							DataWrapper dw = new DataWrapper(
									InspectionDetails.this.inspection);
							Intent intent = new Intent(
									InspectionDetails.this.mContext,
									NumberOfAreas.class);
							intent.putExtra("KEY", dw);
							intent.putExtra("customId",
									InspectionDetails.this.mPropertyId);
							intent.putExtra("custonTitle",
									InspectionDetails.this.mType);
							intent.putExtra("ListId",
									InspectionDetails.this.mListId);
							intent.putExtra("companyId",
									InspectionDetails.this.mCompanyId);
							intent.putExtra("PropertyType",
									InspectionDetails.this.mPropertyId);
							intent.putExtra("m_Action", "Resume");
							InspectionDetails.this.startActivity(intent);
						} else if (InspectionDetails.this.mAction.
								equalsIgnoreCase("Send")) {
							// The network is checked before the signature, so offline users see
							// the feature-disabled alert even when unsigned.
							if (!InspectionDetails.this.
									mUtils.haveNetworkConnection()) {
								InspectionDetails.this.mUtils.
										showAlert(InspectionDetails.this.mContext.
												getString(R.string.feature_disable));
								return;
							}
							if ((InspectionDetails.this.mResidentSign == null) ||
									(InspectionDetails.this.mResidentSign.isEmpty())) {
								// The prompt's OK button opens the signature screen by clicking
								// the signature image.
								InspectionDetails.this.showSignatureAlert();

							} else {
								//Saving the inspection completion time.
								InspectionDetails.this.mDb.open();
								// The completion time is stored before the send dialog appears,
								// and this activity is handed to showSendAlert along with the list
								// id.
								String currentTime = Utils.getCurrrentTime();
								InspectionDetails.this.mDb.UpdateInspectionCompleteTime(InspectionDetails.this.mListId, currentTime);
								InspectionDetails.this.mDb.close();
								InspectionDetails.this.mUtils.showSendAlert(InspectionDetails.this.mListId, InspectionDetails.this);
							}
						} else if (InspectionDetails.this.mAction.
								equalsIgnoreCase("Done")) {
							// onRefreshListener already calls finish, so the screen closes
							// whichever path it takes there.
							InspectionDetails.this.onRefreshListener();
							InspectionDetails.this.finish();
						} else if (InspectionDetails.this.mUtils.
								haveNetworkConnection()) {
							CommonUtilities.isItemResumed = true;
							GetCustomTemplatePropertyItemsAsync task = new GetCustomTemplatePropertyItemsAsync(
									InspectionDetails.this.mContext,
									InspectionDetails.this.mPropertyId,
									InspectionDetails.this.mListId,
									InspectionDetails.this.mType,
									InspectionDetails.this.mCompanyId,
									InspectionDetails.this.inspection, true);
							// On HONEYCOMB and later the task runs on the thread pool; older
							// versions use plain execute.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} else {
								task.execute();
							}
						} else {
							InspectionDetails.this.mUtils.showAlert(InspectionDetails.this.mContext.getString(R.string.feature_disable));
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						Timber.tag(TAG); Timber.e(ex);
					}
				}
			});

			// Email needs the Done state and a connection; ProfileTask runs first and then starts
			// EmailLink itself.
			mEmailSend.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (InspectionDetails.this.mAction.
								equalsIgnoreCase("Done")) {
							if (InspectionDetails.this.mUtils.
									haveNetworkConnection()) {
								Timber.tag(TAG); Timber.e("Start profile task.");
								ProfileTask task = new ProfileTask();
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								} else {
									task.execute();
								}
							} else {
								InspectionDetails.this.mUtils.showAlert(InspectionDetails.this.getString(R.string.feature_disable));
							}
						} else {
							InspectionDetails.this.mUtils.showAlert(InspectionDetails.this.getString(R.string.inspection_submit_first_msg));
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});

			mResumeTxt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// This status text is set on every tap, whichever branch runs afterwards.
						InspectionDetails.this.mInspectionStatus.
								setText(R.string.inspection_finish);
						// The link toggles between "Resume" and "Cancel". Resume hides the
						// signature layout, switches to Resume and writes UpdateAction only when
						// the caller passed Send or Done. Cancel restores Send and writes
						// UpdateActionSend, but only when the caller passed Send.
						if (InspectionDetails.this.mResumeTxt.
								getText().toString().equalsIgnoreCase("Resume")) {
							InspectionDetails.this.mLayout.setVisibility(View.GONE);
							InspectionDetails.this.mActionBtn.setBackgroundResource(R.drawable.blue_btn);
							InspectionDetails.this.mAction = "Resume";
							InspectionDetails.this.mViewComments.setVisibility(View.INVISIBLE);
							InspectionDetails.this.mActionBtn.setText(mAction);
							InspectionDetails.this.mResumeTxt.setText("Cancel");
							if (InspectionDetails.this.mPreviousAction.
									equalsIgnoreCase("Send") ||
									InspectionDetails.this.mPreviousAction.
											equalsIgnoreCase("Done")) {
								InspectionDetails.this.mDb.open();
								InspectionDetails.this.mDb.UpdateAction(
										InspectionDetails.this.mListId,
										InspectionDetails.this.mPropertyId,
										InspectionDetails.this.mType);
								InspectionDetails.this.mDb.close();
							}
						} else if (InspectionDetails.this.mPreviousAction.
								equalsIgnoreCase("Send")) {
							InspectionDetails.this.mActionBtn.
									setBackgroundResource(R.drawable.orange_btn);
							InspectionDetails.this.mAction = "Send";
							InspectionDetails.this.mViewComments.setVisibility(View.VISIBLE);
							InspectionDetails.this.mActionBtn.setText(mAction);
							InspectionDetails.this.mResumeTxt.setText("Resume");
							InspectionDetails.this.mLayout.setVisibility(View.VISIBLE);
							InspectionDetails.this.mDb.open();
							InspectionDetails.this.mDb.UpdateActionSend(InspectionDetails.this.mListId);
							InspectionDetails.this.mDb.close();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});

			// An empty theme name keeps the layout's own background; otherwise Utils.getTheme
			// supplies a drawable id for it.
			String theme = preferenceWrapper.getCurrentUser()
					.getTheme();
			if (!theme.equals("")) {
				parentLayout.setBackgroundDrawable(getResources()
						.getDrawable(
								Utils.getTheme(theme)));
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// This sits outside the setup try, so the prompt still shows if setup threw part way.
		if (isComingFromAddCommentScreen) {
			showSignatureAlert();
		}

	}

	/**
	 * The dialog cannot be dismissed by tapping outside it. Yes runs DeleteInspectionDataAsync
	 * with this activity, the shared mDb and the list id, and OnTaskCompleted(true) later closes
	 * the screen.
	 */
	private void showInspectionDeleteDialog() {

		try {

			final Dialog dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_list_alert);
			dialog.setCancelable(false);

			dialog.show();
			TextView mMsg = (TextView) dialog.findViewById(R.id.TextView11);
			mMsg.setText("Are you sure you want to delete the inspection data permanently?");
			TextView mNote = (TextView) dialog.findViewById(R.id.Textview4);
			mNote.setText("Note: You can't revert this action once performed.");

			Button mYesBtn = (Button) dialog.findViewById(R.id.YesDialogBtn);
			mYesBtn.setText(R.string.yes_btn);
			Button mCancelBtn = (Button) dialog.findViewById(R.id.CancelDialogBtn);
			mCancelBtn.setText(R.string.no_label);

			mYesBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					DeleteInspectionDataAsync task = new DeleteInspectionDataAsync(InspectionDetails.this, mDb, InspectionDetails.this, mListId);

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						task.execute();
					}

				}
			});

			mCancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

		} catch (Exception e) {
			Timber.tag(TAG); Timber.e(e);
			e.printStackTrace();
		}
	}

	/**
	 * Building the options menu also forces the Done state through updateActionButton.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		updateActionButton();
		getMenuInflater().inflate(R.menu.inspection_details_menu, menu);
		return true;
	}

	/**
	 * Changes only the in-memory action and the button; nothing is written to the database here.
	 */
	public void updateActionButton() {
		mAction = "Done";
		mActionBtn.setBackgroundResource(R.drawable.orange_btn);
		mActionBtn.setText(getResources().getString(R.string.done_btn));
		mResumeTxt.setVisibility(View.GONE);
	}

	/**
	 * The stored XML is read once for both items. Both return true even when their URL is missing,
	 * so the selection is always consumed.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem menuItem) {

		String inspectionData = preferenceWrapper.getString(mListId, "");

		switch (menuItem.getItemId()) {
			case R.id.menu_download:

				String url = org.apache.commons.lang3.StringUtils.substringBetween(inspectionData, "<url>", "</url>");

				if (TextUtils.isEmpty(url)) {
					return true;
				}

				DownloadFile downloadFile = new DownloadFile(InspectionDetails.this);
				downloadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, "InspectionPDF");

				return true;
			case R.id.menu_quickview:
				String quickViewUrl = org.apache.commons.lang3.StringUtils.substringBetween(inspectionData, "<quickviewURL>", "</quickviewURL>");

				if (TextUtils.isEmpty(quickViewUrl)) {
					return true;
				}

				Intent in = new Intent(InspectionDetails.this, QuickViewActivity.class)
						.putExtra("quick_view_url", quickViewUrl);
				startActivity(in);
				return true;

			default:
				return super.onOptionsItemSelected(menuItem);
		}

	}

	/**
	 * Offers a single OK button, hiding Cancel; OK dismisses the dialog and clicks the signature
	 * image to open the signature screen.
	 */
	public void showSignatureAlert() {
		try {
			final Dialog dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_list_alert);
			dialog.setCancelable(false);
			dialog.show();
			TextView mDialogTitle = (TextView) dialog.findViewById(R.id.TextView11);
			mDialogTitle.setText(R.string.signature_label);

			TextView mDialogMsg = (TextView) dialog.findViewById(R.id.Textview4);
			mDialogMsg.setText(R.string.add_signature_msg);

			Button mDialogBtn = (Button) dialog.findViewById(R.id.YesDialogBtn);
			mDialogBtn.setText(R.string.ok);

			Button mCancelBtn = (Button) dialog.findViewById(R.id.CancelDialogBtn);
			mCancelBtn.setVisibility(View.GONE);

			mDialogBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();

					mResidentTenantBtn.performClick();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A false result leaves the screen open; true flags the inspection list for refresh and closes
	 * it.
	 */
	@Override
	public void OnTaskCompleted(boolean value) {
		if (value) {

			CommonUtilities.isNeedToRefreshInspectionList = true;
			finish();
		}
	}

	/**
	 * The two checks are independent ifs. A signature result is stored even when its image fails
	 * to decode. Updating mResidentSign lets a later Send pass the signature check.
	 */
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		try {
			if ((requestCode == OWNER_SIGN_REQUEST_CODE) && (resultCode == RESULT_OK)) {
				Log.e("intent", "intent" + intent.getStringExtra("_UserImageBytes"));
				String imageStr = intent.getStringExtra("_UserImageBytes");
				try {

					byte[] imageAsBytes = Base64.decode(imageStr, Base64.DEFAULT);
					Bitmap bmp = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
					mResidentTenantBtn.setImageBitmap(bmp);

				} catch (Exception e) {
					e.getMessage();
					Timber.tag(TAG); Timber.e(e);
				}
				mResidentSign = imageStr;
				mDb.open();
				mDb.UpdateResidentSign(mListId, imageStr, mEmail);
				mDb.close();
			}
			if (((requestCode == 3) || (requestCode == 1)) && (resultCode == RESULT_OK)) {
				Log.e("intent", "ListId" + intent.getStringExtra("ListId"));
				Log.e("intent", "CustomId" + intent.getStringExtra("CustomId"));
				Log.e("intent", "CustonTitle" + intent.getStringExtra("CustonTitle"));
				// The returned extras use the keys ListId, CustomId and CustonTitle exactly as
				// spelled, and they are written through UpdateAction before the screen moves to
				// Resume.
				String listID = intent.getStringExtra("ListId");
				String customId = intent.getStringExtra("CustomId");
				String customTitle = intent.getStringExtra("CustonTitle");
				mDb.open();
				mDb.UpdateAction(listID, customId, customTitle);
				mDb.close();
				mAction = "Resume";
				CommonUtilities.isItemResumed = true;
				mActionBtn.setText(mAction);
				mActionBtn.setBackgroundResource(R.drawable.blue_btn);
				mInspectionStatus.setVisibility(View.VISIBLE);
				mInspectionStatus.setText(R.string.inspection_saved);
			}
		} catch (Exception e) {

			e.printStackTrace();
			Timber.tag(TAG); Timber.e(e);
		}
	}

	/**
	 * Shows the bottom download/view menu and also forces the Done state.
	 */
	public void openCustomMenu() {
		try {
			mBottomLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateActionButton();
	}

	/**
	 * Reads the report id from the local row, asks the server for an XML reply and converts it
	 * with XML.toJSONObject. It then takes the report link, quick-view link and owner email from
	 * its EmailReportLinkData element.
	 */
	public class EmailLink extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog;
		String email;
		public InspectAndCloudDb mDb;
		WebServices mServices;
		String mListID, mUserName, mcompanyName;
		ArrayList<PropertyFinalData.AreaLayOuts> mAreaLayOuts = new ArrayList<>();
		ArrayList<PropertyFinalData.AreaLayOuts.GroupData> mGroupData = new ArrayList<>();
		ArrayList<PropertyFinalData> mFinalData = new ArrayList<>();
		Utils mUtils;
		Context mContext;
		JSONObject mMainJson = null;
		String mPdfLink = "", mReportLink = "";

		public EmailLink(final Context context, final String uName, final String inspectorCompanyName) {
			mContext = context;
			mDb = new InspectAndCloudDb(mContext);
			this.mUserName = uName;
			this.mcompanyName = inspectorCompanyName;
			mUtils = new Utils(mContext);
			mServices = new WebServices(mContext);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(mContext,
					InspectionDetails.this.getString(R.string.please_wait_msg),
					InspectionDetails.this.getString(R.string.fetching_data_msg),
					true);

			Timber.tag(TAG); Timber.e("Start email link async.");
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(final Void... voids) {

			// Stays empty when no row is found, and the server is still queried with it.
			String mInspectionReportId = "";
			Cursor mCursor = null;
			mDb.open();
			try {
				mCursor = mDb.getDetails(InspectionDetails.this.mListId);

				if (mCursor.moveToFirst()) {
					mInspectionReportId = mCursor.getString(mCursor.getColumnIndex(TablesAndColumns.mInspectionReportId));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Timber.tag(TAG); Timber.e(e);
			} finally {
				try {
					if (mCursor != null) {
						mCursor.close();
					}
				} catch (Exception e) {

				}
			}

			mDb.close();

			try {
				// mPdfLink first holds the raw XML reply and is then overwritten with the link. If
				// parsing fails part way, mReportLink stays empty, so onPostExecute shows the
				// timeout alert.
				mPdfLink = mServices.getEmailReportLink(mInspectionReportId);
				Log.e("response ", "response " + mPdfLink);
				JSONObject domObject = XML.toJSONObject(mPdfLink);
				System.out.println(domObject.toString());

				JSONObject jObject = domObject.getJSONObject("EmailReportLinkData");

				mPdfLink = jObject.getString("InspectionReportLink");
				mReportLink = jObject.getString("InspectionQuickViewLink");
				email = jObject.getString("OwnerEmailId");
				Log.d("the email link is", "" + jObject.getString("InspectionReportLink"));
				Timber.tag(TAG); Timber.e("Received email link from server.");
			} catch (Exception e) {

				e.printStackTrace();
				Timber.tag(TAG); Timber.e(e);
			}

			return null;
		}

		/**
		 * The progress dialog is dismissed before branching, so it closes on both the send and the
		 * alert paths.
		 */
		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);

			progressDialog.dismiss();

			try {

				if (!TextUtils.isEmpty(mPdfLink) && !TextUtils.isEmpty(mReportLink)) {
					Utils.sendEmail(InspectionDetails.this,
							email,
							mPdfLink,
							mReportLink,
							InspectionDetails.this.mOwnerName,
							InspectionDetails.this.mAddress,
							mUserName, mcompanyName);
				} else {
					mUtils.showAlert(InspectionDetails.this.getString(R.string.server_timeout_msg));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Timber.tag(TAG); Timber.e(e);
			}
		}
	}

	/**
	 * check starts at 1 and drops to 0 only when the profile stream is null. An exception inside
	 * the try leaves it at 1, so EmailLink still runs.
	 */
	public class ProfileTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog;
		int check = 1;
		private String mUserName, mcompanyName;

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(InspectionDetails.this,
					InspectionDetails.this.getString(R.string.please_wait_msg),
					InspectionDetails.this.getString(R.string.loading_msg),
					true);
		}

		@Override
		protected Void doInBackground(final Void... params) {
			try {
				ProfileParcer parser = new ProfileParcer(InspectionDetails.this.inspection, getApplicationContext());
				InputStream inputStream = InspectionDetails.this.mServices.GetProfileData(InspectionDetails.this.mEmail);
				if (inputStream == null) {
					check = 0;
				} else {
					check = 1;
					parser.parse(inputStream);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Timber.tag(TAG); Timber.e(e);
			}

			return null;
		}

		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);

			progressDialog.dismiss();

			try {
				switch (check) {
					case 0:
						InspectionDetails.this.mUtils.showAlert(InspectionDetails.this.getString(R.string.server_timeout_msg));
						break;

					case 1:
						// Java concatenation turns a null name part into the text "null", joined
						// with a single space.
						mUserName = InspectionDetails.this.inspection.getInspectorFistName() + " " +
								InspectionDetails.this.inspection.getInspectorSecndName();
						mcompanyName = InspectionDetails.this.inspection.getInspectorCompanyName();

						EmailLink emailLink = new EmailLink(mContext, mUserName, mcompanyName);

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							emailLink.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							emailLink.execute();
						}
						break;

					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Timber.tag(TAG); Timber.e(e);
			}
		}
	}

	/**
	 * Among the resolved activities, the last one whose package ends in ".gm" or whose class name
	 * contains "gmail" is pinned. With no match, the intent starts without a fixed target.
	 */
	public void shareToGMail(String[] emailAddress, String sub, String body) {
		//Create the intent.
		try {
			final Intent mEmailIntent = new Intent(Intent.ACTION_SEND);
			mEmailIntent.putExtra(Intent.EXTRA_EMAIL, emailAddress);
			mEmailIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
			mEmailIntent.setType("text/plain");
			mEmailIntent.putExtra(Intent.EXTRA_TEXT, body);
			// Prefer the Gmail app when it is installed
			List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(mEmailIntent, 0);
			ResolveInfo best = null;
			for (ResolveInfo info : resInfo)
				if (info.activityInfo.packageName.endsWith(".gm") ||
						info.activityInfo.name.toLowerCase().contains("gmail"))
					best = info;
			if (best != null)
				mEmailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
			this.startActivity(mEmailIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lines are joined with no separator, so "a\nb" becomes "ab". On an IOException, the text read
	 * so far is returned.
	 */
	public String getStringFromInputStream(InputStream is) {

		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();

		String line;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Timber.tag(TAG); Timber.e(e);
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Passes the press on only when isBackPressed is set, then clears the flag for the next press.
	 */
	@Override
	public void onBackPressed() {
		if (isBackPressed) {
			super.onBackPressed();
			isBackPressed = false;
		}
	}

	/**
	 * From a normal entry, RESULT_OK goes back to the caller; when coming from the comment screen,
	 * the static flag is set instead. Both paths finish the activity.
	 */
	@Override
	public void onRefreshListener() {
		Log.e("onRefreshListener", "InspectionDetails");
		if (!isComingFromAddCommentScreen) {
			setResult(Activity.RESULT_OK);
		} else {
			CommonUtilities.isNeedToRefreshInspectionList = true;
		}
		finish();
	}
}
