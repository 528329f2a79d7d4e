/*
 * Checks what tapping an address with a custom template does. The template's areas and items are
 * saved across several tables, the inspection is marked to resume, and the areas screen opens. If
 * the save fails part way, no screen opens.
 */
package com.valdelix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.valdelix.Flow;
import com.valdelix.Harness;
import com.valdelix.R;
import com.valdelix.activities.InspectionList;
import com.valdelix.activities.NumberOfAreas;
import com.valdelix.database.MySQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GetCustomTemplatePropertyItemsAsyncTest {

    @Test
    public void templateDownloadStoresItsAreasAndOpensThem() throws Exception {
        // 27 Wattle Avenue is a Start row of the stand-in's template 12, "Pre-sale".
        NumberOfAreas areas = Flow.tap("27 Wattle Avenue");
        // The area buttons follow the template's order, and the screen carries template id 12.
        assertEquals(Arrays.asList("Kitchen", "Lounge", "Master Bedroom", "Bathroom"),
                Harness.texts(areas.findViewById(R.id.mAreaLayout)));
        assertEquals("12", areas.getIntent().getStringExtra("customId"));

        // Each template area is stored in PropertyLayout with its id, and once in PropertyIds with
        // count 1.
        assertEquals(Arrays.asList("101 Kitchen", "102 Lounge", "103 Master Bedroom", "104 Bathroom"),
                Flow.column("select m_Id || ' ' || name from PropertyLayout"));
        assertEquals(Arrays.asList("Kitchen", "Lounge", "Master Bedroom", "Bathroom"),
                Flow.column("select AreaName from PropertyIds where Count = '1'"));
        // Kitchen, id 101, gets three items, each with the button labels Clean, Undamaged and
        // Working.
        assertEquals(Arrays.asList("101 Sink Clean Undamaged Working", "101 Oven Clean Undamaged Working",
                "101 Benchtops Clean Undamaged Working"), Flow.column("select PropertyId || ' ' || name || ' '"
                + " || button1 || ' ' || button2 || ' ' || button3 from PropertyItems where PropertyId = '101'"));
        // Each item's detail row starts every answer as its label followed by a question mark,
        // before any answer is given.
        assertEquals(Arrays.asList("Sink Clean ?Undamaged ?Working ?", "Oven Clean ?Undamaged ?Working ?",
                "Benchtops Clean ?Undamaged ?Working ?"), Flow.column("select PropetyItem || ' ' || cleartext"
                + " || UndamegedText || WorkingText from PropertyItemsDetail where PropertyName = 'Kitchen'"));
        // The inspection, listID 5003, becomes Resume and takes the template's id and name as its
        // property type.
        assertEquals(Arrays.asList("Resume 12 Pre-sale"),
                Flow.column("select Action || ' ' || PropertyTypeId || ' ' || PropertyType from Inspection where listID = '5003'"));
    }

    @Test
    public void aSaveThatFailsOpensNoAreas() throws Exception {
        // Reaches the inspection list from the hub without opening any inspection.
        InspectionList list = Flow.fromHub(R.id.mInspectionListBtn);
        // A write that throws part way, as on a full disk: clearing the inspection's old images.
        SQLiteDatabase db = new MySQLiteHelper(list).getWritableDatabase();
        // Gives listID 5003 one stored image, so the save has a row to clear.
        db.execSQL("INSERT INTO InspectionImage (InspectionID, FilePath) SELECT InspectionId, 'a.jpg' FROM Inspection"
                + " WHERE listID = '5003'");
        db.execSQL("CREATE TRIGGER disk_full BEFORE DELETE ON InspectionImage BEGIN SELECT RAISE(FAIL, 'disk full'); END");
        // Pressing the row's action starts the template download; with the save failing, no screen
        // may follow.
        Flow.row((ListView) list.findViewById(R.id.list), "27 Wattle Avenue").findViewById(R.id.mAction).performClick();
        Harness.settle();
        assertNull(Harness.next(list));
    }
}
