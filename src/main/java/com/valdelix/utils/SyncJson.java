/*
 * Reads one inspection from the local database, builds the JSON that is sent to the server,
 * uploads the inspection's files to S3 and reports the outcome in dialogs. Work is split across
 * chained background tasks. This task's doInBackground fills mMainJson and the upload lists
 * (imageList, videos, videoThumbs, signatures). Its onPostExecute then starts either FinalAsync
 * directly, or ImageUploadAsync, which starts FinalAsync after the uploads. FinalAsync starts
 * getPdfAsync when the server accepts the JSON. All stages share isInspectionDetailError,
 * serverErrorMessage, listId and the progressDialog field, and a later stage reads the values an
 * earlier one wrote.
 */
package com.valdelix.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valdelix.R;
import com.valdelix.activities.InspectionCalendar;
import com.valdelix.activities.InspectionDetails;
import com.valdelix.activities.InspectionList;
import com.valdelix.awsutil.SyncTransferManager;
import com.valdelix.bean.AWSConfigData;
import com.valdelix.bean.User;
import com.valdelix.database.InspectAndCloudDb;
import com.valdelix.database.TablesAndColumns;
import com.valdelix.model.PropertyFinalData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Starting class use for Sending inspection data.
 */
public class SyncJson extends AsyncTask<Void, Void, Void> {

    // log tag
    String TAG = "SyncJson";

    // store the listId
    String listId = "0";

    // error message shown after a failed send
    private String serverErrorMessage = "";

    // check if any error occurred while fetching inspection data from database
    // and creating json
    private boolean isInspectionDetailError = false;

    // context
    Context mContext;

    // database instance
    public InspectAndCloudDb mDb;

    // array of group data objects
    ArrayList<PropertyFinalData.AreaLayOuts.GroupData> mGroupData = new ArrayList<PropertyFinalData.AreaLayOuts.GroupData>();

    // array of AreaLayouts data objects
    ArrayList<PropertyFinalData.AreaLayOuts> mAreaLayOuts = new ArrayList<PropertyFinalData.AreaLayOuts>();

    // array of PropertyFinalData objects
    ArrayList<PropertyFinalData> mFinalData = new ArrayList<PropertyFinalData>();

    // main json which has entire inspection json data
    JSONObject mMainJson = null;
    // inspection id
    String inspectionId;

    // progress dialog
    ProgressDialog progressDialog;

    // Web services class instance
    WebServices webServices;

    // json object
    private JSONObject mCompareGroupObj;
    /**
     * Holds the area object being moved while static areas are reordered. optJSONObject and get
     * return the same object, so rewriting its Order here also changes the copy placed in the
     * reordered array.
     */
    private JSONObject mForChangeOrderObj;

    // utils
    Utils mUtils;

    //called by class
    int calledFrom = 0;

    /**
     * Group names in the order static areas are emitted. DefinedSorting fills it, and
     * doInBackground clears it first because DefinedSorting only appends.
     */
    ArrayList<String> mFixedInspectionTypes = new ArrayList<String>();

    // List of image for uploading on Amazon server.
    List<String> imageList = new ArrayList<>();
    /**
     * Local video paths to upload. createVideoJson adds each path at most once, so a video shared
     * by two areas is uploaded once.
     */
    List<String> videos = new ArrayList<>();
    /**
     * PNG thumbnails written beside each queued video by saveVideoThumb. They are uploaded to
     * their own thumbnails folder.
     */
    List<String> videoThumbs = new ArrayList<>();
    /**
     * Full paths of the signature images written by saveSignature. It is cleared just before the
     * signatures are added in doInBackground.
     */
    List<String> signatures = new ArrayList<>();

    // object of aws class.
    private AWSConfigData awsConfigData;
    /**
     * Built by initAmazonS3 from the configuration fetched from the server. It stays null when
     * that configuration comes back empty.
     */
    private AmazonS3 amazonS3;

    /**
     * Supplied by the caller. callRefresh uses it without a null check, so a caller whose dialogs
     * can reach callRefresh must pass a listener.
     */
    RefreshListAdapter mRefreshListAdapter;

    /**
     * Lets the screen that started the sync reload its list after the user closes one of the
     * result dialogs.
     */
    public interface RefreshListAdapter {
        void onRefreshListener();
    }

    /**
     * Called from every Cancel button, and from OK on the list and calendar screens, so the host
     * can redraw after the send.
     */
    public void callRefresh() {
        mRefreshListAdapter.onRefreshListener();
    }

    /**
     * Constructor for setting context, inspectionId and refresh interface.
     * Also initialize all variables with data
     */
    public SyncJson(Context mContext, String inspectionId, RefreshListAdapter mRefreshListAdapter) {
        // The constructor only stores state and creates helpers. The database is opened later in
        // doInBackground, and nothing runs until execute is called.
        this.mContext = mContext;
        this.mDb = new InspectAndCloudDb(mContext);

        this.inspectionId = inspectionId;
        this.mUtils = new Utils(mContext);

        this.mRefreshListAdapter=mRefreshListAdapter;
    }

    /**
     * showing lading progress before sending inspection information
     */
    @Override
    protected void onPreExecute() {
        // Shown on the UI thread before the database read. It cannot be cancelled, so the user
        // stays on the screen until onPostExecute dismisses it.
        progressDialog = ProgressDialog.show(mContext, "Please wait\n", "Fetching", true);
        progressDialog.setCancelable(false);

        super.onPreExecute();

    }

