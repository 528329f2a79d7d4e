package com.valdelix;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.valdelix.activities.CompanyLogoActivity;
import com.valdelix.activities.InspectionList;
import com.valdelix.activities.LoginActivity;
import com.valdelix.bean.User;
import com.valdelix.utils.SharedPreferenceWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Steps into the app as the inspector does, and reads the app's database. */
public final class Flow {

    public static final String EMAIL = "inspector@valdelix.test";

    private Flow() {
    }

    /** Logs the inspector in through LoginActivity; returns the hub it opens. */
    public static CompanyLogoActivity logIn() throws Exception {
        Harness.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.loginBtn).performClick();
        Harness.settle();
        return Harness.next(login);
    }

    /** Logs in and taps the hub's button; returns the controller of the screen it opens. */
    public static <T extends Activity> ActivityController<T> open(int button) throws Exception {
        return press(logIn(), button);
    }

    /** Logs in and opens a screen from the hub's button. */
    public static <T extends Activity> T fromHub(int button) throws Exception {
        return Flow.<T>open(button).get();
    }

    /**
     * Stores the user as a login does (for users the stand-in does not log in, or while offline)
     * and opens a screen from the hub's button.
     */
    public static <T extends Activity> T fromHub(String email, int button) throws Exception {
        Harness.server();
        SharedPreferenceWrapper prefs = new SharedPreferenceWrapper(RuntimeEnvironment.getApplication());
        User user = new User();
        user.setTheme("#1E6FB8");
        user.setCompanyId("7");
        prefs.setCurrentUser(user);
        prefs.setUserEmail(email);
        prefs.setCompanyId("7");
        return Flow.<T>press(Robolectric.buildActivity(CompanyLogoActivity.class).setup().get(), button).get();
    }

    private static <T extends Activity> ActivityController<T> press(Activity hub, int button) throws Exception {
        hub.findViewById(button).performClick();
        return Harness.follow(hub);
    }

    /**
     * Logs in, opens the inspection list from the hub and taps the action of the row at that
     * address; returns the screen it opens.
     */
    public static <T extends Activity> T tap(String address) throws Exception {
        InspectionList list = fromHub(R.id.mInspectionListBtn);
        row((ListView) list.findViewById(R.id.list), address).findViewById(R.id.mAction).performClick();
        Harness.settle();
        return Harness.next(list);
    }

    /** The row of the list showing this address, or null. */
    public static View row(ListView list, String address) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Harness.texts(row).contains(address)) {
                return row;
            }
        }
        return null;
    }

    /** The first column of each row the query gives on the app's database. */
    public static List<String> column(String sql, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("Inspection_Table.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> out = new ArrayList<String>();
        Cursor c = db.rawQuery(sql, args);
        while (c.moveToNext()) {
            out.add(c.getString(0));
        }
        c.close();
        db.close();
        return out;
    }

    /** The first column of the query's first row in the app's database, or null. */
    public static String query(String sql, String... args) {
        List<String> column = column(sql, args);
        return column.isEmpty() ? null : column.get(0);
    }
}
