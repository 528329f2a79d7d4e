/*
 * Checks sending a signed inspection to the backend. The report JSON, the photo and the signature
 * land on the server, and the inspection is marked Done. When the server refuses the user, its
 * message is shown and the inspection stays ready to send.
 */
package com.valdelix.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.view.View;

import com.valdelix.Flow;
import com.valdelix.Harness;
import com.valdelix.R;
import com.valdelix.SendFlow;
import com.valdelix.activities.InspectionDetails;
import com.valdelix.server.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SyncJsonTest {

    @Test
    public void sendUploadsPhotoAndSignatureAndTheReportAndTheInspectionBecomesDone() throws Exception {
        InspectionDetails details = SendFlow.sent();

        // The server keeps each uploaded report and object, read back here by report id and by
        // key.
        BackendServer server = Harness.server();
        String id = Flow.query("SELECT InspectionReportId FROM Inspection WHERE listID = '5002'");
        JSONObject report = new JSONObject(server.report(id));
        assertEquals(SendFlow.GENERAL, report.getString("GeneralComment"));
        // The first image of the first sub-item is the photo's path with a leading slash. The
        // bytes under the inspection's images key match the file in the app's files directory.
        assertEquals("/" + SendFlow.PHOTO, report.getJSONArray("AreaLayOuts").getJSONObject(0).getJSONArray("GroupData")
                .getJSONObject(0).getJSONArray("SubItems").getJSONObject(0).getJSONArray("ImagesItem").getString(0));
        assertArrayEquals(Files.readAllBytes(new File(details.getFilesDir(), SendFlow.PHOTO).toPath()),
                server.object("inspections", "images/inspection_42_5002/" + SendFlow.PHOTO));
        // The signature is uploaded under the name the report gives it and decodes to the
        // 300-pixel-wide image from the pad.
        byte[] signature = server.object("inspections", "signatures/" + report.getString("ResidentSignature"));
        assertEquals(300, BitmapFactory.decodeByteArray(signature, 0, signature.length).getWidth());

        // A successful send sets Action to Done and shows MenuAlias.
        assertEquals("Done", Flow.query("SELECT Action FROM Inspection WHERE listID = '5002'"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.MenuAlias).getVisibility());
    }

    @Test
    public void aRefusalFromTheServerShowsItsMessageAndTheInspectionStaysToSend() throws Exception {
        InspectionDetails details = SendFlow.signed();
        // An email the server does not know makes it refuse the upload.
        new SharedPreferenceWrapper(details).setUserEmail("nobody@valdelix.test");
        SendFlow.send(details);

        // The refusal's text appears in an alert, and the inspection keeps Action Send.
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.startsWith("Unknown user"));
        assertEquals("Send", Flow.query("SELECT Action FROM Inspection WHERE listID = '5002'"));
    }
}
