/*
 * Checks where the splash screen leads. A logged-out user reaches login only after a three-second
 * wait, and a stopped screen holds that back until it is shown again. A stored user goes straight
 * to the hub. Time is advanced by idling Robolectric's main looper.
 */
package com.valdelix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valdelix.Harness;
import com.valdelix.bean.User;
import com.valdelix.utils.SharedPreferenceWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void loggedOutUserReachesLoginAfterTheSplashWithTheRegistrationStored() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Harness.settle();
        // Nothing has started while the splash is still showing; three seconds of looper time let
        // it start LoginActivity.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The splash has also stored a non-empty RegistrationID in preferences.
        assertTrue(new SharedPreferenceWrapper(splash).getString("RegistrationID", "").length() > 0);
    }

    @Test
    public void loggedOutUserLeavingDuringTheSplashReachesLoginOnReturn() {
        ActivityController<Splash> screen = Robolectric.buildActivity(Splash.class).setup();
        Harness.settle();
        // Stopping the screen during the wait holds back the start, even once the delay has
        // passed.
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(null, shadowOf(screen.get()).peekNextStartedActivity());

        // Coming back runs the wait again, and login follows within another three seconds.
        screen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInUserReachesTheHubAtOnce() {
        // A stored current user skips the wait: the hub starts during setup with a KEY extra.
        new SharedPreferenceWrapper(RuntimeEnvironment.getApplication()).setCurrentUser(new User());
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Harness.settle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CompanyLogoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("KEY"));
    }
}
