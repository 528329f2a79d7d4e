package com.valdelix;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.valdelix.activities.InspectionList;
import com.valdelix.bean.Inspection;
import com.valdelix.bean.User;
import com.valdelix.database.InspectAndCloudDb;
import com.valdelix.utils.DataWrapper;
import com.valdelix.utils.SharedPreferenceWrapper;
import com.valdelix.utils.WebServices;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test setup for sent ("Done") inspections: the list loaded from the stand-in, then one report sent. */
public final class Sent {

    public static final String EMAIL = "inspector@valdelix.test";

    private Sent() {
    }

    /** The inspector as LoginActivity stores it, then the list screen as CompanyLogoActivity opens it. */
    public static ActivityController<InspectionList> openList() throws Exception {
        Harness.server();
        SharedPreferenceWrapper prefs = new SharedPreferenceWrapper(RuntimeEnvironment.getApplication());
        User user = new User();
        user.setTheme("#1E6FB8");
        user.setCompanyId("7");
        prefs.setUserEmail(EMAIL);
        prefs.setCompanyId("7");
        prefs.setCurrentUser(user);
        Inspection inspection = new Inspection();
        inspection.setCompanyId("7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionList.class)
                .putExtra("KEY", new DataWrapper(inspection));
        ActivityController<InspectionList> list = Robolectric.buildActivity(InspectionList.class, intent).setup();
        Harness.settle();
        return list;
    }

    /** Posts the report of listID to the stand-in and stores its ids and links as SyncJson does; returns the InspectionId. */
    public static String markDone(Context context, String listID) throws Exception {
        String inspectionId = id(context, listID);
        InspectAndCloudDb db = new InspectAndCloudDb(context);
        db.open();
        Cursor c = db.getInspectionAddress(inspectionId);
        c.moveToFirst();
        JSONObject report = new JSONObject().put("Email", EMAIL).put("newreport", "YES").put("idInsection", listID)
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

    /** The local InspectionId of the server's listID. */
    public static String id(Context context, String listID) {
        InspectAndCloudDb db = new InspectAndCloudDb(context);
        db.open();
        Cursor c = db.getSelectedData("Inspection", new String[]{"InspectionId"}, "listID = '" + listID + "'", null);
        String id = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        db.close();
        return id;
    }

    /** The list row showing this address, after the list has been refreshed as SyncJson does. */
    public static View row(InspectionList list, String address) {
        list.onRefreshListener();
        Harness.settle();
        ListView view = (ListView) list.findViewById(R.id.list);
        for (int i = 0; i < view.getChildCount(); i++) {
            if (Harness.texts(view.getChildAt(i)).contains(address)) {
                return view.getChildAt(i);
            }
        }
        return null;
    }

    /** Makes listIDs available again on the stand-in, which the whole test run shares. */
    public static void restore(String... listIDs) throws Exception {
        StringBuilder xml = new StringBuilder("<Inspector>");
        for (String id : listIDs) {
            xml.append("<Inspection_id>").append(id).append("</Inspection_id><Is_available>1</Is_available>");
        }
        new WebServices(RuntimeEnvironment.getApplication()).logoutResponse(xml.append("</Inspector>").toString());
    }
}
