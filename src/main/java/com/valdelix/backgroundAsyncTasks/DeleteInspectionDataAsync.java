/*
 * Marks an inspection as unavailable on the server and, only when the reply contains the success
 * text, deletes it from the local database, all off the main thread. doInBackground opens the db,
 * sends the request and closes the db afterwards. onPostExecute then reports true to the callback
 * whether or not the deletion happened.
 */
package com.valdelix.backgroundAsyncTasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.valdelix.callback.OnTaskComplete;
import com.valdelix.database.InspectAndCloudDb;
import com.valdelix.utils.Utils;
import com.valdelix.utils.WebServices;

import java.io.InputStream;

import timber.log.Timber;

public class DeleteInspectionDataAsync extends AsyncTask<Void,Void,Void> {

    String TAG = "DeleteInspectionDataAsync";
    private Context mContext;
    public InspectAndCloudDb mDb;
    private OnTaskComplete callback;
    private String inspectionID = "";

    public DeleteInspectionDataAsync(Context con, InspectAndCloudDb db, OnTaskComplete callback, String inspection_id) {
        mContext = con;
        mDb = db;
        this.callback = callback;
        this.inspectionID = inspection_id;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            mDb.open();
            String request = "<Inspector>";
            // The server receives the list id that the db maps inspectionID to, not inspectionID
            // itself.
            request = request + "<Inspection_id>" + mDb.getListId(inspectionID) + "</Inspection_id>";
            request = request + "<Is_available>0</Is_available>";
            request = request +"</Inspector>";
            InputStream response = new WebServices(mContext).updateInspectionStatus(request);
            Log.i("AutoSync", "Request: " + request);
            String responseString = Utils.convertStreamToString(response);
            // This is a substring check, so any reply that contains this text counts as success.
            if (responseString.contains("Status updated Successfully"))
                mDb.deleteInspection(inspectionID);

        } catch (Exception e) {
            Timber.tag(TAG);
            Timber.e(e.fillInStackTrace());
        }

        // Runs after both the success path and the catch path, so an exception thrown above still
        // leaves the db closed.
        if (mDb != null)
            mDb.close();

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        callback.OnTaskCompleted(true);
    }
}
