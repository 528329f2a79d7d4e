/*
 * Lets the user pick an inspection type from a spinner wheel and then opens the matching property
 * screen. On create, three fixed types are added to the local custom-template table if their ids
 * are not already stored. When a network is present, a background task fetches the company's
 * templates from the web service and stores new ones. It then rebuilds the wheel from the table,
 * with a separator entry before the customized templates. The wheel reads two parallel lists,
 * titles and custom ids, which must stay the same length and in the same order.
 */
package com.valdelix.activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.valdelix.CommonUtilities;
import com.valdelix.R;
import com.valdelix.bean.Inspection;
import com.valdelix.database.InspectAndCloudDb;
import com.valdelix.database.TablesAndColumns;
import com.valdelix.utils.DataWrapper;
import com.valdelix.utils.GetCustomTemplatePropertyItemsAsync;
import com.valdelix.utils.SharedPreferenceWrapper;
import com.valdelix.utils.Utils;
import com.valdelix.utils.WebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InspectionTypeList extends BaseActivity {
    AbstractWheel day;
    /**
     * Wheel titles by position; the adapter reads this list live, and mDynamicIds holds the custom
     * id at the same index.
     */
    ArrayList<String> mInspectionType = new ArrayList<String>();
    TextView mBackPress, mSelect;
    Inspection inspection;
    /**
     * Custom id for each wheel position; "-1" marks the separator row, so index N here must
     * describe title N in mInspectionType.
     */
    ArrayList<String> mDynamicIds = new ArrayList<String>();

    ArrayList<String> mDynamicCompanyId = new ArrayList<String>();


    /**
     * Filled from the PropertyLayout result in onActivityResult and handed back to the caller when
     * the back text is touched.
     */
    String CustomId = "", CustonTitle = "";

    public InspectAndCloudDb mDb;

    Context mContext;


    /**
     * One shared row buffer reused for every insert; each put overwrites the same three keys, so
     * each insert carries only the current item's values.
     */
    ContentValues contentValues = new ContentValues();
    /**
     * Set only by the back text's touch listener; onBackPressed checks it so the hardware back key
     * alone does not leave the screen.
     */
    boolean isBackPressed = false;


    RelativeLayout parentLayout;

    WebServices mWebServices;
    Utils mUtils;
    SharedPreferenceWrapper preferenceWrapper;
    boolean isMaintenanceFeatureDisplay;
    boolean pointrating_satus;
    /**
     * Scratch flag for the duplicate-id scan, reset after each seeding pass.
     */
    boolean hasListId = false;
    String mCompanyId;
    String mListId;

    String dateOfInspection;

    Inspection selectedInspectionInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is set, so this must
        // come before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.inspection_type_list);
            CommonUtilities.sInspectionTypeList = this;
            mContext = InspectionTypeList.this;
            mDb = new InspectAndCloudDb(mContext);
            mUtils = new Utils(mContext);
            preferenceWrapper = new SharedPreferenceWrapper(this);
            mCompanyId = preferenceWrapper.getCompanyId();
            // The "KEY" extra must hold a DataWrapper; if it is absent, the null dereference is
            // caught by the outer catch and the rest of the setup is skipped.
            DataWrapper dataWrapper = (DataWrapper) getIntent().getSerializableExtra("KEY");
            inspection = dataWrapper.getItemDetails();
            isMaintenanceFeatureDisplay = getIntent().getBooleanExtra("MaintenanceFeature", false);
            pointrating_satus = getIntent().getBooleanExtra("PointRatingStatus", false);
            mBackPress = (TextView) findViewById(R.id.TypeBackText);
            mSelect = (TextView) findViewById(R.id.ListSelect);
            parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
            String theme = preferenceWrapper.getCurrentUser().getTheme();
            // An empty theme keeps the layout's own background; an unparseable colour string makes
            // parseColor throw, which also ends setup through the outer catch.
            if (!theme.equals(""))
                parentLayout.setBackgroundColor(Color.parseColor(theme));
            Intent intent = getIntent();
            mListId = intent.getStringExtra("listId");
            dateOfInspection = intent.getStringExtra("date_of_inspection");
            selectedInspectionInfo = (Inspection) intent.getSerializableExtra("selectedInspectionInfo");
            Log.v("List Id ", "List Id " + mListId);
            mWebServices = new WebServices(mContext);
            // Fixed types sit at positions 0 to 2 and are stored with custom ids "0", "1" and "2",
            // matching their index.
            mInspectionType.add("Ingoing Inspection");
            mInspectionType.add("Exit Inspection");
            mInspectionType.add("Routine Inspection");
                Cursor mCursor = null;
                mDb.open();
                try {
                    // The template ids are read once before the loop; with an empty table
                    // moveToFirst fails on every pass, so all three fixed rows are inserted.
                    mCursor = mDb.getTemplateID();
                    for (int index = 0; index < mInspectionType.size(); index++) {
                        contentValues.put(TablesAndColumns.mCustomId, String.valueOf(index));
                        contentValues.put(TablesAndColumns.mTitle, mInspectionType.get(index));
                        contentValues.put(TablesAndColumns.mCompanyId, mCompanyId);
                        mDynamicIds.add(String.valueOf(index));
                        // The log call itself moves the cursor to its first row; the next check
                        // calls moveToFirst again, so the position does not depend on the log.
                        Log.v("Inspection", "Static Templete boolean Cursor  " + mCursor.moveToFirst());
                        if (!mCursor.moveToFirst()) {
                            Log.v("Inspection", "Static Templete Inserted " + mDb.insertData(TablesAndColumns.CustomTemplate, contentValues));
                        } else {
                            hasListId = false;
                            mCursor.moveToFirst();
                            // Linear scan of every stored CustomId; the row is inserted only when
                            // no stored id equals the index string, so repeated launches add no
                            // duplicates.
                            while (!mCursor.isAfterLast()) {
                                String check1 = mCursor.getString(mCursor.getColumnIndex("CustomId"));
                                if (check1.equals(String.valueOf(index))) {
                                    hasListId = true;
                                    Log.e("herer ", "is List present " + check1);
                                }
                                mCursor.moveToNext();
                            }
                            if (!hasListId) {
                                Log.v("Inspection", "New List Id Inserted " + mDb.insertData(TablesAndColumns.CustomTemplate, contentValues) + "  listId " + String.valueOf(index));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (mCursor != null) {
                        try {
                            mCursor.close();
                        } catch (Exception e) {
                        }

                    }
                }
                mDb.close();
                hasListId = false;
            // Fires on the first touch event, returns the current list id, custom id and title to
            // the calling activity, and finishes; returning false does not consume the event.
            mBackPress.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    isBackPressed = true;
                    Intent in = new Intent();
                    in.putExtra("ListId", mListId);
                    in.putExtra("CustomId", CustomId);
                    in.putExtra("CustonTitle", CustonTitle);
                    setResult(RESULT_OK, in);
                    finish();

                    return false;
                }
            });
            // The wheel starts with the three fixed types and is positioned at index 2, the third
            // entry.
            day = (AbstractWheel) findViewById(R.id.day);
            DayArrayAdapter dayAdapter = new DayArrayAdapter(this);
            day.setViewAdapter(dayAdapter);
            day.setCurrentItem(dayAdapter.getToday());
            // A tap on the wheel acts like the select button, so both run the same selection
            // logic.
            day.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mSelect.performClick();
                }
            });
            // With a network, the task replaces the wheel contents when it finishes; without one,
            // the wheel is re-bound and shows only the three fixed types.
            if (mUtils.haveNetworkConnection()) {
                PropertyAsyncTask propertyAsyncTask = new PropertyAsyncTask();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // executeOnExecutor exists from Honeycomb onward; the thread pool lets this
                    // task run alongside other AsyncTasks instead of waiting in the default serial
                    // queue.
                    propertyAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    propertyAsyncTask.execute();
                }
            } else {
                DayArrayAdapter dayAdapter1 = new DayArrayAdapter(this);
                day.setViewAdapter(dayAdapter1);
                day.setCurrentItem(dayAdapter1.getToday());
            }
            mSelect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // The wheel position indexes both parallel lists, so they must be rebuilt
                        // together.
                        int index = day.getCurrentItem();
                        String customId = mDynamicIds.get(index);
                        String template = mInspectionType.get(index);
                        // The separator entry before the customized templates cannot be selected
                        if (customId.equals("-1") && index == 3) {
                            mUtils.showAlert(getString(R.string.inspection_type_valid_msg).toString());
                        } else {
                            mDb.open();

                            /* UPDATING SELECTED TEMPLATE IN LIST*/
                            mDb.UpdateCustomTemplate(customId, mListId);
                            mDb.close();
                            Intent intent;

                            // Positions 0 to 2 are the first three entries and open PropertyLayout
                            // with request code 1, whose result onActivityResult reads.
                            if (index < 3) {
                                DataWrapper dataWrapper = new DataWrapper(inspection);
                                intent = new Intent(InspectionTypeList.this, PropertyLayout.class);
                                intent.putExtra("KEY", dataWrapper);
                                Log.e("str ", "str view"
                                        + "  customId: " + customId + " mCompanyId: " + mCompanyId);
                                intent.putExtra("customId", customId);
                                intent.putExtra("custonTitle", template);
                                intent.putExtra("MaintenanceFeature", isMaintenanceFeatureDisplay);
                                intent.putExtra("PointRatingStatus", pointrating_satus);
                                intent.putExtra("companyId", mCompanyId);
                                intent.putExtra("ListId", mListId);
                                intent.putExtra("date_of_inspection", dateOfInspection);
                                startActivityForResult(intent, 1);

                            } else {
                                // Entries after the separator are loaded by
                                // GetCustomTemplatePropertyItemsAsync, which needs the network;
                                // offline, only an alert is shown.
                                if (mUtils.haveNetworkConnection()) {
                                    GetCustomTemplatePropertyItemsAsync getCustomPropertyAsyncTask = new GetCustomTemplatePropertyItemsAsync(
                                            mContext, customId, mListId, template, mCompanyId, inspection, true);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        getCustomPropertyAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else {
                                        getCustomPropertyAsyncTask.execute();

                                    }

                                } else {
                                    mUtils.showAlert(mContext
                                            .getString(R.string.feature_disable));
                                }

                            }
                        }
                    } catch (Exception e) {
                        // Errors here, such as an index outside the lists, are only printed, and
                        // the screen stays as it was.
                        e.printStackTrace();
                    }


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>Adapter for the inspection type wheel.</p>
     */
    private class DayArrayAdapter extends AbstractWheelTextAdapter {
        /**
         * Binds the wheel to mInspectionType; item text is set by hand in getItem rather than by
         * the base adapter.
         */
        private final int daysCount = 4;


        /**
         * Constructor
         */
        protected DayArrayAdapter(Context context) {
            // NO_RESOURCE as the text-view id leaves the base class nothing to fill, so getItem
            // sets the title on time2_weekday itself.
            super(context, R.layout.time_picker_custom_day, NO_RESOURCE);

        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // The base class inflates or reuses the row view; the title is then read from the
            // shared list at this index.
            View view = super.getItem(index, cachedView, parent);
            TextView weekday = (TextView) view.findViewById(R.id.time2_weekday);
            weekday.setText(mInspectionType.get(index));
            return view;
        }

        @Override
        public int getItemsCount() {
            // Counted at call time, so a new adapter picks up a rebuilt list.
            return mInspectionType.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Empty because getItem writes the text directly.
            return "";
        }

        public int getToday() {
            // Fixed start position: the third entry, in both the fixed list and the rebuilt one.
            return 2;
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key is ignored unless the touch listener has set the flag; the flag is
        // cleared afterwards.
        if (isBackPressed)
            super.onBackPressed();
        isBackPressed = false;
    }

    /**
     * Fetches the company's templates, stores ids that are not yet in the local table, and then
     * rebuilds the wheel from that table on the UI thread.
     */
    class PropertyAsyncTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        /**
         * 1 means a response arrived and 2 means the service returned null; written in the
         * background and read in onPostExecute to choose the timeout alert.
         */
        int mCheck = 1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate progress dialog shown on the UI thread for the whole fetch and
            // dismissed first thing in onPostExecute.
            progressDialog = ProgressDialog.show(InspectionTypeList.this, getString(R.string.please_wait_msg), getString(R.string.fetching_data_msg), true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String response = mWebServices.WebTemplate(mCompanyId);
                // A null response skips all database work; onPostExecute still rebuilds the wheel
                // from whatever is already stored.
                if (response == null) {
                    mCheck = 2;
                } else {
                    mCheck = 1;
                    String key = "result";
                    mDb.open();
                    Cursor LCursor = null;
                    try {
                        // Same duplicate check as the fixed seeding, but comparing against each
                        // server item's "id".
                        LCursor = mDb.getTemplateID();
                        JSONObject jsonObj = new JSONObject(response);
                        JSONArray jsonarray = jsonObj.getJSONArray(key);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            String title = jsonobject.getString("title");
                            // The value is discarded, but a missing or non-integer field throws
                            // JSONException, which ends the loop and keeps the items already
                            // stored.
                            jsonobject.getInt("point_rating_system");
                            // Titles added here are cleared and reloaded from the table in
                            // onPostExecute.
                            mInspectionType.add(title);
                            String Company_id = jsonobject.getString("company_id");

                            // Each item overwrites the inspection's company id, so the last item's
                            // company id is the one kept.
                            inspection.setCompanyId(Company_id);
                            String customId = jsonobject.getString("id");
                            contentValues.put(TablesAndColumns.mCustomId, customId);
                            contentValues.put(TablesAndColumns.mTitle, title);
                            contentValues.put(TablesAndColumns.mCompanyId, Company_id);
                            Log.v("Inspection", "Custom Templete boolean Cursor  " + LCursor.moveToFirst());
                            if (!LCursor.moveToFirst()) {
                                Log.v("Inspection", "Custom Templete Inserted " + mDb.insertData(TablesAndColumns.CustomTemplate, contentValues));
                            } else {
                                hasListId = false;
                                LCursor.moveToFirst();
                                while (!LCursor.isAfterLast()) {
                                    String check = LCursor.getString(LCursor.getColumnIndex("CustomId"));
                                    if (check.equals(customId)) {
                                        hasListId = true;
                                        Log.e("herer ", "is List present " + check);
                                    }
                                    LCursor.moveToNext();
                                }
                                if (!hasListId) {
                                    Log.v("Inspection", "New List Id Inserted " + mDb.insertData(TablesAndColumns.CustomTemplate, contentValues) + "  listId " + customId);

                                }

                            }
                        }
                        // Cleared after the scan so a later seeding pass starts from false.
                        hasListId = false;

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (LCursor != null) {
                            try {
                                LCursor.close();
                            } catch (Exception e) {
                            }

                        }
                    }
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

            try {
                progressDialog.dismiss();
                if (mCheck == 2) {
                    mUtils.showAlert(getString(R.string.server_timeout_msg));
                }
                mDb.open();
                Cursor cursor = null;
                try {
                    cursor = mDb.getTemplateData();
                    // Both lists are cleared together and refilled row by row to keep their
                    // indexes aligned.
                    mInspectionType.clear();
                    mDynamicIds.clear();
                    int count = 0;
                    // With an empty table the lists stay empty and the old adapter stays bound, so
                    // the wheel shows no items.
                    if (cursor.moveToFirst()) {
                        do {
                            // Separator between the three static types and the customized templates
                            if (count == 3) {
                                mInspectionType.add("---Customized Inspections---");
                                mDynamicIds.add("-1");
                            }
                            mInspectionType.add(cursor.getString(cursor.getColumnIndex("Title")));
                            mDynamicIds.add(cursor.getString(cursor.getColumnIndex("CustomId")));
                            count++;
                        } while (cursor.moveToNext());

                        // A new adapter is bound after the lists are filled so the wheel redraws
                        // with the new count and starts at position 2.
                        DayArrayAdapter dayAdapter = new DayArrayAdapter(InspectionTypeList.this);
                        day.setViewAdapter(dayAdapter);
                        day.setCurrentItem(dayAdapter.getToday());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                        }

                    }
                }
                mDb.close();

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("requestCode  ", "requestCode  ***** " + requestCode);
        // Request code 1 comes from the PropertyLayout launch; the returned list id, custom id and
        // title are kept and passed back when the back text is touched.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mListId = data.getStringExtra("ListId");
            CustomId = data.getStringExtra("CustomId");
            CustonTitle = data.getStringExtra("CustonTitle");
        }
    }
}