    /**
     * Fetching inspection data from database and prepare the json for
     * sending to server.
     */
    @Override
    protected Void doInBackground(Void... params) {
        // open database connections
        mDb.open();

        // creating and initializing PropertyFinalData object
        PropertyFinalData mPropertyFinalData = new PropertyFinalData();
        Cursor propertyDataCursor = null;
        try {
            // cursor to get inspection address data
            Timber.tag(TAG);
            Timber.e("Start fetching Inspection data from database");

            // Each row read below overwrites the same PropertyFinalData fields, so if the query
            // returns several rows the last one wins.
            propertyDataCursor = mDb.getInspectionAddress(inspectionId);

            // iterating inspection address data from cursor and initializing
            // data to
            // propertyFinalData object
            if (propertyDataCursor.moveToFirst()) {
                while (!propertyDataCursor.isAfterLast()) {
                    mPropertyFinalData.setPropertyTypeId(propertyDataCursor
                            .getString(propertyDataCursor
                                    .getColumnIndex("PropertyTypeId")));
                    mPropertyFinalData.setZip(propertyDataCursor
                            .getString(propertyDataCursor
                                    .getColumnIndex("PostalCode")));
                    mPropertyFinalData.setMapDetail(propertyDataCursor.getString(propertyDataCursor
                            .getColumnIndex("MapDetail")));
                    mPropertyFinalData.setAddressInspection(propertyDataCursor
                            .getString(propertyDataCursor
                                    .getColumnIndex("PropertyAddress")));
                    mPropertyFinalData
                            .setDateOfInspection(propertyDataCursor
                                    .getString(propertyDataCursor
                                            .getColumnIndex("DateOfInspection")));
                    mPropertyFinalData.setPropertyName(propertyDataCursor
                            .getString(propertyDataCursor
                                    .getColumnIndex("PropertyName")));
                    mPropertyFinalData.setState(propertyDataCursor
                            .getString(propertyDataCursor
                                    .getColumnIndex("State")));
                    mPropertyFinalData.setAction(propertyDataCursor
                            .getString(propertyDataCursor
                                    .getColumnIndex("Action")));
                    mPropertyFinalData
                            .setMeridian(propertyDataCursor
                                    .getString(propertyDataCursor
                                            .getColumnIndex("meridian")));
                    mPropertyFinalData
                            .setTenantName(propertyDataCursor
                                    .getString(propertyDataCursor
                                            .getColumnIndex("TenantName")));
                    mPropertyFinalData
                            .setTenantEmail(propertyDataCursor
                                    .getString(propertyDataCursor
                                            .getColumnIndex("TenantEmail")));
                    mPropertyFinalData
                            .setTenantPhoneNo(propertyDataCursor
                                    .getString(propertyDataCursor
                                            .getColumnIndex("TenantPhone")));
                    mPropertyFinalData
                            .setOwnerEmail(propertyDataCursor
                                    .getString(propertyDataCursor
                                            .getColumnIndex("OwnerEmail")));
                    mPropertyFinalData
                            .setInspectorName(propertyDataCursor
                                    .getString(propertyDataCursor
                                            .getColumnIndex("InspectorName")));
                    mPropertyFinalData
                            .setCountry(propertyDataCursor
                                    .getString(propertyDataCursor
                                            .getColumnIndex("Country")));
                    mPropertyFinalData.setEmail(propertyDataCursor
                            .getString(propertyDataCursor
                                    .getColumnIndex("Email")));
                    mPropertyFinalData.setCity(propertyDataCursor
                            .getString(propertyDataCursor
                                    .getColumnIndex("City")));
                    mPropertyFinalData
                            .setPropertyType(propertyDataCursor
                                    .getString(propertyDataCursor
                                            .getColumnIndex("PropertyType")));
                    mPropertyFinalData.setOwnerName(propertyDataCursor
                            .getString(propertyDataCursor
                                    .getColumnIndex("OwnerName")));
                    mPropertyFinalData.setIdInsection(propertyDataCursor
                            .getString(propertyDataCursor
                                    .getColumnIndex("listID")));
                    // listId later forms part of the S3 folder names. It stays "0" when the cursor
                    // has no rows or the read fails first.
                    listId = propertyDataCursor
                            .getString(propertyDataCursor
                                    .getColumnIndex("listID"));
                    mPropertyFinalData
                            .setAlarmClockValue(propertyDataCursor
                                    .getString(propertyDataCursor
                                            .getColumnIndex("KeyAlarmCode")));
                    mPropertyFinalData
                            .setResidentSignature(propertyDataCursor
                                    .getString(propertyDataCursor
                                            .getColumnIndex(TablesAndColumns.mResidentSignature)));
                    mPropertyFinalData
                            .setInspectorSignature(propertyDataCursor
                                    .getString(propertyDataCursor
                                            .getColumnIndex(TablesAndColumns.mInspectorSignature)));
                    mPropertyFinalData
                            .setStartTime(propertyDataCursor
                                    .getString(propertyDataCursor
                                            .getColumnIndex("StartTime")));
                    mPropertyFinalData
                            .setCompletionTime(propertyDataCursor
                                    .getString(propertyDataCursor
                                            .getColumnIndex("EndTime")));
                    mPropertyFinalData.setInspectionReportId(propertyDataCursor
                            .getString(propertyDataCursor
                                    .getColumnIndex("InspectionReportId")));
                    // ScheduleTime is always sent as an empty string, whatever the database holds.
                    mPropertyFinalData.setScheduleTime("");

                    propertyDataCursor.moveToNext();
                }
            } else {
                // An empty result is only logged and not flagged, so the JSON is still built with
                // empty fields and can still be sent.
                Log.i("Inspection Cursor ==>", "Cursor is empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The build continues after the flag is set, so a local copy is still written. If
            // there are files to upload, ImageUploadAsync stops before sending. Otherwise the JSON
            // is still sent and getPdfAsync shows the error alert instead of the success alert.
            isInspectionDetailError = true;
        } finally {
            // Cursors are closed in finally blocks. Any error from close is swallowed so it cannot
            // hide the original failure.
            if (propertyDataCursor != null) {
                try {
                    propertyDataCursor.close();
                } catch (Exception e) {
                }
            }
        }

        // creating a cursor to fetch comment values from database
        Cursor cmntCursor = null;
        // The comment query is keyed by the email read from the address row. If that read failed,
        // the email is null here. Only the first comment row is used.
        try {
            // initialize cursor with comment data
            cmntCursor = mDb.getCommentData(mPropertyFinalData.getEmail(), inspectionId);

            // initialize maintenance and general comment
            if (cmntCursor.moveToFirst()) {
                mPropertyFinalData.setMaitenanceComment(cmntCursor
                        .getString(cmntCursor.getColumnIndex("Maintainence")));
                mPropertyFinalData.setGeneralComment(cmntCursor
                        .getString(cmntCursor.getColumnIndex("GeneralComments")));
            } else {
                Log.i("Comment Cursor ==>", "Cursor is empty");
            }
        } catch (Exception e) {
            Timber.tag(TAG);
            Timber.e(e);
            isInspectionDetailError = true;
            e.printStackTrace();
        } finally {
            if (cmntCursor != null) {
                try {
                    cmntCursor.close();
                } catch (Exception e) {
                }
            }
        }

        // creating global JSON which is used to send to the server
        try {

            mAreaLayOuts.clear();
            mMainJson = new JSONObject();

            // Static areas are collected in arr, in database order. mAreaLayOutsArray is replaced
            // by a fresh array at the reordering step, and only that reordered array, followed by
            // the custom areas, ends up in the JSON.
            JSONArray mAreaLayOutsArray = new JSONArray();
            JSONArray arr = new JSONArray();

            // order counter shared by static and custom areas
            int AreaLayOutsOrder = 0;

            Cursor areaDataCursor = null;
            try {
                // moveToFirst on an empty cursor leaves isAfterLast true, so with no static areas
                // the loop below is skipped and arr stays empty.
                areaDataCursor = mDb.getGroupID(inspectionId);

                areaDataCursor.moveToFirst();
                Timber.tag(TAG);
                Timber.i("Start fetching inspection static area sub items ");
                while (!areaDataCursor.isAfterLast()) {

                    JSONObject mAreaLayOutsObj = new JSONObject();
                    mAreaLayOuts.clear();
                    mGroupData.clear();

                    // The raw CustomTempId is what the lookups below receive. The substitution of
                    // "0" for an empty value only happens when the JSON field is written.
                    String GroupNameStaticId = areaDataCursor
                            .getString(areaDataCursor
                                    .getColumnIndex("CustomTempId"));


                    String areaId = areaDataCursor
                            .getString(areaDataCursor
                                    .getColumnIndex("AreaId"));
                    String areaName = areaDataCursor
                            .getString(areaDataCursor.getColumnIndex("AreaName"));
                    int _idInt = areaDataCursor.getInt(areaDataCursor
                            .getColumnIndex("_id"));

                    // This group name is the value that the reordering step matches against the
                    // fixed type names.
                    String groupName = mDb.GetGroupName(inspectionId, GroupNameStaticId, areaId);
                    // Empty when the area has no video. In that case no Video key is added below.
                    final String mvideoPath = mDb.getVideoPath(inspectionId, areaId, areaName);

                    JSONObject mGroupDataobj = new JSONObject();
                    JSONArray mGroupDataArray = new JSONArray();
                    JSONArray mSubItemsArray = new JSONArray();

                    // Each sub item overwrites isDone, so the area reports the value of its last
                    // sub item. An area with no sub items keeps "NO", while custom areas default
                    // to an empty string.
                    String isDone = "NO";

                    Cursor subItemsCursor = null;
                    try {
                        // Static areas are queried with the "static" mode argument and the row _id
                        // converted to a string.
                        subItemsCursor = mDb.getSubItems(inspectionId, GroupNameStaticId, areaId,
                                areaName, _idInt + "", "static");
                        subItemsCursor.moveToFirst();

                        while (!subItemsCursor.isAfterLast()) {

                            // A fresh images array and sub item object are made for each cursor
                            // row, so entries never carry over between sub items.
                            JSONArray mImagesItemArray = new JSONArray();
                            JSONObject mSubItemsObj = new JSONObject();

                            String propetyItem = subItemsCursor.getString(subItemsCursor.getColumnIndex("PropetyItem"));
                            String commentText = subItemsCursor.getString(subItemsCursor.getColumnIndex("CommentText"));
                            String workingText = subItemsCursor.getString(subItemsCursor.getColumnIndex("WorkingText"));
                            String clearText = subItemsCursor.getString(subItemsCursor.getColumnIndex("cleartext"));
                            String undamageText = subItemsCursor.getString(subItemsCursor.getColumnIndex("UndamegedText"));
                            isDone = subItemsCursor.getString(subItemsCursor.getColumnIndex("isDone"));

                            // collecting images from database
                            String image1 = subItemsCursor.getString(subItemsCursor.getColumnIndex("Path1"));
                            String image2 = subItemsCursor.getString(subItemsCursor.getColumnIndex("Path2"));
                            String image3 = subItemsCursor.getString(subItemsCursor.getColumnIndex("Path3"));
                            String image4 = subItemsCursor.getString(subItemsCursor.getColumnIndex("Path4"));
                            String image5 = subItemsCursor.getString(subItemsCursor.getColumnIndex("Path5"));
                            String image6 = subItemsCursor.getString(subItemsCursor.getColumnIndex("Path6"));
                            String image7 = subItemsCursor.getString(subItemsCursor.getColumnIndex("Path7"));
                            String image8 = subItemsCursor.getString(subItemsCursor.getColumnIndex("Path8"));
                            String image9 = subItemsCursor.getString(subItemsCursor.getColumnIndex("Path9"));
                            String image10 = subItemsCursor.getString(subItemsCursor.getColumnIndex("Path10"));

                            // adding at a time for uploading on server
                            imageList.add(image1);
                            // All ten slots are queued, empty ones included. onPostExecute removes
                            // null and empty entries before deciding whether anything must be
                            // uploaded, so ten slots per sub item do not mean ten uploads.
                            imageList.add(image2);
                            imageList.add(image3);
                            imageList.add(image4);
                            imageList.add(image5);
                            imageList.add(image6);
                            imageList.add(image7);
                            imageList.add(image8);
                            imageList.add(image9);
                            imageList.add(image10);

                            // The JSON keys differ from the column names they come from, and the
                            // server receives these keys. Renaming either side means keeping this
                            // mapping in step.
                            mSubItemsObj.put("ItemName", propetyItem);
                            mSubItemsObj.put("CommentText", commentText);
                            mSubItemsObj.put("WorkingText", workingText);
                            mSubItemsObj.put("ClearText", clearText);
                            mSubItemsObj.put("UndamageText", undamageText);

                            // The upload queue above keeps the full local paths, while the JSON
                            // only gets the value returned here. That means the two lists refer to
                            // the same files in different forms.
                            image1 = Utils.getFilename(image1);
                            image2 = Utils.getFilename(image2);
                            image3 = Utils.getFilename(image3);
                            image4 = Utils.getFilename(image4);
                            image5 = Utils.getFilename(image5);
                            image6 = Utils.getFilename(image6);
                            image7 = Utils.getFilename(image7);
                            image8 = Utils.getFilename(image8);
                            image9 = Utils.getFilename(image9);
                            image10 = Utils.getFilename(image10);

                            // Only names that are not empty are sent, each with a leading "/". If
                            // only slots 1 and 3 give names, ImagesItem holds two entries in slot
                            // order, with no gap for slot 2.
                            if (!image1.equals("") && image1 != null) {
                                mImagesItemArray.put("/" + image1);
                            }
                            if (!image2.equals("") && image2 != null) {
                                mImagesItemArray.put("/" + image2);
                            }
                            if (!image3.equals("") && image3 != null) {
                                mImagesItemArray.put("/" + image3);
                            }
                            if (!image4.equals("") && image4 != null) {
                                mImagesItemArray.put("/" + image4);
                            }
                            if (!image5.equals("") && image5 != null) {
                                mImagesItemArray.put("/" + image5);
                            }
                            if (!image6.equals("") && image6 != null) {
                                mImagesItemArray.put("/" + image6);
                            }
                            if (!image7.equals("") && image7 != null) {
                                mImagesItemArray.put("/" + image7);
                            }
                            if (!image8.equals("") && image8 != null) {
                                mImagesItemArray.put("/" + image8);
                            }
                            if (!image9.equals("") && image9 != null) {
                                mImagesItemArray.put("/" + image9);
                            }
                            if (!image10.equals("") && image10 != null) {
                                mImagesItemArray.put("/" + image10);
                            }

                            mSubItemsObj.put("ImagesItem", mImagesItemArray);
                            mSubItemsArray.put(mSubItemsObj);

                            subItemsCursor.moveToNext();
                        }

                    } catch (Exception e) {
                        // A failed sub item query flags the error. The area is still added with
                        // the sub items read up to that point.
                        isInspectionDetailError = true;
                        e.printStackTrace();

                    } finally {
                        if (subItemsCursor != null) {
                            try {
                                subItemsCursor.close();
                            } catch (Exception e) {
                            }
                        }
                    }

                    // Each static area becomes one GroupData entry holding its sub items, name,
                    // completion state and a LastNumber that is always "1".
                    mGroupDataobj.put("SubItems", mSubItemsArray);

                    mGroupDataobj.put("AreaName", areaName);
                    mGroupDataobj.put("isDone", isDone);
                    mGroupDataobj.put("LastNumber", "1");

                    // createVideoJson also queues the video and its thumbnail for upload, which
                    // keeps the JSON and the upload lists in step. A missing file still adds an
                    // empty Video object.
                    if (!TextUtils.isEmpty(mvideoPath)) {
                        JSONObject videoJson = createVideoJson(mvideoPath);
                        mGroupDataobj.put("Video", videoJson);
                    }

                    // Each area becomes its own layout whose GroupData array has exactly one
                    // element.
                    mGroupDataArray.put(mGroupDataobj);
                    mAreaLayOutsObj.put("GroupData", mGroupDataArray);
                    mAreaLayOutsObj.put("GroupName", groupName);

                    mAreaLayOutsObj.put("GroupNameId", "0");
                    // This Order is the position in database order. The reordering step below
                    // rewrites it.
                    mAreaLayOutsObj.put("Order", AreaLayOutsOrder + "");
                    // An empty template id is sent as "0". For example, "" becomes "0" and "12"
                    // stays "12".
                    if (GroupNameStaticId.equals("")) {
                        GroupNameStaticId = "0";
                    }
                    mAreaLayOutsObj.put("GroupNameStaticId", GroupNameStaticId);

                    arr.put(mAreaLayOutsObj);
                    mAreaLayOutsArray.put(mAreaLayOutsObj);
                    AreaLayOutsOrder++;

                    areaDataCursor.moveToNext();
                }

                // reorder the static areas by the fixed inspection types
                try {
                    // Rebuilds the static area list in the order given by mFixedInspectionTypes.
                    // For names [Entrance, Kitchen, Bedroom] and arr holding Kitchen, Entrance,
                    // Bedroom, the output is Entrance with Order 0, Kitchen with 1 and Bedroom
                    // with 2. Areas whose name matches none of the listed names are not carried
                    // into the new array.
                    mFixedInspectionTypes.clear();

                    // The counter restarts so the reordered areas are numbered from 0. The custom
                    // areas below then continue from the count of matched static areas.
                    mAreaLayOutsArray = new JSONArray();
                    AreaLayOutsOrder = 0;

                    DefinedSorting(mPropertyFinalData, arr);

                    // The outer loop runs over names and the inner loop over areas. Two areas with
                    // the same name are therefore placed next to each other, in their arr order,
                    // with consecutive Order values.
                    for (int i = 0; i < mFixedInspectionTypes.size(); i++) {
                        for (int j = 0; j < arr.length(); j++) {
                            mCompareGroupObj = null;
                            mCompareGroupObj = arr.getJSONObject(j);

                            // Group names are trimmed and compared without regard to case. For
                            // example, " living room" matches "Living Room".
                            if (mCompareGroupObj.getString("GroupName").trim().equalsIgnoreCase(mFixedInspectionTypes.get(i))) {

                                mForChangeOrderObj = arr.optJSONObject(j);
                                mForChangeOrderObj.put("Order", AreaLayOutsOrder + "");
                                mAreaLayOutsArray.put(arr.get(j));
                                AreaLayOutsOrder++;
                            }
                        }
                    }
                } catch (Exception e) {
                    // If reordering throws after the array reset above, the static areas placed so
                    // far are the only ones sent.
                    isInspectionDetailError = true;
                    e.printStackTrace();
                }

            } catch (Exception e) {
                isInspectionDetailError = true;
                e.printStackTrace();
            } finally {
                if (areaDataCursor != null) {
                    try {
                        areaDataCursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Custom areas are appended after the reordered static areas. With three static areas
            // matched, the first custom area gets Order "3" and the next gets "4".
            Cursor getCustomItemsCursor = null;

            try {

                Timber.tag(TAG);
                Timber.i("Start fetching Inspection custom area items");

                // getting all custom area details
                getCustomItemsCursor = mDb.getCustomArea(inspectionId);
                // As with static areas, an empty cursor skips the loop and no custom layouts are
                // added.
                getCustomItemsCursor.moveToFirst();
                while (!getCustomItemsCursor.isAfterLast()) {

                    JSONArray mSubItemJsonArray = new JSONArray();
                    JSONObject mGroupDataobj = new JSONObject();

                    String mCustomTemplateId = getCustomItemsCursor
                            .getString(getCustomItemsCursor
                                    .getColumnIndex("CustomTempId"));

                    // DynamicId takes the role that AreaId plays for static areas, both in the
                    // video lookup and in the sub item query.
                    String mDynamicId = getCustomItemsCursor.getString(getCustomItemsCursor.getColumnIndex("DynamicId"));

                    String AreaName = getCustomItemsCursor
                            .getString(getCustomItemsCursor
                                    .getColumnIndex("Area"));
                    int _idInt = getCustomItemsCursor
                            .getInt(getCustomItemsCursor
                                    .getColumnIndex("_id"));
                    // Every custom area is sent under the fixed group name "Custom". Custom areas
                    // never go through the name-based reordering.
                    String mGroupName = "Custom";

                    String mvideoPath = mDb.getVideoPath(inspectionId, mDynamicId, AreaName);

                    // area object holding all sub items of this custom area
                    JSONObject mSubItemsObjectInCustom = new JSONObject();
                    JSONArray mImagesCommentsArray = new JSONArray();
                    // Unlike static areas, a custom area with no sub items sends isDone as an
                    // empty string.
                    String isDone = "";

                    Cursor customItemSubCursor = null;
                    try {
                        // This is the same sub item query as for static areas, but with the
                        // template id, the DynamicId and the custom mode argument.
                        customItemSubCursor = mDb.getSubItems(inspectionId, mCustomTemplateId,
                                mDynamicId, AreaName, _idInt + "", "dyanmic");
                        customItemSubCursor.moveToFirst();

                        while (!customItemSubCursor.isAfterLast()) {
                            String PropetyItem = customItemSubCursor
                                    .getString(customItemSubCursor
                                            .getColumnIndex("PropetyItem"));

                            String CommentText = customItemSubCursor
                                    .getString(customItemSubCursor
                                            .getColumnIndex("CommentText"));

                            String WorkingText = customItemSubCursor
                                    .getString(customItemSubCursor
                                            .getColumnIndex("WorkingText"));

                            String ClearText = customItemSubCursor
                                    .getString(customItemSubCursor
                                            .getColumnIndex("cleartext"));

                            String UndamageText = customItemSubCursor
                                    .getString(customItemSubCursor
                                            .getColumnIndex("UndamegedText"));
                            isDone = customItemSubCursor
                                    .getString(customItemSubCursor
                                            .getColumnIndex("isDone"));


                            String image1 = customItemSubCursor.getString(customItemSubCursor.getColumnIndex("Path1"));
                            String image2 = customItemSubCursor.getString(customItemSubCursor.getColumnIndex("Path2"));
                            String image3 = customItemSubCursor.getString(customItemSubCursor.getColumnIndex("Path3"));
                            String image4 = customItemSubCursor.getString(customItemSubCursor.getColumnIndex("Path4"));
                            String image5 = customItemSubCursor.getString(customItemSubCursor.getColumnIndex("Path5"));
                            String image6 = customItemSubCursor.getString(customItemSubCursor.getColumnIndex("Path6"));
                            String image7 = customItemSubCursor.getString(customItemSubCursor.getColumnIndex("Path7"));
                            String image8 = customItemSubCursor.getString(customItemSubCursor.getColumnIndex("Path8"));
                            String image9 = customItemSubCursor.getString(customItemSubCursor.getColumnIndex("Path9"));
                            String image10 = customItemSubCursor.getString(customItemSubCursor.getColumnIndex("Path10"));

                            JSONArray mImagesItemArray = new JSONArray();
                            JSONObject mSubItemsObj = new JSONObject();

                            // adding at a time for uploading on server
                            imageList.add(image1);
                            imageList.add(image2);
                            imageList.add(image3);
                            imageList.add(image4);
                            imageList.add(image5);
                            imageList.add(image6);
                            imageList.add(image7);
                            imageList.add(image8);
                            imageList.add(image9);
                            imageList.add(image10);

                            // Each sub item gets the same JSON shape as a static sub item, so the
                            // server can read both kinds of area the same way.
                            mSubItemsObj.put("ItemName", PropetyItem);
                            mSubItemsObj
                                    .put("CommentText", CommentText);
                            mSubItemsObj.put("WorkingText",
                                    WorkingText);
                            mSubItemsObj.put("ClearText", ClearText);
                            mSubItemsObj.put("UndamageText",
                                    UndamageText);

                            image1=Utils.getFilename(image1);
                            image2=Utils.getFilename(image2);
                            image3=Utils.getFilename(image3);
                            image4=Utils.getFilename(image4);
                            image5=Utils.getFilename(image5);
                            image6=Utils.getFilename(image6);
                            image7=Utils.getFilename(image7);
                            image8=Utils.getFilename(image8);
                            image9=Utils.getFilename(image9);
                            image10=Utils.getFilename(image10);

                            if (!image1.equals("") && image1 != null) {
                                mImagesItemArray
                                        .put("/" + image1);
                            }
                            if (!image2.equals("") && image2 != null) {
                                mImagesItemArray
                                        .put("/" + image2);
                            }
                            if (!image3.equals("") && image3 != null) {
                                mImagesItemArray
                                        .put("/" + image3);
                            }
                            if (!image4.equals("") && image4 != null) {
                                mImagesItemArray
                                        .put("/" + image4);
                            }
                            if (!image5.equals("") && image5 != null) {
                                mImagesItemArray
                                        .put("/" + image5);
                            }
                            if (!image6.equals("") && image6 != null) {
                                mImagesItemArray
                                        .put("/" + image6);
                            }
                            if (!image7.equals("") && image7 != null) {
                                mImagesItemArray
                                        .put("/" + image7);
                            }
                            if (!image8.equals("") && image8 != null) {
                                mImagesItemArray
                                        .put("/" + image8);
                            }
                            if (!image9.equals("") && image9 != null) {
                                mImagesItemArray
                                        .put("/" + image9);
                            }
                            if (!image10.equals("") && image10 != null) {
                                mImagesItemArray
                                        .put("/" + image10);
                            }

                            mSubItemsObj.put("ImagesItem",
                                    mImagesItemArray);
                            // Writes every custom sub item to the Android log under the literal
                            // tag "TAG".
                            Log.e("TAG", "mSubItemsObj" + mSubItemsObj);
                            mImagesCommentsArray.put(mSubItemsObj);

                            customItemSubCursor.moveToNext();
                        }
                    } catch (Exception e) {
                        // A failed custom sub item query flags the error. The area is still added
                        // with the sub items read so far.
                        isInspectionDetailError = true;
                        e.printStackTrace();
                        Timber.tag(TAG);
                        Timber.e(e);
                    } finally {
                        if (customItemSubCursor != null) {
                            try {
                                customItemSubCursor.close();
                            } catch (Exception e) {
                            }
                        }
                    }

                    // This area object has the same keys as a static area, including LastNumber
                    // fixed at "1".
                    mSubItemsObjectInCustom.put("SubItems", mImagesCommentsArray);

                    mSubItemsObjectInCustom.put("AreaName", AreaName);
                    mSubItemsObjectInCustom.put("isDone", isDone);
                    mSubItemsObjectInCustom.put("LastNumber", "1");

                    if (!TextUtils.isEmpty(mvideoPath)) {
                        JSONObject videoJson = createVideoJson(mvideoPath);
                        mSubItemsObjectInCustom.put("Video", videoJson);
                    }

                    mSubItemJsonArray.put(mSubItemsObjectInCustom);
                    mGroupDataobj.put("GroupData", mSubItemJsonArray);
                    mGroupDataobj.put("GroupName", mGroupName);
                    mGroupDataobj.put("GroupNameId", "0");
                    // Order keeps counting from the static areas, so the values stay unique and in
                    // sequence across the whole AreaLayOuts array.
                    mGroupDataobj.put("Order", AreaLayOutsOrder + "");
                    // An empty custom template id is sent as "0", the same rule used for static
                    // areas.
                    if (mCustomTemplateId.equals("")) {
                        mCustomTemplateId = "0";
                    }
                    mGroupDataobj.put("GroupNameStaticId", mCustomTemplateId);
                    mAreaLayOutsArray.put(mGroupDataobj);

                    AreaLayOutsOrder++;
                    getCustomItemsCursor.moveToNext();
                }
            } catch (Exception e) {
                // A failure here leaves out the custom areas that were not reached, but the static
                // areas already collected are still sent.
                isInspectionDetailError = true;
                e.printStackTrace();
                Timber.tag(TAG);
                Timber.e(e);
            } finally {
                if (getCustomItemsCursor != null) {
                    try {
                        getCustomItemsCursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The stored alarm code is sent as it is whenever it is not empty. Null or empty
            // becomes "N/A".
            String AlarmClockValue = "N/A";

            // An empty or missing alarm code is sent as "N/A".
            if (!TextUtils.isEmpty(mPropertyFinalData.getAlarmClockValue())) {
                AlarmClockValue = mPropertyFinalData.getAlarmClockValue();
            }

            // A null or empty stored report id is sent as "0". For example, "" gives "0" and
            // newreport "YES", while "57" gives newreport "NO".
            String inspectionReportId = "0";

            if (mPropertyFinalData.getInspectionReportId() != null && !mPropertyFinalData.getInspectionReportId().equals("")) {
                inspectionReportId = mPropertyFinalData.getInspectionReportId();
            }

            // here all the data is collected and added to the main global json
            // so that that can be send to server
            Timber.tag(TAG);
            Timber.i("Start generating main json. ");
            // Holds the reordered static areas followed by the custom areas, each with its Order
            // string.
            mMainJson.put("AreaLayOuts", mAreaLayOutsArray);

            // add inspection report id.
            mMainJson.put("InspectionReportId", inspectionReportId);

            if (inspectionReportId.equals("0")) {
                mMainJson.put("newreport", "YES");
            } else {
                mMainJson.put("newreport", "NO");
            }

            // The key names here are the server's field names and differ in case and spelling from
            // the getters, so each must be kept as written.
            mMainJson.put("Tenantname", mPropertyFinalData.getTenantName());
            mMainJson.put("Tenantphone", mPropertyFinalData.getTenantPhoneNo());
            mMainJson.put("Tenantemail", mPropertyFinalData.getTenantEmail());
            mMainJson.put("Owneremail", mPropertyFinalData.getOwnerEmail());
            mMainJson.put("Inspector_name",
                    mPropertyFinalData.getInspectorName());
            mMainJson.put("PropertyTypeId",
                    mPropertyFinalData.getPropertyTypeId());
            mMainJson.put("Zip", mPropertyFinalData.getZip());
            mMainJson.put("MapDetail", mPropertyFinalData.getMapDetail());
            mMainJson.put("AddressInspection",
                    mPropertyFinalData.getAddressInspection());
            mMainJson.put("DateOfInspection",
                    mPropertyFinalData.getDateOfInspection());
            mMainJson.put("PropertyName", mPropertyFinalData.getPropertyName());
            mMainJson.put("isAddedFromiPhone", "\n\t\t\t");
            mMainJson.put("State", mPropertyFinalData.getState());
            mMainJson.put("Action", mPropertyFinalData.getAction());
            mMainJson.put("AlarmClockValue", AlarmClockValue);
            // The fields from here on that are not read from the inspection are fixed values
            // written the same way for every inspection.
            mMainJson.put("orderchange", "1");
            mMainJson.put("Meridian", mPropertyFinalData.getMeridian());
            mMainJson.put("Country", mPropertyFinalData.getCountry());

            // Email and UserID come from the logged-in user stored in preferences, not from the
            // inspection row. An exception here skips every later key, including the signatures.
            SharedPreferenceWrapper spw = new SharedPreferenceWrapper(mContext);
            mMainJson.put("Email", spw.getUserEmail());
            mMainJson.put("UserID", spw.getCurrentUser().getUserID());

            mMainJson.put("AndroidAppVersion", "1.0.8");
            mMainJson.put("PropertyType", mPropertyFinalData.getPropertyType());
            mMainJson.put("City", mPropertyFinalData.getCity());
            mMainJson.put("idInsection", mPropertyFinalData.getIdInsection());
            mMainJson.put("OwnerName", mPropertyFinalData.getOwnerName());
            mMainJson.put("MaitenanceComment",
                    mPropertyFinalData.getMaitenanceComment());
            mMainJson.put("GeneralComment",
                    mPropertyFinalData.getGeneralComment());
            mMainJson.put("ScheduleTime", mPropertyFinalData.getScheduleTime());
            mMainJson.put("StartTime", mPropertyFinalData.getStartTime());
            mMainJson.put("CompletionTime",
                    mPropertyFinalData.getCompletionTime());
            // ShowOwnerName is written as a number while ShowTenantName is a string, and the
            // serialized JSON keeps that difference.
            mMainJson.put("ShowOwnerName", 1);
            mMainJson.put("ShowTenantName", "1");

            signatures.clear();

            // adding resident signature
            if (!TextUtils.isEmpty(mPropertyFinalData.getResidentSignature())) {
                // The file name starts with the current clock in milliseconds. A reading of 1234
                // gives "1234_resident-signature.jpg", so each run writes a new file.
                final String signatureFileName = System.currentTimeMillis() + "_resident-signature.jpg";
                // Only the base name goes into the JSON, while the full path is queued for upload.
                // If the signature cannot be decoded, neither happens.
                File file = saveSignature(mPropertyFinalData.getResidentSignature(), signatureFileName);
                if (file != null) {
                    mMainJson.put("ResidentSignature", file.getName());
                    signatures.add(file.getPath());
                }
            }

            // adding inspector signature
            if (!TextUtils.isEmpty(mPropertyFinalData.getInspectorSignature())) {
                // Built the same way as the resident signature. A separate clock reading keeps the
                // two names distinct from each other.
                final String signatureFileName = System.currentTimeMillis() + "_inspector-signature.jpg";
                File file = saveSignature(mPropertyFinalData.getInspectorSignature(), signatureFileName);
                if (file != null) {
                    mMainJson.put("InspectorSignature", file.getName());
                    signatures.add(file.getPath());
                }
            }
            // log the generated json
            Timber.d("Main json %s", mMainJson);
            // The debug log prints the complete JSON payload together with the inspection's email.
            Timber.d("Email %s", mPropertyFinalData.getEmail());

        } catch (Exception e) {
            // A failure while assembling the JSON flags the error. mMainJson keeps only the keys
            // that were put before the failure.
            isInspectionDetailError = true;
            e.printStackTrace();
        }

        // method to generate data in local path. when json is generated,it will
        // make a copy in local path
        try {
            // A copy of the JSON is written even when an error was flagged. If mMainJson is null,
            // the exception from toString is caught here.
            generateNoteOnSD("I&C " + inspectionId, mMainJson.toString(),
                    mPropertyFinalData.getEmail());
        } catch (Exception e) {
            Timber.tag(TAG);
            Timber.e(e);
            e.printStackTrace();
        }
        // Results travel through fields rather than the return value: mMainJson, the upload lists
        // and the error flag.
        return null;
    }

    /**
     * Method for creating video json. Also queues the video and its thumbnail
     * for upload.
     */
    private JSONObject createVideoJson(String path) {
        // The video is only queued and described if the file exists. A missing file gives an empty
        // JSON object and nothing is queued.
        Timber.tag(TAG);
        Timber.i("Start generating video json. ");
        final File file = new File(path);
        if (file.exists()) {
            // The contains check stops a video from being queued twice when more than one area
            // points to the same path.
            if (!videos.contains(file.getPath())) {
                videos.add(file.getPath());
            }

            // A thumbnail failure does not stop the video entry. It only leaves thumbnail_name
            // empty.
            File thumbFile = saveVideoThumb(file);
            if(thumbFile != null && !videoThumbs.contains(thumbFile.getPath())){
                videoThumbs.add(thumbFile.getPath());
            }

            try {
                JSONObject json = new JSONObject();
                JSONObject transcodingJson = new JSONObject();
                transcodingJson.put("status", "Completed");
                // These values are the literal string "null", not JSON null.
                transcodingJson.put("completed_on", "null");
                transcodingJson.put("id", "null");
                // Integer division gives whole kilobytes. For example, 1,536,000 bytes gives
                // "1500", and any file under 1024 bytes gives "0".
                transcodingJson.put("size_kb", String.valueOf(file.length() / 1024));
                // The value from Utils.getVideoLength is divided by 1000. For example, 65400 gives
                // "65".
                transcodingJson.put("length_second", String.valueOf(Utils.getVideoLength(mContext, file) / 1000L));

                JSONObject uploadJson = new JSONObject();
                uploadJson.put("platform", "android");
                uploadJson.put("created", "null");

                json.put("transcoding", transcodingJson);
                json.put("upload_from", uploadJson);
                // upload_file_name and save_file_name are both the plain file name, which matches
                // the name the file is uploaded under in the videos folder.
                json.put("thumbnail_name", thumbFile == null ? "" : thumbFile.getName());
                json.put("upload_file_name", file.getName());
                json.put("upload_file_size_kb", String.valueOf(file.length() / 1024));
                json.put("save_file_name", file.getName());
                return json;
            } catch (JSONException e) {
                // If building the object fails here, the video and thumbnail stay queued for
                // upload, but the area gets an empty Video object.
                e.printStackTrace();
                Timber.tag(TAG);
                Timber.e(e);
            }
        }
        return new JSONObject();
    }

    /**
     * The thumbnail is written next to the video with "-00001.png" added, so "clip.mp4" gives
     * "clip.mp4-00001.png". An existing file with that name is replaced.
     */
    private File saveVideoThumb(File file) {
        try {
            File thumbFile = new File(file.getPath() + "-00001.png");
            // createVideoThumbnail returns null when it cannot get a frame. The method then
            // returns null and nothing is written.
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
            if (thumb == null)
                return null;
            // The stream is not closed if compress or flush throws, but any Throwable still makes
            // the method return null.
            OutputStream outputStream = new FileOutputStream(thumbFile);
            thumb.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            return thumbFile;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes a Base64 image, writes it again as a full-quality PNG into the app's private
     * .Inspection folder, and returns that file. It returns null on any failure.
     */
    private File saveSignature(String signature, String signatureFileName) {
        try {
            // mkdirs has no effect when the folder already exists, so calling this repeatedly is
            // harmless.
            File signatureFolder = new File(mContext.getFilesDir(), ".Inspection");
            signatureFolder.mkdirs();
            File signatureFile = new File(signatureFolder, signatureFileName);

            // Base64.decode throws on input it cannot read. The catch below turns that into a null
            // return.
            byte[] decodedString = Base64.decode(signature, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            // A byte array that is not a known image format decodes to null, so no file is created
            // for it.
            if (bitmap == null)
                return null;
            OutputStream outputStream = new FileOutputStream(signatureFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            return signatureFile;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs on the UI thread once the build finishes, and picks the next stage of the chain.
     */
    @Override
    protected void onPostExecute(Void result) {

        super.onPostExecute(result);

        // The fetching dialog is dismissed here, before the next stage shows its own dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // The network check happens after the build, so the local JSON copy and signature files
        // already exist when this alert is shown and nothing is sent.
        if (mUtils != null && !mUtils.haveNetworkConnection()) {

            showInternetAlert();

        } else {
            // now trigger the appropriate async call to make upload of images
            // or to send final json
            // if there is nothing to upload, final json will be send
            imageList.removeAll(Collections.singleton(null));
            // After null and empty entries are removed, imageList holds only real paths. Its size
            // then equals the number of image uploads and sets the progress maximum.
            imageList.removeAll(Collections.singleton(""));

            // With nothing to upload, the JSON goes straight to the server. Otherwise the uploads
            // run first and ImageUploadAsync sends the JSON when they succeed.
            if (imageList.isEmpty() && videos.isEmpty() && videoThumbs.isEmpty() && signatures.isEmpty()) {
                // The thread pool executor lets this task run even though other AsyncTasks may be
                // using the default serial queue.
                new FinalAsync(mContext, mMainJson.toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {

                ImageUploadAsync mImageUploadAsync = new ImageUploadAsync(mContext, imageList);

                // checking if android SDK version is 11 or above
                // and based on that upload task is called
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // On API 11 and above the pool executor is used. Older releases run execute,
                    // which on those releases is already parallel.
                    mImageUploadAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    mImageUploadAsync.execute();
                }
            }

        }

    }

    /**
     * Performs a network call through WebServices, so it must run off the UI thread; it is only
     * called from ImageUploadAsync.doInBackground. An empty configuration leaves both
     * awsConfigData and amazonS3 unset.
     */
    private void initAmazonS3(WebServices webServices) {
        final String awsConfig = webServices.getAWSConfig();

        if (!TextUtils.isEmpty(awsConfig)) {
            JsonObject response = new JsonParser().parse(awsConfig).getAsJsonObject();
            // Only the "live" object inside "aws" is used. If either key is missing,
            // getAsJsonObject throws and the upload task reports an error.
            awsConfigData = new Gson().fromJson(response.getAsJsonObject("aws").getAsJsonObject("live"), AWSConfigData.class);

            BasicAWSCredentials credentials = new BasicAWSCredentials(awsConfigData.getKey_id(), awsConfigData.getKey_secret());
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            // 5 × 60 × 1000 = 300000 ms of socket timeout, and 3 × 60 × 1000 = 180000 ms to
            // connect.
            clientConfiguration.setSocketTimeout(5 * 60 * 1000);
            clientConfiguration.setConnectionTimeout(3 * 60 * 1000);
            // Each failed S3 request is retried up to three times before the error reaches the
            // upload code.
            clientConfiguration.setMaxErrorRetry(3);

            amazonS3 = new AmazonS3Client(credentials, clientConfiguration);
        }
    }

    /**
     * Saving the inspection sent time in preference so that it can be used to
     * determine whether inspection is sent already or not.
     */
    public void saveInspectionSentTime() {
        // The time is stored in whole seconds under Constants.SENDTIME followed by the inspection
        // id, so each inspection has its own entry.
        long unixTime = System.currentTimeMillis() / 1000L;
        SharedPreferenceWrapper sw = new SharedPreferenceWrapper(mContext);
        sw.setLong(Constants.SENDTIME + inspectionId, unixTime);
    }

    /**
     * Alert to show to user after a successful inspection upload
     */
    public void showInspectionSentAlert(String message) {
        // Builds a dialog on the task's context. It must be called on the UI thread with an
        // Activity context.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.inspect_cloud_dialog_title);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Pressing OK marks the inspection as done in the database before the
                            // host screen is updated.
                            mDb.open();
                            mDb.UpdateActionDone(inspectionId);
                            mDb.close();

                            // The host is chosen by its simple class name. Only these three
                            // screens are handled, and only the list and calendar screens also
                            // refresh.
                            switch (mContext.getClass().getSimpleName()) {
                                case "InspectionDetails":
                                    ((InspectionDetails) mContext).openCustomMenu();
                                    break;
                                case "InspectionList":
                                    ((InspectionList) mContext).openCustomMenu();
                                    callRefresh();
                                    break;
                                case "InspectionCalendar":
                                    ((InspectionCalendar) mContext).openCustomMenu();
                                    callRefresh();
                                    break;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // Cancel skips the database update and only refreshes the host list.
        builder.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callRefresh();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        // The message view exists only after show, so the centering has to come after
        // alert.show().
        TextView msgText = ((TextView) alert.findViewById(android.R.id.message));
        msgText.setGravity(Gravity.CENTER);

    }

    /**
     * Alert to Show to user after a successful inspection upload
     */
    public void showInspectionSyncAlert(String message) {
        // Same dialog as showInspectionSentAlert, but OK does not touch the database and only the
        // details and list screens are handled.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle(R.string.inspect_cloud_dialog_title);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mContext.getClass().getSimpleName().equals("InspectionDetails")) {
                            ((InspectionDetails) mContext).openCustomMenu();
                        } else if (mContext.getClass().getSimpleName().equals("InspectionList")) {
                            ((InspectionList) mContext).openCustomMenu();
                            callRefresh();
                        }

                    }
                });
        builder.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callRefresh();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        TextView msgText = ((TextView) alert.findViewById(android.R.id.message));
        msgText.setGravity(Gravity.CENTER);

    }

    /**
     * Used for every failure in the chain. OK only closes the dialog, while Cancel also refreshes
     * the host list.
     */
    public void errorSendingInspectionSyncAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle(R.string.inspect_cloud_dialog_title);

        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callRefresh();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        TextView msgText = ((TextView) alert.findViewById(android.R.id.message));
        msgText.setGravity(Gravity.CENTER);

    }

    // this async is used to get the pdf
    public class getPdfAsync extends AsyncTask<Void, Void, Void> {
        /**
         * mMessage is never set in this task. The result is reported through the outer task's
         * shared fields instead.
         */
        WebServices mServices;
        String mMessage;
        String inspectionReportId;
        String mTextMessage;

        /**
         * This field hides the outer mContext, though both hold the same context when the task is
         * started from FinalAsync.
         */
        Context mContext;

        public getPdfAsync(Context context, String inspectionReportId, String textMessage) {
            this.mContext = context;
            mTextMessage = textMessage;
            this.mServices = new WebServices(mContext);
            this.inspectionReportId = inspectionReportId;

        }

        /**
         * showing loading progress
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Assigns the outer task's progressDialog field, which onPostExecute below dismisses.
            progressDialog = ProgressDialog.show(mContext, mContext.getString(R.string.please_wait_msg),
                    mContext.getString(R.string.getting_url), true);
            progressDialog.setCancelable(false);
        }

        /**
         * getting pdf URL of this inspection from server
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Runs a network call for the report's PDF address, using the id that FinalAsync
                // received from the server.
                String pdfUrl = mServices.getPdfHTML(inspectionReportId);
                SharedPreferenceWrapper preferenceWrapper = new SharedPreferenceWrapper(mContext);
                // Stores two preference entries: "PdfListId" points to this inspection id, and the
                // id itself maps to the URL, so a reader can look up the most recent report.
                preferenceWrapper.setString("PdfListId", inspectionId);
                preferenceWrapper.setString(inspectionId, pdfUrl);
            } catch (Throwable e) {
                e.printStackTrace();
                // On failure no URL is stored, and this message makes onPostExecute show the error
                // alert.
                serverErrorMessage = "Failed to get URL of Inspection report. Please try again.";
            }
            return null;
        }

        /**
         * shows the sent alert, or the error alert if anything failed
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // The success alert appears only if no stage flagged an error and this stage left no
            // message. An error flagged during the build therefore still turns a completed send
            // into an error alert.
            if (!isInspectionDetailError && TextUtils.isEmpty(serverErrorMessage)) {

                Timber.tag(TAG);
                Timber.e("Inspection sent.");

                // The sent time is recorded before the alert, so it is stored whether the user
                // presses OK or Cancel.
                saveInspectionSentTime();
                showInspectionSentAlert(mTextMessage);

            } else {
                errorSendingInspectionSyncAlert(serverErrorMessage);
                // Both shared fields are cleared after an error is shown, so they start empty for
                // the next check.
                isInspectionDetailError = false;
                serverErrorMessage = "";
            }
        }
    }

    /**
     * FinalAsync use for sending inspection json to server.
     */
    public class FinalAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Has its own database helper and progress dialog, which hide the outer ones, so
         * dismissing here does not affect the outer dialog field.
         */
        Context mContext;
        WebServices mServices;
        Utils mUtils;
        public InspectAndCloudDb mDb;
        String mJson = "";
        String mMessage = "";
        /**
         * Stays "0" if the server response cannot be read. That "0" is then passed on to
         * getPdfAsync.
         */
        String inspectionReprtId = "0";

        ProgressDialog progressDialog;
        SharedPreferenceWrapper preferenceWrapper;

        public FinalAsync(Context context, String mainJsonString) {

            this.mContext = context;
            this.mDb = new InspectAndCloudDb(mContext);
            this.mServices = new WebServices(context);
            this.mUtils = new Utils(mContext);
            this.mJson = mainJsonString;

        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(mContext, mContext.getString(R.string.please_wait_msg),
                    mContext.getString(R.string.sending_data_msg), true);
            progressDialog.setCancelable(false);
            preferenceWrapper = new SharedPreferenceWrapper(mContext);

            Timber.tag(TAG);
            // Logs the outer mMainJson. When started from this class it holds the same content as
            // mJson.
            Timber.i("Sending final json.. " + mMainJson);

            super.onPreExecute();
        }

        /**
         * this method upload complete json to the server
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject responseObj;
                Log.e("TAG",mJson);
                // Blocking network call. The response must be a JSON object containing both
                // "message" and "InspectionReportId".
                String response = mServices.sendFinalJson(mJson);
                Log.e("Response",response+" --");
                Timber.tag(TAG);
                Timber.i(" received final Async response... " + response);

                responseObj = new JSONObject(response);
                // The message is read first. If the report id key is then missing, mMessage keeps
                // the server text and the id stays "0".
                mMessage = responseObj.getString("message");
                inspectionReprtId = responseObj.getString("InspectionReportId");
                // Any non-empty id is stored for the inspection, so a later send of the same
                // inspection reports it and sends newreport "NO".
                if (!inspectionReprtId.equals("")) {
                    // add inspection report id in DB.
                    mDb.open();
                    mDb.updateInspectionReportIDInDB(inspectionId, inspectionReprtId);
                    mDb.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // if success then show success alert else show error alert
            if (mMessage.equalsIgnoreCase("Successful added")) {
                // Success is matched by comparing the server message to "Successful added",
                // ignoring case. Only in that case is the PDF step started.
                String textMessage = mContext.getResources().getString(R.string.tenant_inspection_detail_send_msg);

                // now call pdf async
                new getPdfAsync(mContext, inspectionReprtId, textMessage)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } else if (TextUtils.isEmpty(mMessage)) {
                // An empty message means the request or parsing failed before a message was read.
                errorSendingInspectionSyncAlert("Oops !!! Inspection data is not sent correctly. Please try again.");
            } else {
                // Any other server message is shown to the user exactly as it was received.
                errorSendingInspectionSyncAlert(mMessage);
            }

        }

    }

    /**
     * to generate json at given local path
     */
    public void generateNoteOnSD(String fileName, String json, String email) {
        // Despite its name, writes to the app's internal files folder, then records the file path
        // in the database for this email and inspection. Only IOException is caught here, so
        // database errors go back to the caller.
        try {
            Timber.tag(TAG);
            Timber.i("Start generating video json. ");
            File root = new File(mContext.getFilesDir(), "I&C");
            if (!root.exists()) {
                root.mkdirs();
            }
            File jsonFile = new File(root, fileName);
            // FileWriter without append mode replaces an earlier copy with the same name, so each
            // build leaves one file per inspection id.
            FileWriter writer = new FileWriter(jsonFile);
            writer.append(json);
            writer.flush();
            writer.close();

            mDb.open();
            mDb.UpdateFilePath(email, inspectionId, jsonFile.toString());
            mDb.close();
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Async task class to upload images to the server
     */
    public class ImageUploadAsync extends AsyncTask<Void, Integer, Void> {

        // progress types
        private static final int PROGRESS_IMAGES = 2;
        /**
         * Values passed to publishProgress. Each names the list whose counter onProgressUpdate
         * moves forward.
         */
        private static final int PROGRESS_VIDEOS = 3;
        private static final int PROGRESS_VIDEO_THUMBS = 4;
        private static final int PROGRESS_SIGNATURE = 1;

        /**
         * Counters of progress calls per list. The first call for a list comes before any
         * transfer, so counter k shows k−1 files done. For three images the bar shows 0, 1 and 2,
         * and the fourth call, past the list size, changes nothing.
         */
        private int imageProgress = 0;
        private int videoProgress = 0;
        private int videoThumbProgress = 0;
        private int signatureProgress = 0;


        // local variables
        private SharedPreferenceWrapper preferenceWrapper;
        private WebServices mServices;
        private Context mContext;
        /**
         * Hides the outer imageList. When started from onPostExecute it is the same filtered list
         * object.
         */
        private List<String> imageList;

        //Constructor
        public ImageUploadAsync(Context context, List<String> images) {
            this.mContext = context;
            // mDb and mUtils here are the outer task's fields, so this constructor replaces the
            // helpers created in the SyncJson constructor.
            mDb = new InspectAndCloudDb(mContext);
            this.imageList = images;
            mServices = new WebServices(mContext);
            mUtils = new Utils(mContext);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Assigns the shared outer progressDialog field, which onProgressUpdate may replace
            // and onPostExecute dismisses.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage(mContext.getString(R.string.please_wait_msg));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Changing Progress Dialog from Indeterminate to Determinate So
         * Progress can be shown
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            // When the current dialog reports itself as indeterminate, it is replaced by a
            // horizontal bar dialog, because the bar style must be set before the dialog is shown.
            if (progressDialog.isIndeterminate()) {
                progressDialog.dismiss();
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setTitle(R.string.please_wait_msg);
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            // Each call names one list. Its counter moves forward and the bar's title, value and
            // maximum are set for that list.
            int progressState = progress[0];
            if (progressState == PROGRESS_IMAGES) {
                imageProgress++;
                if (imageProgress <= imageList.size()) {
                    progressDialog.setTitle(mContext.getString(R.string.uploading_images_msg));
                    progressDialog.setProgress(imageProgress - 1);
                    progressDialog.setMax(imageList.size());
                }
            } else if (progressState == PROGRESS_SIGNATURE) {
                signatureProgress++;
                if (signatureProgress <= signatures.size()) {
                    progressDialog.setTitle(mContext.getString(R.string.uploading_signature_msg));
                    progressDialog.setProgress(signatureProgress - 1);
                    progressDialog.setMax(signatures.size());
                }
            } else if (progressState == PROGRESS_VIDEOS) {
                videoProgress++;
                if (videoProgress <= videos.size()) {
                    progressDialog.setTitle(mContext.getString(R.string.uploading_videos_msg));
                    progressDialog.setProgress(videoProgress - 1);
                    progressDialog.setMax(videos.size());
                }
            } else if (progressState == PROGRESS_VIDEO_THUMBS) {
                videoThumbProgress++;
                if (videoThumbProgress <= videoThumbs.size()) {
                    progressDialog.setTitle(mContext.getString(R.string.uploading_video_thumbs_msg));
                    progressDialog.setProgress(videoThumbProgress - 1);
                    progressDialog.setMax(videoThumbs.size());
                }
            }

            Timber.tag(TAG);
            Timber.i("Image uploading... ");

        }

        /**
         * uploads images, videos, video thumbnails and signatures to Amazon S3
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The S3 configuration is fetched fresh for each upload run, in the background,
                // before any transfer starts.
                initAmazonS3(mServices);

                SyncTransferManager transferManager = new SyncTransferManager(mContext, amazonS3);
                preferenceWrapper = new SharedPreferenceWrapper(mContext);
                // The user id is part of the image and video folder names. If there is no user in
                // preferences, the exception is caught below as an upload failure.
                User currentUser = preferenceWrapper.getCurrentUser();
                // uploading images
                if (!imageList.isEmpty()) {
                    // The first progress call switches the dialog to this list's title and maximum
                    // before the first file finishes.
                    publishProgress(PROGRESS_IMAGES);
                    String userId = currentUser.getUserID();
                    // With base path B, user "7" and listId "42", the images go under B +
                    // "/inspection_7_42/". Each upload call waits for its uploads to finish before
                    // the next list starts.
                    String key = awsConfigData.getObject_base_path().getTenantInspectionImages() + "/inspection_" + userId + "_" + listId + "/";
                    transferManager.uploadFiles(awsConfigData.getS3_bucket(), key, imageList, new SyncTransferManager.SyncTransferProgressListener() {
                        @Override
                        public void onFileTransferCompleted(File file) {
                            publishProgress(PROGRESS_IMAGES);
                        }
                    });
                }

                // uploading videos
                if (!videos.isEmpty()) {
                    publishProgress(PROGRESS_VIDEOS);

                    final String userId = currentUser.getUserID();
                    // Videos use the video base path with a "480-mp4" folder, which matches the
                    // save_file_name written by createVideoJson.
                    final String key = awsConfigData.getObject_base_path().getInspectionVideos() + "/inspection_" + userId + "_" + listId + "/480-mp4/";
                    transferManager.uploadFiles(awsConfigData.getS3_bucket(), key, videos, new SyncTransferManager.SyncTransferProgressListener() {
                        @Override
                        public void onFileTransferCompleted(File file) {
                            publishProgress(PROGRESS_VIDEOS);
                        }
                    });
                }

                // uploading videos thumbs
                if (!videoThumbs.isEmpty()) {
                    publishProgress(PROGRESS_VIDEO_THUMBS);

                    final String userId = currentUser.getUserID();
                    // Thumbnails go into a "thumbnails" folder under the same video folder, named
                    // as written in thumbnail_name.
                    final String key = awsConfigData.getObject_base_path().getInspectionVideos() + "/inspection_" + userId + "_" + listId + "/480-mp4/thumbnails/";
                    transferManager.uploadFiles(awsConfigData.getS3_bucket(), key, videoThumbs, new SyncTransferManager.SyncTransferProgressListener() {
                        @Override
                        public void onFileTransferCompleted(File file) {
                            publishProgress(PROGRESS_VIDEO_THUMBS);
                        }
                    });
                }

                // uploading signatures
                if (!signatures.isEmpty()) {
                    publishProgress(PROGRESS_SIGNATURE);
                    // Signatures go straight under their base path with no per-inspection folder.
                    // The timestamped file names keep them apart.
                    final String key = awsConfigData.getObject_base_path().getTenantInspectionSignature() + "/";
                    transferManager.uploadFiles(awsConfigData.getS3_bucket(), key, signatures, new SyncTransferManager.SyncTransferProgressListener() {
                        @Override
                        public void onFileTransferCompleted(File file) {
                            publishProgress(PROGRESS_SIGNATURE);
                        }
                    });
                }

            } catch (Throwable e1) {
                e1.printStackTrace();
                Timber.tag(TAG);
                Timber.e(e1);
                // A failure in any list stops the lists after it, and this message is what the
                // error alert shows.
                isInspectionDetailError = true;
                serverErrorMessage = "Failed to upload Inspection images. Please try again.";
            }

            return null;
        }

        /**
         * method to call json sending REST service after image upload completes
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // dismisssing progress dialog
            try {
                // Dismissing is wrapped in a try block so that an error here cannot stop the send
                // or the error alert below.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any error flagged during the build or the upload stops the chain here, and the JSON
            // is not sent.
            if (isInspectionDetailError) {
                if (TextUtils.isEmpty(serverErrorMessage)) {
                    errorSendingInspectionSyncAlert("Oops !!! Inspection data is not sent correctly. Please try again.");
                } else {
                    errorSendingInspectionSyncAlert(serverErrorMessage);
                }

                // Both shared fields are cleared after the alert so they start empty for the next
                // check.
                isInspectionDetailError = false;
                serverErrorMessage = "";
            } else {
                // calling json sending async
                try {
                    // The JSON goes out only after every queued file has been uploaded without a
                    // reported error.
                    new FinalAsync(mContext, mMainJson.toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Alert telling the user that the inspection cannot be posted
     */
    public void showInternetAlert() {
        // Uses the custom dialog_propmt layout. Only its NoBtn button is given a listener, and it
        // closes the dialog.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_propmt);
        dialog.show();

        TextView msg = (TextView) dialog.findViewById(R.id.MessageText);
        Button okBtn = (Button) dialog.findViewById(R.id.NoBtn);

        msg.setText(Html.fromHtml("<b>Inspect&Cloud</b><br><br>Inspection cannot post. Please try again."));

        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Appends to mFixedInspectionTypes the group order used to sort static areas. It does not
     * clear the list, so the caller must clear it first. A null property type id throws here, and
     * the caller's catch block sets the error flag.
     */
    public void DefinedSorting(PropertyFinalData mPropertyFinalData, JSONArray mAreaLayOutsArray) {

        // Property type ids "0", "1" and "2" use the fixed order of nine names. Areas with any
        // other name are left out of the reordered list for these types.
        if (mPropertyFinalData.getPropertyTypeId().equals("0")
                || mPropertyFinalData.getPropertyTypeId().equals("1")
                || mPropertyFinalData.getPropertyTypeId().equals("2")) {

            mFixedInspectionTypes.add("Entrance");
            mFixedInspectionTypes.add("Living Room");
            mFixedInspectionTypes.add("Dining Area");
            mFixedInspectionTypes.add("Kitchen");
            mFixedInspectionTypes.add("Bedroom");
            mFixedInspectionTypes.add("Bathroom");
            mFixedInspectionTypes.add("Laundry");
            mFixedInspectionTypes.add("Garage/Carport");
            mFixedInspectionTypes.add("Outside Area");
        } else {

            // Every other type keeps its own names, each listed once in first-seen order. So areas
            // named A, B, A come out as A, A, B.
            for (int j = 0; j < mAreaLayOutsArray.length(); j++) {

                try {
                    String GroupName = mAreaLayOutsArray.getJSONObject(j).getString("GroupName").trim();

                    // Names are trimmed before this check, so "Hall " and "Hall" count as one
                    // entry.
                    if (!mFixedInspectionTypes.contains(GroupName)) {
                        mFixedInspectionTypes.add(GroupName);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
