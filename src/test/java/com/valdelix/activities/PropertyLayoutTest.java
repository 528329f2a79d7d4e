/*
 * Checks the room-count screen reached by choosing an inspection type for an address. Each area
 * row carries count buttons 0 to 19, and the blue one is the chosen count. Next stores one area
 * per counted room and opens the areas list. The helpers find a row by its area name and read its
 * chosen count from the button backgrounds, and routine walks to the screen each test starts from.
 */
package com.valdelix.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valdelix.Flow;
import com.valdelix.Harness;
import com.valdelix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PropertyLayoutTest {

    /** The count buttons (0 to 19) of an area's row. */
    static ViewGroup counts(PropertyLayout rooms, String area) {
        ListView list = (ListView) rooms.findViewById(R.id.areasListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built from the adapter rather than read from the list's laid-out
            // children. It is matched on its first text, the area name.
            View row = list.getAdapter().getView(i, null, list);
            if (Harness.texts(row).get(0).equals(area)) {
                return (ViewGroup) row.findViewById(R.id.pagerItemsLayout);
            }
        }
        throw new AssertionError("no row " + area);
    }

    /** The count shown as chosen (blue) in an area's row. */
    static int chosen(PropertyLayout rooms, String area) {
        ViewGroup buttons = counts(rooms, area);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // The chosen button's index is also its count; if no button is blue, the result is -1.
            if (shadowOf(buttons.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.btnblue) {
                return i;
            }
        }
        return -1;
    }

    /** Room counts of 9 Bayview Road (AreaLayOuts Kitchen***1,Bedroom***2,) as a Routine Inspection. */
    static PropertyLayout routine() throws Exception {
        InspectionTypeList types = Flow.tap("9 Bayview Road");
        types.findViewById(R.id.ListSelect).performClick();
        return Harness.next(types);
    }

    @Test
    public void nextStoresTheCountedAreasAndTheirItems() throws Exception {
        PropertyLayout rooms = routine();
        // Starting counts come from the address's AreaLayOuts, and Laundry, absent there, starts
        // at 0.
        assertEquals(Arrays.asList(1, 2, 0), Arrays.asList(chosen(rooms, "Kitchen"), chosen(rooms, "Bedroom"),
                chosen(rooms, "Laundry")));
        // Child 3 sets Bedroom to a count of 3.
        counts(rooms, "Bedroom").getChildAt(3).performClick();
        rooms.findViewById(R.id.mNextProperty).performClick();

        // Next starts NumberOfAreas for template 2 and stores one area per room. The single
        // Kitchen keeps its bare name, the three Bedrooms are numbered, and Laundry at 0 stores
        // nothing. Each stored area also receives its items, Smoke Alarms among them.
        Intent next = shadowOf(rooms).getNextStartedActivity();
        assertEquals(NumberOfAreas.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("customId"));
        assertEquals(Arrays.asList("Kitchen", "Bedroom 1", "Bedroom 2", "Bedroom 3"),
                Flow.column("select AreaName from PropertyIds where CustomTempId = '2'"));
        assertEquals(Arrays.asList("Kitchen", "Bedroom 1", "Bedroom 2", "Bedroom 3"),
                Flow.column("select PropertyName from PropertyItemsDetail where PropetyItem = 'Smoke Alarms'"));
    }

    @Test
    public void theSystemBackHandsTheChosenTypeBack() throws Exception {
        PropertyLayout rooms = routine();
        // Back returns RESULT_OK with the chosen type under the extra key CustonTitle.
        rooms.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(rooms).getResultCode());
        assertEquals("Routine Inspection", shadowOf(rooms).getResultIntent().getStringExtra("CustonTitle"));
    }

    @Test
    public void addAreaAddsCopiesAndReturnsToTheAreasList() throws Exception {
        PropertyLayout rooms = routine();
        rooms.findViewById(R.id.mNextProperty).performClick();
        NumberOfAreas areas = Harness.next(rooms);
        // AddArea reopens the count screen preset to the areas already stored.
        areas.findViewById(R.id.AddArea).performClick();
        PropertyLayout add = Harness.next(areas);
        assertEquals(Arrays.asList(1, 2), Arrays.asList(chosen(add, "Kitchen"), chosen(add, "Bedroom")));

        counts(add, "Kitchen").getChildAt(2).performClick();
        add.findViewById(R.id.mNextProperty).performClick();
        // Raising Kitchen to 2 adds a copy, and Next goes back with CLEAR_TOP. Peeking leaves the
        // intent for Harness.next, and both Kitchens are then numbered in the list.
        Intent next = shadowOf(add).peekNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NumberOfAreas back = Harness.next(add);
        assertEquals(Arrays.asList("Kitchen 1", "Kitchen 2", "Bedroom 1", "Bedroom 2"),
                Harness.texts(back.findViewById(R.id.mAreaLayout)));
    }
}
