/*
 * Shows the areas of one inspection as rows, lets the user add, rename, delete and open them, and
 * fills the database with the standard areas when a "Start" action arrives for one of three
 * standard inspection titles. onCreate reads the intent extras, may clear and reseed the rows for
 * the inspection id, and then runs InflateLayoutTask. That task applies any pending rename or
 * delete on a worker thread, reads dynamic and static areas into parallel lists, and rebuilds the
 * LinearLayout through InfalteLayout in onPostExecute. Each row carries a ViewHolderObj tag, and
 * OnSwipeTouchListener turns flings into showing or hiding the row's buttons and a tap into
 * opening PropertyInspection, whose RESULT_OK marks the area done and reloads. The database is
 * opened and closed around each group of calls, and mAllPropertyNameArray, rebuilt after every
 * reload, backs the duplicate-name check.
 */
package com.valdelix.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdelix.CommonUtilities;
import com.valdelix.R;
import com.valdelix.bean.Inspection;
import com.valdelix.database.InspectAndCloudDb;
import com.valdelix.database.TablesAndColumns;
import com.valdelix.model.PropertySelection;
import com.valdelix.utils.DataWrapper;
import com.valdelix.utils.SharedPreferenceWrapper;
import com.valdelix.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The list fields below are filled in InflateLayoutTask.doInBackground on a worker thread and read
 * on the UI thread by onPostExecute and the row handlers.
 */
public class NumberOfAreas extends BaseActivity {
    InputMethodManager imm;
    /**
     * Parallel lists of the rows shown: index i of mItemsArray, mAreasID and mPropertyIdsTableID
     * gives the name, the area id and the table _id of the same row.
     */
    ArrayList<String> mItemsArray = new ArrayList<String>();
    ArrayList<String> mAreasID = new ArrayList<String>();
    ArrayList<String> mPropertyIdsTableID = new ArrayList<String>();

