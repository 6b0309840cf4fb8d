/*
 * Opens the Room database on a file named groups.db and checks its schema directly through SQLite.
 * The builder must return AppDatabase_Impl, and cgroup_table must exist. contact_table's list_id
 * must reference cgroup_table with cascading deletes, and an insert that names a missing group
 * must fail.
 */
package com.lw.iosdialer.callscreen.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    AppDatabase database;
    SupportSQLiteDatabase db;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // allowMainThreadQueries lets these direct calls run on the test thread without Room
        // rejecting them.
        database = Room.databaseBuilder(app, AppDatabase.class, "groups.db").allowMainThreadQueries().build();
        db = database.getOpenHelper().getWritableDatabase();
    }

    @After
    public void tearDown() {
        // Closing releases the database file after every test.
        database.close();
    }

    /**
     * Returns how many rows the query yields; try-with-resources closes the cursor.
     */
    static int count(SupportSQLiteDatabase db, String sql) {
        try (Cursor c = db.query(sql)) {
            return c.getCount();
        }
    }

    @Test
    public void builderOpensTheHandWrittenImplWithBothTablesAndTheForeignKey() {
        assertTrue(database instanceof AppDatabase_Impl);
        assertEquals(1, count(db, "SELECT name FROM sqlite_master WHERE type='table' AND name='cgroup_table'"));
        // foreign_key_list gives one row per referencing column, and the first row must link
        // list_id to cgroup_table with ON DELETE CASCADE.
        try (Cursor c = db.query("PRAGMA foreign_key_list(`contact_table`)")) {
            assertTrue(c.moveToFirst());
            assertEquals("cgroup_table", c.getString(c.getColumnIndexOrThrow("table")));
            assertEquals("list_id", c.getString(c.getColumnIndexOrThrow("from")));
            assertEquals("CASCADE", c.getString(c.getColumnIndexOrThrow("on_delete")));
        }
    }

    @Test(expected = SQLiteConstraintException.class)
    public void aContactNeedsAnExistingGroup() {
        // No cgroup_table row with id 7 exists, so this insert breaks the foreign key and the test
        // expects SQLiteConstraintException.
        db.execSQL("INSERT INTO contact_table (list_id, full_name, phone_numbers) VALUES (?, ?, ?)",
            new Object[] {7, "Ann", "+15550100"});
    }
}
