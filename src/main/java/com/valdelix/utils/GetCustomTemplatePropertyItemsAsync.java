/*
 * Downloads a custom template's property areas for one inspection, stores them in the local
 * database and then opens the area screen. onPreExecute shows a progress dialog on the UI thread.
 * doInBackground calls the web service and parses the areas with PropertyLayout.ParseJsonResponse.
 * It then clears the inspection's earlier rows and writes area, item, property-id and item-detail
 * rows. onPostExecute dismisses the dialog and reads mCheck and mPropertyAreas, the only state
 * handed from the worker thread, to choose between starting NumberOfAreas, showing an alert or
 * doing nothing.
 */
package com.valdelix.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;

import com.valdelix.CommonUtilities;
import com.valdelix.R;
import com.valdelix.activities.NumberOfAreas;
import com.valdelix.activities.PropertyLayout;
import com.valdelix.bean.Inspection;
import com.valdelix.database.InspectAndCloudDb;
import com.valdelix.database.TablesAndColumns;
import com.valdelix.model.PropertyAreas;

import java.util.ArrayList;

import timber.log.Timber;

@SuppressWarnings("ALL")
public class GetCustomTemplatePropertyItemsAsync extends AsyncTask<Void,Void,Void> {

    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it covers the whole background
     * run.
     */
    ProgressDialog progressDialog;

    Context mContext;
    WebServices mWebservices;
    public InspectAndCloudDb mDb;
    Utils mUtils;

    String TAG = "GetCustomTemplatePropertyItemsAsync";

    /**
     * Written on the worker thread and read in onPostExecute; AsyncTask makes the background
     * writes visible there, so no locking is used. It stays 1 when the response parses to an empty
     * list.
     */
    int mCheck =1;
    String mCustomId ="";
    /**
     * Inspection id that keys every delete, insert and update below, so rows of other inspections
     * are left alone.
     */
    String mListId ="";
    String mCustomType ="";
    String mCompanyId ="";
    /**
     * Starts empty and is replaced by the parsed list; onPostExecute tests only its emptiness to
     * choose between opening the next screen and the no-room alert.
     */
    ArrayList<PropertyAreas> mPropertyAreas = new ArrayList<PropertyAreas>();
    ArrayList<String> getPropertyItem = new ArrayList<String>();
    ArrayList<String> getPropertyItemId = new ArrayList<String>();

    /**
     * True launches NumberOfAreas with startActivityForResult and request code 1, which needs
     * mContext to be an Activity because of the cast.
     */
    boolean isStartWithResult =false;
    boolean isMaintenanceFeatureDisplay = false;
    boolean isPointRatingFeatureDisplay = false;
    /**
     * Wrapped in a DataWrapper and sent to the next screen as the "KEY" extra.
     */
    Inspection mObj;

    /**
     * Builds its own WebServices, Utils and database helper from the given context; nothing
     * touches the network or database until execute runs doInBackground.
     */
    public GetCustomTemplatePropertyItemsAsync(Context mContext,String Customid,String listid,String type, String companyId,Inspection inspectobj,boolean isStartWithResult)
    {
        this.mContext = mContext;
        mWebservices = new WebServices(this.mContext);
        mUtils = new Utils(this.mContext);
        mCustomId = Customid;
        mListId =listid;
        mCustomType = type;
        mDb = new InspectAndCloudDb(this.mContext);
        mObj = inspectobj;
        mCompanyId = companyId;
        this.isStartWithResult = isStartWithResult;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog is indeterminate, so it only spins until onPostExecute dismisses it.
        progressDialog = ProgressDialog.show(mContext, mContext.getString(R.string.please_wait_msg),
                mContext.getString(R.string.fetching_data_msg), true);

    }

