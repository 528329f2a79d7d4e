/*
 * Checks an area's checklist screen end to end under Robolectric. A tap on an address opens its
 * areas, and a tap on an area opens the checklist. Answers, comments, done marks and videos are
 * then asserted both on screen and in the SQLite rows the screen writes. The helpers give a live
 * checklist (openKitchen, or openFreshLaundry for an area with no stored rows) and read single
 * columns of PropertyItemsDetail back. Where a child screen reports back, Harness.returnResult
 * must run before stored state is checked, because the receiving screen is the one that writes it.
 */
package com.valdelix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.valdelix.Flow;
import com.valdelix.Harness;
import com.valdelix.R;
import com.valdelix.video.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PropertyInspectionTest {

    /** Taps the first area (Kitchen: Sink, Oven, Benchtops) as a finger would. */
    static PropertyInspection openKitchen(NumberOfAreas areas) throws Exception {
        // Row 0 of mAreaLayout is the first area in template order, which is Kitchen for 27 Wattle
        // Avenue.
        View area = ((ViewGroup) areas.findViewById(R.id.mAreaLayout)).getChildAt(0);
        Harness.tap(area);
        // Idling the main looper for a second runs delayed work the tap posted. That way the
        // checklist has been started before Harness.next looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Harness.next(areas);
    }

    /** One column of a checklist item's stored row. */
    static String stored(String item, String column) {
        // The column name is pasted into the SQL, so it must be a real column of
        // PropertyItemsDetail; the item name is bound as a parameter.
        return Flow.query("select " + column + " from PropertyItemsDetail where PropetyItem = ?", item);
    }

    /** An area with no stored rows: the Kitchen's screen opened under a new title builds its items fresh. */
    static PropertyInspection openFreshLaundry() throws Exception {
        // Opening the Kitchen first stores that inspection's rows and gives an intent carrying its
        // ids. A copy with mTitle replaced points the same screen at an area that has no detail
        // rows.
        Intent kitchen = openKitchen(Flow.tap("27 Wattle Avenue")).getIntent();
        PropertyInspection screen = Robolectric.buildActivity(PropertyInspection.class,
                new Intent(kitchen).putExtra("mTitle", "Laundry")).setup().get();
        Harness.settle();
        return screen;
    }

    /**
     * Restricted to Laundry because the Kitchen holds rows with the same item names.
     */
    static String laundry(String item) {
        return Flow.query("select cleartext from PropertyItemsDetail where PropertyName = 'Laundry' and PropetyItem = ?", item);
    }

    static String clean(ViewGroup rows, int row) {
        return ((Button) rows.getChildAt(row).findViewById(R.id.mCleanBtn)).getText().toString();
    }

    @Test
    public void anItemAddedToAFreshListAnswersOnItsOwnRow() throws Exception {
        PropertyInspection screen = openFreshLaundry();
        ViewGroup rows = screen.findViewById(R.id.InspectionList);
        ((EditText) screen.findViewById(R.id.mItemName)).setText("Dryer");
        screen.findViewById(R.id.mAddItemBtn).performClick();

        // Tapping row 3 before row 0 shows that each button answers its own item, in the table and
        // on the button alike.
        rows.getChildAt(3).findViewById(R.id.mCleanBtn).performClick();
        rows.getChildAt(0).findViewById(R.id.mCleanBtn).performClick();
        assertEquals("Clean Y", laundry("Dryer"));
        assertEquals("Clean Y", laundry("Sink"));
        assertEquals("Clean Y", clean(rows, 0));
        assertEquals("Clean Y", clean(rows, 3));
    }

    @Test
    public void allYesOnAFreshListAnswersEveryRow() throws Exception {
        PropertyInspection screen = openFreshLaundry();
        // AllYes asks first, and YesDone in that dialog confirms.
        screen.findViewById(R.id.AllYes).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.YesDone).performClick();

        assertEquals("Clean Y", laundry("Oven"));
        assertEquals("Clean Y", clean(screen.findViewById(R.id.InspectionList), 1));
    }

    @Test
    public void anAnswerWhoseLabelHasAnNStaysWhenTheCameraIsLeftWithoutPhotos() throws Exception {
        // Both permissions are granted up front so the camera button can open CameraDemo without a
        // permission request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NumberOfAreas areas = Flow.tap("27 Wattle Avenue");
        // The edit lands after the tap has stored the Kitchen rows and before the Kitchen opens.
        // The screen therefore loads a Y answer whose label, No Stains, begins with N.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("Inspection_Table.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("update PropertyItemsDetail set button1 = 'No Stains', cleartext = 'No Stains Y' where PropetyItem = 'Sink'");
        db.close();
        PropertyInspection screen = openKitchen(areas);

        ((ViewGroup) screen.findViewById(R.id.InspectionList)).getChildAt(0).findViewById(R.id.mCameraBtn).performClick();
        // This is the camera opened from row 0, the Sink. Backing out takes no photo, and its
        // result goes back to the checklist.
        CameraDemo camera = Harness.next(screen);
        camera.onBackPressed();
        Harness.returnResult(screen, camera);
        assertEquals("No Stains Y", stored("Sink", "cleartext"));
    }

    @Test
    public void answerAndCommentAreStoredAndDoneMarksTheAreaDone() throws Exception {
        NumberOfAreas areas = Flow.tap("27 Wattle Avenue");
        PropertyInspection screen = openKitchen(areas);
        View sink = ((ViewGroup) screen.findViewById(R.id.InspectionList)).getChildAt(0);

        // The first tap stores Clean Y and the second Clean N. The N answer also raises a dialog
        // carrying the photo prompt text.
        sink.findViewById(R.id.mCleanBtn).performClick();
        sink.findViewById(R.id.mCleanBtn).performClick();
        assertEquals("Clean N", stored("Sink", "cleartext"));
        assertTrue(Harness.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(screen.getString(R.string.photo_prompt_msg)));
        // The comment box opens the mCommenttext editor, and mAutoDone stores its text in the
        // Sink's CommentText.
        sink.findViewById(R.id.mCommentBox).performClick();
        ((EditText) screen.findViewById(R.id.mCommenttext)).setText("Chipped enamel");
        screen.findViewById(R.id.mAutoDone).performClick();
        assertEquals("Chipped enamel", stored("Sink", "CommentText"));

        // InspectionDone finishes with RESULT_OK. The area is marked only once NumberOfAreas
        // handles that result, so isDone is read after returnResult.
        screen.findViewById(R.id.InspectionDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Harness.returnResult(areas, screen);
        assertEquals("yes", stored("Sink", "isDone"));
    }

    @Test
    public void recordedVideoIsStoredAfterUseVideoAndRemovedAfterRemove() throws Exception {
        PropertyInspection screen = openKitchen(Flow.tap("27 Wattle Avenue"));
        // The recorder's result makes the checklist open the player. The player offers Retake and
        // Use Video while VideoItems is still empty.
        screen.findViewById(R.id.recordVideo).performClick();
        Activity recorder = Harness.next(screen);
        Harness.returnResult(screen, recorder);
        Activity player = Harness.next(screen);
        ViewGroup controls = (ViewGroup) ((ViewGroup) player.findViewById(R.id.playbackView)).getChildAt(1);
        assertEquals("[Retake, Use Video]", Harness.texts(controls).toString());
        assertNull(Flow.query("select videoPath from VideoItems"));
        // Child 2 is pressed as Use Video, and its result back to the checklist stores the clip.
        controls.getChildAt(2).performClick();
        Harness.returnResult(screen, player);

        // The player's data Uri names the recorded file. It must exist under Pictures/MyCameraApp
        // with a VIDEO_ name and be the path stored for Kitchen.
        String path = player.getIntent().getData().getPath();
        assertTrue(path.contains("/Pictures/MyCameraApp/VIDEO_") && new File(path).exists());
        assertEquals(path, Flow.query("select videoPath from VideoItems where areaName = 'Kitchen'"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.videoThumb).getVisibility());
        // Remove asks for confirmation. After the positive button and settling, the row is gone
        // and the record button shows again.
        screen.findViewById(R.id.removeVideo).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.settle();
        assertNull(Flow.query("select videoPath from VideoItems"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.recordVideo).getVisibility());
    }

    @Test
    public void retakeAsksForARetakeAlsoWhenThePlayerFinishesOnCompletion() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .setData(Uri.fromFile(new File("clip.mp4")))
                .putExtra(VideoPlayerActivity.EXTRA_ALLOW_RETRY, true)
                .putExtra(VideoPlayerActivity.EXTRA_FINISH_ON_COMPLETE, true);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        ViewGroup controls = (ViewGroup) ((ViewGroup) player.findViewById(R.id.playbackView)).getChildAt(1);
        // With finish-on-complete set, the player offers only Retake.
        assertEquals("[Retake]", Harness.texts(controls).toString());
        // Retake finishes with RESULT_RETAKE and hands back the same clip Uri it was given.
        controls.getChildAt(0).performClick();
        assertEquals(VideoPlayerActivity.RESULT_RETAKE, shadowOf(player).getResultCode());
        assertEquals(intent.getData(), shadowOf(player).getResultIntent().getData());
    }
}
