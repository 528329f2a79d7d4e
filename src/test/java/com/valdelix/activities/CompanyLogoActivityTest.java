/*
 * Robolectric tests of the hub screen reached after login. The hub must show the company logo and
 * name, and start the inspection list and the calendar with the company id packed in a serialized
 * DataWrapper under "KEY". From the list, back returns to the hub. Logout clears the stored login
 * and opens the login screen with a task-clearing flag.
 */
package com.valdelix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdelix.Flow;
import com.valdelix.Harness;
import com.valdelix.R;
import com.valdelix.utils.DataWrapper;
import com.valdelix.utils.SharedPreferenceWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompanyLogoActivityTest {

    /**
     * Rebuilt by logIn before every test, so one test's clicks cannot leak into the next.
     */
    private CompanyLogoActivity hub;

    @Before
    public void logIn() throws Exception {
        hub = Flow.logIn();
    }

    @Test
    public void showsTheCompanyAndOpensTheListAndTheCalendarWithTheCompanyId() throws Exception {
        ImageView logo = hub.findViewById(R.id.mCompanyLogo);
        // The logo is not there yet right after setup, so the loop polls up to 100 times, sleeping
        // 50 ms and draining the main looper each round, which gives about five seconds before the
        // assertion fails.
        for (int i = 0; i < 100 && logo.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(logo.getDrawable());
        assertEquals("Harbourside Realty", ((TextView) hub.findViewById(R.id.mCompanyName)).getText().toString());

        hub.findViewById(R.id.mInspectionListBtn).performClick();
        // getNextStartedActivity removes the intent from the queue, so the calendar intent read
        // below is the calendar's own and not the list's.
        Intent list = shadowOf(hub).getNextStartedActivity();
        assertEquals(InspectionList.class.getName(), list.getComponent().getClassName());
        assertEquals("7", ((DataWrapper) list.getSerializableExtra("KEY")).getItemDetails().getCompanyId());

        hub.findViewById(R.id.mCalendarBtn).performClick();
        Intent calendar = shadowOf(hub).getNextStartedActivity();
        assertEquals(InspectionCalendar.class.getName(), calendar.getComponent().getClassName());
        assertEquals("7", ((DataWrapper) calendar.getSerializableExtra("KEY")).getItemDetails().getCompanyId());

        // The list screen is built from the exact intent the hub produced, so its extras alone
        // must be enough to start it.
        InspectionList screen = Robolectric.buildActivity(InspectionList.class, list).setup().get();
        Harness.settle();
        screen.findViewById(R.id.mOnBack).performClick();
        assertEquals(CompanyLogoActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutClearsTheUserAndOpensLogin() {
        hub.findViewById(R.id.mLogoutBtn).performClick();

        assertFalse(new SharedPreferenceWrapper(hub).isUserLoggedIn());
        Intent login = shadowOf(hub).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_CLEAR_TASK tests only that bit, so other flags on the intent
        // do not affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
