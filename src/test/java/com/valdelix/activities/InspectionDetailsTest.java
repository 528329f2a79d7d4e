package com.valdelix.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InspectionDetailsTest {

    @After
    public void restore() throws Exception {
        Sent.restore("5002");
    }

    private InspectionDetails openDone(InspectionList list, String listID, String address) throws Exception {
        Sent.markDone(list, listID);
        Sent.row(list, address).findViewById(R.id.mDetails).performClick();
        return Harness.next(list);
    }

    @Test
    public void emailOpensAComposerToTheOwnerWithBothLinks() throws Exception {
        InspectionList list = Sent.openList().get();
        InspectionDetails details = openDone(list, "5001", "14 Harbour Street");

        details.findViewById(R.id.mEmailSend).performClick();
        Harness.settle();

        Intent composer = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"owner.olsen@valdelix.test"}, composer.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String links = new SharedPreferenceWrapper(details).getString(details.mListId, "");
        String body = composer.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains(StringUtils.substringBetween(links, "<url>", "</url>")));
        assertTrue(body, body.contains(StringUtils.substringBetween(links, "<quickviewURL>", "</quickviewURL>")));
        assertTrue(body, body.contains("Alex Morgan") && body.contains("Harbourside Realty"));
    }

    @Test
    public void deleteRemovesTheInspectionOnBothSidesAndFromTheList() throws Exception {
        ActivityController<InspectionList> controller = Sent.openList();
        InspectionList list = controller.get();
        InspectionDetails details = openDone(list, "5002", "3/88 George Street");
        String inspectionId = details.mListId;

        details.findViewById(R.id.mDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.YesDialogBtn).performClick();
        Harness.settle();

        assertTrue(details.isFinishing());
        assertFalse(Harness.server().isAvailable("5002"));
        InspectAndCloudDb db = new InspectAndCloudDb(list);
        db.open();
        assertEquals("", db.getListId(inspectionId));
        db.close();
        controller.pause().resume();
        Harness.settle();
        assertEquals(null, Sent.row(list, "3/88 George Street"));
    }
}
