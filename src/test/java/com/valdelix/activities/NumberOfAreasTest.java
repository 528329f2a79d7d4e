/*
 * Robolectric tests of the areas screen for one inspection. They add custom areas, including a
 * digit-only name, and check that empty and duplicate names are refused. A custom area is renamed
 * and deleted through its swipe menu, with the matching database rows checked. An area is then
 * opened, marked done, and AllDone finishes the flow. The helpers find a row by its first text,
 * drive swipes or taps with stroke, add a name through the text field, and join the names of the
 * dynamic PropertyItemsDetail rows.
 */
package com.valdelix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valdelix.Flow;
import com.valdelix.Harness;
import com.valdelix.R;
import com.valdelix.database.InspectAndCloudDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NumberOfAreasTest {

    static View row(NumberOfAreas areas, String name) {
        ViewGroup list = (ViewGroup) areas.findViewById(R.id.mAreaLayout);
        // A row matches when its first text equals the name exactly; the first such row wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Harness.texts(list.getChildAt(i)).get(0).equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no area " + name);
    }

    /** A finger moving across the view from x0 to x1 (a tap when equal), then time passing. */
    static void stroke(View view, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 20, 0));
        for (int i = 1; i <= 4; i++) {
            // Four MOVE events split the distance evenly; from 400 to 50 they land at 312.5, 225,
            // 137.5 and 50.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, 20, 0));
        // Advancing the main looper by a second lets delayed work from the gesture run before the
        // caller's assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void add(NumberOfAreas areas, String name) {
        ((EditText) areas.findViewById(R.id.mCustomArea)).setText(name);
        areas.findViewById(R.id.mAddArea).performClick();
        Harness.settle();
    }

    static String customItemAreas() {
        return String.join(",", Flow.column(
                "select PropertyName from PropertyItemsDetail where isStaticOrDynamic = 'dyanmic'"));
    }

    @Test
    public void aCustomAreaNamedOnlyWithDigitsJoinsTheList() throws Exception {
        NumberOfAreas areas = Flow.tap("27 Wattle Avenue");
        // A name made only of digits is accepted and placed after the four standard areas.
        add(areas, "12");
        assertEquals(Arrays.asList("Kitchen", "Lounge", "Master Bedroom", "Bathroom", "12"),
                Harness.texts(areas.findViewById(R.id.mAreaLayout)));
    }

    @Test
    public void areasListAddsRenamesAndDeletesACustomAreaAndOpensAnArea() throws Exception {
        NumberOfAreas areas = Flow.tap("27 Wattle Avenue");
        add(areas, "");
        assertEquals(areas.getString(R.string.pls_enter_area_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        add(areas, "Garden");
        // A lower-case name with a trailing space is rejected as a duplicate, so the list still
        // holds a single Garden.
        add(areas, "garden ");
        assertEquals("Duplicate Property Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(Arrays.asList("Kitchen", "Lounge", "Master Bedroom", "Bathroom", "Garden"),
                Harness.texts(areas.findViewById(R.id.mAreaLayout)));
        // Adding one area writes five PropertyItemsDetail rows, each carrying the area name.
        assertEquals("Garden,Garden,Garden,Garden,Garden", customItemAreas());

        String gardenId = Flow.query("select DynamicId from DynamicArea");
        InspectAndCloudDb db = new InspectAndCloudDb(areas);
        db.open();
        // A video path is attached to the area so the rename can be checked in VideoItems too.
        db.setVideoPath(areas.mListId, gardenId, "Garden", "/garden.mp4");
        db.close();
        View garden = row(areas, "Garden");
        // A leftward swipe from 400 to 50 reveals the row's Rename and Delete buttons.
        stroke(garden, 400, 50);
        assertEquals(Arrays.asList("Garden", "Rename", "Delete"), Harness.texts(garden));
        // The first press turns the row into an edit field; the second press saves the typed name.
        garden.findViewById(R.id.rename_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) garden.findViewById(R.id.areas_edit)).setText("Shed");
        garden.findViewById(R.id.rename_btn).performClick();
        Harness.settle();
        // The rename must reach DynamicArea, all five item rows and the video's area name.
        assertEquals(Arrays.asList("Shed"), Flow.column("select Area from DynamicArea"));
        assertEquals("Shed,Shed,Shed,Shed,Shed", customItemAreas());
        assertEquals("Shed", Flow.query("select AreaName from VideoItems"));

        View shed = row(areas, "Shed");
        stroke(shed, 400, 50);
        shed.findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.YesDialogBtn).performClick();
        Harness.settle();
        assertEquals(Arrays.asList("Kitchen", "Lounge", "Master Bedroom", "Bathroom"),
                Harness.texts(areas.findViewById(R.id.mAreaLayout)));
        assertEquals(Collections.emptyList(), Flow.column("select Area from DynamicArea"));
        assertEquals("", customItemAreas());

        // A tap (equal x) on a standard area opens it with area id 102, type static and the
        // inspection's custom id 12.
        stroke(row(areas, "Lounge"), 50, 50);
        Intent open = shadowOf(areas).peekNextStartedActivity();
        assertEquals(Arrays.asList("Lounge", "102", "static", "12"), Arrays.asList(open.getStringExtra("mTitle"),
                open.getStringExtra("AreaID"), open.getStringExtra("type"), open.getStringExtra("mCustomId")));
        PropertyInspection lounge = Harness.next(areas);
        lounge.findViewById(R.id.InspectionDone).performClick();
        // Once the inspection screen reports done and its result comes back, the area's arrow
        // shows the check icon.
        Harness.returnResult(areas, lounge);
        assertEquals(R.drawable.checkicon, shadowOf(row(areas, "Lounge").findViewById(R.id.mArrowImg)
                .getBackground()).getCreatedFromResId());

        Harness.tap(areas.findViewById(R.id.AllDone));
        assertEquals(AddComments.class.getName(), shadowOf(areas).getNextStartedActivity().getComponent().getClassName());
        // AllDone starts exactly one screen, so the queue is empty after reading it.
        assertNull(shadowOf(areas).getNextStartedActivity());
    }
}
