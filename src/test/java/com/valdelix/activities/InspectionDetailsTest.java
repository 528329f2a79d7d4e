/*
 * Robolectric tests of the inspection details screen, opened from a row's details button in the
 * inspection list. The first test checks the shown fields and the resume toggle. The toggle writes
 * Resume or Send to the stored Action, and leaving the screen returns RESULT_OK so the list
 * redraws. The other tests mark an inspection done through Sent, then check the email composer's
 * recipient and both report links, and the delete flow on the server, the database and the list.
 * Sent.restore("5002") runs after every test because the delete test removes that inspection.
 */
package com.valdelix.activities;

import static com.valdelix.Flow.fromHub;
import static com.valdelix.activities.InspectionListTest.action;
import static com.valdelix.activities.InspectionListTest.click;
import static com.valdelix.activities.InspectionListTest.id;
import static com.valdelix.activities.InspectionListTest.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valdelix.Flow;
import com.valdelix.Harness;
import com.valdelix.R;
import com.valdelix.Sent;
import com.valdelix.database.InspectAndCloudDb;
import com.valdelix.utils.SharedPreferenceWrapper;

import org.apache.commons.lang3.StringUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InspectionDetailsTest {

    @Test
    public void detailsShowTheFieldsAndTheToggleChangesTheStoredAction() throws Exception {
        InspectionList list = fromHub(R.id.mInspectionListBtn);
        ListView rows = (ListView) list.findViewById(R.id.list);
        click(rows, 2, R.id.mDetails);
        // Harness.next hands back the details activity the click started; each labelled field
        // reads as its label, a line break, then its value.
        InspectionDetails details = Harness.next(list);
        assertEquals(List.of("27 Wattle Avenue", "Pre-sale", "Assign Date\n01-08-2027 09:15", "Alarm Code\n4711#", "Start"),
                List.of(text(details, R.id.PropertyNamedetails), text(details, R.id.DetailType),
                        text(details, R.id.mStartDate), text(details, R.id.mAlarmCodeInspection), text(details, R.id.mAction)));
        click(rows, 0, R.id.mDetails);
        // For the first row the alarm code view is hidden entirely (GONE), not left visible with
        // empty text.
        assertEquals(View.GONE, Harness.next(list).findViewById(R.id.mAlarmCodeInspection).getVisibility());

        String sent = id(rows, 0);
        InspectAndCloudDb db = new InspectAndCloudDb(RuntimeEnvironment.getApplication());
        db.open();
        // The first row's inspection is marked as sent straight in the database, and the list is
        // then reopened so its row is rebuilt from that state before the toggle is used.
        db.UpdateActionSend(sent);
        db.close();
        list = fromHub(R.id.mInspectionListBtn);
        rows = (ListView) list.findViewById(R.id.list);
        click(rows, 0, R.id.mDetails);
        details = Harness.next(list);
        TextView toggle = (TextView) details.findViewById(R.id.resume_txt);
        // First tap: the stored Action turns to Resume and the label to Cancel; the second tap
        // restores Send; the third leaves Resume for the check after returning.
        toggle.performClick();
        assertEquals("Resume", action(sent));
        assertEquals("Cancel", toggle.getText().toString());
        toggle.performClick();
        assertEquals("Send", action(sent));
        toggle.performClick();

        long now = SystemClock.uptimeMillis();
        details.findViewById(R.id.DetailBackText).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // The result is handed to the list by hand, and after settling the row's action column
        // (index 3) must read Resume.
        shadowOf(list).receiveResult(details.getIntent(), Activity.RESULT_OK, null);
        Harness.settle();
        assertEquals("Resume", rows(rows).get(0).get(3));
    }

    /**
     * Reads a TextView's text as a String, so the fields can be compared in one list.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }


    @After
    public void restore() throws Exception {
        Sent.restore("5002");
    }

    /**
     * Marks the inspection with that id as done, finds its row by address and clicks its details
     * button, returning the details activity that click started.
     */
    private InspectionDetails openDone(InspectionList list, String listID, String address) throws Exception {
        Sent.markDone(list, listID);
        Sent.row(list, address).findViewById(R.id.mDetails).performClick();
        return Harness.next(list);
    }

    @Test
    public void emailOpensAComposerToTheOwnerWithBothLinks() throws Exception {
        InspectionList list = fromHub(R.id.mInspectionListBtn);
        InspectionDetails details = openDone(list, "5001", "14 Harbour Street");

        details.findViewById(R.id.mEmailSend).performClick();
        Harness.settle();

        // The started intent wraps the composer in its EXTRA_INTENT extra, and the assertions read
        // that inner intent.
        Intent composer = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"owner.olsen@valdelix.test"}, composer.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The preference stored under the inspection id holds the report links between url and
        // quickviewURL tags, and the body must contain both of them.
        String links = new SharedPreferenceWrapper(details).getString(details.mListId, "");
        String body = composer.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains(StringUtils.substringBetween(links, "<url>", "</url>")));
        assertTrue(body, body.contains(StringUtils.substringBetween(links, "<quickviewURL>", "</quickviewURL>")));
        assertTrue(body, body.contains("Alex Morgan") && body.contains("Harbourside Realty"));
    }

    @Test
    public void deleteRemovesTheInspectionOnBothSidesAndFromTheList() throws Exception {
        ActivityController<InspectionList> controller = Flow.open(R.id.mInspectionListBtn);
        InspectionList list = controller.get();
        InspectionDetails details = openDone(list, "5002", "3/88 George Street");
        String inspectionId = details.mListId;

        details.findViewById(R.id.mDelete).performClick();
        // The delete button opens a confirmation dialog; its Yes button is what performs the
        // deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.YesDialogBtn).performClick();
        Harness.settle();

        assertTrue(details.isFinishing());
        assertFalse(Harness.server().isAvailable("5002"));
        InspectAndCloudDb db = new InspectAndCloudDb(list);
        db.open();
        // getListId returns an empty string once the inspection is gone from the local database.
        assertEquals("", db.getListId(inspectionId));
        db.close();
        // A pause and resume reloads the list, and Sent.row then returns null because no row shows
        // that address.
        controller.pause().resume();
        Harness.settle();
        assertEquals(null, Sent.row(list, "3/88 George Street"));
    }
}
