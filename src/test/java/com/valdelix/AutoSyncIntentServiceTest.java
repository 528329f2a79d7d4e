/*
 * Opens the inspection list after a login and marks 5003 and 5004 as sent. It then takes the one
 * alarm the list scheduled, runs the AutoSyncIntentService it targets, and checks the result on
 * both sides. The server must no longer offer 5003 or 5004 and must still offer 5001, and the
 * local database must keep only 5001's row.
 */
package com.valdelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.valdelix.activities.InspectionList;
import com.valdelix.database.InspectAndCloudDb;
import com.valdelix.utils.Utils;
import com.valdelix.utils.WebServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoSyncIntentServiceTest {

    @After
    public void restore() throws Exception {
        // The server is shared across the test run, so this puts both inspections back even when
        // the test fails.
        Sent.restore("5003", "5004");
    }

    @Test
    public void theListsAlarmStartsTheServiceWhichRemovesDoneInspectionsOnBothSides() throws Exception {
        InspectionList list = Flow.fromHub(R.id.mInspectionListBtn);
        String done1 = Sent.markDone(list, "5003");
        String done2 = Sent.markDone(list, "5004");

        AlarmManager alarms = (AlarmManager) list.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // The alarm holds a PendingIntent; its shadow returns the Intent the app saved in it.
        Intent intent = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AutoSyncIntentService.class.getName(), intent.getComponent().getClassName());
        // onHandleIntent is called directly on the test thread, so the sync has finished when this
        // line returns and nothing needs settling.
        Robolectric.buildIntentService(AutoSyncIntentService.class, intent).create().get().onHandleIntent(intent);

        assertFalse(Harness.server().isAvailable("5003") || Harness.server().isAvailable("5004"));
        // 5001 was never marked done, so this shows that only the done inspections were removed.
        assertTrue(Harness.server().isAvailable("5001"));
        String xml = Utils.convertStreamToString(new WebServices(list).getXmlResponse(Flow.EMAIL));
        assertFalse(xml, xml.contains("<listID>5003</listID>") || xml.contains("<listID>5004</listID>"));
        InspectAndCloudDb db = new InspectAndCloudDb(list);
        db.open();
        // Concatenating the two values passes only if both inspection ids now return an empty
        // listID.
        assertEquals("", db.getListId(done1) + db.getListId(done2));
        assertEquals("5001", db.getListId(Flow.query("SELECT InspectionId FROM Inspection WHERE listID = '5001'")));
        db.close();
    }
}
