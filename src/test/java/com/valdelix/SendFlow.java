package com.valdelix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.valdelix.activities.InspectionDetails;
import com.valdelix.activities.Signatures;
import com.valdelix.database.MySQLiteHelper;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Drives inspection 5002 (3/88 George Street, Ingoing) from login to finishing and sending it. */
public final class SendFlow {

    public static final String GENERAL = "Tenant's keys returned";
    public static final String MAINTENANCE = "Back door sticks";
    public static final String PHOTO = "IMG_20261221_140000_1.jpg";

    private SendFlow() {
    }

    /**
     * Logs in, starts 5002 with one Entrance, gives its first item a photo, taps All Done, writes
     * both comments and taps Done: returns the InspectionDetails reached.
     */
    public static InspectionDetails toSignaturePrompt() throws Exception {
        Activity layout = Flow.tap("3/88 George Street");
        ListView areas = (ListView) layout.findViewById(R.id.areasListView);
        View entrance = areas.getAdapter().getView(0, null, areas);
        ((ViewGroup) entrance.findViewById(R.id.pagerItemsLayout)).getChildAt(1).performClick();
        layout.findViewById(R.id.mNextProperty).performClick();
        Activity numberOfAreas = Harness.next(layout);

        // The camera is a device: store a photo on the first item as PropertyInspection does.
        File photo = new File(numberOfAreas.getFilesDir(), PHOTO);
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        new MySQLiteHelper(numberOfAreas).getWritableDatabase().execSQL("UPDATE PropertyItemsDetail SET Path1 = ?"
                + " WHERE _id = (SELECT min(_id) FROM PropertyItemsDetail)", new Object[] {photo.getPath()});

        Harness.tap(numberOfAreas.findViewById(R.id.AllDone));
        Activity comments = Harness.next(numberOfAreas);
        ((EditText) comments.findViewById(R.id.General)).setText(GENERAL);
        ((EditText) comments.findViewById(R.id.Maintenance)).setText(MAINTENANCE);
        comments.findViewById(R.id.all_done).performClick();
        Harness.settle();
        return Harness.next(comments);
    }

    /** A stroke across the signature pad. */
    public static void draw(View pad) {
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 150, 20, 0));
    }

    /** OK on the signature prompt: the signature pad it opens, allowed to store its image. */
    public static Signatures pad(InspectionDetails details) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.YesDialogBtn).performClick();
        Signatures pad = Harness.next(details);
        shadowOf(pad.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return pad;
    }

    /**
     * Reaches the signature prompt, signs, then Send, Yes, the uploads and the report, OK on the
     * sent message: returns the InspectionDetails.
     */
    public static InspectionDetails sent() throws Exception {
        return send(signed());
    }

    /** Reaches the signature prompt and signs: returns the InspectionDetails. */
    public static InspectionDetails signed() throws Exception {
        InspectionDetails details = toSignaturePrompt();
        Signatures pad = pad(details);
        draw(pad.findViewById(R.id.signatureView));
        pad.findViewById(R.id.button_Submit).performClick();
        Harness.returnResult(details, pad);
        return details;
    }

    /** Send, Yes, the uploads and the report, OK on the message that ends them. */
    public static InspectionDetails send(InspectionDetails details) throws Exception {
        details.findViewById(R.id.mAction).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Uploads, report and links are a chain of tasks: wait for the dialog that ends it.
        long end = System.currentTimeMillis() + 60000;
        AlertDialog last;
        do {
            Harness.settle();
            last = ShadowAlertDialog.getLatestAlertDialog();
        } while ((last == confirm || last instanceof ProgressDialog) && System.currentTimeMillis() < end);
        last.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.settle();
        return details;
    }
}
