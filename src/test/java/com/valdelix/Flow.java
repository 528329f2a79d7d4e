package com.valdelix;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import com.valdelix.activities.CompanyLogoActivity;
import com.valdelix.bean.User;
import com.valdelix.utils.SharedPreferenceWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Steps into an inspection as the app does, and reads the app's database. */
public final class Flow {

    private Flow() {
    }

    /**
     * Stores the inspector as a login does, opens the inspection list from the hub and taps the
     * action of the row at that address; returns the screen it opens.
     */
    public static <T extends Activity> T tap(String address) throws Exception {
        Harness.server();
        SharedPreferenceWrapper prefs = new SharedPreferenceWrapper(RuntimeEnvironment.getApplication());
        User user = new User();
        user.setTheme("#1E6FB8");
        user.setCompanyId("7");
        prefs.setCurrentUser(user);
        prefs.setUserEmail("inspector@valdelix.test");
        prefs.setCompanyId("7");
        CompanyLogoActivity hub = Robolectric.buildActivity(CompanyLogoActivity.class).setup().get();
        hub.findViewById(R.id.mInspectionListBtn).performClick();
        Activity list = Harness.next(hub);
        ListView rows = (ListView) list.findViewById(R.id.list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (Harness.texts(row).contains(address)) {
                row.findViewById(R.id.mAction).performClick();
                Harness.settle();
                return Harness.next(list);
            }
        }
        throw new AssertionError("no row for " + address);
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
}
