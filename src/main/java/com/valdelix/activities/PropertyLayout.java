/*
 * Shows one row of count buttons for each area of an inspection template and lets the user choose
 * how many of each area the property has. On Next, it writes the new area instances and their item
 * rows to the local database, then opens NumberOfAreas in resume mode. onCreate reads the
 * inspection and template ids from the intent and starts one of two background loaders.
 * InflateLayoutTask uses nine built-in area names or the areas already saved for the add-area
 * screen; GetpropertyLayout fetches areas from the web service and stores them. Both loaders fill
 * the parallel lists getPropertyItem and getPropertyItemId, then call InfalteLayout on the UI
 * thread to build the rows and mPropertySelection. Button clicks update mPropertySelection, and
 * the Next handler reads it.
 */
package com.valdelix.activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdelix.CommonUtilities;
import com.valdelix.R;
import com.valdelix.bean.Inspection;
import com.valdelix.database.InspectAndCloudDb;
import com.valdelix.database.TablesAndColumns;
import com.valdelix.model.PropertyAreas;
import com.valdelix.model.PropertyContents;
import com.valdelix.model.PropertyLayoutModel;
import com.valdelix.model.PropertySelection;
import com.valdelix.utils.DataWrapper;
import com.valdelix.utils.PropertyListAdapter;
import com.valdelix.utils.SharedPreferenceWrapper;
import com.valdelix.utils.Utils;
import com.valdelix.utils.WebServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * PropertyLayout Activity are used as for show the selected template in
 * updating and resume the inspection mode.
 */
public class PropertyLayout extends BaseActivity implements View.OnClickListener {

	LayoutInflater inflater;
	Context mContext;
	/**
	 * Inspection id received as the "ListId" extra; it is part of the key of nearly every database
	 * query and insert here.
	 */
	String mListId;
	/**
	 * Template id received as "customId"; onCreate parses it as an int, so a non-numeric value
	 * stops setup in the outer catch.
	 */
	String mCustomId, dateOfInspection;
	String mCustonTitle, mCompanyId;
	private ListView areasListView;
	Inspection inspection;
	/**
	 * getPropertyItem holds area names in row order. Index i matches getPropertyItemId,
	 * mPropertySelectedCount and list row i. standardAreaItems is reused per area inside
	 * InsertData.
	 */
	ArrayList<String> getPropertyItem = new ArrayList<String>(), standardAreaItems = new ArrayList<String>();
	/**
	 * Areas parsed from the web response. Its size, not getPropertyItem's, sets the row count
	 * after GetpropertyLayout finishes.
	 */
	ArrayList<PropertyAreas> mPropertyAreas = new ArrayList<PropertyAreas>();
	ArrayList<String> getPropertyItemId = new ArrayList<String>();
	/**
	 * One entry per list row, holding the area name, area id and the chosen count as a string;
	 * rebuilt by InfalteLayout and read by the Next handler.
	 */
	ArrayList<PropertySelection> mPropertySelection = new ArrayList<PropertySelection>();

	public InspectAndCloudDb mDb;
	WebServices mWebservices;
	PropertySelection mSelection;
	SharedPreferenceWrapper preferenceWrapper;
	Utils mUtils;
	boolean isBackPressed = false;

	private PropertyListAdapter adapter;
	/**
	 * Backing data of the adapter; onClick changes the image resources of its entries in place and
	 * then notifies the adapter.
	 */
	private ArrayList<PropertyLayoutModel> propertiesLayoutList;

	RelativeLayout parentLayout;

	static String TAG = PropertyLayout.class.getSimpleName();
	boolean isAddAreaScreen = false;
	/**
	 * When true, InfalteLayout preselects counts from mPropertySelectedCount on the normal screen.
	 * Each build resets it to false.
	 */
	boolean isStandardTemplateCountFromWeb = false;
	TextView mBackPress, mNextView, mSelectLayout;
	/**
	 * Count strings per area in getPropertyItem order, where "" is treated as 0; filled only by
	 * InflateLayoutTask, and for the built-in template only when a saved layout string exists.
	 */
	ArrayList<String> mPropertySelectedCount = new ArrayList<String>();
	/**
	 * Accumulates "name***count," entries built by UpdateAreaLayouts; each call appends to what is
	 * already here.
	 */
	String mUpdatedArealayouts = "";
	/**
	 * Maps an area id to the number of instances of it already stored. Filled with putAll, so a
	 * later map overwrites an earlier value for the same id.
	 */
	public HashMap<String, String> mtempAreaCount = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView adds content; Android rejects
		// the request afterwards.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Every setup step sits in this try, so any exception, such as a missing "KEY" extra or a
		// non-numeric template id, leaves the screen partly built with only a stack trace.
		try {
			setContentView(R.layout.property_updated_layout);
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mContext = this;
			CommonUtilities.sPropertyLayout = this;
			mWebservices = new WebServices(mContext);
			mDb = new InspectAndCloudDb(mContext);
			preferenceWrapper = new SharedPreferenceWrapper(this);
			mUtils = new Utils(mContext);

			Intent mIntent = getIntent();
			mCustomId = mIntent.getStringExtra("customId");
			mCustonTitle = mIntent.getStringExtra("custonTitle");
			dateOfInspection = mIntent.getStringExtra("date_of_inspection");
			mListId = mIntent.getStringExtra("ListId");
			isAddAreaScreen = mIntent.getBooleanExtra("isAddScreen", false);
			areasListView = (ListView) findViewById(R.id.areasListView);
			// The "KEY" extra must be a DataWrapper; the same wrapper type is rebuilt around this
			// inspection and passed on when Next is pressed.
			inspection = ((DataWrapper) getIntent().getSerializableExtra("KEY"))
					.getItemDetails();

			mCompanyId = preferenceWrapper.getCompanyId();

			Log.v("str ", "str view _________ mCustomId: " + mCustomId
					+ " mCompanyId: " + mCompanyId);

			mBackPress = (TextView) findViewById(R.id.mBackProperty);
			mNextView = (TextView) findViewById(R.id.mNextProperty);
			mSelectLayout = (TextView) findViewById(R.id.mSelectLayout);
			parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);

