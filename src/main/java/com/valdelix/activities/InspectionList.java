/*
 * Shows the current user's inspections and opens or downloads the report linked to a selected one.
 * On create, with a network connection, AsyncList fetches the XML for the user's email and parses
 * it with ListParcer, then reloads rows from GetInspectionListData and binds them through
 * ListAdapter. Offline, it reads those local rows directly. Bottom-bar buttons and menu items read
 * a stored result string for the current PDF list id and cut a download URL or quick-view URL out
 * of it. RefreshListAsync reloads the list after activity results, after the SyncJson callback, or
 * on resume when a static flag asks for it.
 */
package com.valdelix.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valdelix.CommonUtilities;
import com.valdelix.R;
import com.valdelix.bean.Inspection;
import com.valdelix.database.GetInspectionListData;
import com.valdelix.database.InspectAndCloudDb;
import com.valdelix.parcer.ListParcer;
import com.valdelix.utils.DataWrapper;
import com.valdelix.utils.DownloadFile;
import com.valdelix.utils.ListAdapter;
import com.valdelix.utils.SharedPreferenceWrapper;
import com.valdelix.utils.SyncJson;
import com.valdelix.utils.Utils;
import com.valdelix.utils.WebServices;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * The activity passes itself to SyncJson in sendInspection, and onRefreshListener is the callback
 * it implements for that interface.
 */
public class InspectionList extends BaseActivity implements SyncJson.RefreshListAdapter {

	ListView mList;
	ListAdapter mListAdapter;
	Inspection mObj;
	/**
	 * Rows currently bound to the list. It stays null until the first load, and each load replaces
	 * it. showListOrEmptyMessage assumes it is non-null.
	 */
	List<Inspection> mInspect = null;
	Utils mUtils;
	WebServices mWebServices;
	Context mContext;
	SharedPreferenceWrapper preferenceWrapper;
	TextView mOnBack, titleText, mEmptyListMsg;
	LinearLayout mLinearLayout2;
	GetInspectionListData mData;
	Calendar dateandtime;
	public InspectAndCloudDb mDb;
	String mCompanyId, email;

	View mActivityRootView;
	private LinearLayout mBottomMenuLayout;
	private Button mDownload, mView, mCancle;
	/**
	 * When true, AsyncList shows neither its progress dialog nor the timeout alert. It is reset to
	 * false at the end of every AsyncList run.
	 */
	private boolean isAutoSyncCall = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs ahead of
		// super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.inspection_list);
			mContext = this;
			mWebServices = new WebServices(mContext);
			mUtils = new Utils(mContext);
			mDb = new InspectAndCloudDb(mContext);
			preferenceWrapper = new SharedPreferenceWrapper(this);
			mCompanyId = preferenceWrapper.getCompanyId();
			email = preferenceWrapper.getUserEmail();

			// If the "KEY" extra is absent, this line throws and the outer catch skips all the
			// setup below it.
			mObj = ((DataWrapper) getIntent().getSerializableExtra("KEY")).getItemDetails();
			mData = new GetInspectionListData(mContext);
			titleText = (TextView) findViewById(R.id.title_label);
			mList = (ListView) findViewById(R.id.list);
			mOnBack=(TextView)findViewById(R.id.mOnBack);
			mBottomMenuLayout=(LinearLayout)findViewById(R.id.MenuAlias);
			mDownload = (Button) findViewById(R.id.BottomDownload);
			mView = (Button) findViewById(R.id.BottomView);
			mCancle = (Button) findViewById(R.id.BottomMenuCancel);

			// Schedules the auto-sync alarm only when it is not already set, so reopening the
			// screen does not schedule it again.
			if (!Utils.checkAutoSyncAlarmAlreadySet(this)) {
				Log.i("AutoSync Alarm", "Started");
				Utils.startAutoSyncAlarm(this);
			} else
				Log.i("AutoSync Alarm", "already running");

