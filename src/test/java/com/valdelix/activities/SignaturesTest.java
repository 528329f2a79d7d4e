/*
 * Checks the signature pad reached while sending an inspection. A pad cleared before Submit is
 * refused with a toast and stays open. A drawn signature travels back to the inspection screen as
 * Base64 PNG text, which is stored and displayed.
 */
package com.valdelix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.valdelix.Flow;
import com.valdelix.Harness;
import com.valdelix.R;
import com.valdelix.SendFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignaturesTest {

    @Test
    public void submittedSignatureIsShownAndStoredAndACleanPadIsRefused() throws Exception {
        InspectionDetails details = SendFlow.toSignaturePrompt();
        Signatures pad = SendFlow.pad(details);

        SendFlow.draw(pad.findViewById(R.id.signatureView));
        // Clearing after drawing leaves nothing to submit.
        pad.findViewById(R.id.button_Clear).performClick();
        pad.findViewById(R.id.button_Submit).performClick();
        assertEquals(pad.getString(R.string.signature_not_captured_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(pad.isFinishing());

        SendFlow.draw(pad.findViewById(R.id.signatureView));
        pad.findViewById(R.id.button_Submit).performClick();
        // Submit hands the signature back as Base64 PNG text in _UserImageBytes. Once
        // InspectionDetails handles the result, it stores that same text for listID 5002 and shows
        // the image.
        String png = shadowOf(pad).getResultIntent().getStringExtra("_UserImageBytes");
        Harness.returnResult(details, pad);

        byte[] bytes = Base64.decode(png, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The decoded PNG is 300 pixels wide.
        assertEquals(300, bitmap.getWidth());
        assertEquals(png, Flow.query("SELECT ResidentSignature FROM Inspection WHERE listID = '5002'"));
        assertNotNull(((ImageView) details.findViewById(R.id.mOwnerSignatures3)).getDrawable());
    }
}
