/*
 * Robolectric tests of the monthly inspection calendar. Day cells carry dot views for scheduled
 * inspections, and tapping a day fills the events list under the grid. The previous and next
 * buttons move the month shown in the header button. The helpers reach a month by clicking those
 * buttons until the header text matches, count dots through each cell's R_Layout container, and
 * find a cell by its day-number text. Both tests open the inspection list from the hub before
 * opening the calendar.
 */
package com.valdelix.activities;

import static com.valdelix.Flow.fromHub;
import static com.valdelix.activities.InspectionListTest.click;
import static com.valdelix.activities.InspectionListTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.valdelix.Flow;
import com.valdelix.Harness;
import com.valdelix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.YearMonth;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InspectionCalendarTest {

    @Test
    public void dayShowsItsRowsAndMonthChangeMovesTheGrid() throws Exception {
        fromHub(R.id.mInspectionListBtn);
        InspectionCalendar cal = fromHub(R.id.mCalendarBtn);
        Button header = show(cal, YearMonth.of(2026, 12));
        assertEquals("December 2026", header.getText().toString());
        // The chosen day holds one inspection, drawn as a single green dot; the following day has
        // none, so its dot row has no children.
        assertEquals(1, dots(cal, "14").getChildCount());
        assertEquals(R.drawable.grn_icon, shadowOf(dots(cal, "14").getChildAt(0).findViewById(R.id.mDots)
                .getBackground()).getCreatedFromResId());
        assertEquals(0, dots(cal, "15").getChildCount());

        ((View) dots(cal, "14").getParent()).findViewById(R.id.calendar_day_gridcell).performClick();
        Harness.settle();
        ListView events = (ListView) cal.findViewById(R.id.EventsList);
        assertEquals(List.of(List.of("14 Harbour Street", "Sydney , NSW", "10:30 am", "Start", "Details")), rows(events));
        click(events, 0, R.id.mAction);
        assertEquals(InspectionTypeList.class.getName(),
                shadowOf(cal).getNextStartedActivityForResult().intent.getComponent().getClassName());

        cal.findViewById(R.id.nextMonth).performClick();
        Harness.settle();
        assertEquals("January 2027", header.getText().toString());
        assertEquals(1, dots(cal, "8").getChildCount());
        ((View) dots(cal, "22").getParent()).findViewById(R.id.calendar_day_gridcell).performClick();
        Harness.settle();
        // The row picked in the following month shows the "Any time " label, trailing space
        // included, in its time column instead of a clock time.
        assertEquals("Any time ", rows(events).get(0).get(2));
    }

    @Test
    public void resumeRedrawsTheDotsAndKeepsTheChosenDay() throws Exception {
        fromHub(R.id.mInspectionListBtn);
        ActivityController<InspectionCalendar> screen = Flow.open(R.id.mCalendarBtn);
        InspectionCalendar cal = screen.get();
        // The dot total is taken before a pause and resume, which must redraw exactly the same
        // number.
        int drawn = allDots(cal);
        screen.pause().resume();
        Harness.settle();
        assertEquals(drawn, allDots(cal));

        Button header = show(cal, YearMonth.of(2027, 1));
        ((View) dots(cal, "22").getParent()).findViewById(R.id.calendar_day_gridcell).performClick();
        Harness.settle();
        // The chosen month and day must survive a second pause and resume: the header keeps its
        // month and the list keeps that day's row.
        screen.pause().resume();
        Harness.settle();
        assertEquals("January 2027", header.getText().toString());
        assertEquals("Any time ", rows((ListView) cal.findViewById(R.id.EventsList)).get(0).get(2));

        cal.findViewById(R.id.nextMonth).performClick();
        Harness.settle();
        screen.pause().resume();
        Harness.settle();
        // After one more month forward and a resume, the header is expected to show the current
        // month, formatted the same way as in show.
        assertEquals(DateFormat.format("MMMM yyyy", new Date()).toString(), header.getText().toString());
    }

    /** Steps the calendar to that month; returns its header. */
    private static Button show(InspectionCalendar cal, YearMonth month) {
        Button header = (Button) cal.findViewById(R.id.currentMonth);
        // Targets earlier than the current month step back; the current month or any later one
        // steps forward.
        int step = YearMonth.now().isAfter(month) ? R.id.prevMonth : R.id.nextMonth;
        // GregorianCalendar months start at zero, hence getMonthValue() - 1, and the same "MMMM
        // yyyy" pattern makes the text comparable with the header.
        String name = DateFormat.format("MMMM yyyy", new GregorianCalendar(month.getYear(), month.getMonthValue() - 1, 1)).toString();
        // At most 48 clicks (four years); if the header never matches, it is still returned and
        // the caller's assertion reports the month actually shown.
        for (int i = 0; i < 48 && !header.getText().toString().equals(name); i++) {
            cal.findViewById(step).performClick();
            Harness.settle();
        }
        return header;
    }

    /** The dots drawn in the whole grid. */
    private static int allDots(InspectionCalendar cal) {
        GridView grid = (GridView) cal.findViewById(R.id.calendar);
        int count = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each cell keeps its dots in R_Layout; only cells the GridView currently has as
            // children are counted.
            count += ((ViewGroup) grid.getChildAt(i).findViewById(R.id.R_Layout)).getChildCount();
        }
        return count;
    }

    /** The dot row of the first grid cell showing that day. */
    private static ViewGroup dots(InspectionCalendar cal, String day) {
        GridView grid = (GridView) cal.findViewById(R.id.calendar);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // The first cell in grid order whose day text matches wins, so a day number shown in
            // two cells resolves to the earlier one.
            if (((Button) cell.findViewById(R.id.calendar_day_gridcell)).getText().toString().equals(day)) {
                return (ViewGroup) cell.findViewById(R.id.R_Layout);
            }
        }
        // An AssertionError naming the day fails the test clearly, instead of handing the caller a
        // null.
        throw new AssertionError("no cell " + day);
    }
}
