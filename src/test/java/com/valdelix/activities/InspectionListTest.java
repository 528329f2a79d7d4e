package com.valdelix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import com.valdelix.R;
import com.valdelix.Sent;
import com.valdelix.utils.SharedPreferenceWrapper;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InspectionListTest {

    @Test
    public void aRowsDownloadIconSelectsThatRowsReport() throws Exception {
        InspectionList list = Sent.openList().get();
        String first = Sent.markDone(list, "5001");
        String last = Sent.markDone(list, "5004");

        Sent.row(list, "14 Harbour Street").findViewById(R.id.button_download).performClick();
        list.findViewById(R.id.BottomView).performClick();

        String url = shadowOf(list).getNextStartedActivity().getStringExtra("quick_view_url");
        SharedPreferenceWrapper prefs = new SharedPreferenceWrapper(list);
        assertEquals(StringUtils.substringBetween(prefs.getString(first, ""), "<quickviewURL>", "</quickviewURL>"), url);
        assertNotEquals(StringUtils.substringBetween(prefs.getString(last, ""), "<quickviewURL>", "</quickviewURL>"), url);
    }
}
