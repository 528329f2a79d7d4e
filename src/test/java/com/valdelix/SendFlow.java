package com.valdelix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valdelix.activities.InspectionDetails;
import com.valdelix.activities.LoginActivity;
import com.valdelix.database.MySQLiteHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
        Harness.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("inspector@valdelix.test");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.loginBtn).performClick();
        Harness.settle();
        Activity hub = Harness.next(login);
        hub.findViewById(R.id.mInspectionListBtn).performClick();
        Activity list = Harness.next(hub);
        ListView rows = (ListView) list.findViewById(R.id.list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (((TextView) row.findViewById(R.id.mPropertyAddress)).getText().toString().equals("3/88 George Street")) {
                row.findViewById(R.id.mAction).performClick();
            }
        }
        Activity layout = Harness.next(list);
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

        long now = SystemClock.uptimeMillis();
        numberOfAreas.findViewById(R.id.AllDone).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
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

    /** OK on the signature prompt, a signature submitted, its result handed back. */
    public static void sign(InspectionDetails details) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.YesDialogBtn).performClick();
        Intent request = shadowOf(details).peekNextStartedActivityForResult().intent;
        Activity signatures = Harness.next(details);
        shadowOf(signatures.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        draw(signatures.findViewById(R.id.signatureView));
        signatures.findViewById(R.id.button_Submit).performClick();
        shadowOf(details).receiveResult(request, shadowOf(signatures).getResultCode(), shadowOf(signatures).getResultIntent());
    }

    /** Send, Yes, the uploads and the report, OK on the sent message. */
    public static void send(InspectionDetails details) {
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
    }

    /** The first column of the query's first row in the app's database, or null. */
    public static String query(String sql) {
        Cursor c = new MySQLiteHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
