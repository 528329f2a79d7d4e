package com.valdelix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.valdelix.Harness;
import com.valdelix.R;
import com.valdelix.SendFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignaturesTest {

    @Test
    public void submittedSignatureIsShownAndStoredAndACleanPadIsRefused() throws Exception {
        InspectionDetails details = SendFlow.toSignaturePrompt();
        ShadowDialog.getLatestDialog().findViewById(R.id.YesDialogBtn).performClick();
        Intent request = shadowOf(details).peekNextStartedActivityForResult().intent;
        Signatures pad = Harness.next(details);
        shadowOf(pad.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        SendFlow.draw(pad.findViewById(R.id.signatureView));
        pad.findViewById(R.id.button_Clear).performClick();
        pad.findViewById(R.id.button_Submit).performClick();
        assertEquals(pad.getString(R.string.signature_not_captured_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(pad.isFinishing());

        SendFlow.draw(pad.findViewById(R.id.signatureView));
        pad.findViewById(R.id.button_Submit).performClick();
        String png = shadowOf(pad).getResultIntent().getStringExtra("_UserImageBytes");
        shadowOf(details).receiveResult(request, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());

        byte[] bytes = Base64.decode(png, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(300, bitmap.getWidth());
        assertEquals(png, SendFlow.query("SELECT ResidentSignature FROM Inspection WHERE listID = '5002'"));
        assertNotNull(((ImageView) details.findViewById(R.id.mOwnerSignatures3)).getDrawable());
    }
}
