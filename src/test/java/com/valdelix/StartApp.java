/*
 * Finds the launcher activity declared in the manifest and starts it, as a device would. It then
 * follows each screen started in turn until one starts nothing more. Finally it prints that
 * screen's class name and its visible texts. A backend already listening on port 8080 is used as
 * it is.
 */
package com.valdelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;
import java.time.Duration;

/**
 * The app's start (README): launches the manifest's launcher activity as Android would, lets the
 * splash run, follows the screens it opens and prints the one it reaches with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A successful connection means something already listens on 8080; starting the Harness
        // server there too would clash over the port.
        try (Socket running = new Socket("localhost", 8080)) {
            System.out.println("Backend stand-in already running on 8080");
        } catch (Exception notRunning) {
            Harness.server();
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; a manifest with no launcher activity makes get(0) throw.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        // Sets an explicit component so the built activity receives the same intent the system
        // would deliver.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity screen = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        for (Activity next = screen; next != null; ) {
            screen = next;
            Harness.settle();
            // Moves the clock 4 s forward, so messages posted to the main looper with delays up to
            // that length run before the loop checks for a started screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Harness.settle();
            // null means the current screen started nothing, which ends the loop with screen still
            // pointing at it.
            next = Harness.next(screen);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : Harness.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
