/*
 * Starts the Splash activity and checks that Timber info lines then reach the app's log file,
 * while debug lines are left out.
 */
package com.valdelix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valdelix.activities.Splash;
import com.valdelix.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class FileLoggingTreeTest {

    @Test
    public void infoLinesFromTheAppsStartLandInTheLogFile() throws Exception {
        Timber.uprootAll(); // a tree planted by an earlier test's app writes to that app's folder
        // Starting Splash is what plants the tree that the next two calls log through.
        Robolectric.buildActivity(Splash.class).setup();

        Timber.i("login started");
        Timber.d("debug detail");

        // Reads the whole file, at the path Utils.generateLogFile gives, as UTF-8.
        String log = new String(Files.readAllBytes(
                Utils.generateLogFile(RuntimeEnvironment.getApplication()).toPath()), "UTF-8");
        assertTrue(log.contains("login started"));
        assertFalse(log.contains("debug detail"));
    }
}
