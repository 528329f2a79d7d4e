/*
 * Holds two tests. The first goes through the kitchen of 27 Wattle Avenue. It takes one picture in
 * CameraDemo and returns the result, then checks the Sink row stores a JPEG path in Path1, leaves
 * Path2 empty, and shows its first thumbnail. The second starts CameraDemo on its own and checks
 * the focus mode it set is one the camera reports as supported.
 */
package com.valdelix.activities;

import static com.valdelix.activities.PropertyInspectionTest.openKitchen;
import static com.valdelix.activities.PropertyInspectionTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;

import com.valdelix.Flow;
import com.valdelix.Harness;
import com.valdelix.R;
import com.valdelix.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CameraDemoTest {

    @Test
    public void pictureTakenReachesTheRowAndTheDatabase() throws Exception {
        // Permissions are granted on the application before any screen starts, so every activity
        // built afterwards sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PropertyInspection screen = openKitchen(Flow.tap("27 Wattle Avenue"));
        ViewGroup rows = screen.findViewById(R.id.InspectionList);
        // Row 0 is the Sink item, as the stored lookups below assume.
        rows.getChildAt(0).findViewById(R.id.mCameraBtn).performClick();
        CameraDemo camera = Harness.next(screen);
        camera.findViewById(R.id.capture_image_button).performClick();
        camera.findViewById(R.id.done_button).performClick();
        // Delivers CameraDemo's result code and intent to PropertyInspection, which stores the
        // photo path.
        Harness.returnResult(screen, camera);

        String path = stored("Sink", "Path1");
        // Passing the path as the message shows the actual value if the check fails.
        assertTrue(path, path.contains("/Pictures/MyCameraApp/IMG_") && path.endsWith(".jpg"));
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        // 0xFF followed by 0xD8 is the JPEG start-of-image marker, so the file holds real JPEG
        // data, not just a .jpg name.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // With one picture taken, the second slot must stay an empty string rather than null.
        assertEquals("", stored("Sink", "Path2"));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.mCameraImage1).getVisibility());
    }

    @Test
    public void aCameraWithoutContinuousFocusIsGivenAFocusModeItSupports() throws Exception {
        // Robolectric's camera, like many devices, supports only "auto" focus.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Starts CameraDemo directly, without PropertyInspection, carrying an empty DONEPATHS list
        // and a PARENT value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraDemo.class)
                .putExtra(Constants.DONEPATHS, new ArrayList<String>()).putExtra("PARENT", "P");
        CameraDemo camera = Robolectric.buildActivity(CameraDemo.class, intent).setup().get();

        // mCamera is private, so it is read by reflection to get the parameters CameraDemo
        // applied.
        Camera.Parameters params = ReflectionHelpers.<Camera>getField(camera, "mCamera").getParameters();
        assertTrue(params.getFocusMode(), params.getSupportedFocusModes().contains(params.getFocusMode()));
    }
}