    @Override
    protected Void doInBackground(Void... voids) {
        try
        {
            Timber.tag(TAG);
            Timber.e("Start fetching Custom property area from server.");
            // Blocking network call, which is why it runs on the worker thread rather than in
            // onPreExecute.
            String responseString = mWebservices.PropertyArea(mCompanyId, mCustomId);

            // Only a null response selects the timeout alert. An exception while saving sets
            // mCheck to 0, so onPostExecute opens nothing on partly written rows.
            if(responseString == null){
                mCheck = 2;
            }else {
                mCheck = 1;

                Timber.tag(TAG);
                Timber.e("Parse json response.");
                mPropertyAreas = PropertyLayout.ParseJsonResponse(responseString);

                // With no areas nothing is written and the database is never opened, while mCheck
                // stays 1.
                if (!mPropertyAreas.isEmpty()) {
                    //save data into database
                    mDb.open();
                    // Earlier areas, images and item details of this inspection are cleared first,
                    // so running the task again replaces its rows instead of adding copies.
                    if (mDb.getExistArea(mListId)){
                        mDb.deleteAllRows(mListId);
                    }
                    mDb.deleteAllRowsFromImagesTable(mListId);
                    if(mDb.checkPropertyExist(mListId)) {
                        mDb.deleteAllRowsPropertyDetailItems(mListId);
                    }

                    // The inspection's start time is reset to the moment the template is loaded.
                    String m_Currenttime = Utils.getCurrrentTime();
                    mDb.UpdateInspectionStartTime(mListId,m_Currenttime);

                    // For each area, the item rows are written first, then the area row, then the
                    // items are read back to build the PropertyIds and detail rows.
                    for (int i = 0; i < mPropertyAreas.size(); i++) {
                        String PropertyAreaName = mPropertyAreas.get(i).getName();
                        String PropertyAreaId = mPropertyAreas.get(i).getId();

                        // Built here but stored only after this area's items are written.
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(TablesAndColumns.mCustom_Id, mCustomId);
                        contentValues.put(TablesAndColumns.propertyLayoutInpspecionId, mListId);
                        contentValues.put(TablesAndColumns.mid, mPropertyAreas.get(i).getId());
                        contentValues.put(TablesAndColumns.mStatic_id, mPropertyAreas.get(i).getStatic_id());
                        contentValues.put(TablesAndColumns.mName, mPropertyAreas.get(i).getName());
                        contentValues.put(TablesAndColumns.mSequence, mPropertyAreas.get(i).getSequence());
                        contentValues.put(TablesAndColumns.mRelation, mPropertyAreas.get(i).getRelations());

                        for (int a = 0; a < mPropertyAreas.get(i).getmPropertyitems().size(); a++) {

                            ContentValues itemValues = new ContentValues();

                            itemValues.put(TablesAndColumns.mPropertyId, mPropertyAreas.get(i).getId());
                            itemValues.put(TablesAndColumns.InpsectionID, mListId);
                            itemValues.put(TablesAndColumns.mCustomTemplateId, mCustomId);
                            itemValues.put(TablesAndColumns.m_id, mPropertyAreas.get(i).getmPropertyitems().get(a).getId());
                            itemValues.put(TablesAndColumns.m_Static_id, mPropertyAreas.get(i).getmPropertyitems().get(a).getStatic_id());
                            itemValues.put(TablesAndColumns.m_Name, mPropertyAreas.get(i).getmPropertyitems().get(a).getName());
                            itemValues.put(TablesAndColumns.m_Button1, mPropertyAreas.get(i).getmPropertyitems().get(a).getButton1());
                            itemValues.put(TablesAndColumns.m_Button2, mPropertyAreas.get(i).getmPropertyitems().get(a).getButton2());
                            itemValues.put(TablesAndColumns.m_Button3, mPropertyAreas.get(i).getmPropertyitems().get(a).getButton3());

                            // When this check returns true a new item row is inserted; otherwise
                            // the row matching inspection, area id, template and item name is
                            // updated. Quotes in the name are doubled for the SQL literal, so
                            // "Kid's room" becomes "Kid''s room".
                            if (mDb.checkPropertyItemRecordExist(mPropertyAreas.get(i).getId(), mPropertyAreas.get(i).getmPropertyitems().get(a).getName(), mCustomId, mListId)) {
                                mDb.insertData(TablesAndColumns.PropertyItems, itemValues);
                            } else {
                                String m_ItemName = mPropertyAreas.get(i).getmPropertyitems().get(a).getName().replace("'", "''");
                                mDb.updateData(TablesAndColumns.PropertyItems, itemValues, "InpsectionID ='" + quoteLiteral(mListId) + "' and " +
                                        "PropertyId='" + quoteLiteral(mPropertyAreas.get(i).getId()) + "' and " + "TemplateId='" + quoteLiteral(mCustomId) + "'" + " and " + "name= '" + m_ItemName + "'");
                            }
                        }

                        // Same insert-or-update choice for the area row, matched on template, area
                        // name and inspection.
                        if (mDb.checkPropertyRecordExist(mCustomId, mPropertyAreas.get(i).getName(), mListId)) {
                            mDb.insertData(TablesAndColumns.PropertyLayout, contentValues);
                        } else {
                            // quotes in the area name must be escaped for the where clause
                            String m_AreaName = mPropertyAreas.get(i).getName() == null ? null : mPropertyAreas.get(i).getName().replace("'", "''");
                            mDb.updateData(TablesAndColumns.PropertyLayout, contentValues, "CustomId = '" + quoteLiteral(mCustomId) + "' AND  " +
                                    "name='" + m_AreaName + "' and " + "InspectionId = '" + quoteLiteral(mListId) + "'");
                        }

                        //get item names and button labels of each property from database
                        ArrayList<String> itemNames = new ArrayList<String>();
                        ArrayList<String> button1list = new ArrayList<>();
                        ArrayList<String> button2list = new ArrayList<>();
                        ArrayList<String> button3list = new ArrayList<>();

                        // Reads back the items just stored for this area. Each row adds one entry
                        // to all four lists, so index cm points at the same item in each.
                        Cursor cursor = null;
                        try
                        {
                            cursor =  mDb.getItemsDetails(mCustomId, PropertyAreaId, mListId);
                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                String itemName = cursor.getString(cursor.getColumnIndex("name"));

                                String button1 = cursor.getString(cursor.getColumnIndex("button1"));
                                String button2 = cursor.getString(cursor.getColumnIndex("button2"));
                                String button3 = cursor.getString(cursor.getColumnIndex("button3"));
                                itemNames.add(itemName);

                                button1list.add(button1);
                                button2list.add(button2);
                                button3list.add(button3);
                                // cursor moves to next row
                                cursor.moveToNext();
                            }

                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        finally
                        {
                            if (cursor != null)
                                try {
                                    cursor.close();
                                } catch (Exception e){}
                        }


                        // Looked up once per area and copied into every detail row of that area.
                        String mInspectionName = mDb.getInspectionName(mListId);

                        ContentValues propertyIdContentValues = new ContentValues();
                        propertyIdContentValues.put(TablesAndColumns.mListId, mListId);
                        propertyIdContentValues.put(TablesAndColumns.mCustomTempId, mCustomId);
                        propertyIdContentValues.put(TablesAndColumns.mAreaId, PropertyAreaId);
                        // Count "1" marks the first copy of the area. getPropertyID then looks up
                        // the row just inserted using the same five values and returns its id,
                        // which links the detail rows to it.
                        propertyIdContentValues.put(TablesAndColumns.mCount, "1");
                        propertyIdContentValues.put(TablesAndColumns.mAreaName, PropertyAreaName);
                        mDb.insertData(TablesAndColumns.PropertyIds, propertyIdContentValues);
                        String m_Property_Id = mDb.getPropertyID(mListId, mCustomId, PropertyAreaId, "1", PropertyAreaName);

                        // One detail row per item. Done state, comment and the ten photo paths
                        // start empty and are filled in later.
                        for (int cm = 0; cm < itemNames.size(); cm++) {
                            ContentValues item_Content = new ContentValues();
                            item_Content.put(TablesAndColumns.inspectionId, mListId);
                            item_Content.put(TablesAndColumns.InspectionName, mInspectionName);
                            item_Content.put(TablesAndColumns.CustomTempId, mCustomId);
                            item_Content.put(TablesAndColumns.CustomName, mCustomType);
                            item_Content.put(TablesAndColumns.PropertyId, PropertyAreaId);
                            item_Content.put(TablesAndColumns.PropetyItem, itemNames.get(cm));
                            item_Content.put(TablesAndColumns.PropertyName, PropertyAreaName);
                            item_Content.put(TablesAndColumns.isDone, "");
                            item_Content.put(TablesAndColumns.CommentText, "");


                            // A non-empty label is stored as a question, for example "Clean"
                            // becomes "Clean ?", and an empty label stays "". A null label throws
                            // on equals, and the outer catch then sets mCheck to 0.
                            if (!button1list.get(cm).equals(""))
                            {
                                item_Content.put(TablesAndColumns.cleartext, button1list.get(cm) + " ?");
                            }else{
                                item_Content.put(TablesAndColumns.cleartext, "");
                            }


                            item_Content.put(TablesAndColumns.Path1, "");
                            item_Content.put(TablesAndColumns.Path2, "");
                            item_Content.put(TablesAndColumns.Path3, "");
                            item_Content.put(TablesAndColumns.Path4, "");
                            item_Content.put(TablesAndColumns.Path5, "");
                            item_Content.put(TablesAndColumns.Path6, "");
                            item_Content.put(TablesAndColumns.Path7, "");
                            item_Content.put(TablesAndColumns.Path8, "");
                            item_Content.put(TablesAndColumns.Path9, "");
                            item_Content.put(TablesAndColumns.Path10, "");

                            // Same rule for the second label, stored in UndamegedText.
                            if (!button2list.get(cm).equals(""))
                            {
                                item_Content.put(TablesAndColumns.UndamegedText, button2list.get(cm) + " ?");
                            }else{
                                item_Content.put(TablesAndColumns.UndamegedText, "");
                            }



                            // Same rule for the third label, stored in WorkingText.
                            if (!button3list.get(cm).equals(""))
                            {
                                item_Content.put(TablesAndColumns.WorkingText, button3list.get(cm) + " ?");
                            }else{
                                item_Content.put(TablesAndColumns.WorkingText, "");
                            }


                            // The raw labels are kept beside the question texts built above.
                            item_Content.put(TablesAndColumns.button1, button1list.get(cm));
                            item_Content.put(TablesAndColumns.button2, button2list.get(cm));
                            item_Content.put(TablesAndColumns.button3, button3list.get(cm));

                            item_Content.put(TablesAndColumns.propertLayoutId, m_Property_Id);
                            // Marks these detail rows as created from the template.
                            item_Content.put(TablesAndColumns.isStaticOrDynamic, "static");

                            mDb.insertData(TablesAndColumns.mPropertyItemsDetail, item_Content);
                        }
                    }



                    //Update the action
                    mDb.UpdateAction(mListId,mCustomId,mCustomType);
                    // Reached only when at least one area was parsed, which is the only path that
                    // opened the database.
                    mDb.close();

                    Timber.tag(TAG);
                    Timber.e("Save inspection in database, update action.");
                }
            }
        }catch (Exception e)
        {
            // Any failure in fetching, parsing or saving ends here. Rows written before the
            // failure are not removed here, and mCheck 0 makes onPostExecute open nothing.
            mCheck = 0;
            mDb.close();
            e.printStackTrace();

            Timber.tag(TAG);
            Timber.e(e);
        }
        return null;
    }

    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal, for example "a'b"
     * becomes "a''b". Null stays null and becomes "null" text when concatenated.
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        try{
            // Dismissed before any branch, so the dialog is closed even when mCheck is 0 and no
            // case matches.
            progressDialog.dismiss();
            // 1 means a response arrived and was saved, 2 means the web service returned null, and
            // 0 means saving failed.
            switch (mCheck) {
                case 1:

                    // An empty list here means the server answered but listed no areas.
                    if(!mPropertyAreas.isEmpty()){
                        DataWrapper objectWrapper = new DataWrapper(mObj);

                        // Global flag set before the launch so the next screens can tell they are
                        // resuming an inspection.
                        CommonUtilities.isItemResumed = true;
                        Intent intent = new Intent(mContext, NumberOfAreas.class);
                        intent.putExtra("KEY", objectWrapper);
                        intent.putExtra("custonTitle", mCustomType);
                        intent.putExtra("customId", mCustomId);
                        intent.putExtra("ListId", mListId);
                        intent.putExtra("MaintenanceFeature", isMaintenanceFeatureDisplay);
                        intent.putExtra("PointRatingStatus", isPointRatingFeatureDisplay);
                        // Together with the ids above, this tells NumberOfAreas to resume the
                        // inspection that was just stored.
                        intent.putExtra("m_Action","Resume");

                        if(!isStartWithResult){
                            mContext.startActivity(intent);
                        }else {
                            ((Activity)mContext).startActivityForResult(intent,1);
                        }
                    }else{

                        // A response that held no areas ends here instead of opening an empty
                        // screen.
                        mUtils.showAlert(mContext.getString(R.string.no_room_available_msg));
                    }

                    break;
                case 2:

                    //Show alert
                    mUtils.showAlert(mContext.getString(R.string.server_timeout_msg));
                    break;

            }
        }catch (Exception e){
            // Errors while dismissing or launching are only printed, so no failure reaches the
            // caller.
            e.printStackTrace();
        }

    }
}
