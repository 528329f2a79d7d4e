/*
 * Binds a list of Inspection rows to list_item views and turns each row's action string into the
 * next screen or operation. getView reuses row views through ViewHolder tags. It fills in the
 * address, the city and state, and either a date or a time depending on displayMode, then colours
 * the action button and attaches three click listeners that read the row's Inspection or list id
 * back from view tags. The action listener can start a new inspection, start a default inspection
 * type, resume, send, or fetch a template in the background, and several of these branches write
 * timestamps to the database before launching an activity. sListId and mDb are static, so
 * changeButtton acts on the last clicked row's list id through the database of the most recently
 * constructed adapter.
 */
package com.valdelix.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valdelix.CommonUtilities;
import com.valdelix.R;
import com.valdelix.activities.InspectionCalendar;
import com.valdelix.activities.InspectionDetails;
import com.valdelix.activities.InspectionList;
import com.valdelix.activities.InspectionTypeList;
import com.valdelix.activities.NumberOfAreas;
import com.valdelix.activities.PropertyLayout;
import com.valdelix.bean.Inspection;
import com.valdelix.database.InspectAndCloudDb;

import java.util.List;

public class ListAdapter extends BaseAdapter
{
	private List<Inspection> inspectionList;
	private Context mContext;
	private LayoutInflater inflater;
	String mCompanyId;
	/**
	 * List id of the row whose action button was clicked last. It starts at "0" and is shared by
	 * all instances, and changeButtton reads it.
	 */
	static String sListId = "0";
	/**
	 * Inspection supplied by the creator. Every launched screen receives it wrapped in a
	 * DataWrapper under "KEY", whichever row was clicked.
	 */
	Inspection mObj;
	Utils mUtils;
	private static final String TAG = "TESTV";
	private static final boolean DEBUG = true;
	/**
	 * Callback passed to Utils.showSendAlert when a row is sent.
	 */
	SyncJson.RefreshListAdapter mRefreshListAdapter;
	/**
	 * Static, so each constructor overwrites the instance that changeButtton uses.
	 */
	public static InspectAndCloudDb mDb;
	/**
	 * 0 shows each row's inspection date; the second constructor sets 2, which shows the time plus
	 * meridian instead.
	 */
	int displayMode = 0;
	/**
	 * Chooses which hosting activity the download listener casts the context to. The first
	 * constructor leaves it false.
	 */
	private boolean isInspectionCalendarScreen;
	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById; position is
	 * rewritten on every bind.
	 */
	public class ViewHolder
	{
		Button mDetails, mAction;
		TextView mPropertyName,mCityState, mDate;
		ImageButton mDownload;
		int position;
	}
	/**
	 * Uses the caller's database and company id and leaves displayMode at 0, so rows show dates.
	 * The click handlers cast the context to Activity, so it must be one.
	 */
	public ListAdapter(SyncJson.RefreshListAdapter refreshListAdapter, Context context, List<Inspection> rowItems, Inspection obj , InspectAndCloudDb db, String companyId)
	{
		this.mContext = context;
		inspectionList = rowItems;
		mObj = obj;
		mDb = db;
		mCompanyId = companyId;
		mRefreshListAdapter=refreshListAdapter;
		mUtils = new Utils(mContext);
		 inflater = (LayoutInflater)mContext.
			        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Time-display mode. The company id comes from obj, so obj must not be null, and this
	 * constructor opens its own InspectAndCloudDb.
	 */
	public ListAdapter(SyncJson.RefreshListAdapter refreshListAdapter, Context context, List<Inspection> rowItems, Inspection obj , boolean isInspectionCalendarScreen)
{
	this.mContext = context;
	inspectionList = rowItems;
	mObj = obj;
	mCompanyId =obj.getCompanyId();
	mUtils = new Utils(mContext);
	mDb = new InspectAndCloudDb(mContext);
	displayMode=2;
	this.isInspectionCalendarScreen=isInspectionCalendarScreen;
	mRefreshListAdapter=refreshListAdapter;
	 inflater = (LayoutInflater)mContext.
		        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
} 
	@Override
	public int getCount()
	{
		return inspectionList.size();
	}


	@Override
	public Object getItem(int position)
	{
		return inspectionList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids change when the list changes.
		return position;
	}
	
	/**
	 * The whole bind runs inside one try. Any exception is printed and the view is returned as it
	 * stands: partly bound, or still null if inflation itself failed.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		ViewHolder holder = null;
		
		try
		{
			
			// Inflates only when there is no recycled view; otherwise the holder comes from the
			// view's tag.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.list_item, parent, false);
				holder = new ViewHolder();
				holder.mPropertyName = (TextView) convertView.findViewById(R.id.mPropertyAddress);
				holder.mCityState  = (TextView) convertView.findViewById(R.id.mCityState);
				holder.mDate = (TextView) convertView.findViewById(R.id.mDates);
				
				holder.mAction = (Button) convertView.findViewById(R.id.mAction);
				holder.mDetails = (Button) convertView.findViewById(R.id.mDetails);
				holder.mDownload = (ImageButton) convertView.findViewById(R.id.button_download);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mAction.setText(inspectionList.get(position).getAction());
			holder.mPropertyName.setText(inspectionList.get(position).getPropertyAddress());
			
			// Hidden on every bind because a recycled row may have shown it; only the "Done"
			// branch shows it again.
			holder.mDownload.setVisibility(View.INVISIBLE);
			 if(displayMode==2)
			 {
				 String mDate= inspectionList.get(position).getTime();
				 Log.e("mDateis ", "mDate Is ***** "  + mDate);
						// The time "00:00" is shown as "Any time". For example, "00:00" with
						// meridian "AM" becomes "Any time am".
						if(mDate.equalsIgnoreCase("00:00"))
						{
							mDate = "Any time";
						}
						String mMeridian ="";
						// The meridian is read in its own try so that a failure leaves it empty
						// and the time is still shown. A "-" meridian also becomes empty, so
						// "10:30" shows as "10:30 " with a trailing space.
						try 
						{
							
							mMeridian = inspectionList.get(position).getMeridian().toLowerCase();
							if(mMeridian.equalsIgnoreCase("-"))
							{
								mMeridian="";
							}
						} catch (Exception e) 
						{
							e.printStackTrace();
						}
						holder.mDate.setText(mDate + " " + mMeridian );
			 }
			 else
			 {
				 // Shows only the first space-separated token, dropping anything after the first
				 // space.
				 holder.mDate.setText(inspectionList.get(position).getDateOfInspection().split(" ")[0]);
			 }
				
			
			
			
			String mCityState = inspectionList.get(position).getCity() + " , " + inspectionList.get(position).getState();
			holder.mCityState.setText(mCityState);
			final String mListId = inspectionList.get(position).getListId();
				final String mAction = inspectionList.get(position).getAction();
				// "Resume" is matched case-sensitively while the others ignore case. Any other
				// action, such as "Start", gets the green background.
				if (mAction.equals("Resume"))
				{
					holder.mAction.setBackgroundResource(R.drawable.blue_btn);
				}
				else if (mAction.equalsIgnoreCase("Send"))
				{
					holder.mAction.setBackgroundResource(R.drawable.orange_btn);
				}
				else if (mAction.equalsIgnoreCase("Done"))
				{
					holder.mDownload.setVisibility(View.VISIBLE);
					// Made non-focusable so the button does not take focus away from the list row
					// itself.
					holder.mDownload.setFocusable(false);
					holder.mDownload.setFocusableInTouchMode(false);
					holder.mAction.setBackgroundResource(R.drawable.orange_btn);
				}
				else
				{
					holder.mAction.setBackgroundResource(R.drawable.grn_btn);
				}

				// The tag holds this row's Inspection, so the listener reads the item currently
				// bound to a recycled view rather than a captured position.
				holder.mDetails.setTag(inspectionList.get(position));
				holder.mDetails.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Inspection obj = (Inspection) v.getTag();
						// The details screen gets the adapter's mObj plus the row's list id,
						// action and date; its result returns to the hosting activity with request
						// code 21.
						final DataWrapper wrapperData = new DataWrapper(mObj);
						Intent intent = new Intent(mContext, InspectionDetails.class);
						intent.putExtra("KEY", wrapperData);
						intent.putExtra("listId", obj.getListId());
						intent.putExtra("action", obj.getAction());
						intent.putExtra("date_of_inspection", obj.getDateOfInspection());
						((Activity) mContext).startActivityForResult(intent, 21);
					}
				});
				// The tag carries the list id. A click stores it under "PdfListId", which
				// getPdfListId reads later, and then asks the hosting screen to open its menu.
				holder.mDownload.setTag(mListId);
				holder.mDownload.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
							try
							{
								String mThisListId=(String) v.getTag();
								SharedPreferenceWrapper preferenceWrapper =new SharedPreferenceWrapper(mContext);
								preferenceWrapper.setString("PdfListId", mThisListId);
								// The cast depends on the flag. With the first constructor the
								// flag is false, so the context must be an InspectionList.
								if(!isInspectionCalendarScreen)
								{
									((InspectionList)mContext).openCustomMenu();
								}
								else
								{
									((InspectionCalendar)mContext).openCustomMenu();
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
					}
				});
				holder.position = position;
				// Stores the same holder again. finalViewholder lets the signature dialog press
				// this row's Details button.
				convertView.setTag(holder);
				holder.mAction.setTag(inspectionList.get(position));
				final ViewHolder finalViewholder = holder;
				holder.mAction.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Inspection obj = (Inspection) v.getTag();
						// Sending needs a network. Without one the listener shows an alert and
						// returns before any branch runs.
						if(obj.getAction().equalsIgnoreCase("Send"))
						{
							if(!mUtils.haveNetworkConnection())
							{
								mUtils.showAlert(mContext.getString(R.string.feature_disable).toString());
								return;
							}
						}
						
						String mPropertyType = obj.getPropertyType();
						final String mPropertyId = obj.getPropertyTypeId();
						final String mDateOfInspection = obj.getDateOfInspection();
						final String mListId = obj.getListId();
						Log.e("mPropertyId ", "mPropertyId   " + mPropertyId);
						Log.e("mAction ", "mAction   " + obj.getAction());
						Log.e("mListId ", "mListId   " + mListId);
						Log.v("mType ", "mType " + mPropertyType);
						// Recorded before branching so that a later changeButtton marks this row
						// as done.
						sListId = mListId;
						Log.e(TAG, "Action button clicked: " + mPropertyType + ":" + mCompanyId);

						// A property type of a single space together with "Start" means no type
						// has been chosen, so the user picks one in InspectionTypeList. The start
						// time is saved before the launch.
						if (mPropertyType.equals(" ") && obj.getAction().equalsIgnoreCase("Start"))
						{
							CommonUtilities.isItemResumed = false;

							final DataWrapper wrapperData = new DataWrapper(mObj);
							Intent intent = new Intent(mContext, InspectionTypeList.class);
							intent.putExtra("KEY", wrapperData);
							intent.putExtra("listId", obj.getListId());
							intent.putExtra("selectedInspectionInfo", obj);
							intent.putExtra("date_of_inspection", mDateOfInspection);
							mDb.open();
							String mStartTime = Utils.getCurrrentTime();
							mDb.UpdateInspectionStartTime(mListId, mStartTime);
							mDb.close();
							((Activity) mContext).startActivityForResult(intent, 1);
						}
						else if (obj.getAction().equalsIgnoreCase("Start") && (mPropertyType.equalsIgnoreCase("Ingoing Inspection") || mPropertyType.equalsIgnoreCase("Exit Inspection") || mPropertyType
								.equalsIgnoreCase("Routine Inspection")))//handle default call
						{
							// Maps the default types to ids: Ingoing to "0", Exit to "1", Routine
							// to "2". The company id here comes from preferences, not from
							// mCompanyId.
							String customId;
							if (mPropertyType.equalsIgnoreCase("Ingoing Inspection"))
							{
								customId = "0";
							}
							else if (mPropertyType.equalsIgnoreCase("Exit Inspection"))
							{
								customId = "1";
							}
							else
							{
								customId = "2";
							}
							final DataWrapper wrapperData = new DataWrapper(mObj);
							Intent intent = new Intent(mContext, PropertyLayout.class);
							intent.putExtra("KEY", wrapperData);
							SharedPreferenceWrapper preferenceWrapper = new SharedPreferenceWrapper(mContext);
							String companyId = preferenceWrapper.getCompanyId();
							intent.putExtra("customId", customId);
							intent.putExtra("companyId", companyId);
							intent.putExtra("custonTitle", mPropertyType);
							intent.putExtra("ListId", mListId);
							intent.putExtra("isAddScreen", false);
							intent.putExtra("date_of_inspection", mDateOfInspection);
							mDb.open();
							String mStartTime = Utils.getCurrrentTime();
							mDb.UpdateInspectionStartTime(mListId, mStartTime);
							mDb.close();
							((Activity) mContext).startActivityForResult(intent, 1);
						}
						else if (obj.getAction().equalsIgnoreCase("Resume"))
						{
							// Passes the property type id both as customId and as PropertyType. It
							// is launched with startActivity, so no result comes back.
							final DataWrapper wrapperData = new DataWrapper(mObj);
							Intent intent = new Intent(mContext, NumberOfAreas.class);
							intent.putExtra("KEY", wrapperData);
							// here customId as PropertyType
							intent.putExtra("customId", mPropertyId);
							intent.putExtra("custonTitle", mPropertyType);
							intent.putExtra("ListId", mListId);
							intent.putExtra("companyId", mCompanyId);
							intent.putExtra("PropertyType", mPropertyId);
							intent.putExtra("date_of_inspection", mDateOfInspection);
							intent.putExtra("m_Action", "Resume");
							mContext.startActivity(intent);
						}
						else if (obj.getAction().equalsIgnoreCase("Send"))
						{
							// Sending requires a stored signature. If there is none, the dialog
							// leads to the details screen; otherwise the completion time is saved
							// and Utils shows the send confirmation with the refresh callback.
							mDb.open();
							String mSignatue =mDb.getInspectionSignature(mListId);
							mDb.close();
							if("" == mSignatue || mSignatue == null  || mSignatue.isEmpty())
							{
								showSignatureAlert(finalViewholder);
							}
							else
							{
								mDb.open();
								String mCompleteTime = Utils.getCurrrentTime();
								mDb.UpdateInspectionCompleteTime(mListId, mCompleteTime);
								mDb.close();
								
								
								mUtils.showSendAlert(mListId,mRefreshListAdapter);
							}
							
							
						}
						else if (!obj.getAction().equalsIgnoreCase("Done"))
						{
							// Any remaining action other than "Done", for example "Start" with a
							// non-default property type, fetches the custom template in the
							// background when online; "Done" does nothing here.
							if (mUtils.haveNetworkConnection())
							{
								CommonUtilities.isItemResumed = true;
								GetCustomTemplatePropertyItemsAsync getCustomTemplatePropertyItems = new GetCustomTemplatePropertyItemsAsync(mContext, mPropertyId, mListId, mPropertyType, mCompanyId,
										mObj, true);

								// From Honeycomb on, the task runs on the thread-pool executor so
								// it runs in parallel with other AsyncTasks instead of queuing
								// behind them on the default serial executor.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								{
									getCustomTemplatePropertyItems.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}
								else
								{
									getCustomTemplatePropertyItems.execute();
								}
							}
							else
							{
								mUtils.showAlert(mContext.getString(R.string.feature_disable));
							}
						}
					}
				});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return convertView;
	}
	/**
	 * Non-cancelable dialog with only an OK button. OK dismisses it and clicks the row's Details
	 * button, which opens InspectionDetails for that row so a signature can be added.
	 */
	private void showSignatureAlert(final ViewHolder finalViewholder)
	{
			try
			{
				final Dialog dialog = new Dialog(mContext);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.custom_list_alert);
				dialog.setCancelable(false);
				dialog.show();
				TextView title = (TextView) dialog.findViewById(R.id.TextView11);
				title.setText(R.string.signature_label);
				TextView messsage = (TextView) dialog.findViewById(R.id.Textview4);
				messsage.setText(R.string.add_signature_msg);
				Button mYesBtn = (Button) dialog.findViewById(R.id.YesDialogBtn);
				mYesBtn.setText(R.string.ok);
				Button mNoBtn = (Button) dialog.findViewById(R.id.CancelDialogBtn);
				mNoBtn.setVisibility(View.GONE);
				mYesBtn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
						finalViewholder.mDetails.performClick();
					}
				});
				
			
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		
	}
	
	/**
	 * Marks the row in sListId as done. It relies on static state: some adapter must have been
	 * constructed so mDb is set, and it affects only the last clicked row.
	 */
	public static void changeButtton()
	{
		mDb.open();
		mDb.UpdateActionDone(sListId);
		mDb.close();
	}
	
}
