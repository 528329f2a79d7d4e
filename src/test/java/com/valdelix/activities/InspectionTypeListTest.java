/*
 * Robolectric test of the inspection type wheel. It rolls the wheel through the three standard
 * types, a separator and the company's templates, and checks that the separator is refused. A
 * standard type must open the room layout, and the chosen id and title come back when leaving.
 * touch and turn drive the wheel with synthetic drags.
 */
package com.valdelix.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valdelix.Harness;
import com.valdelix.Flow;
import com.valdelix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InspectionTypeListTest {

    /** Touches a view as a finger would: down at y, up at y + dy. */
    static void touch(View view, float dy) {
        // Both events share downTime t, and the up event follows 100 ms later; a dy of 0 gives a
        // tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
    }

    /** Turns the wheel by steps (up: the next item) and returns the item now in the middle. */
    static String turn(ViewGroup wheel, int steps) {
        for (int i = 0; i < Math.abs(steps); i++) {
            // An upward drag of 100 px moves to the next item and a downward one to the previous,
            // one drag per step.
            touch(wheel, steps > 0 ? -100 : 100);
        }
        // Child 1 is taken as the middle of the visible items, and its first text is the selected
        // entry.
        return Harness.texts(wheel.getChildAt(1)).get(0);
    }

    @Test
    public void wheelOffersTheCompanysTemplatesAndAStandardChoiceOpensTheRoomCounts() throws Exception {
        InspectionTypeList types = Flow.tap("14 Harbour Street");
        ViewGroup wheel = (ViewGroup) types.findViewById(R.id.day);
        List<String> offered = new ArrayList<String>();
        // Two steps back reach the first entry, and six steps forward then collect the remaining
        // six.
        offered.add(turn(wheel, -2));
        for (int i = 0; i < 6; i++) {
            offered.add(turn(wheel, 1));
        }
        assertEquals(Arrays.asList("Ingoing Inspection", "Exit Inspection", "Routine Inspection",
                "---Customized Inspections---", "Pre-sale", "Commercial Lease", "Vacant Land"), offered);
        // Six stored ids for seven offered entries: the three standard types, three templates, and
        // no row for the separator.
        assertEquals(Arrays.asList("0", "1", "2", "12", "13", "14"), Flow.column("select CustomId from CustomeTable"));

        // From the last entry, three steps back land on the separator, which the select button
        // rejects with the validation alert.
        turn(wheel, -3);
        types.findViewById(R.id.ListSelect).performClick();
        assertEquals(types.getString(R.string.inspection_type_valid_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        turn(wheel, -1);
        types.findViewById(R.id.ListSelect).performClick();
        // Peeking leaves the intent queued for Harness.next and keeps it at hand for receiveResult
        // later.
        Intent started = shadowOf(types).peekNextStartedActivity();
        PropertyLayout rooms = Harness.next(types);
        assertEquals("2", started.getStringExtra("customId"));
        assertEquals("Routine Inspection", Harness.texts(rooms.findViewById(R.id.mSelectLayout)).get(0));

        rooms.findViewById(R.id.mBackProperty).performClick();
        shadowOf(types).receiveResult(started, Activity.RESULT_OK, shadowOf(rooms).getResultIntent());
        // A tap on the back label finishes the screen with the chosen id "2" and its title.
        touch(types.findViewById(R.id.TypeBackText), 0);
        Intent back = shadowOf(types).getResultIntent();
        assertEquals(Arrays.asList("2", "Routine Inspection"),
                Arrays.asList(back.getStringExtra("CustomId"), back.getStringExtra("CustonTitle")));
    }
}
