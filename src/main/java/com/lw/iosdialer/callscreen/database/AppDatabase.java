/*
 * Abstract Room database type that AppDatabase_Impl extends with the schema and open logic.
 */
package com.lw.iosdialer.callscreen.database;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
}
