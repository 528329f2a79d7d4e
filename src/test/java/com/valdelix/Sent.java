package com.valdelix;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.valdelix.activities.InspectionList;
import com.valdelix.database.InspectAndCloudDb;
import com.valdelix.utils.SharedPreferenceWrapper;
import com.valdelix.utils.WebServices;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Test setup for sent ("Done") inspections: one report sent, the list refreshed, the stand-in restored. */
public final class Sent {

    private Sent() {
    }

    /** Posts the report of listID to the stand-in and stores its ids and links as SyncJson does; returns the InspectionId. */
    public static String markDone(Context context, String listID) throws Exception {
        String inspectionId = Flow.query("SELECT InspectionId FROM Inspection WHERE listID = ?", listID);
        InspectAndCloudDb db = new InspectAndCloudDb(context);
        db.open();
        Cursor c = db.getInspectionAddress(inspectionId);
        c.moveToFirst();
        JSONObject report = new JSONObject().put("Email", Flow.EMAIL).put("newreport", "YES").put("idInsection", listID)
                .put("OwnerName", c.getString(c.getColumnIndex("OwnerName")))
                .put("Owneremail", c.getString(c.getColumnIndex("OwnerEmail")));
        c.close();
        WebServices services = new WebServices(context);
        String reportId = new JSONObject(services.sendFinalJson(report.toString())).getString("InspectionReportId");
        db.updateInspectionReportIDInDB(inspectionId, reportId);
        db.UpdateActionDone(inspectionId);
        db.close();
        SharedPreferenceWrapper prefs = new SharedPreferenceWrapper(context);
        prefs.setString("PdfListId", inspectionId);
        prefs.setString(inspectionId, services.getPdfHTML(reportId));
        return inspectionId;
    }

    /** The list row showing this address, after the list has been refreshed as SyncJson does. */
    public static View row(InspectionList list, String address) {
        list.onRefreshListener();
        Harness.settle();
        return Flow.row((ListView) list.findViewById(R.id.list), address);
    }

    /** Makes listIDs available again on the stand-in, which the whole test run shares. */
    public static void restore(String... listIDs) throws Exception {
        StringBuilder xml = new StringBuilder("<Inspector>");
        for (String id : listIDs) {
            xml.append("<Inspection_id>").append(id).append("</Inspection_id><Is_available>1</Is_available>");
        }
        new WebServices(RuntimeEnvironment.getApplication()).updateInspectionStatus(xml.append("</Inspector>").toString());
    }
}