    /**
     * Columns of the dynamic areas read from getCustomArea; together with mDynamicArea and
     * mDynamicAraeTableID they stay index-aligned because each cursor row appends to all four.
     */
    ArrayList<String> mDynamicIds = new ArrayList<String>();
    ArrayList<String> mDynamicCount = new ArrayList<String>();
    /**
     * The "1" lists stage the static areas read from getAreaId, so they can be regrouped before
     * they are copied into the displayed lists.
     */
    ArrayList<String> mAreasID1 = new ArrayList<String>();
    ArrayList<String> mPropertyIdsTableID1 = new ArrayList<String>();
    ArrayList<String> mItemsArray1 = new ArrayList<String>();
    /**
     * contains inspection type which are fixed.(Standard template)
     */
    ArrayList<String> mFixedInspectionTypes = new ArrayList<String>();
    ArrayList<String> mDynamicAraeTableID = new ArrayList<String>();
    /**
     * After the merge in doInBackground every entry is set to "", which onPostExecute reads as a
     * row that is already shown.
     */
    ArrayList<String> mDynamicArea = new ArrayList<String>();
    /**
     * Only the value "Start", compared without case, triggers the reseeding in onCreate.
     */
    String mAction;
    SharedPreferenceWrapper preferenceWrapper;
    /**
     * Overwritten with the standard item names of one area each time an area is seeded.
     */
    ArrayList<String> standardAreaItems = new ArrayList<String>();
    /**
     * The nine standard area names, and in the next list their ids, which are their indexes as
     * strings ("0" to "8").
     */
    ArrayList<String> getPropertyItem = new ArrayList<String>();
    ArrayList<String> getPropertyStandardTemplateItemIds = new ArrayList<>();
    /**
     * mCustomId comes from the intent but is replaced during seeding. mFinalString holds the area
     * layout string returned by getAreaLayout.
     */
    String mCustomId, mCustonTitle, mListId, mFinalString;
    int count = 1;
    Button mAddBtn;
    int mDynamicID = 1;
    Button mAddArea;
    TextView mBackPress, mAllDone;
    String mCountString;
    Inspection mObj;
    PropertySelection mSelection;
    LinearLayout mLayout;
    EditText mCustomArea;
    Context mContext;
    public InspectAndCloudDb mDb;
    /**
     * Lets onBackPressed pass the system back press through; only the back text's touch handler
     * sets it.
     */
    boolean isBackPressed = false;
    Utils mUtils;
    String dateOfInspection = "";
    LayoutInflater inflater;
    /**
     * Position counter for the rows being added. onPostExecute resets it to 0 before each rebuild,
     * so a row's holder.position equals its child index in mLayout.
     */
    int startedInflateIndex = 0;
    boolean isLeftToRightSwipe = false, isRightToLeftSwipe = false;
    /**
     * Points at the check image of the row inflated most recently. Each InfalteLayout call
     * overwrites it.
     */
    ImageView mImgCheck;
    /**
     * Collects each inflated row's check image, tagged with that row's area id.
     */
    ArrayList<ImageView> mImageCheckList = new ArrayList<ImageView>();
    HashMap<String, MyKey> mSortAreas;
    /**
     * Names checked by isPropertyNameAlreadyExist. It stays empty until the first
     * InflateLayoutTask finishes, so no name counts as a duplicate before then.
     */
    ArrayList<String> mAllPropertyNameArray = new ArrayList<String>();
    /**
     * onPostExecute looks up each row index here to choose the "dyanmic" or "static" type for the
     * row.
     */
    ArrayList<Integer> mDynamicPropertyAddedInNormalPropertyIndexList = new ArrayList<Integer>();// will
    // hold
    // indexes
    // of
    // mItemsArray
    // where
    // dynamic
    // property
    // is
    // added.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this call comes
        // before super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Any exception in the setup below is only printed. The steps after the failing one,
        // including the list load and the later listeners, are then skipped.
        try {
            setContentView(R.layout.areas);
            mContext = this;
            mDb = new InspectAndCloudDb(mContext);
            mUtils = new Utils(mContext);
            // A static reference to this screen, cleared again in onDestroy.
            CommonUtilities.sNumberOfAreas = this;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mLayout = (LinearLayout) findViewById(R.id.mAreaLayout);
            mAddBtn = (Button) findViewById(R.id.mAddArea);
            mCustomArea = (EditText) findViewById(R.id.mCustomArea);
            mBackPress = (TextView) findViewById(R.id.AreaBackText);
            mAllDone = (TextView) findViewById(R.id.AllDone);
            mAddArea = (Button) findViewById(R.id.AddArea);
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            preferenceWrapper = new SharedPreferenceWrapper(this);


            // The "KEY" extra has to be a DataWrapper. Without it the call on the null result
            // throws, and the outer catch takes over.
            mObj = ((DataWrapper) getIntent().getSerializableExtra("KEY")).getItemDetails();
            Intent in = getIntent();
            mCustomId = in.getStringExtra("customId");
            mCustonTitle = in.getStringExtra("custonTitle");
            mListId = in.getStringExtra("ListId");
            mAction = in.getStringExtra("m_Action");
            dateOfInspection = getIntent().getStringExtra("date_of_inspection");

            Log.v("mAction ", "mAction " + mAction);
            Log.v("custonTitle", "custonTitle ********** " + mCustonTitle);

            /**
             * back button click action
             */
            mBackPress.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent arg1) {
                    // Acts on the first touch event it gets, not on a full click. It returns
                    // ListId, CustomId and CustonTitle as the result and finishes the screen
                    // directly.
                    isBackPressed = true;
                    Intent mIntent = new Intent();
                    mIntent.putExtra("ListId", mListId);
                    mIntent.putExtra("CustomId", mCustomId);
                    mIntent.putExtra("CustonTitle", mCustonTitle);
                    setResult(RESULT_OK, mIntent);
                    finish();
                    return false;
                }
            });

            /**
             * All done button click action
             */
            mAllDone.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent arg1) {
                    // Acts on the up event of a touch rather than a click, so one tap opens
                    // AddComments once, with isAllDone set, and leaves this screen on the stack.
                    if (arg1.getAction() != MotionEvent.ACTION_UP) {
                        return false;
                    }
                    // The inspection object is wrapped again on each tap so AddComments gets it
                    // through the "KEY" extra, the same way this screen received it.
                    DataWrapper mWrapper = new DataWrapper(
                            mObj);
                    Intent mIntent = new Intent(
                            NumberOfAreas.this,
                            AddComments.class);
                    mIntent.putExtra("ListId", mListId);
                    mIntent.putExtra("mCustomId", mCustomId);
                    mIntent.putExtra("mCustonTitle",
                            mCustonTitle);
                    mIntent.putExtra("KEY", mWrapper);
                    mIntent.putExtra("isAllDone", true);
                    mIntent.putExtra("date_of_inspection", dateOfInspection);
                    startActivity(mIntent);
                    return false;
                }
            });

            // Seeding runs only for a "Start" action with one of the three standard titles;
            // otherwise the rows already stored for mListId are shown. A null mAction or
            // mCustonTitle throws here and skips the rest of onCreate.
            if (mAction.equalsIgnoreCase("Start")) {
                if (mCustonTitle
                        .equalsIgnoreCase("Ingoing Inspection")
                        || mCustonTitle.equalsIgnoreCase("Exit Inspection")
                        || mCustonTitle
                        .equalsIgnoreCase("Routine Inspection")) {

                    // Before reseeding, the existing areas, images and property detail items of
                    // this inspection are deleted, so a repeated Start does not duplicate rows.
                    mDb.open();
                    if (mDb.getExistArea(mListId)) {
                        mDb.deleteAllRows(mListId);
                    }

                    mDb.deleteAllRowsFromImagesTable(mListId);

                    if (mDb.checkPropertyExist(mListId)) {
                        mDb.deleteAllRowsPropertyDetailItems(mListId);
                    }

                    if (mCustonTitle
                            .equalsIgnoreCase("Ingoing Inspection")) {
                        mCustomId = "0";
                    } else if (mCustonTitle
                            .equalsIgnoreCase("Exit Inspection")) {
                        mCustomId = "1";
                    } else if (mCustonTitle
                            .equalsIgnoreCase("Routine Inspection")) {
                        mCustomId = "2";
                    }


                    // The position of each name in this list becomes its area id, so "Kitchen" at
                    // index 3 gets propertyId "3".
                    getPropertyItem.add("Entrance");
                    getPropertyItem.add("Living Room");
                    getPropertyItem.add("Dining Area");
                    getPropertyItem.add("Kitchen");
                    getPropertyItem.add("Bedroom");
                    getPropertyItem.add("Bathroom");
                    getPropertyItem.add("Laundry");
                    getPropertyItem.add("Garage/Carport");
                    getPropertyItem.add("Outside Area");

                    // for assigning ids to standard template
                    for (int i = 0; i < getPropertyItem.size(); i++) {
                        getPropertyStandardTemplateItemIds.add(String
                                .valueOf(i));
                    }
                    // The order matters: UpdateAction runs first, then the layout string is read
                    // for mListId, and only then is mCustomId reloaded for the inserts below.
                    mDb.UpdateAction(mListId, mCustomId, mCustonTitle);
                    mFinalString = mDb.getAreaLayout(mListId);
                    mCustomId = mDb.getCustomId(mCustonTitle);

                    // Entries in the layout string are separated by commas, and each entry joins a
                    // name and a count with "***". For example, "Bedroom***2,Kitchen***1" yields
                    // the entries "Bedroom***2", which becomes "Bedroom,2", and then name
                    // "Bedroom" and count "2".
                    String[] _areas = mFinalString.split(",");
                    for (int i = 0; i < _areas.length; i++) {

                        String _mAreaNameCount = _areas[i].replace("***", ",");

                        String[] _areaNames = _mAreaNameCount.split(",");

                        // An entry without "***" has no [1] element and throws
                        // ArrayIndexOutOfBoundsException, which the outer catch handles.
                        String _areaName = _areaNames[0], _areaCount = _areaNames[1], propertyId = "";
                        // Matches the name without case against the standard list. A name that is
                        // not found leaves propertyId as "".
                        for (int j = 0; j < getPropertyItem.size(); j++) {
                            if (_areaName.equalsIgnoreCase(getPropertyItem
                                    .get(j))) {
                                propertyId = propertyId + getPropertyStandardTemplateItemIds.get(j);
                                break;
                            }
                        }


                        // A count that is not a number throws NumberFormatException. A count of
                        // zero or less inserts no rows for that entry.
                        int areaCount = Integer.parseInt(_areaCount);
                        if (areaCount > 0) {

                            // A count of 2 for "Bedroom" inserts "Bedroom 1" and "Bedroom 2",
                            // while a count of 1 keeps the bare name. Each of these rows stores
                            // the whole count string.
                            for (int k = 1; k <= areaCount; k++) {
                                String areaName = _areaName;
                                if (areaCount != 1) {
                                    areaName = areaName + " " + k;
                                }
                                ContentValues initialValues = new ContentValues();
                                initialValues.put(TablesAndColumns.mListId,
                                        mListId);
                                initialValues.put(
                                        TablesAndColumns.mCustomTempId,
                                        mCustomId);
                                initialValues.put(TablesAndColumns.mAreaId,
                                        propertyId);
                                initialValues.put(TablesAndColumns.mCount,
                                        _areaCount);
                                initialValues.put(
                                        TablesAndColumns.mAreaName, areaName);
                                mDb.insertData(TablesAndColumns.PropertyIds,
                                        initialValues);

                                // Reads back the _id of the row just inserted. The detail items
                                // below store it as propertLayoutId, which ties them to this area
                                // row, so the insert must come first.
                                String propertLayoutTableId = mDb.getPropertyID(
                                        mListId, mCustomId, propertyId,
                                        areaCount + "", areaName);
                                String inspectionName = mDb
                                        .getInspectionName(mListId);

                                // standardAreaItems is a field; InsertData below fills it again with
                                // each standard area's own items.
                                standardAreaItems = CommonUtilities.getCorrespondingPropertyItemsOfAreaFroStandardTemplateOnly(_areaName);

                                // Adds one detail row per standard item of the area. Each row
                                // starts with empty done and comment fields, the three prompt
                                // texts, ten empty photo paths and the "static" marker.
                                for (int l = 0; l < standardAreaItems.size(); l++) {
                                    ContentValues initialValues2 = new ContentValues();
                                    initialValues2.put(
                                            TablesAndColumns.inspectionId,
                                            mListId);
                                    initialValues2.put(
                                            TablesAndColumns.InspectionName,
                                            inspectionName);
                                    initialValues2.put(
                                            TablesAndColumns.CustomTempId,
                                            mCustomId);
                                    initialValues2.put(
                                            TablesAndColumns.CustomName,
                                            mCustonTitle);
                                    initialValues2.put(
                                            TablesAndColumns.PropertyId,
                                            propertyId);
                                    initialValues2.put(
                                            TablesAndColumns.PropetyItem,
                                            standardAreaItems.get(l));
                                    initialValues2.put(
                                            TablesAndColumns.PropertyName,
                                            areaName);
                                    initialValues2.put(
                                            TablesAndColumns.isDone, "");
                                    initialValues2.put(
                                            TablesAndColumns.CommentText, "");
                                    initialValues2.put(
                                            TablesAndColumns.cleartext,
                                            "Clean ?");
                                    initialValues2.put(
                                            TablesAndColumns.Path1, "");
                                    initialValues2.put(
                                            TablesAndColumns.Path2, "");
                                    initialValues2.put(
                                            TablesAndColumns.Path3, "");
                                    initialValues2.put(
                                            TablesAndColumns.Path4, "");
                                    initialValues2.put(
                                            TablesAndColumns.Path5, "");
                                    initialValues2.put(
                                            TablesAndColumns.Path6, "");
                                    initialValues2.put(
                                            TablesAndColumns.Path7, "");
                                    initialValues2.put(
                                            TablesAndColumns.Path8, "");
                                    initialValues2.put(
                                            TablesAndColumns.Path9, "");
                                    initialValues2.put(
                                            TablesAndColumns.Path10, "");

                                    initialValues2.put(
                                            TablesAndColumns.UndamegedText,
                                            "Undamaged ?");
                                    initialValues2.put(
                                            TablesAndColumns.WorkingText,
                                            "Working ?");
                                    initialValues2.put(
                                            TablesAndColumns.button1, "Clean");
                                    initialValues2.put(
                                            TablesAndColumns.button2,
                                            "Undamaged");
                                    initialValues2.put(
                                            TablesAndColumns.button3,
                                            "Working");
                                    initialValues2.put(
                                            TablesAndColumns.propertLayoutId,
                                            propertLayoutTableId);
                                    // This "static" marker is the same string InfalteLayout passes
                                    // as the type to checkIsDone and to the rename and delete
                                    // queries.
                                    initialValues2
                                            .put(TablesAndColumns.isStaticOrDynamic,
                                                    "static");

                                    mDb.insertData(
                                            TablesAndColumns.mPropertyItemsDetail,
                                            initialValues2);
                                }
                            }
                        }
                    }

                    // Calls InsertData for all nine standard names with ids "0" to "8", whatever
                    // counts the layout string held. InsertData's check calls decide which rows
                    // are actually added.
                    for (int i = 0; i < getPropertyItem.size(); i++) {
                        InsertData(String.valueOf(i),
                                getPropertyItem.get(i));
                    }
                    mDb.close();
                }
            }

            // Load the area list in the background

            InflateLayoutTask mTask = new InflateLayoutTask();
            // From Honeycomb on, execute() runs tasks one after another on a serial executor. The
            // thread-pool executor lets this load run next to other tasks, and older versions fall
            // back to execute().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                mTask.execute();
            }

            /**
             * button click action for adding custom area
             */
            mAddBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The name is trimmed before the empty check, the duplicate check and the
                    // insert, so "  Shed " is stored as "Shed".
                    final String customAreaName = mCustomArea.getText().toString().trim();

                    if (customAreaName.trim().equals("")) {
                        mUtils.showAlert(getString(R.string.pls_enter_area_msg));
                    } else {
                        // Compares against the names from the last reload without case. While a
                        // duplicate is found nothing is written, and the text field keeps the
                        // input.
                        if (!isPropertyNameAlreadyExist(customAreaName.trim())) {
                            mCustomArea.setText("");

                            mDb.open();
                            ContentValues _val = new ContentValues();
                            _val.put(TablesAndColumns.dynamicAreaInspectionId,
                                    mListId);
                            _val.put(TablesAndColumns.m_CustomTempId,
                                    mCustomId);
                            _val.put(TablesAndColumns.m_Area_Name,
                                    customAreaName);
                            _val.put(TablesAndColumns.mDynamicCount, "1");

                            // If checkDynamicAreaExist returns a positive value n, the new id is n
                            // + 1 (5 gives 6). Otherwise the id is the absolute hash of mListId
                            // joined with the name, and Math.abs leaves Integer.MIN_VALUE
                            // negative.
                            int mDynamicId = mDb.checkDynamicAreaExist(mListId,
                                    customAreaName);

                            if (mDynamicId > 0) {
                                _val.put(TablesAndColumns.mDynamicId,
                                        mDynamicId + 1);
                                mDynamicId = mDynamicId + 1;
                            } else {
                                mDynamicId = Math
                                        .abs((mListId + customAreaName).hashCode());
                                _val.put(TablesAndColumns.mDynamicId,
                                        mDynamicId);
                            }

                            // The DynamicArea row is inserted first, because
                            // insertDynamicDataToProperyDetails looks that row up to get the
                            // layout id it stores on each default item. The returned row id is
                            // only logged.
                            long id = mDb.insertData(
                                    TablesAndColumns.DynamicArea, _val);
                            Log.v("---------------",
                                    "----------inserted dynamic---------" + id);

                            // The same mDynamicId serves as the area id and as the table id used
                            // for that lookup.
                            insertDynamicDataToProperyDetails(
                                    mDynamicId + "", customAreaName,
                                    mDynamicId + "");

                            /**
                             * for property layout table
                             */
                            ContentValues _val2 = new ContentValues();
                            // The PropertyLayout row uses mDynamicId for mid, static id, sequence
                            // and relation, just as InsertData uses the area index for standard
                            // areas.
                            _val2.put(TablesAndColumns.mCustom_Id, mCustomId);
                            _val2.put(TablesAndColumns.propertyLayoutInpspecionId,
                                    mListId);
                            _val2.put(TablesAndColumns.mid, mDynamicId);
                            _val2.put(TablesAndColumns.mStatic_id, mDynamicId);
                            _val2.put(TablesAndColumns.mName, customAreaName);
                            _val2.put(TablesAndColumns.mSequence, mDynamicId);
                            _val2.put(TablesAndColumns.mRelation, mDynamicId);
                            mDb.insertData(TablesAndColumns.PropertyLayout, _val2);

                            mDb.close();

                            // Reloads so the new row appears and mAllPropertyNameArray includes
                            // the new name.
                            InflateLayoutTask mTask = new InflateLayoutTask();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                mTask.execute();
                            }
                        } else {
                            // Hides the keyboard so the duplicate alert is not covered.
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(mCustomArea.getWindowToken(), 0);
                            showDuplicatePropertyAlert("You have entered duplicate property name. Please try with different name.");
                        }
                    }
                }
            });

            /**
             * button click action for opening the property layout screen
             */
            mAddArea.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mAddArea.setTextColor(Color.parseColor("#FFFFFF"));
                    Log.e("mFinalString", "mFinalString  " + mFinalString);
                    DataWrapper mWrapper = new DataWrapper(
                            mObj);
                    Intent mIntent = new Intent(
                            NumberOfAreas.this,
                            PropertyLayout.class);
                    mIntent.putExtra("KEY", mWrapper);
                    // The company id comes from shared preferences rather than from this screen's
                    // intent and is passed on with "isAddScreen" set to true.
                    String mCompanyId = preferenceWrapper.getCompanyId();
                    mIntent.putExtra("customId", mCustomId);
                    mIntent.putExtra("companyId", mCompanyId);
                    mIntent.putExtra("custonTitle", mCustonTitle);
                    mIntent.putExtra("ListId", mListId);
                    mIntent.putExtra("isAddScreen", true);
                    startActivity(mIntent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***********
     * method for inserting the default property items of a dynamic custom
     * property
     ***************/
    private String insertDynamicDataToProperyDetails(final String mAreaId,
                                                     String mTitle, String tableId) {
        // Returns the layout id found by getDynamicPropertyID, or "" if an exception is thrown
        // before the lookup. The database must already be open, as it is at the only call in
        // onClick.
        String id = "";
        try {

            // Every new custom area starts with these five items.
            ArrayList<String> defaultItems = new ArrayList<String>();
            defaultItems.add("Doors & Locks");
            defaultItems.add("Wall & Ceilings");
            defaultItems.add("Floor/Coverings");
            defaultItems.add("Windows & Locks");
            defaultItems.add("Lights & Power Points");


            String inspectionName = mDb.getInspectionName(mListId);

            id = mDb.getDynamicPropertyID(mListId, mCustomId, mTitle,
                    tableId);

            for (int j = 0; j < defaultItems.size(); j++) {
                ContentValues initialValues2 = new ContentValues();
                initialValues2.put(TablesAndColumns.inspectionId, mListId);
                initialValues2.put(TablesAndColumns.InspectionName,
                        inspectionName);
                initialValues2.put(TablesAndColumns.CustomTempId, mCustomId);
                initialValues2
                        .put(TablesAndColumns.CustomName, mCustonTitle);
                initialValues2.put(TablesAndColumns.PropertyId,
                        mAreaId);
                initialValues2.put(TablesAndColumns.PropetyItem,
                        defaultItems.get(j));
                initialValues2.put(TablesAndColumns.PropertyName, mTitle);
                initialValues2.put(TablesAndColumns.isDone, "");
                initialValues2.put(TablesAndColumns.CommentText, "");
                initialValues2.put(TablesAndColumns.cleartext, "Clean ?");
                initialValues2.put(TablesAndColumns.Path1, "");
                initialValues2.put(TablesAndColumns.Path2, "");
                initialValues2.put(TablesAndColumns.Path3, "");
                initialValues2.put(TablesAndColumns.Path4, "");
                initialValues2.put(TablesAndColumns.Path5, "");
                initialValues2.put(TablesAndColumns.Path6, "");
                initialValues2.put(TablesAndColumns.Path7, "");
                initialValues2.put(TablesAndColumns.Path8, "");
                initialValues2.put(TablesAndColumns.Path9, "");
                initialValues2.put(TablesAndColumns.Path10, "");

                initialValues2.put(TablesAndColumns.UndamegedText,
                        "Undamaged ?");
                initialValues2.put(TablesAndColumns.WorkingText, "Working ?");
                initialValues2.put(TablesAndColumns.button1, "Clean");
                initialValues2.put(TablesAndColumns.button2, "Undamaged");
                initialValues2.put(TablesAndColumns.button3, "Working");
                initialValues2.put(TablesAndColumns.propertLayoutId,
                        id);
                // "dyanmic" must stay exactly this string, because onPostExecute passes the same
                // string as the row type to checkIsDone and to the rename and delete queries.
                initialValues2.put(TablesAndColumns.isStaticOrDynamic,
                        "dyanmic");

                mDb.insertData(TablesAndColumns.mPropertyItemsDetail,
                        initialValues2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * method for checking whether custom property name is already exist
     */
    private boolean isPropertyNameAlreadyExist(String pName) {
        // Trims and lowercases both sides, so " kitchen" matches "Kitchen ". The scan is linear
        // and stops at the first match, and an exception inside it counts as no match.
        try {
            for (int i = 0; i < mAllPropertyNameArray.size(); i++) {
                String pName1 = mAllPropertyNameArray.get(i);
                if (pName1.toLowerCase().trim()
                        .equals(pName.toLowerCase().trim())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * method for inflating one area row into the list
     */
    public void InfalteLayout(LayoutInflater mInflater, String mTitle,
                              String areaID, String type, String id) {
        // Builds one row from custom_area with its title, a rename/done button, a delete button
        // and a check image chosen by checkIsDone. It then tags the widgets with a ViewHolderObj,
        // attaches the swipe listener and appends the row to mLayout. The type must be "static" or
        // "dyanmic", and id is the table _id.
        try {
            View myView = mInflater.inflate(R.layout.custom_area, null);
            TextView mTextView = (TextView) myView
                    .findViewById(R.id.mAreasText);
            mImgCheck = (ImageView) myView.findViewById(R.id.mArrowImg);
            mTextView.setText(mTitle);
            final EditText mEditView = (EditText) myView
                    .findViewById(R.id.areas_edit);
            final Button mRenBtn = (Button) myView
                    .findViewById(R.id.rename_btn);
            final Button mRemoveBtn = (Button) myView
                    .findViewById(R.id.delete_btn);


            mRenBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tags are set further down in this method before the row is shown, so a
                    // tapped button normally has its holder.
                    if (v.getTag() != null) {
                        final ViewHolderObj viewHolder = (ViewHolderObj) v.getTag();
                        // The button text works as the row's state: "Done" means the edit box is
                        // open and this tap commits the rename. Any other text opens the edit box.
                        if (viewHolder.renameBtn.getText().toString().equalsIgnoreCase("Done")) {
                            String newPropertyName = viewHolder.edit.getText().toString();
                            // An empty name shows a toast and puts the old name back, and the row
                            // stays in edit mode.
                            if (newPropertyName.trim().equals("")) {
                                Toast.makeText(
                                        NumberOfAreas.this,
                                        "Please enter the property name.",
                                        Toast.LENGTH_SHORT).show();
                                viewHolder.edit
                                        .setText(viewHolder.currentAreaName);
                            } else {
                                // If the new name differs from the current one only in case or
                                // surrounding spaces, nothing is written. The plain reload
                                // rebuilds the rows, which closes the edit box.
                                if (newPropertyName.toLowerCase().trim()
                                        .equals(viewHolder.currentAreaName.toLowerCase())) {
                                    InflateLayoutTask mTask = new InflateLayoutTask();
                                    mTask.execute();
                                } else {
                                    // Hides the edit controls and shows the new text right away.
                                    // It moves the area's video to the new name on the UI thread
                                    // and leaves the table rename to the task. The untrimmed text
                                    // is what gets stored.
                                    if (!isPropertyNameAlreadyExist(newPropertyName.trim())) {
                                        viewHolder.edit.setVisibility(View.GONE);
                                        viewHolder.renameBtn.setVisibility(View.GONE);
                                        viewHolder.renameBtn
                                                .setText(R.string.rename_btn);
                                        viewHolder.removeBtn
                                                .setVisibility(View.GONE);
                                        viewHolder.txt.setVisibility(View.VISIBLE);
                                        viewHolder.txt
                                                .setText(newPropertyName);
                                        ItemInfoObj itemInfoObj = viewHolder.itemObj;
                                        // The area's video is stored under its name, so it follows
                                        // the rename.
                                        mDb.open();
                                        mDb.updateVideoAreaName(mListId, itemInfoObj.areaID,
                                                viewHolder.currentAreaName, newPropertyName);
                                        mDb.close();
                                        InflateLayoutTask mTask = new InflateLayoutTask(
                                                itemInfoObj,
                                                viewHolder.isStatic, newPropertyName, false,
                                                true);

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        } else {
                                            mTask.execute();
                                        }
                                    } else {
                                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        inputMethodManager.hideSoftInputFromWindow(viewHolder.txt.getWindowToken(), 0);
                                        showDuplicatePropertyAlert("You have entered duplicate property name. Please try with different name.");
                                    }
                                }
                            }
                        } else {
                            // Switches to edit mode: the text view is hidden, the edit box gets
                            // the current name and focus, the keyboard is forced open and the
                            // button reads "Done".
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    viewHolder.txt.setVisibility(View.GONE);
                                    viewHolder.edit.setVisibility(View.VISIBLE);
                                    viewHolder.edit.setText(viewHolder.txt
                                            .getText().toString());
                                    viewHolder.edit.requestFocus();
                                    imm.toggleSoftInput(
                                            InputMethodManager.SHOW_FORCED, 0);
                                    viewHolder.renameBtn
                                            .setText(R.string.done_btn);
                                    viewHolder.renameBtn
                                            .setTag(viewHolder);
                                }
                            });
                        }
                    }
                }
            });

            mRemoveBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting goes through a confirmation dialog first; no row is removed here.
                    if (v.getTag() != null) {
                        ViewHolderObj viewHolder = (ViewHolderObj) v.getTag();
                        ItemInfoObj itemInfoObj = viewHolder.itemObj;
                        showDeleteAlert(viewHolder, itemInfoObj);
                    }
                }
            });

            // The icon shows whether this area was marked done with "yes" by onActivityResult:
            // checkicon if so, arow otherwise.
            mDb.open();


            if (mDb.checkIsDone(mTitle, mListId, "yes", id,
                    type)) {
                mImgCheck.setBackgroundResource(R.drawable.checkicon);
            } else {
                mImgCheck.setBackgroundResource(R.drawable.arow);
            }
            mDb.close();

            ItemInfoObj itemInfoObj = new ItemInfoObj();
            itemInfoObj.areaID = areaID;
            itemInfoObj.tableID = id;
            itemInfoObj.staticOrDynamic = type;


            mImgCheck.setTag(areaID);
            mImageCheckList.add(mImgCheck);


            ViewHolderObj holder = new ViewHolderObj();
            holder.removeBtn = mRemoveBtn;
            holder.renameBtn = mRenBtn;
            holder.edit = mEditView;
            holder.txt = mTextView;
            holder.currentAreaName = mTitle;
            // Only the exact type "static", compared without case, sets isStatic. Any other type
            // sends rename and delete through the dynamic-area calls.
            if (type.equalsIgnoreCase("static")) {
                holder.isStatic = true;
            }

            holder.itemObj = itemInfoObj;
            // The counter is reset before each rebuild and rows are added in order, so position
            // matches the child index that onSwipeLeft compares against.
            holder.position = startedInflateIndex;
            holder.renameBtn.setTag(holder);
            holder.removeBtn.setTag(holder);
            myView.setTag(holder);

            // Here "this" is the activity, since this line runs directly in InfalteLayout and not
            // inside an anonymous class. The row view passed in is what every gesture callback
            // receives.
            myView.setOnTouchListener(new OnSwipeTouchListener(this, myView) {

                @Override
                public void onSwipeLeft(View v) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    // Shows this row's rename and delete buttons and closes the edit box and
                    // buttons of every other tagged row, so only one row offers actions at a time.
                    ViewHolderObj viewHolderObj = (ViewHolderObj) v.getTag();
                    viewHolderObj.removeBtn.setVisibility(View.VISIBLE);
                    viewHolderObj.renameBtn.setVisibility(View.VISIBLE);

                    for (int i = 0; i < mLayout.getChildCount(); i++) {
                        if (viewHolderObj.position != i) {
                            if (mLayout.getChildAt(i).getTag() != null) {
                                ViewHolderObj otherHolderObj = (ViewHolderObj) mLayout
                                        .getChildAt(i).getTag();
                                otherHolderObj.txt.setVisibility(View.VISIBLE);
                                otherHolderObj.edit.setVisibility(View.GONE);
                                otherHolderObj.removeBtn
                                        .setVisibility(View.GONE);
                                otherHolderObj.renameBtn.setVisibility(View.GONE);
                            }
                        }
                    }

                }

                @Override
                public void onSwipeRight(View v) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    ViewHolderObj viewHolderObj = (ViewHolderObj) v.getTag();
                    viewHolderObj.removeBtn.setVisibility(View.GONE);
                    viewHolderObj.renameBtn.setVisibility(View.GONE);
                }

                @Override
                public void onSwipeClick(View v) {
                    ViewHolderObj viewHolderObj = (ViewHolderObj) v.getTag();
                    ItemInfoObj itemInfoObj = viewHolderObj.itemObj;

                    DataWrapper mWrapper = new DataWrapper(
                            mObj);
                    Intent mIntent = new Intent(
                            NumberOfAreas.this,
                            PropertyInspection.class);
                    mIntent.putExtra("KEY", mWrapper);
                    mIntent.putExtra("mTitle", mTextView.getText().toString());
                    mIntent.putExtra("PropertyArea", mTitle);
                    mIntent.putExtra("mCustomId", mCustomId);
                    mIntent.putExtra("AreaID", itemInfoObj.areaID);
                    mIntent.putExtra("type", itemInfoObj.staticOrDynamic);
                    mIntent.putExtra("mListId", mListId);
                    mIntent.putExtra("ListType", mCustonTitle);
                    mIntent.putExtra("id",
                            itemInfoObj.tableID);
                    mIntent.putExtra("date_of_inspection", dateOfInspection);
                    startActivityForResult(mIntent, 1);
                }

            });

            // The counter advances only when the row gets this far. If an exception is thrown
            // earlier, neither the counter nor mLayout changes.
            startedInflateIndex++;

            mLayout.addView(myView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back button does nothing unless isBackPressed is true, and only the back
        // text's handler sets it, which then finishes the screen itself.
        if (isBackPressed == true) {
            super.onBackPressed();
            isBackPressed = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Wraps a GestureDetector for one row and reports left swipes, right swipes and single taps
     * through three methods that do nothing unless overridden, as InfalteLayout does.
     */
    public class OnSwipeTouchListener implements OnTouchListener {
        private final GestureDetector gestureDetector;
        private View selectedView;

        public OnSwipeTouchListener(Context ctx, View v) {

            selectedView = v;
            gestureDetector = new GestureDetector(ctx, new GestureListener(selectedView));
        }


        /**
         * The detector's result is returned. Because onDown returns true, the row consumes the
         * gesture and receives the later move and up events.
         */
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

        private final class GestureListener extends SimpleOnGestureListener {
            /**
             * Thresholds in pixels and pixels per second: a fling must move more than 120 px
             * sideways, no more than 250 px up or down, and faster than 200 px/s sideways.
             */
            private static final int SWIPE_MIN_DISTANCE = 120;
            private static final int SWIPE_MAX_OFF_PATH = 250;
            private static final int SWIPE_THRESHOLD_VELOCITY = 200;
            private View selectedView;

            public GestureListener(View v) {
                selectedView = v;
            }


            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                    float velocityX, float velocityY) {
                // Too much vertical movement rules out a swipe, whatever the horizontal distance.
                float diffY = e2.getY() - e1.getY();
                if (Math.abs(diffY) > SWIPE_MAX_OFF_PATH)
                    return false;
                // A positive diffX means the finger moved left. For example, x going from 400 to
                // 250 at a velocity of -900 gives diffX 150, which is over 120, and a speed of
                // 900, which is over 200, so the row reports a left swipe.
                float diffX = e1.getX() - e2.getX();
                if (diffX > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    onSwipeLeft(selectedView);
                    return true;
                } else if (-diffX > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    onSwipeRight(selectedView);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // GestureDetector calls this only after the double-tap timeout has passed with no
                // second tap, so opening an area waits that long after the tap.
                onSwipeClick(selectedView);
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        }

        public void onSwipeRight(View v) {
        }

        public void onSwipeLeft(View v) {
        }

        public void onSwipeClick(View v) {

        }
    }


    /**
     * Shows a confirmation dialog that cannot be cancelled, so it closes only through its buttons.
     * Yes starts an InflateLayoutTask with the delete flag set and the row's current name, and No
     * just dismisses.
     */
    public void showDeleteAlert(ViewHolderObj viewHolder, ItemInfoObj itemInfoObj) {
        try {

            final Dialog deleteDialog = new Dialog(mContext);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteDialog.setContentView(R.layout.custom_list_alert);
            deleteDialog.setCancelable(false);
            deleteDialog.show();
            final ViewHolderObj viewHolderObj = viewHolder;
            final ItemInfoObj itemInfoObjFinal = itemInfoObj;
            TextView mTitleText = (TextView) deleteDialog
                    .findViewById(R.id.TextView11);
            mTitleText.setText(R.string.are_you_sure_msg);
            TextView mTextView = (TextView) deleteDialog
                    .findViewById(R.id.Textview4);
            mTextView.setText(R.string.you_will_loss_msg);
            Button yesBtn = (Button) deleteDialog
                    .findViewById(R.id.YesDialogBtn);
            yesBtn.setText(R.string.yes_btn);
            Button noBtn = (Button) deleteDialog
                    .findViewById(R.id.CancelDialogBtn);
            noBtn.setText(R.string.no_label);


            yesBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                    InflateLayoutTask asyncTask = new InflateLayoutTask(
                            itemInfoObjFinal,
                            viewHolderObj.isStatic, viewHolderObj.currentAreaName, true, false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        asyncTask.execute();
                    }
                }
            });

            noBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a one-button system alert with the given message.
     */
    public void showDuplicatePropertyAlert(String message) {
        try {
            new AlertDialog.Builder(this)
                    .setTitle("Duplicate Property Error")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only while it still points to this instance, so a newer
        // NumberOfAreas that set itself in onCreate keeps its entry.
        super.onDestroy();
        // Drops the static reference so the finished screen can be freed.
        if (CommonUtilities.sNumberOfAreas == this) {
            CommonUtilities.sNumberOfAreas = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After returning from PropertyInspection mark the area done and reload the list.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Log.e("intent",
                        "mCustomTitle"
                                + data.getStringExtra("mCustomTitle"));

                // The title, type and table id returned by PropertyInspection pick the area, and
                // UpdateIsDone stores "yes", which checkIsDone reads during the reload to show
                // checkicon.
                String customCategoryTitle = data.getStringExtra("mCustomTitle");
                String type = data.getStringExtra("staticOrdynamic");
                String tableId = data.getStringExtra("id");
                mDb.open();

                mDb.UpdateIsDone(mListId, customCategoryTitle, "yes",
                        tableId, type);
                mDb.close();

                InflateLayoutTask mTask = new InflateLayoutTask();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    mTask.execute();
                }
            }
        }
    }


    /**
     * Adds a PropertyLayout row for one standard area, with id used for mid, static id, sequence
     * and relation. It also adds a PropertyItems row for each of that area's standard items, with
     * m_id set to the item's index. Each insert runs only when its check call returns true.
     */
    public void InsertData(String id, String title) {
        // The database must already be open; the only call here, in onCreate, runs between open
        // and close.
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(TablesAndColumns.mCustom_Id, mCustomId);
            initialValues.put(TablesAndColumns.propertyLayoutInpspecionId,
                    mListId);
            initialValues.put(TablesAndColumns.mid, id);
            initialValues.put(TablesAndColumns.mStatic_id, id);
            initialValues.put(TablesAndColumns.mName, title);
            initialValues.put(TablesAndColumns.mSequence, id);
            initialValues.put(TablesAndColumns.mRelation, id);

            // Replaces the shared standardAreaItems field with this area's items.
            standardAreaItems = CommonUtilities.getCorrespondingPropertyItemsOfAreaFroStandardTemplateOnly(title);
            for (int i = 0; i < standardAreaItems.size(); i++) {
                ContentValues initialValues1 = new ContentValues();
                initialValues1.put(TablesAndColumns.mPropertyId, id);
                initialValues1.put(TablesAndColumns.InpsectionID, mListId);
                initialValues1.put(TablesAndColumns.mCustomTemplateId,
                        mCustomId);
                // m_id and m_Static_id are the item's index within its area, counting from "0".
                initialValues1.put(TablesAndColumns.m_id, String.valueOf(i));
                initialValues1.put(TablesAndColumns.m_Static_id,
                        String.valueOf(i));
                initialValues1.put(TablesAndColumns.m_Name,
                        standardAreaItems.get(i));
                initialValues1.put(TablesAndColumns.m_Button1, "Clean");
                initialValues1.put(TablesAndColumns.m_Button2, "Undamaged");
                initialValues1.put(TablesAndColumns.m_Button3, "Working");

                if (mDb.checkPropertyItemRecordExist(id,
                        standardAreaItems.get(i), mCustomId, mListId)) {
                    mDb.insertData(TablesAndColumns.PropertyItems, initialValues1);
                }
            }

            if (mDb.checkPropertyRecordExist(mCustomId, title, mListId)) {
                mDb.insertData(TablesAndColumns.PropertyLayout, initialValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog asking to confirm that the inspection is done. Yes opens AddComments with
     * isAllDone and, unlike the All done text, finishes this screen; No dismisses the dialog.
     */
    public void showAlert() {
        try {
            final Dialog deleteDialog = new Dialog(
                    mContext);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteDialog.setContentView(R.layout.custom_list_alert);
            deleteDialog.show();
            TextView mTitleText = (TextView) deleteDialog
                    .findViewById(R.id.TextView11);
            mTitleText.setText(R.string.are_you_sure_msg);
            TextView mTextView = (TextView) deleteDialog
                    .findViewById(R.id.Textview4);
            mTextView.setText(R.string.inspection_done_msg);
            Button yesBtn = (Button) deleteDialog
                    .findViewById(R.id.YesDialogBtn);
            yesBtn.setText(R.string.yes_done_btn);
            Button noBtn = (Button) deleteDialog
                    .findViewById(R.id.CancelDialogBtn);

            yesBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataWrapper mWrapper = new DataWrapper(
                            mObj);
                    Intent mIntent = new Intent(
                            NumberOfAreas.this,
                            AddComments.class);
                    mIntent.putExtra("ListId", mListId);
                    mIntent.putExtra("mCustomId", mCustomId);
                    mIntent.putExtra("mCustonTitle",
                            mCustonTitle);
                    mIntent.putExtra("KEY", mWrapper);
                    mIntent.putExtra("isAllDone", true);
                    mIntent.putExtra("date_of_inspection", dateOfInspection);
                    startActivity(mIntent);
                    finish();
                }
            });

            noBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument constructor only reloads. The five-argument one first renames or deletes the
     * given row, chosen by the two flags, and then reloads.
     */
    public class InflateLayoutTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        private boolean isPropertyRenamed = false, isPropertyDeleted = false;
        private boolean isStatic = false;
        private String renamePropertyName = "";
        private ItemInfoObj itemInfoObj;

        public InflateLayoutTask() {
            super();
        }

        public InflateLayoutTask(ItemInfoObj itemInfoObj, boolean isStatic,
                                 String renamePropertyName, boolean isPropertyDeleted,
                                 boolean isPropertyRenamed) {
            this.itemInfoObj = itemInfoObj;
            this.isStatic = isStatic;
            this.renamePropertyName = renamePropertyName;
            this.isPropertyRenamed = isPropertyRenamed;
            this.isPropertyDeleted = isPropertyDeleted;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The indeterminate progress dialog is shown on the UI thread before the background
            // work starts and is dismissed at the end of onPostExecute.
            progressDialog = ProgressDialog.show(NumberOfAreas.this, getString(R.string.please_wait_msg), getString(R.string.fetching_data_msg), true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                // updating property name
                if (isPropertyRenamed) {
                    mDb.open();
                    // Static rows are renamed through UpdateRowPropertyIds and other rows through
                    // UpdateRowDynamicArea, both keyed by the row's table id. The detail items
                    // then get the new name.
                    if (isStatic) {
                        // static
                        mDb.UpdateRowPropertyIds(itemInfoObj.tableID,
                                renamePropertyName);
                    } else {
                        // dynamic
                        mDb.UpdateRowDynamicArea(
                                itemInfoObj.tableID, renamePropertyName);
                    }
                    mDb.UpdateTextPropertyItemDetails(mListId, mCustomId,
                            renamePropertyName,
                            itemInfoObj.tableID,
                            itemInfoObj.staticOrDynamic);
                    mDb.close();
                }

                if (isPropertyDeleted) {
                    mDb.open();
                    // The name passed along is the row's current name, which
                    // deleteRowsFromPropertyItemDetail receives together with the table id and
                    // type.
                    if (isStatic) {
                        mDb.deleteRowsPropertIds(itemInfoObj.tableID);
                    } else {
                        mDb.deleteRowsDynamicIds(itemInfoObj.tableID);
                    }
                    mDb.deleteRowsFromPropertyItemDetail(mListId, mCustomId,
                            itemInfoObj.tableID,
                            itemInfoObj.staticOrDynamic,
                            renamePropertyName);
                    mDb.close();
                }

                /**
                 * reseting all arrayLists and clearing
                 */
                mDynamicIds.clear();
                mDynamicArea.clear();
                mDynamicCount.clear();
                mDynamicAraeTableID.clear();
                mAreasID.clear();
                mItemsArray.clear();
                mPropertyIdsTableID.clear();
                mAreasID1.clear();
                mItemsArray1.clear();
                mPropertyIdsTableID1.clear();


                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(mLayout.getWindowToken(), 0);


                /**
                 * fetching dynamic properties
                 */
                mDb.open();
                // Columns read: "Area" is the name, "DynamicId" the area id, "Count" the count and
                // "_id" the table row id.
                Cursor mCustomAreaCursor = mDb.getCustomArea(mListId,
                        mCustomId);
                try {
                    if (mCustomAreaCursor.moveToFirst()) {
                        while (mCustomAreaCursor.isAfterLast() == false) {
                            String _AreaText = mCustomAreaCursor
                                    .getString(mCustomAreaCursor
                                            .getColumnIndex("Area"));
                            String _AreaId = mCustomAreaCursor
                                    .getString(mCustomAreaCursor
                                            .getColumnIndex("DynamicId"));
                            String _AreaCount = mCustomAreaCursor
                                    .getString(mCustomAreaCursor
                                            .getColumnIndex("Count"));
                            int _TablesId = mCustomAreaCursor
                                    .getInt(mCustomAreaCursor
                                            .getColumnIndex("_id"));
                            String tableIdString = _TablesId + "";
                            Log.v("area", "Area " + _AreaText);
                            Log.v("mDynamicCOunt", "mDynamicCOunt"
                                    + _AreaCount);
                            mDynamicAraeTableID.add(tableIdString);

                            mDynamicIds.add(_AreaId);
                            mDynamicArea.add(_AreaText);
                            mDynamicCount.add(_AreaCount);
                            mCustomAreaCursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed even if reading it fails partway.
                    if(mCustomAreaCursor !=null)
                        try{
                            mCustomAreaCursor.close();
                            mCustomAreaCursor = null;
                        }catch (Exception ex){}
                }

                /**
                 * here below code is used to display dynamic item name similar to static property name
                 */
                ArrayList<String> newDynamicAreaArray = new ArrayList<>();

                ArrayList<String> newDynamicIdsAreaArray = new ArrayList<>();
                ArrayList<String> newDynamicTableIdsAreaArray = new ArrayList<>();
                ArrayList<String> newDynamicCountAreaArray = new ArrayList<>();


                // Regroups the names so numbered siblings sit together. For each name i it appends
                // every name j whose text before the first digit or space is contained in name i,
                // skipping names already added. For example, ["Shed 1","Pool","Shed 2"] becomes
                // ["Shed 1","Shed 2","Pool"]. Names that repeat exactly keep only their first
                // entry.
                for (int i = 0; i < mDynamicArea.size(); i++) {
                    String groupAreaName = mDynamicArea.get(i);
                    for (int j = 0; j < mDynamicArea.size(); j++) {
                        String areaName = mDynamicArea.get(j);
                        // The -1 limit keeps the empty prefix of a name made only of digits and
                        // spaces, so [0] always exists.
                        if (groupAreaName.contains(areaName.split("[0-9 ]", -1)[0])) {
                            if (!newDynamicAreaArray.contains(areaName)) {
                                newDynamicAreaArray.add(areaName);
                                newDynamicIdsAreaArray.add(mDynamicIds.get(j));
                                newDynamicTableIdsAreaArray.add(mDynamicAraeTableID
                                        .get(j));
                                newDynamicCountAreaArray.add(mDynamicCount.get(j));
                            }
                        }
                    }
                }


                // The four regrouped lists replace the originals. Their entries were appended
                // together, so they stay aligned.
                mDynamicArea = newDynamicAreaArray;
                mDynamicAraeTableID = newDynamicTableIdsAreaArray;
                mDynamicCount = newDynamicCountAreaArray;
                mDynamicIds = newDynamicIdsAreaArray;
                /**
                 * dynamic property logic code ends here
                 */


                /**
                 * fetching static properties
                 */
                Cursor mCustomAreaidsCursor = null;
                try {

                    // Columns read: "AreaId" is the area id, "AreaName" the name and "_id" the
                    // table row id.
                    mCustomAreaidsCursor = mDb
                            .getAreaId(mListId, mCustomId);
                    if (mCustomAreaidsCursor.moveToFirst()) {
                        while (mCustomAreaidsCursor.isAfterLast() == false) {
                            String _AreaId = mCustomAreaidsCursor
                                    .getString(mCustomAreaidsCursor
                                            .getColumnIndex("AreaId"));
                            String _AreaText = mCustomAreaidsCursor
                                    .getString(mCustomAreaidsCursor
                                            .getColumnIndex("AreaName"));
                            int _TablesId = mCustomAreaidsCursor
                                    .getInt(mCustomAreaidsCursor
                                            .getColumnIndex("_id"));
                            String tableIdString = _TablesId
                                    + "";
                            Log.v("static area", "Area " + _AreaText);
                            // A static area whose name exactly matches a dynamic name, with case,
                            // is left out, so only the dynamic row with that name is shown.
                            if (mDynamicArea.indexOf(_AreaText) == -1) {
                                mPropertyIdsTableID.add(tableIdString);
                                mAreasID.add(_AreaId);
                                mItemsArray.add(_AreaText);
                                mPropertyIdsTableID1.add(tableIdString);
                                mAreasID1.add(_AreaId);
                                mItemsArray1.add(_AreaText);
                            }

                            mCustomAreaidsCursor.moveToNext();
                        }
                    }

                    // This snapshot of the static names gives the outer order for the same prefix
                    // regrouping used above for dynamic areas.
                    mFixedInspectionTypes.clear();
                    mFixedInspectionTypes.addAll(mItemsArray1);


                    ArrayList<String> newStaticArea = new ArrayList<>();
                    ArrayList<String> newStaticIdsArea = new ArrayList<>();
                    ArrayList<String> newStaticTableIdsArea = new ArrayList<>();
                    for (int i = 0; i < mFixedInspectionTypes.size(); i++) {
                        String groupAreaName = mFixedInspectionTypes.get(i);
                        for (int j = 0; j < mItemsArray1.size(); j++) {
                            String areaName = mItemsArray1.get(j);
                            if (groupAreaName.contains(areaName.split("[0-9 ]", -1)[0])) {
                                if (!newStaticArea.contains(areaName)) {
                                    newStaticArea.add(areaName);
                                    newStaticIdsArea.add(mAreasID1.get(j));
                                    newStaticTableIdsArea.add(mPropertyIdsTableID1
                                            .get(j));
                                }
                            }
                        }
                    }

                    mItemsArray1 = newStaticArea;
                    mAreasID1 = newStaticIdsArea;
                    mPropertyIdsTableID1 = newStaticTableIdsArea;

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if(mCustomAreaidsCursor !=null)
                        try{
                            mCustomAreaidsCursor.close();
                        }catch (Exception ex){}
                }

                // This single close matches the open at the dynamic fetch, so both cursors are
                // read in one database session.
                mDb.close();

                // Builds the final order: static areas first, then dynamic ones, recording each
                // dynamic index. With 3 static and 2 dynamic areas, indexes 3 and 4 are recorded.
                mPropertyIdsTableID.clear();
                mAreasID.clear();
                mItemsArray.clear();
                mDynamicPropertyAddedInNormalPropertyIndexList.clear();
                for (int i = 0; i < mItemsArray1.size(); i++) {
                    mItemsArray.add(mItemsArray1.get(i));
                    mAreasID.add(mAreasID1.get(i));
                    mPropertyIdsTableID.add(mPropertyIdsTableID1.get(i));
                }

                for (int i = 0; i < mDynamicArea.size(); i++) {
                    mItemsArray.add(mDynamicArea.get(i));
                    mAreasID.add(mDynamicIds.get(i));
                    mPropertyIdsTableID.add(mDynamicAraeTableID.get(i));
                    mDynamicPropertyAddedInNormalPropertyIndexList.add(mItemsArray.size() - 1);
                    // Blanking the entry marks it as already merged, so onPostExecute does not add
                    // a second row for it.
                    mDynamicArea.set(i, "");// resetting dynamic array
                }


                // Adding Default property in screen
                for (int i = 0; i < mItemsArray1.size(); i++) {
                    if (!mItemsArray.contains(mItemsArray1.get(i))) {
                        mItemsArray.add(mItemsArray1.get(i));
                        mAreasID.add(mAreasID1.get(i));
                        mPropertyIdsTableID.add(mPropertyIdsTableID1.get(i));
                    }
                }
            } catch (Exception e) {
                // If the load fails, the database is closed and the lists keep whatever was added
                // before the failure.
                mDb.close();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Resetting the counter together with removeAllViews keeps each holder's position
                // equal to its child index.
                startedInflateIndex = 0;
                mLayout.removeAllViews();
                for (int i = 0; i < mItemsArray.size(); i++) {
                    // The recorded indexes get the "dyanmic" type and all others "static". The
                    // type sets the check icon lookup and the branch that rename and delete take.
                    if (mDynamicPropertyAddedInNormalPropertyIndexList.contains(i)) {
                        InfalteLayout(inflater, mItemsArray.get(i),
                                mAreasID.get(i), "dyanmic",
                                mPropertyIdsTableID.get(i));
                    } else {
                        InfalteLayout(inflater, mItemsArray.get(i),
                                mAreasID.get(i), "static",
                                mPropertyIdsTableID.get(i));
                    }
                }

                // Non-empty dynamic names get their own row here. Entries blanked during the merge
                // are removed from the three dynamic lists instead.
                for (int i = 0; i < mDynamicArea.size(); i++) {
                    if (!(mDynamicArea.get(i).equals(""))) {
                        InfalteLayout(inflater, mDynamicArea.get(i),
                                mDynamicIds.get(i), "dyanmic",
                                mDynamicAraeTableID.get(i));
                    } else {
                        mDynamicArea.remove(i);
                        mDynamicIds.remove(i);
                        mDynamicAraeTableID.remove(i);
                    }
                }

                // Rebuilt after every reload from the displayed names plus any remaining dynamic
                // names, and used for the next duplicate check.
                mAllPropertyNameArray = new ArrayList<String>(mItemsArray);
                mAllPropertyNameArray.addAll(mDynamicArea);
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set as the tag of the row view and of both its buttons, so each handler reaches the row's
     * widgets and data from whichever view it receives.
     */
    class ViewHolderObj {
        EditText edit;
        Button renameBtn, removeBtn;
        TextView txt;
        ItemInfoObj itemObj;
        int position = 0;
        String mSize = "";
        String mTitle = "";
        String mAreaId = "";
        String type = "";
        /**
         * True only for rows inflated with the "static" type. It chooses the table calls used by
         * rename and delete.
         */
        boolean isStatic = false;

        /**
         * The name at inflate time. It is restored on empty input, compared for an unchanged
         * rename, and passed to the video rename and the delete.
         */
        String currentAreaName = "";
    }

    /**
     * Identifies one row for the database: areaID is the area id, tableID the table _id, and
     * staticOrDynamic the "static" or "dyanmic" type string.
     */
    class ItemInfoObj {
        String areaID = "";
        String tableID = "";
        String staticOrDynamic = "";
    }

    /**
     * An empty class used only as the value type of mSortAreas.
     */
    class MyKey {}
}
