/*
 * Checks InspectAndCloudDb's queries and updates against rows seeded straight into its SQLite
 * tables. insert fills every column but _id with an empty string and then sets only the named
 * ones, so each test states just the values it cares about. db gives an opened InspectAndCloudDb
 * on the same database. The tests cover a closed database, deleting the unfinished areas of one
 * inspection, and searches and renames whose text holds apostrophes.
 */
package com.valdelix.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valdelix.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InspectAndCloudDbTest {

    /** An open InspectAndCloudDb on the app's database. */
    static InspectAndCloudDb db() {
        InspectAndCloudDb db = new InspectAndCloudDb(RuntimeEnvironment.getApplication());
        db.open();
        return db;
    }

    /** Inserts a row into the table: every column "" except the given column, value pairs. */
    static void insert(String table, String... pairs) {
        // Writes through MySQLiteHelper directly, bypassing InspectAndCloudDb.
        SQLiteDatabase db = new MySQLiteHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues row = new ContentValues();
        // table_info returns one row per column with the name at index 1, so each column except
        // _id starts as an empty string.
        Cursor columns = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (columns.moveToNext()) {
            if (!columns.getString(1).equals("_id")) {
                row.put(columns.getString(1), "");
            }
        }
        columns.close();
        // Pairs are read two at a time and override those defaults; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        // insertOrThrow makes a rejected row fail the test at once instead of returning -1.
        db.insertOrThrow(table, null, row);
    }

    @Test
    public void listIdOfAClosedDatabaseIsEmpty() {
        InspectAndCloudDb db = db();
        // Once closed, getListId yields an empty string rather than failing.
        db.close();
        assertEquals("", db.getListId("123"));
    }

    @Test
    public void deleteNotDoneRowsKeepsTheOtherInspections() {
        // Inspection 1 has two done areas, marked Yes and yes, plus Lounge, which is not done.
        // Inspection 2 shares the Kitchen name and must stay untouched.
        insert("PropertyIds", "InspectionId", "1", "AreaName", "Kitchen");
        insert("PropertyIds", "InspectionId", "1", "AreaName", "Lounge");
        insert("PropertyIds", "InspectionId", "1", "AreaName", "Bathroom");
        insert("PropertyIds", "InspectionId", "2", "AreaName", "Kitchen");
        insert("PropertyItemsDetail", "InspectionId", "1", "PropertyName", "Kitchen", "PropetyItem", "Sink", "isDone", "Yes");
        insert("PropertyItemsDetail", "InspectionId", "1", "PropertyName", "Lounge", "PropetyItem", "Sofa");
        insert("PropertyItemsDetail", "InspectionId", "1", "PropertyName", "Bathroom", "PropetyItem", "Bath", "isDone", "yes");
        insert("PropertyItemsDetail", "InspectionId", "2", "PropertyName", "Kitchen", "PropetyItem", "Oven");

        // Only Lounge and its Sofa go. So the done check accepts either case, and the delete is
        // limited to the given InspectionId.
        db().deleteNotDoneRows("1");

        assertEquals(Arrays.asList("1 Kitchen", "1 Bathroom", "2 Kitchen"),
                Flow.column("select InspectionId || ' ' || AreaName from PropertyIds"));
        assertEquals(Arrays.asList("1 Sink", "1 Bath", "2 Oven"),
                Flow.column("select InspectionId || ' ' || PropetyItem from PropertyItemsDetail"));
    }

    @Test
    public void searchTextWithAnApostropheFindsTheOwner() {
        // Apostrophes in the stored values and in the search text, plus a lowercase name, must
        // each still find exactly one row.
        insert("Inspection", "Email", Flow.EMAIL, "OwnerName", "Sean O'Brien", "PropertyAddress", "2 King's Road");
        insert("Inspection", "Email", Flow.EMAIL, "OwnerName", "Ann Lee", "PropertyAddress", "5 Bay Street");
        InspectAndCloudDb db = db();
        assertEquals(1, db.getSearchName("o'brien", Flow.EMAIL).getCount());
        assertEquals(1, db.getSearchAddress("King's", Flow.EMAIL).getCount());
    }

    @Test
    public void anAreaRenamedWithAnApostropheKeepsItsItemsAndVideo() {
        // One area, one dynamic area and one item, all in inspection 1 of template 12.
        insert("PropertyIds", "InspectionId", "1", "CustomTempId", "12", "AreaId", "101", "AreaName", "Kitchen");
        insert("DynamicArea", "InspectionId", "1", "CustomTempId", "12", "Area", "Garden");
        insert("PropertyItemsDetail", "InspectionId", "1", "CustomTempId", "12", "PropertyName", "Kitchen",
                "PropetyItem", "Sink", "propertLayoutId", "1", "isStaticOrDynamic", "static");
        InspectAndCloudDb db = db();

        // Each rename takes a name with an apostrophe, and the item rows follow the area's new
        // name.
        db.UpdateRowPropertyIds("1", "Kid's Room");
        db.UpdateRowDynamicArea("1", "Kids' Garden");
        db.UpdateTextPropertyItemDetails("1", "12", "Kid's Room", "1", "static");
        assertEquals("Kid's Room", Flow.query("select AreaName from PropertyIds"));
        assertEquals("Kids' Garden", Flow.query("select Area from DynamicArea"));
        assertEquals("Kid's Room", Flow.query("select PropertyName from PropertyItemsDetail"));
        assertEquals("1", db.getPropertyID("1", "12", "101", "", "Kid's Room"));

        // A second path for the same area replaces the first.
        db.setVideoPath("1", "101", "Kid's Room", "/a.mp4");
        db.setVideoPath("1", "101", "Kid's Room", "/b.mp4");
        assertEquals("/b.mp4", db.getVideoPath("1", "101", "Kid's Room"));

        // Deleting by the new name removes the only item row, so the query finds none.
        db.deleteRowsFromPropertyItemDetail("1", "12", "1", "static", "Kid's Room");
        assertEquals(null, Flow.query("select PropertyName from PropertyItemsDetail"));
    }
}
