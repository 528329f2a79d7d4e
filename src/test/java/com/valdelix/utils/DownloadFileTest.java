/*
 * Checks the report actions of a sent inspection. Download fetches the report PDF from the local
 * server, saves it and opens it in a PDF viewer. The quick-view menu opens the report's web page.
 */
package com.valdelix.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.valdelix.Flow;
import com.valdelix.Harness;
import com.valdelix.R;
import com.valdelix.SendFlow;
import com.valdelix.activities.InspectionDetails;
import com.valdelix.activities.QuickViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileTest {

    @Test
    public void downloadSavesAndOpensTheReportPdfAndViewOpensTheQuickView() throws Exception {
        InspectionDetails details = SendFlow.sent();
        // The report's address is the local server plus the InspectionReportId stored when the
        // inspection was sent.
        String report = "http://localhost:8080/reports/"
                + Flow.query("SELECT InspectionReportId FROM Inspection WHERE listID = '5002'");

        // Download starts a viewer for application/pdf. The saved file behind its Uri must match
        // the server's bytes exactly.
        details.findViewById(R.id.BottomDownload).performClick();
        Harness.settle();
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals("application/pdf", open.getType());
        try (InputStream pdf = new URL(report + ".pdf").openStream()) {
            assertArrayEquals(pdf.readAllBytes(), details.getContentResolver().openInputStream(open.getData()).readAllBytes());
        }

        // The quick-view menu item opens QuickViewActivity, whose WebView loads the report's
        // /quickview page.
        shadowOf(details).clickMenuItem(R.id.menu_quickview);
        QuickViewActivity page = Harness.next(details);
        assertEquals(report + "/quickview", shadowOf((WebView) page.findViewById(R.id.quickView)).getLastLoadedUrl());
    }
}