			LinearLayout propertyLayout = (LinearLayout) findViewById(R.id.propertyLayout);
			mSelectLayout.setText(mCustonTitle);

			// Applying theme to activity
			String theme = preferenceWrapper.getCurrentUser()
					.getTheme();

			// An empty theme name keeps the layout's own background; otherwise Utils.getTheme maps
			// the name to a drawable resource.
			if (!theme.equals("")) {
				propertyLayout
						.setBackgroundDrawable(this
								.getResources()
								.getDrawable(Utils.getTheme(theme)));
			}

			mPropertySelection = new ArrayList<PropertySelection>();

			/** Click Event of back Button. */
			mBackPress.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					isBackPressed = true;
					// Hand the selection back to the caller unless opened from the add-area screen
					if (!isAddAreaScreen) {
						// The result carries the same ids and title this activity was started
						// with.
						Intent intent = new Intent();
						intent.putExtra("ListId", mListId);
						intent.putExtra("CustomId", mCustomId);
						intent.putExtra("CustonTitle", mCustonTitle);
						PropertyLayout.this.setResult(RESULT_OK,
								intent);
					}

					finish();

				}
			});
			/** Click Event of next Button. */
			mNextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The database stays open for the whole loop below and is closed once, after
					// every selected area has been written.
					mDb.open();
					mDb.UpdateAction(mListId, mCustomId, mCustonTitle);
					// Gathers the counts already stored for this inspection, static areas first
					// and dynamic second, so new instances continue the numbering instead of
					// restarting at 1.
					if(mDb.getExistArea(mListId))
					{
						mtempAreaCount.putAll(mDb.getExistAreaCount(mListId));
					}
					if(mDb.getDynamicExistArea(mListId))
					{
					mtempAreaCount.putAll(mDb.getDynamicExistAreaCount(mListId));
					}
					for (int i = 0; i < mPropertySelection.size(); i++) {
						// Mposition holds the label of the chosen button, "0" to "19", so the
						// parse yields the requested total for this area.
						int propertyCount = Integer
								.parseInt(mPropertySelection.get(i)
										.getMposition());
						String selectedAreaId = mPropertySelection.get(i)
								.getAreaId();
						String selectedArea = mPropertySelection.get(i)
								.getmKey();
						boolean isDynamic = mDb.isDynamicArea(mListId, mCustomId, selectedAreaId);
						// Rows left at 0 write nothing.
						if (propertyCount > 0) {
							Cursor itemCursor = mDb.getItemsDetails(mCustomId,
									selectedAreaId, mListId);
							// A dynamic area with no stored items gets five default items with
							// Clean/Undamaged/Working labels. A static area with no items gets
							// none, so its instances get no detail rows.
							if (itemCursor.getCount() == 0) {
								if (isDynamic) {
									List<String> itemsForXArea = new ArrayList<String>();
									itemsForXArea.add("Doors & Locks");
									itemsForXArea.add("Wall & Ceilings");
									itemsForXArea.add("Floor/Coverings");
									itemsForXArea.add("Windows & Locks");
									itemsForXArea.add("Lights & Power Points");
									for (int j = 0; j < itemsForXArea.size(); j++) {
										ContentValues values = new ContentValues();
										values.put(
												TablesAndColumns.mPropertyId,
												selectedAreaId);
										values.put(
												TablesAndColumns.InpsectionID,
												mListId);
										values.put(
												TablesAndColumns.mCustomTemplateId,
												mCustomId);
										values.put(TablesAndColumns.m_id,
												selectedAreaId);
										values.put(
												TablesAndColumns.m_Static_id,
												selectedAreaId);
										values.put(TablesAndColumns.m_Name,
												itemsForXArea.get(j));
										values.put(
												TablesAndColumns.m_Button1,
												"Clean");
										values.put(
												TablesAndColumns.m_Button2,
												"Undamaged");
										values.put(
												TablesAndColumns.m_Button3,
												"Working");

										mDb.insertData(
												TablesAndColumns.PropertyItems,
												values);
									}
								}
							}

							ArrayList<String> mItemNameList = new ArrayList<String>();
							ArrayList<String> mBuutton1List = new ArrayList<String>();
							ArrayList<String> mBuutton2List = new ArrayList<String>();
							ArrayList<String> mBuutton3List = new ArrayList<String>();
							// The first cursor is closed and the query repeated so the items just
							// inserted above are included.
							try {
								itemCursor.close();
								itemCursor = mDb.getItemsDetails(mCustomId,
										selectedAreaId, mListId);
								for (itemCursor.moveToFirst(); !itemCursor
										.isAfterLast(); itemCursor.moveToNext()) {
									String mItemName = itemCursor
											.getString(itemCursor
													.getColumnIndex("name"));
									String mButton1 = itemCursor
											.getString(itemCursor
													.getColumnIndex("button1"));
									String mButton2 = itemCursor
											.getString(itemCursor
													.getColumnIndex("button2"));
									String mButton3 = itemCursor
											.getString(itemCursor
													.getColumnIndex("button3"));

									mItemNameList.add(mItemName);
									mBuutton1List.add(mButton1);
									mBuutton2List.add(mButton2);
									mBuutton3List.add(mButton3);
								}
							} catch (Exception e) {
								e.printStackTrace();
								Timber.tag(TAG);
								Timber.e(e);
							} finally {
								if (itemCursor != null) {
									try {
										itemCursor.close();
									} catch (Exception ignored) { }
								}
							}

							String InspectionsNames = mDb
									.getInspectionName(mListId);

							// Only the difference between the chosen total and the stored count is
							// added. Example: chosen 3, stored "1" gives 2 new instances. If the
							// chosen value is at or below the stored count, nothing is inserted
							// and nothing is removed.
							int relativeCount = 0;
							if(mtempAreaCount != null && mtempAreaCount.get(selectedAreaId) != null){
								relativeCount = propertyCount - Integer.parseInt(mtempAreaCount.get(selectedAreaId));
							}else{
								relativeCount = propertyCount;
							}
							Timber.e("relative count %s vs count %s for area %s", relativeCount, propertyCount, selectedArea);

							// Existing rows for the area are renamed only when new instances will
							// follow.
							if(relativeCount > 0) {
								if(isDynamic) {
									mDb.updateDynamicAreaName(mListId, mCustomId, selectedArea, selectedAreaId);
								} else {
									mDb.updateStaticAreaName(mListId, mCustomId, selectedArea,selectedAreaId);
								}
							}

							// Each pass creates one area instance and its detail rows; p_count
							// runs from 1 to relativeCount.
							for (int p_count = 1; p_count <= relativeCount; ++p_count) {
								String areaName;
								String propertyNameId;
								if (isDynamic) {
									ContentValues values = new ContentValues();
									values.put(
											TablesAndColumns.dynamicAreaInspectionId,
											mListId);
									values.put(
											TablesAndColumns.m_CustomTempId,
											mCustomId);
									values.put(TablesAndColumns.mDynamicId,
											selectedAreaId);
									// The instance number continues after the stored count.
									// Example: stored "1" and p_count 1 give count 2, so the new
									// row is "<area> 2".
									int count = 0;
									if(mtempAreaCount != null && mtempAreaCount.get(selectedAreaId) != null) {
										count = Integer.parseInt(mtempAreaCount.get(selectedAreaId)) + p_count;
									} else {
										count = p_count;
									}
									// A chosen total of 1 keeps the bare area name. Any other
									// total appends the number, so Kitchen with 2 chosen and none
									// stored gives "Kitchen 1" and "Kitchen 2".
									if(propertyCount == 1)
									{
										areaName = selectedArea;
									}else{
										areaName = selectedArea + " " + count;
										
									}
									values.put(TablesAndColumns.mDynamicCount,
											count);

									values.put(
											TablesAndColumns.m_Area_Name,
											areaName);
									mDb.insertData(TablesAndColumns.DynamicArea,
											values);

									// Looks up the id of the instance just inserted by its name;
									// every detail row below stores it as propertLayoutId.
									propertyNameId = mDb.getDynamicPropertyID(mListId, mCustomId, areaName, selectedAreaId);
								}else {
									ContentValues Values = new ContentValues();
									Values.put(TablesAndColumns.mListId,
											mListId);
									Values.put(TablesAndColumns.mCustomTempId,
											mCustomId);
									Values.put(TablesAndColumns.mAreaId,
											selectedAreaId);
									int count = 0;
									if(mtempAreaCount != null && mtempAreaCount.get(selectedAreaId) != null) {
										count = Integer.parseInt(mtempAreaCount.get(selectedAreaId)) + p_count;
									} else {
										count = p_count;
									}
									if(propertyCount == 1) {
										areaName = selectedArea;
									} else{
										areaName = selectedArea + " " + count;

									}

									Values.put(TablesAndColumns.mCount, count);
									Values.put(TablesAndColumns.mAreaName, areaName);
									mDb.insertData(TablesAndColumns.PropertyIds,
											Values);

									// Static instances are found by area id, count and name
									// together, since the same area id has one row per instance.
									propertyNameId = mDb.getPropertyID(
											mListId, mCustomId, selectedAreaId,
											count + "", areaName);
								}

								// Copies every item of the area into one detail row for this
								// instance, with empty status, comment and ten empty photo paths.
								for (int i1 = 0; i1 < mItemNameList.size(); i1++) {

									ContentValues Values = new ContentValues();
									Values.put(TablesAndColumns.inspectionId,
											mListId);
									Values.put(
											TablesAndColumns.InspectionName,
											InspectionsNames);
									Values.put(TablesAndColumns.CustomTempId,
											mCustomId);
									Values.put(TablesAndColumns.CustomName,
											mCustonTitle);
									Values.put(TablesAndColumns.PropertyId,
											selectedAreaId);
									Values.put(TablesAndColumns.PropetyItem,
											mItemNameList.get(i1));
									Values.put(TablesAndColumns.PropertyName,
											areaName);
									Values.put(TablesAndColumns.isDone, "");
									Values.put(
											TablesAndColumns.CommentText, "");

									// A non-empty button label becomes a question text with " ?"
									// appended, so "Clean" is stored as "Clean ?"; an empty label
									// stores an empty text.
									if (!mBuutton1List.get(i1).equals("")) {

										Values.put(
												TablesAndColumns.cleartext,
												"" + mBuutton1List.get(i1)
														+ " ?");

									} else {
										Values.put(
												TablesAndColumns.cleartext,
												"");
									}

									Values.put(TablesAndColumns.Path1, "");
									Values.put(TablesAndColumns.Path2, "");
									Values.put(TablesAndColumns.Path3, "");
									Values.put(TablesAndColumns.Path4, "");
									Values.put(TablesAndColumns.Path5, "");
									Values.put(TablesAndColumns.Path6, "");
									Values.put(TablesAndColumns.Path7, "");
									Values.put(TablesAndColumns.Path8, "");
									Values.put(TablesAndColumns.Path9, "");
									Values.put(TablesAndColumns.Path10, "");

									if (!mBuutton2List.get(i1).equals("")) {

										Values.put(
												TablesAndColumns.UndamegedText,
												"" + mBuutton2List.get(i1)
														+ " ?");

									} else {
										Values.put(
												TablesAndColumns.UndamegedText,
												"");
									}

									if (!mBuutton3List.get(i1).equals("")) {

										Values.put(
												TablesAndColumns.WorkingText,
												"" + mBuutton3List.get(i1)
														+ " ?");

									} else {

										Values.put(
												TablesAndColumns.WorkingText,
												"");
									}

									// The raw labels are stored as well, next to the question
									// texts built from them.
									Values.put(TablesAndColumns.button1,
											mBuutton1List.get(i1));
									Values.put(TablesAndColumns.button2,
											mBuutton2List.get(i1));
									Values.put(TablesAndColumns.button3,
											mBuutton3List.get(i1));

									Values.put(
											TablesAndColumns.propertLayoutId,
											propertyNameId);

									// Marks each detail row with the kind of area it came from, so
									// later code can tell the two stores apart.
									if (isDynamic) {
										Values.put(
												TablesAndColumns.isStaticOrDynamic,
												"dyanmic");
									} else {
										Values.put(
												TablesAndColumns.isStaticOrDynamic,
												"static");
									}

									mDb.insertData(
											TablesAndColumns.mPropertyItemsDetail,
											Values);

								}

							}
						}
					}
					mDb.close();
					DataWrapper dataWrapper = new DataWrapper(inspection);
					// The flag is set before NumberOfAreas starts, and the intent is given the
					// same inspection, template, title and date, with action "Resume".
					CommonUtilities.isItemResumed = true;

					Intent mAreaIntentDetail = new Intent(mContext,
							NumberOfAreas.class);
					mAreaIntentDetail.putExtra("KEY", dataWrapper);
					mAreaIntentDetail.putExtra("custonTitle", mCustonTitle);
					mAreaIntentDetail.putExtra("customId", mCustomId);
					mAreaIntentDetail.putExtra("ListId", mListId);
					mAreaIntentDetail.putExtra("m_Action", "Resume");
					mAreaIntentDetail.putExtra("date_of_inspection",
							dateOfInspection);
					// With FLAG_ACTIVITY_CLEAR_TOP, an existing NumberOfAreas on the back stack is
					// brought forward and the activities above it, including this one, are
					// removed. Otherwise this activity stays on the stack.
					if (isAddAreaScreen) {
						mAreaIntentDetail
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}
					startActivity(mAreaIntentDetail);

				}
			});

			// Chooses the loader. Template ids up to 3 use the built-in areas, higher ids fetch
			// from the web, and the add-area screen always reads the local database.
			if (!isAddAreaScreen) {

				if (Integer.parseInt(mCustomId) <= 3) {
					// Provide temporary values in a fixed custom template

					InflateLayoutTask inflateLayoutTask = new InflateLayoutTask();
					// From Honeycomb on, execute runs tasks one at a time; the thread pool
					// executor lets this load run without waiting behind other AsyncTasks.
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						inflateLayoutTask.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
					} else {
						inflateLayoutTask.execute((Void[]) null);
					}
				} else {
					GetpropertyLayout getProperty = new GetpropertyLayout();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						getProperty
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
										(Void[]) null);
					} else {
						getProperty.execute((Void[]) null);
					}
				}

			} else {

				InflateLayoutTask inflateLayoutTask = new InflateLayoutTask();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					inflateLayoutTask.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
				} else {
					inflateLayoutTask.execute((Void[]) null);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int hashCode() {
		
		return super.hashCode();
	}

	/**
	 * Builds one row of count buttons (0-19) for each area and marks the
	 * currently selected count.
	 */
	public void InfalteLayout(LayoutInflater inflater, int areaCount)  {

		try {
			// Clearing first keeps mPropertySelection one entry per row, even when the method runs
			// again.
			mPropertySelection.clear();
			propertiesLayoutList = new ArrayList<>();

			int count = 0;
			for (int i = 0; i < areaCount; i++) {
				PropertyLayoutModel propertyLayoutModel = new PropertyLayoutModel();
				propertyLayoutModel.name = getPropertyItem.get(i);

				// The add-area screen always takes preselected counts from mPropertySelectedCount.
				// The normal screen does so only when the flag is set and otherwise starts every
				// row at 0. If that list is shorter than areaCount, the exception is caught and
				// the adapter is never set.
				if (isAddAreaScreen) {
					String value = mPropertySelectedCount.get(i);
					if (!value.equals("")) {
						count = Integer.parseInt(value);
					} else {
						count = 0;
					}
				} else {
					if (isStandardTemplateCountFromWeb) {
						String value = mPropertySelectedCount.get(i);
						if (!value.equals("")) {
							count = Integer.parseInt(value);
						} else {
							count = 0;
						}

					} else {
						count = 0;
					}

				}

				// Twenty buttons labelled 0 to 19, with ids equal to their label. Only the one
				// equal to count is blue, so a stored count above 19 leaves no button marked.
				for (int j = 0; j <= 19; j++) {

					PropertyContents propertyContents = new PropertyContents();
					propertyContents.id = j;

					if (j == count) {
						propertyContents.imageresource = R.drawable.btnblue;
					} else {
						propertyContents.imageresource = R.drawable.btnblack;
					}

					propertyContents.name = "" + j;

					propertyLayoutModel.propertyItemsList.add(
							propertyContents);
				}

				propertiesLayoutList.add(propertyLayoutModel);

				mSelection = new PropertySelection();
				mSelection.setmKey(getPropertyItem.get(i));
				// The preselected count is recorded even when the user never touches the row, so
				// Next writes it as chosen.
				mSelection.setMposition("" + count);
				mSelection.setAreaId(getPropertyItemId.get(i));
				mPropertySelection.add(mSelection);

			}

			isStandardTemplateCountFromWeb = false;

			// A new adapter replaces the old one on each build, so rows always reflect
			// propertiesLayoutList as just built.
			adapter = new PropertyListAdapter(PropertyLayout.this,
					R.layout.property_updated_items, propertiesLayoutList);
			areasListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
			Timber.tag(TAG);
			Timber.e(e);

		}
	}

	@Override
	public void onClick(View v) {
		// Count buttons of a row have ids 0-19 and carry the row position as tag
		try {
			switch (v.getId()) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
					Button mButtons = (Button) v;
					// The tag is the row position as text, and it indexes propertiesLayoutList,
					// mPropertySelection and getPropertyItemId together.
					int pos = Integer.parseInt(mButtons.getTag().toString());
					// Marks only the clicked button blue in that row and stores its label, such as
					// "4", as the row's count.
					for (PropertyContents propertyContents : propertiesLayoutList
							.get(pos).propertyItemsList) {
						if (propertyContents.id == mButtons.getId()) {
							propertyContents.imageresource = R.drawable.btnblue;
							mPropertySelection.get(pos).setMposition(
									propertyContents.name);
							mPropertySelection.get(pos).setAreaId(
									getPropertyItemId.get(pos));
						} else {
							propertyContents.imageresource = R.drawable.btnblack;
						}
					}

					mDb.open();
					mDb.close();
					adapter.notifyDataSetChanged();

					break;

				// Scroll arrows carry their row's HorizontalScrollView as tag and move it 450
				// pixels left or right.
				case R.id.scrollBtnBack:
					HorizontalScrollView backScrollView = (HorizontalScrollView) v
					.getTag();
					scrollHorizantalScrollView(backScrollView,
							backScrollView.getScrollX() - 450);
					break;

				case R.id.scrollBtnNext:
					HorizontalScrollView nextScrollView = (HorizontalScrollView) v
					.getTag();
					scrollHorizantalScrollView(nextScrollView,
							nextScrollView.getScrollX() + 450);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Timber.tag(TAG);
			Timber.e(e);
		}
	}

	/**
	 * The system back leaves as the on-screen back does, handing the selection back, so the caller
	 * never gets an empty template for this inspection.
	 */
	@Override
	public void onBackPressed() {
		mBackPress.performClick();
	}

	/**
	 * Appends the area layouts ("name***count,") to mUpdatedArealayouts, using
	 * the given text as the count of the area at the given position.
	 */
	public void UpdateAreaLayouts(String text, int position) {
		
		mDb.open();
		// The stored layout string is the only input besides the arguments; getPropertyItem
		// supplies names only for the empty case and for the matching test.
		String mExistingAreaLayoutString = mDb.getAreaLayout(mListId);
		mDb.close();

		// With nothing stored (empty or a single space), every area gets an entry and only the one
		// at position takes the text. Example: areas Entrance and Kitchen, position 1, text "2"
		// append "Entrance***0,Kitchen***2,".
		if (mExistingAreaLayoutString.equals(" ")
				|| mExistingAreaLayoutString.equals("")) {

			for (int k = 0; k < getPropertyItem.size(); k++) {
				if (k == position) {
					mUpdatedArealayouts = mUpdatedArealayouts
							+ getPropertyItem.get(position)
							+ "***"
							+ text
							+ ",";

				} else {
					mUpdatedArealayouts = mUpdatedArealayouts
							+ getPropertyItem.get(k) + "***" + "0" + ",";

				}
			}

		} else {
			// Otherwise each stored entry is copied, and only the entry whose name matches the
			// area at position (ignoring case) gets the new count. Example: stored
			// "Entrance***1,Kitchen***0", Kitchen, "3" append "Entrance***1,Kitchen***3,".
			isStandardTemplateCountFromWeb = true;
			String[] arealayouts = mExistingAreaLayoutString.split(",");
			for (int k = 0; k < arealayouts.length; k++) {
				String currentValue = arealayouts[k];
				// The "***" separator becomes a comma so one split separates name from count.
				currentValue = currentValue.replace("***", ",");
				// The -1 limit keeps an empty count part ("Kitchen***" gives ""); an entry without
				// "***" has no count part and throws here.
				String[] arealayoutsArr = currentValue.split(",", -1);

				String mCurrentArea = arealayoutsArr[0];
				String mCuurentCount = arealayoutsArr[1];

				if (mCurrentArea.equalsIgnoreCase(getPropertyItem
						.get(position))) {
					
					if(!mCuurentCount.equals("")){
						Integer.parseInt(mCuurentCount);
					}
					mUpdatedArealayouts = mUpdatedArealayouts + mCurrentArea
							+ "***" + text + ",";
				} else {
					
					mUpdatedArealayouts = mUpdatedArealayouts + mCurrentArea
							+ "***" + mCuurentCount + ",";

				}
			}
		}
	}

	/**
	 * Scrolls the given counter row to the given horizontal position.
	 */
	public void scrollHorizantalScrollView(final HorizontalScrollView mScrollView, final int scrollX) {
		// Posting queues the scroll on the view's thread instead of running it at once.
		Runnable r = new Runnable() {
			public void run() {
				mScrollView.scrollTo(scrollX, 0);
			}
		};
		mScrollView.post(r);
	}

	/**
	 * The ParseJsonResponse is used to parse the JSON response.
	 * 
	 * @param jsonString
	 * @return the areas parsed before any error
	 */
	public static ArrayList<PropertyAreas> ParseJsonResponse(String jsonString) {

		// Expects a top-level object with a "propertyarea" array. Each element needs id,
		// static_id, sequence, relations and name, read with getString. A missing key throws, and
		// the outer catch returns only the areas completed before it.
		ArrayList<PropertyAreas> mPropertyAreas = new ArrayList<PropertyAreas>();
		PropertyAreas mPropertyAreaModel;
		try {
			JSONObject jsonResponse = new JSONObject(jsonString);
			JSONArray jsonMainNode = jsonResponse.getJSONArray("propertyarea");
			for (int i = 0; i < jsonMainNode.length(); i++) {
				mPropertyAreaModel = new PropertyAreas();
				JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
				String id = jsonChildNode.getString("id");
				String static_id = jsonChildNode.getString("static_id");
				String sequence = jsonChildNode.getString("sequence");
				String relations = jsonChildNode.getString("relations");
				String name = jsonChildNode.getString("name");
				ArrayList<PropertyAreas.Propertyitems> mPropertyitems = new ArrayList<PropertyAreas.Propertyitems>();
				PropertyAreas.Propertyitems items;
				// "propertyitems" must be present, since get throws otherwise, but any non-array
				// value, such as a string, is treated as an empty item list.
				Object t = jsonChildNode.get("propertyitems");
				JSONArray propertyitemsarray = (t instanceof JSONArray) ? (JSONArray) t
						: new JSONArray();
				// An error in one item stops the remaining items of that area only. The area is
				// still added with the items parsed so far.
				try {
					for (int j = 0; j < propertyitemsarray.length(); j++) {
						items = mPropertyAreaModel.new Propertyitems();
						JSONObject jsonChildNode1 = propertyitemsarray
								.getJSONObject(j);

						String id1 = jsonChildNode1.getString("id");
						String name1 = jsonChildNode1.getString("name");
						String static_id1 = jsonChildNode1.getString("static_id");

						// Button labels are optional per item; an absent key leaves that setter
						// uncalled.
						if (jsonChildNode1.has("button1")) {
							items.setButton1(jsonChildNode1.getString("button1"));
						}
						if (jsonChildNode1.has("button2")) {
							items.setButton2(jsonChildNode1.getString("button2"));
						}
						if (jsonChildNode1.has("button3")) {
							items.setButton3(jsonChildNode1.getString("button3"));
						}
						items.setId(id1);
						items.setName(name1);
						items.setStatic_id(static_id1);

						mPropertyitems.add(items);

					}

				} catch (Exception e) {
					e.printStackTrace();
					Timber.tag(TAG);
					Timber.e(e);
				}

				mPropertyAreaModel.setmPropertyitems(mPropertyitems);
				mPropertyAreaModel.setId(id);
				mPropertyAreaModel.setName(name);
				mPropertyAreaModel.setStatic_id(static_id);
				mPropertyAreaModel.setSequence(sequence);
				mPropertyAreaModel.setRelations(relations);

				mPropertyAreas.add(mPropertyAreaModel);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mPropertyAreas;
	}

	/** To Insert Propert Data inside the Database. */
	public void InsertData() {
		try {

			// Writes the built-in template: one layout row per area and the standard items for
			// each area, with area ids taken from the list position as text.
			mDb.open();
			for (int i = 0; i < getPropertyItem.size(); i++) {
				ContentValues Values = new ContentValues();
				Values.put(TablesAndColumns.mCustom_Id, mCustomId);
				Values.put(TablesAndColumns.propertyLayoutInpspecionId, mListId);
				Values.put(TablesAndColumns.mid, getPropertyItemId.get(i));
				Values.put(TablesAndColumns.mStatic_id, getPropertyItemId.get(i));
				Values.put(TablesAndColumns.mName, getPropertyItem.get(i));
				// Sequence and relation both use the area's position, so Entrance is "0" and
				// Outside Area is "8".
				Values.put(TablesAndColumns.mSequence, "" + i);
				Values.put(TablesAndColumns.mRelation, "" + i);

			    // Looks up the items of the area by its name, so only names known to
			    // CommonUtilities get items.
			    standardAreaItems = CommonUtilities.getCorrespondingPropertyItemsOfAreaFroStandardTemplateOnly(getPropertyItem.get(i));

				for (int j = 0; j < standardAreaItems.size(); j++) {
					ContentValues Values1 = new ContentValues();
					Values1.put(TablesAndColumns.mPropertyId, getPropertyItemId.get(i));
					Values1.put(TablesAndColumns.InpsectionID, mListId);
					Values1.put(TablesAndColumns.mCustomTemplateId, mCustomId);
					// Item ids are their position within the area, so ids repeat across areas and
					// differ only by mPropertyId.
					Values1.put(TablesAndColumns.m_id, "" + j);
					Values1.put(TablesAndColumns.m_Static_id, "" + j);
					Values1.put(TablesAndColumns.m_Name,standardAreaItems.get(j));
					Values1.put(TablesAndColumns.m_Button1, "Clean");
					Values1.put(TablesAndColumns.m_Button2, "Undamaged");
					Values1.put(TablesAndColumns.m_Button3, "Working");

					// The item is inserted only when this check returns true. In GetpropertyLayout
					// a false result leads to an update of the matching row instead.
					if (mDb.checkPropertyItemRecordExist(
							getPropertyItemId.get(i), standardAreaItems.get(j),
							mCustomId, mListId)) {
						mDb.insertData(TablesAndColumns.PropertyItems, Values1);
					}
				}

				Log.v("mCustomId ", "mCustomId " + mCustomId + "    "
						+ getPropertyItem.get(i));
				// The layout row follows the same rule: it is inserted only when
				// checkPropertyRecordExist returns true for this template, name and inspection.
				if (mDb.checkPropertyRecordExist(mCustomId,
						getPropertyItem.get(i), mListId)) {
					mDb.insertData(TablesAndColumns.PropertyLayout, Values);
				}
			}
			mDb.close();

		} catch (Exception e) {
			e.printStackTrace();
			Timber.tag(TAG);
			Timber.e(e);
		}
	}

	/**
	 * The <B>InflateLayoutTask</B> loads the areas either from the fixed
	 * standard template or, on the add-area screen, from the local database.
	 */
	public class InflateLayoutTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Shown in onPreExecute on the UI thread and dismissed in onPostExecute after the rows are
		 * built.
		 */
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(PropertyLayout.this,
					getString(R.string.please_wait_msg),
					getString(R.string.fetching_data_msg), true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				if (!isAddAreaScreen) {

					if (Integer.parseInt(mCustomId) <= 3) {
						// Provide temporary values in a fixed custom template
						getPropertyItem.add("Entrance");			
						getPropertyItem.add("Living Room");  
						getPropertyItem.add("Dining Area");
						getPropertyItem.add("Kitchen");
						getPropertyItem.add("Bedroom");
						getPropertyItem.add("Bathroom");
						getPropertyItem.add("Laundry");
						getPropertyItem.add("Garage/Carport");
						getPropertyItem.add("Outside Area");

						mDb.open();
						String mLayoutString = mDb.getAreaLayout(mListId);
						mDb.close();

						// A saved layout yields one count per built-in area; an area without a
						// matching entry gets "0".
						if (!mLayoutString.equals(" ") && !mLayoutString.equals("")) {

							isStandardTemplateCountFromWeb = true;
							String[] mStaticAreaLayoutArray = mLayoutString.split(",");
							for (int k = 0; k < getPropertyItem.size(); k++) {
								int count = 0;
								for (int j = 0; j < mStaticAreaLayoutArray.length; j++) {
									String currentValue = mStaticAreaLayoutArray[j];
									currentValue = currentValue.replace("***", ",");
									// Without a limit, split drops trailing empty parts, so
									// "Kitchen***" gives one element and is skipped, while
									// "Kitchen***2" gives Kitchen with count 2.
									String[] arealayoutsArr = currentValue.split(",");
									if(arealayoutsArr.length < 2){
										continue;
									}

									String mCurrentAreaName = arealayoutsArr[0];
									String mAreaCount = arealayoutsArr[1];

									if (mCurrentAreaName.equalsIgnoreCase(getPropertyItem
											.get(k))) {
										if (!mAreaCount.equals("")) {
											count = Integer.parseInt(mAreaCount);
										}
										// The first matching entry wins; later entries with the
										// same name are ignored.
										break;
									}

								}

								mPropertySelectedCount.add(""+count);
							}
						}

						for (int i = 0; i < getPropertyItem.size(); i++) {
							getPropertyItemId.add("" + i);

						}

					}

					// Runs for every normal-screen load of this task, after the names and ids are
					// known, so the database holds the built-in areas before any row is shown.
					InsertData();

				} else {

					String propertyCountString = "";
					mDb.open();
					Cursor mCursor = null;
					try {
						// Each row supplies an area name and id; the three lists grow together per
						// row, keeping their indexes aligned.
						mCursor = mDb.getAreas(mCustomId, mListId);
						Timber.e("Cursor size %s", mCursor.getCount());
						for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor
								.moveToNext()) {
							String mAreaName = mCursor
									.getString(mCursor
											.getColumnIndex("name"));
							String mAreaId = mCursor
									.getString(mCursor
											.getColumnIndex("m_Id"));

							// The count comes from the dynamic or static store for this area. When
							// the inspection already has stored instances of that kind, the value
							// from mtempAreaCount replaces it, and an area missing from that map
							// gets "".
							boolean isDynamic = mDb.isDynamicArea(mListId,
									mCustomId, mAreaId);
							if (isDynamic) {
									propertyCountString = mDb.getDynamicPropertyCount(
										mListId, mCustomId,mAreaId);
								
                               if(mDb.getDynamicExistArea(mListId))
                               {
                            	 mtempAreaCount.putAll(mDb.getDynamicExistAreaCount(mListId));
                            	 propertyCountString = mtempAreaCount.get(mAreaId);
                            	 if(propertyCountString==null)
                            	 {
                            		 propertyCountString ="";
                            	 }
                            	 Log.e("---------------", "----------dynamic---------");
                               }
								
							} else {
								propertyCountString = mDb.getPropertyCount(
										mListId, mCustomId, mAreaId);
								if(mDb.getExistArea(mListId))
								{
									mtempAreaCount.putAll(mDb.getExistAreaCount(mListId));
									propertyCountString=mtempAreaCount.get(mAreaId);
									if(propertyCountString==null)
									{
										propertyCountString="";
									}
		                            Log.e("---------------", "----------static---------");
								}
							}
							mPropertySelectedCount.add(propertyCountString);
							getPropertyItem.add(mAreaName);
							getPropertyItemId.add(mAreaId);
						}

					} catch (Exception e) {
						e.printStackTrace();
						Timber.tag(TAG);
						Timber.e(e);
					}
					finally {
						if (mCursor != null) {
							try {
								mCursor.close();
							} catch (Exception ignored) { }
						}
					}
					// The database is closed after the cursor, including after a caught read
					// error.
					mDb.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread with whatever the background step collected; after an error
			// the lists may hold only part of the areas.
			InfalteLayout(inflater, getPropertyItem.size());
			mProgressDialog.dismiss();
		}
	}

	/**
	 * The<B> GetpropertyLayout </B> is used to calling web services calls for
	 * getting Area Response.
	 * 
	 */
	class GetpropertyLayout extends AsyncTask<Void, Void, Void> {

		ProgressDialog mProgressDialog;
		/**
		 * 1 means the service answered and 2 means it returned null; onPostExecute picks the
		 * message from this.
		 */
		int mCheck = 1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(PropertyLayout.this,
					getString(R.string.please_wait_msg),
					getString(R.string.fetching_data_msg), true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String mRawResponse = mWebservices.PropertyArea(mCompanyId,mCustomId);
				if (mRawResponse == null) {
					mCheck = 2;
				} else {
					mCheck = 1;
					JSONObject jsonObject = new JSONObject(mRawResponse);
					// A response without "pointRatingSystem" throws here. mCheck stays 1 and
					// mPropertyAreas stays empty, so the user sees the no-room message.
					String pointrating = jsonObject.getString("pointRatingSystem");
					Log.e(" property layout","point rating system"+pointrating+"list id"+mListId);

					mDb.open();
					// Stores the rating system for this inspection before the areas are parsed.
					mDb.UpdatePointSyatemStatus(mListId, pointrating);
					mDb.close();
					
					mPropertyAreas = ParseJsonResponse(mRawResponse);
					// The name and id lists are filled first, then each area and its items are
					// inserted or updated in one open database session.
					if (!mPropertyAreas.isEmpty()) {
						for (int i = 0; i < mPropertyAreas.size(); i++) {
							getPropertyItem.add(mPropertyAreas.get(i).getName());
							getPropertyItemId.add(mPropertyAreas.get(i).getId());

						}
						mDb.open();
						for (int i = 0; i < mPropertyAreas.size(); i++) {
							ContentValues Values = new ContentValues();
							Values.put(TablesAndColumns.mCustom_Id, mCustomId);
							Values.put(TablesAndColumns.propertyLayoutInpspecionId,mListId);
							Values.put(TablesAndColumns.mid, mPropertyAreas.get(i).getId());
							Values.put(TablesAndColumns.mStatic_id, mPropertyAreas.get(i).getStatic_id());
							Values.put(TablesAndColumns.mName, mPropertyAreas.get(i).getName());
							Values.put(TablesAndColumns.mSequence, mPropertyAreas.get(i).getSequence());
							Values.put(TablesAndColumns.mRelation, mPropertyAreas.get(i).getRelations());

							for (int j = 0; j < mPropertyAreas.get(i).getmPropertyitems().size(); j++) {
								ContentValues Values1 = new ContentValues();

								Values1.put(TablesAndColumns.mPropertyId, mPropertyAreas.get(i).getId());

								Values1.put(TablesAndColumns.InpsectionID,mListId);
								Values1.put(TablesAndColumns.mCustomTemplateId,mCustomId);
								Values1.put(TablesAndColumns.m_id, mPropertyAreas.get(i).getmPropertyitems().get(j).getId());
								Values1.put(TablesAndColumns.m_Static_id, mPropertyAreas.get(i).getmPropertyitems().get(j).getStatic_id());
								Values1.put(TablesAndColumns.m_Name, mPropertyAreas.get(i).getmPropertyitems().get(j).getName());

								Values1.put(TablesAndColumns.m_Button1, mPropertyAreas.get(i).getmPropertyitems().get(j).getButton1());
								Values1.put(TablesAndColumns.m_Button2, mPropertyAreas.get(i).getmPropertyitems().get(j).getButton2());
								Values1.put(TablesAndColumns.m_Button3, mPropertyAreas.get(i).getmPropertyitems().get(j).getButton3());

								String mPropertyName = mPropertyAreas.get(i)
										.getmPropertyitems().get(j).getName();

								if (mDb.checkPropertyItemRecordExist(mPropertyAreas.get(i).getId(),mPropertyName, mCustomId, mListId)) {
									mDb.insertData(TablesAndColumns.PropertyItems, Values1);

								} else {
									String mPropertyItemName = mPropertyAreas.get(i).getmPropertyitems().get(j).getName();
									// Single quotes are doubled so each value stays one SQL string
									// literal in the where clause; "Owner's Room" becomes
									// "Owner''s Room".
									mPropertyItemName = mPropertyItemName.replace("'", "''");
									String mPropertyId = mPropertyAreas.get(i).getId().replace("'", "''");
									mDb.updateData(TablesAndColumns.PropertyItems, Values1, "InpsectionID ='" + mListId.replace("'", "''") + "' and PropertyId='" + mPropertyId + "' and TemplateId='" + mCustomId.replace("'", "''") + "' and name= '" + mPropertyItemName + "'");

								}
							}

							Log.v("mCustomId ", "mCustomId " + mCustomId);
							
							// As with the items, the check decides between inserting a new layout
							// row and updating the one matched by template, name and inspection.
							if (mDb.checkPropertyRecordExist(mCustomId,mPropertyAreas.get(i).getName(), mListId)) {
								mDb.insertData(TablesAndColumns.PropertyLayout,Values);
							} else {
								String mAreaName = mPropertyAreas.get(i).getName().replace("'", "''");
								mDb.updateData(TablesAndColumns.PropertyLayout,Values, "CustomId = '" + mCustomId.replace("'", "''") + "' AND  name='" + mAreaName + "' and InspectionId = '" + mListId.replace("'", "''") + "'");
							}
						}
						mDb.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Timber.tag(TAG);
				Timber.e(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				mProgressDialog.dismiss();
				// An empty area list and a null response both end in an alert passed this
				// activity; only a non-empty list builds the rows.
				switch (mCheck) {
					case 1:
						if (!mPropertyAreas.isEmpty()) {
							InfalteLayout(inflater, mPropertyAreas.size());
						} else {
							mUtils.showAlertWithActivityFinish(
									getString(R.string.no_room_available_msg),
									PropertyLayout.this);

						}
						break;
					case 2:
						mUtils.showAlertWithActivityFinish(
								getString(R.string.server_timeout_msg),
								PropertyLayout.this);
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Timber.tag(TAG);
				Timber.e(e);
			}

		}
	}
}
