/*
 * Robolectric tests of the inspection list, plus static helpers that the other screen tests
 * import. rows turns each adapter row into its visible texts, click presses a view inside a row,
 * id gives a row's inspection id, and action reads that inspection's stored Action. The tests
 * cover filling the list online and offline, an empty account, an unanswered request and a refresh
 * after an empty list. They also cover how Start routes by inspection type and how a row's
 * download icon picks the report that opens.
 */
package com.valdelix.activities;

import static com.valdelix.Flow.fromHub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.valdelix.Flow;
import com.valdelix.Harness;
import com.valdelix.R;
import com.valdelix.Sent;
import com.valdelix.bean.Inspection;
import com.valdelix.utils.SharedPreferenceWrapper;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InspectionListTest {

    /** Each row's visible texts. */
    static List<List<String>> rows(ListView list) {
        // Every row comes from the adapter with a null convertView instead of from the ListView's
        // children, so rows scrolled off screen are included.
        List<List<String>> out = new ArrayList<List<String>>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(Harness.texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** Clicks a view of a list row and waits. */
    static void click(ListView list, int row, int view) {
        // getView inflates a fresh row that is not attached to the ListView, so the click runs the
        // listener the adapter set on that copy.
        list.getAdapter().getView(row, null, list).findViewById(view).performClick();
        Harness.settle();
    }

    static String id(ListView list, int row) {
        return ((Inspection) list.getAdapter().getItem(row)).getListId();
    }

    /** The stored Action of an inspection. */
    static String action(String inspectionId) {
        // Runs the query with the id bound to the placeholder and returns the Action text.
        return Flow.query("SELECT Action FROM Inspection WHERE InspectionId = ?", inspectionId);
    }

    @Test
    public void listFillsFromTheServerAndOfflineFromTheDatabase() throws Exception {
        InspectionList online = fromHub(R.id.mInspectionListBtn);
        ListView list = (ListView) online.findViewById(R.id.list);
        List<List<String>> rows = rows(list);
        assertEquals(4, rows.size());
        // First row: address, city and state, date in month-day-year order, then the Start and
        // Details buttons.
        assertEquals(List.of("14 Harbour Street", "Sydney , NSW", "12-14-2026", "Start", "Details"), rows.get(0));
        // A Start action is drawn on the green button background.
        assertEquals(R.drawable.grn_btn, shadowOf(list.getAdapter().getView(0, null, list)
                .findViewById(R.id.mAction).getBackground()).getCreatedFromResId());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees itself offline, so the second list must come from
        // the database and match the online rows exactly.
        shadowOf(cm).setActiveNetworkInfo(null);
        InspectionList offline = fromHub(Flow.EMAIL, R.id.mInspectionListBtn);
        assertEquals(rows, rows((ListView) offline.findViewById(R.id.list)));
    }

    @Test
    public void noInspectionsShowTheEmptyTextAndNoAnswerTheTimeoutMessage() throws Exception {
        // An account with no inspections shows the empty-list text; an account the server never
        // answers gets the timeout alert instead.
        InspectionList empty = fromHub("expired@valdelix.test", R.id.mInspectionListBtn);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptylist).getVisibility());

        InspectionList unanswered = fromHub("nobody@valdelix.test", R.id.mInspectionListBtn);
        assertEquals(unanswered.getString(R.string.server_timeout_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aRefreshShowsRowsThatCameAfterAnEmptyList() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored after starting the list offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        InspectionList screen = fromHub(Flow.EMAIL, R.id.mInspectionListBtn);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptylist).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // A second list is opened online before the first screen, which was created offline with
        // no rows, is refreshed.
        fromHub(R.id.mInspectionListBtn);
        screen.onRefreshListener();
        Harness.settle();
        assertEquals(View.GONE, screen.findViewById(R.id.emptylist).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.list).getVisibility());
    }

    @Test
    public void startRoutesByTypeAndResumeOpensTheAreas() throws Exception {
        InspectionList screen = fromHub(R.id.mInspectionListBtn);
        ListView list = (ListView) screen.findViewById(R.id.list);

        // Row 0's Start opens the type list for a result with its listId; row 1 goes straight to
        // the room layout with customId "0" and companyId "7"; row 2 opens the areas screen with
        // customId "12" and request code 1, and its stored Action becomes Resume.
        click(list, 0, R.id.mAction);
        IntentForResult typeList = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(InspectionTypeList.class.getName(), typeList.intent.getComponent().getClassName());
        assertEquals(id(list, 0), typeList.intent.getStringExtra("listId"));

        click(list, 1, R.id.mAction);
        IntentForResult layout = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PropertyLayout.class.getName(), layout.intent.getComponent().getClassName());
        assertEquals("0", layout.intent.getStringExtra("customId"));
        assertEquals("7", layout.intent.getStringExtra("companyId"));

        click(list, 2, R.id.mAction);
        IntentForResult areas = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(NumberOfAreas.class.getName(), areas.intent.getComponent().getClassName());
        assertEquals("12", areas.intent.getStringExtra("customId"));
        assertEquals(1, areas.requestCode);
        assertEquals("Resume", action(id(list, 2)));

        // The areas screen's result is built by hand, with the extra keys spelled exactly as given
        // here.
        Intent back = new Intent().putExtra("ListId", id(list, 2)).putExtra("CustomId", "12")
                .putExtra("CustonTitle", "Pre-sale");
        shadowOf(screen).receiveResult(areas.intent, Activity.RESULT_OK, back);
        Harness.settle();
        // The ListView is looked up again after the result before row 2 is read, and that row must
        // now show Resume.
        list = (ListView) screen.findViewById(R.id.list);
        assertEquals("Resume", rows(list).get(2).get(3));

        click(list, 2, R.id.mAction);
        // A Resume row starts the areas screen with a plain start, not for a result, and passes
        // the m_Action extra.
        Intent resume = shadowOf(screen).getNextStartedActivity();
        assertEquals(NumberOfAreas.class.getName(), resume.getComponent().getClassName());
        assertEquals("Resume", resume.getStringExtra("m_Action"));
    }


    @Test
    public void aRowsDownloadIconSelectsThatRowsReport() throws Exception {
        InspectionList list = fromHub(R.id.mInspectionListBtn);
        // markDone returns the key under which each inspection's report links are stored in
        // preferences.
        String first = Sent.markDone(list, "5001");
        String last = Sent.markDone(list, "5004");

        // Only the first row's download icon is pressed, so BottomView must open the first
        // report's quickview URL and not the one marked last.
        Sent.row(list, "14 Harbour Street").findViewById(R.id.button_download).performClick();
        list.findViewById(R.id.BottomView).performClick();

        String url = shadowOf(list).getNextStartedActivity().getStringExtra("quick_view_url");
        SharedPreferenceWrapper prefs = new SharedPreferenceWrapper(list);
        assertEquals(StringUtils.substringBetween(prefs.getString(first, ""), "<quickviewURL>", "</quickviewURL>"), url);
        assertNotEquals(StringUtils.substringBetween(prefs.getString(last, ""), "<quickviewURL>", "</quickviewURL>"), url);
    }
}
