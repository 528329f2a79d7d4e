/*
 * Drives inspection 5002 up to the signature prompt. It checks that the Action column became
 * "Send", the maintenance comment was stored, the areas screen is finishing, and the prompt shows
 * its title, message and OK. It then reopens the comments from InspectionDetails, saves them
 * again, and checks the general comment survives and saving returns to InspectionDetails.
 */
package com.valdelix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.valdelix.CommonUtilities;
import com.valdelix.Flow;
import com.valdelix.Harness;
import com.valdelix.R;
import com.valdelix.SendFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AddCommentsTest {

    @Test
    public void commentsAreStoredAndAllDoneAsksForTheSignature() throws Exception {
        InspectionDetails details = SendFlow.toSignaturePrompt();

        assertEquals("Send", Flow.query("SELECT Action FROM Inspection WHERE listID = '5002'"));
        assertEquals(SendFlow.MAINTENANCE, Flow.query("SELECT Maintainence FROM AddComments"));
        assertTrue(CommonUtilities.sNumberOfAreas.isFinishing());
        // Harness.texts walks the view tree depth-first, so the list expects title, then message,
        // then the button label.
        assertEquals(Arrays.asList("Signature", details.getString(R.string.add_signature_msg), "OK"),
                Harness.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));

        // Opened again, the stored comments load; saved again, they stay as typed.
        details.findViewById(R.id.viewComments).performClick();
        // Builds the AddComments screen from the intent that the viewComments click started.
        AddComments again = Harness.next(details);
        assertEquals(SendFlow.GENERAL, ((EditText) again.findViewById(R.id.General)).getText().toString());
        again.findViewById(R.id.all_done).performClick();
        // Lets the save finish on its background tasks before the database is queried.
        Harness.settle();
        assertEquals(SendFlow.GENERAL, Flow.query("SELECT GeneralComments FROM AddComments"));
        // Harness.next above consumed only the details screen's started intent; this reads the one
        // the reopened AddComments started.
        assertEquals(InspectionDetails.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
