/*
 * Reports every locally completed inspection to the server and deletes those rows from the local
 * database once the server confirms. onHandleIntent runs on the IntentService worker thread, so
 * the database query and the blocking web call stay off the main thread. It opens the database and
 * reads the done-inspection cursor. It then builds one XML request from all rows, sends it through
 * WebServices.updateInspectionStatus, and deletes rows only when the reply contains the success
 * phrase.
 */
package com.valdelix;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.valdelix.database.InspectAndCloudDb;
import com.valdelix.utils.Utils;
import com.valdelix.utils.WebServices;

import java.io.InputStream;
import java.util.ArrayList;

public class AutoSyncIntentService extends IntentService {

    private InspectAndCloudDb mDb;
    /**
     * Holds the last server reply as text; only the success-phrase check reads it.
     */
    private String autoSyncResponse = "";

    public AutoSyncIntentService() {
        super("AutoSyncIntentService");
    }

    public AutoSyncIntentService(String name) {
        super("AutoSyncIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {

            Log.i("AutoSync", "Entered");

            // A new database helper is created for each intent and closed once the cursor has been
            // released.
            mDb = new InspectAndCloudDb(this);

            // The request carries each row's server listID; the same rows are deleted by their
            // local InspectionId after the server confirms.
            ArrayList<String> completedInspectionIds = new ArrayList<String>();
            Cursor cursor =  null;
            mDb.open();
            cursor = mDb.GetDoneInspections();
            try {
                /** Getting the list of all the completed inspections */

                int completeInspectionCount = cursor.getCount();
                String inspectionId = "";

                System.out.println("Count of done inspection: " + completeInspectionCount);

                // With zero done rows the cursor is empty, so no request is sent and nothing is
                // deleted.
                if (cursor.moveToFirst()) {
                    String xmlString = "<Inspector>";
                    do {
                        inspectionId = cursor.getString(cursor.getColumnIndex("listID"));
                        // Each row adds its id and a fixed availability flag of 0. For two rows
                        // with listID 11 and 12 the body is
                        // <Inspector><Inspection_id>11</Inspection_id><Is_available>0</Is_available><Inspection_id>12</Inspection_id><Is_available>0</Is_available></Inspector>.
                        xmlString = xmlString + "<Inspection_id>" + inspectionId + "</Inspection_id>";
                        xmlString = xmlString + "<Is_available>0</Is_available>";
                        completedInspectionIds.add(cursor.getString(cursor.getColumnIndex("InspectionId")));
                    }
                    while (cursor.moveToNext());
                    xmlString = xmlString + "</Inspector>";

                    InputStream response = new WebServices(this).updateInspectionStatus(xmlString);

                    Log.i("AutoSync", "Request: " + xmlString);

                    autoSyncResponse = Utils.convertStreamToString(response);

                    /** Remove the completed inspections once the server has updated their status */
                    if (autoSyncResponse.contains("Status updated Successfully")) {
                        for (int i = 0; i < completedInspectionIds.size(); i++) {
                            String inspectionIdToBeRemoved = completedInspectionIds.get(i);
                            mDb.deleteInspection(inspectionIdToBeRemoved);
                        }
                    }

                    // This lists the local id of every row sent, whether or not it was deleted.
                    Log.i("AutoSync", "Removed inspections: " + TextUtils.join(", ", completedInspectionIds));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                // The cursor is closed even when building, sending or deleting throws, and before
                // the database itself is closed.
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