			mDownload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						mBottomMenuLayout.setVisibility(View.GONE);
						// The PDF list id defaults to "", and then no stored result is looked up.
						// substringBetween returns null for a null string or missing tags, and the
						// isEmpty check then returns early. For example, "<url>a.pdf</url>" yields
						// "a.pdf".
						String PdfId=preferenceWrapper.getPdfListId("");
						String resultData=null;
						if(!PdfId.equals(""))
						{
						 resultData=preferenceWrapper.getString(PdfId, "");
						}
						String pdf_url= StringUtils.substringBetween(resultData, "<url>", "</url>");
						if(TextUtils.isEmpty(pdf_url)) return;
						DownloadFile mDownloadFile=new DownloadFile(InspectionList.this);
						// DownloadFile receives the URL and the name "InspectionPDF" as its two
						// parameters, and runs on the thread pool.
						mDownloadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,pdf_url,"InspectionPDF");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			mView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						mBottomMenuLayout.setVisibility(View.GONE);
						String PdfId=preferenceWrapper.getPdfListId("");
						String resultData=null;
						if(!PdfId.equals(""))
						{
						 resultData=preferenceWrapper.getString(PdfId, "");
						}
						// Same lookup as the download button, but it takes the quick-view tag and
						// hands the URL to QuickViewActivity under "quick_view_url".
						String pdf_url= StringUtils.substringBetween(resultData, "<quickviewURL>", "</quickviewURL>");
						if(TextUtils.isEmpty(pdf_url)) return;
						Intent mIntent=new Intent(InspectionList.this,QuickViewActivity.class).putExtra("quick_view_url", pdf_url);
						startActivity(mIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			mCancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBottomMenuLayout.setVisibility(View.GONE);
				}
			});

			FrameLayout backgroundLayout = (FrameLayout) findViewById(R.id.mLinearLayout1);

			String backgroundImage = preferenceWrapper.getCurrentUser().getTheme();
			// An empty theme name keeps the layout's own background.
			if (!backgroundImage.equals("")) {
				Drawable drawable = getResources().getDrawable(Utils.getTheme(backgroundImage));
				backgroundLayout.setBackgroundDrawable(drawable);
			}
			mActivityRootView=findViewById(R.id.InspectionLayout);
			mEmptyListMsg = (TextView) findViewById(R.id.emptylist);
			// Online, the list loads asynchronously from the server. Offline, the locally stored
			// rows are read here on the UI thread.
			if (mUtils.haveNetworkConnection()) {
				AsyncList mAsyncList = new AsyncList();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					mAsyncList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					mAsyncList.execute();
			} else {
				// Unlike showListOrEmptyMessage, this branch creates an adapter only when rows
				// exist.
				mInspect = mData.listAdapterData(email);
				if (mInspect.isEmpty()) {
					mEmptyListMsg.setVisibility(View.VISIBLE);
					mList.setVisibility(View.GONE);
				} else {
					mEmptyListMsg.setVisibility(View.GONE);
					mList.setVisibility(View.VISIBLE);
					mListAdapter = new ListAdapter(InspectionList.this, mContext, mInspect, mObj,mDb, mCompanyId);
					mList.setAdapter(mListAdapter);
				}
			}


			mOnBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Finishing here keeps this screen off the back stack once the company screen
					// opens.
					Intent mIntent=new Intent(InspectionList.this, CompanyLogoActivity.class);
					startActivity(mIntent);
					finish();
				}
			});

			// On each layout pass, this measures how much of the root height lies outside the
			// visible frame and only logs it. Example: root height 1920 and frame top 0, bottom
			// 1200 give 720.
			mActivityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					try {
						Rect r = new Rect();
						mActivityRootView.getWindowVisibleDisplayFrame(r);
						int screenHeight = mActivityRootView.getRootView().getHeight();
						// r.bottom is the position above soft keypad or device button.
						// if keypad is shown, the r.bottom is smaller than that before.
						int keypadHeight = screenHeight - (r.bottom-r.top);
						Log.e("mHeightDiff", "mHeightDiff    "+keypadHeight);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.inspection_details_menu, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The stored result is looked up before the switch, so it is read even for items that fall
		// through to the default case.
		String PdfId=preferenceWrapper.getPdfListId("");
		String resultData=null;
		if(!PdfId.equals(""))
		{
		 resultData=preferenceWrapper.getString(PdfId, "");
		}
		
		switch (item.getItemId()) {
		case R.id.menu_download:
			String pdfURL = StringUtils.substringBetween(resultData, "<url>", "</url>");
			// Returns true even when no URL is found, so the item still counts as handled.
			if(TextUtils.isEmpty(pdfURL)) return true;
			DownloadFile mDownloadFile=new DownloadFile(InspectionList.this);
			mDownloadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,pdfURL,"InspectionPDF");
			return true;

			case R.id.menu_quickview:
			String quickViewUrl = StringUtils.substringBetween(resultData, "<quickviewURL>", "</quickviewURL>");
			if(TextUtils.isEmpty(quickViewUrl)) return true;
			startActivity(new Intent(this, QuickViewActivity.class).putExtra("quick_view_url", quickViewUrl));
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}


	/**
	 * Shows the bottom bar. Each of its three buttons hides the bar again before acting.
	 */
	public void openCustomMenu() {
		try {
			mBottomMenuLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// For request 1, the list is refreshed with the returned action values only when the
			// result is OK and the static isItemResumed flag is set. The flag is cleared first.
			// For request 21, an OK result triggers a plain reload.
			if (requestCode == 1) {
				if ((resultCode == Activity.RESULT_OK) && CommonUtilities.isItemResumed) {
					CommonUtilities.isItemResumed = false;
					// Apply the custom action returned by the list item's activity
					Log.e("intent", "ListId"+data.getStringExtra("ListId"));
					Log.e("intent", "CustomId"+data.getStringExtra("CustomId"));
					Log.e("intent", "CustonTitle"+data.getStringExtra("CustonTitle"));
					String  ListId,CustomId,CustonTitle;
					ListId = data.getStringExtra("ListId");
					CustomId = data.getStringExtra("CustomId");
					CustonTitle = data.getStringExtra("CustonTitle");

					RefreshListAsync async = new RefreshListAsync(ListId, CustomId,CustonTitle);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else
						async.execute();
				}

			} else if (requestCode == 21) {
				if (resultCode == Activity.RESULT_OK) {
					onRefreshListener();
				}
			}

			// Clears the flag on every other path as well, so a stale true cannot affect a later
			// result.
			if (CommonUtilities.isItemResumed) {
				CommonUtilities.isItemResumed = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}




	// Fetches the inspection list from the server and shows it
	class AsyncList extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressDialog;
		/**
		 * 1 means the response was parsed or an exception occurred, so the list is then reloaded
		 * from local data anyway. 2 means the web service returned no stream.
		 */
		int mCheck = 1;

		@Override
		protected void onPreExecute() { // This method will run on the UI thread.
			super.onPreExecute();
			// The dialog exists only when isAutoSyncCall is false. onPostExecute dismisses it
			// under the same test, so the flag must not change while the task runs.
			if (!isAutoSyncCall)
				progressDialog = ProgressDialog.show(InspectionList.this, getString(R.string.please_wait_msg),
						getString(R.string.fetching_data_msg), true);

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				Log.e("email ", "email "+email);
				ListParcer mListParcer = new ListParcer(mObj, getApplicationContext());
				InputStream mInputStream = mWebServices.getXmlResponse(email);
				if (mInputStream == null) {
					mCheck = 2;
				} else {
					mCheck = 1;
					mListParcer.parse(mInputStream);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (!isAutoSyncCall)
				progressDialog.dismiss();
			try {
				switch (mCheck) {
				case 1:
					// Rows are read back through GetInspectionListData after parsing rather than
					// taken from the parser.
					mInspect = mData.listAdapterData(email);
					mListAdapter = new ListAdapter(InspectionList.this, InspectionList.this, mInspect, mObj, mDb, mCompanyId);
					mList.setAdapter(mListAdapter);
					showListOrEmptyMessage();
					break;

				case 2:
					if (!isAutoSyncCall)
						mUtils.showAlert(getString(R.string.server_timeout_msg));
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Cleared after every run, so only the run in progress is treated as an auto sync.
			isAutoSyncCall = false;
		}
	}



	/**
	 * Does nothing without a connection. SyncJson receives this activity as its listener and can
	 * then call onRefreshListener.
	 */
	public void sendInspection(String xmlData) {
		try {
			if (mUtils.haveNetworkConnection()) {
				SyncJson mSynSync = new SyncJson(mContext, xmlData,this);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mSynSync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					mSynSync.execute();
				}
			}
		}
		catch (Exception e) {
			Timber.e(e);
		}

	}

	@Override
	public void onRefreshListener() {
		try {
			RefreshListAsync async = new RefreshListAsync();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				async.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class RefreshListAsync extends AsyncTask<Void, Void, List<Inspection>> {

		/**
		 * Empty defaults mean the no-argument constructor only reloads the rows and applies no
		 * action.
		 */
		String mListID = "", CustomId = "", CustonTitle = "";

		public RefreshListAsync() {
		}

		public RefreshListAsync(String ListID, String customId,String custonTitle) {
			this.mListID = ListID;
			this.CustomId = customId;
			this.CustonTitle = custonTitle;
		}

		@Override
		protected List<Inspection> doInBackground(Void... arg0) {
			try {
				// A null or empty list id skips the database update. Otherwise the database is
				// opened and closed around the single update.
				if (mListID != null && !mListID.equals("")) {
					mDb.open();
					mDb.UpdateAction(mListID, CustomId, CustonTitle);
					mDb.close();
				}
				Log.e("onRefreshListener","InspectionList");
				// Replaces the outer mData field from the background thread before reading the
				// rows.
				mData = new GetInspectionListData(mContext);
				List<Inspection> mInspect = mData.listAdapterData(email);
				Log.e("ACTION Size", mInspect.size()+"--");
				return mInspect;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// On failure, an empty list is returned so onPostExecute shows the empty message
			// instead of receiving null.
			return new ArrayList<Inspection>();
		}

		@Override
		protected void onPostExecute(List<Inspection> mInspect) {
			super.onPostExecute(mInspect);
			try {
				// The outer field is set before binding, so showListOrEmptyMessage tests the new
				// rows.
				InspectionList.this.mInspect = mInspect;
				mListAdapter = new ListAdapter(InspectionList.this, mContext, InspectionList.this.mInspect, mObj, mDb, mCompanyId);
				mList.setAdapter(mListAdapter);
				showListOrEmptyMessage();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Shows the list, or the empty message when mInspect has no rows. */
	private void showListOrEmptyMessage() {
		if (mInspect.isEmpty()) {
			mEmptyListMsg.setVisibility(View.VISIBLE);
			mList.setVisibility(View.GONE);
		} else {
			mEmptyListMsg.setVisibility(View.GONE);
			mList.setVisibility(View.VISIBLE);
		}
	}



	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before refreshing, so a single resume triggers one reload.
		if(CommonUtilities.isNeedToRefreshInspectionList)
		{
			CommonUtilities.isNeedToRefreshInspectionList = false;
			onRefreshListener();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * super is not called, so the back key neither finishes nor leaves this screen. Leaving goes
	 * through the mOnBack label instead.
	 */
	@Override
	public void onBackPressed() {

	}
}
