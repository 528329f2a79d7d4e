package com.valdelix.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InspectAndCloudDbTest {

    /** An open InspectAndCloudDb on the app's database. */
    static InspectAndCloudDb db() {
        InspectAndCloudDb db = new InspectAndCloudDb(RuntimeEnvironment.getApplication());
        db.open();
        return db;
    }

    @Test
    public void listIdOfAClosedDatabaseIsEmpty() {
        InspectAndCloudDb db = db();
        db.close();
        assertEquals("", db.getListId("123"));
    }
}
