/*
 * Implements the Room database over two tables: cgroup_table holds named groups, and contact_table
 * holds contacts that each point at a group through list_id. createOpenHelper wraps a
 * RoomOpenHelper whose delegate creates, drops, opens and validates that schema at version 1. It
 * records an identity hash in room_master_table so that later opens can tell whether the file
 * matches. onOpen turns on SQLite foreign keys, which the group-to-contact cascade depends on, and
 * starts the invalidation tracker for both tables. clearAllTables empties both tables.
 */
package com.lw.iosdialer.callscreen.database;

import android.content.Context;

import dao.CGroupDao;
import dao.ContactDao;
import dao.ContactListDao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {

  /**
   * Returns an empty list because no automatic migrations are declared for this schema.
   */
  @Override
  public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Each of the three DAO types is registered with an empty list, so none of them requires a type
   * converter.
   */
  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ContactDao.class, Collections.emptyList());
    _typeConvertersMap.put(ContactListDao.class, Collections.emptyList());
    _typeConvertersMap.put(CGroupDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 passed to Delegate is the schema version that Room compares with the version stored in
    // the database file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public final void createAllTables(SupportSQLiteDatabase _db) {
        final SupportSQLiteDatabase _database = _db;
        _database.execSQL("CREATE TABLE IF NOT EXISTS `cgroup_table` (`list_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)");
        // With ON DELETE CASCADE, deleting a group also deletes its contacts, but only while
        // foreign keys are enabled, which onOpen does for each connection.
        _database.execSQL("CREATE TABLE IF NOT EXISTS `contact_table` (`contact_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `list_id` INTEGER NOT NULL, `full_name` TEXT, `phone_numbers` TEXT NOT NULL, FOREIGN KEY(`list_id`) REFERENCES `cgroup_table`(`list_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on the foreign key column, so cascade deletes and per-group lookups need not scan
        // every contact row.
        _database.execSQL("CREATE INDEX IF NOT EXISTS `index_contact_table_list_id` ON `contact_table` (`list_id`)");
        _database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash, which must equal the first hash string passed to
        // RoomOpenHelper below or the file is treated as a different schema.
        _database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '02342a555377e5b7655f9a48db54f5ad')");
      }

      @Override
      public final void dropAllTables(SupportSQLiteDatabase _db) {
        final SupportSQLiteDatabase _database = _db;
        // Only the two data tables are dropped; room_master_table stays and is overwritten by the
        // INSERT OR REPLACE when createAllTables runs again.
        _database.execSQL("DROP TABLE IF EXISTS `cgroup_table`");
        _database.execSQL("DROP TABLE IF EXISTS `contact_table`");
        // Callbacks hear about the destructive migration only after both tables are already gone.
        final List<? extends RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : AppDatabase_Impl.this.mCallbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public final void onCreate(SupportSQLiteDatabase _db) {
        final List<? extends RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : AppDatabase_Impl.this.mCallbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public final void onOpen(SupportSQLiteDatabase _db) {
        // Order: store the connection, enable foreign keys on it, start change tracking, then
        // notify callbacks.
        AppDatabase_Impl.this.mDatabase = _db;
        final SupportSQLiteDatabase _database = _db;
        _database.execSQL("PRAGMA foreign_keys = ON");
        AppDatabase_Impl.this.internalInitInvalidationTracker(_database);
        final List<? extends RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : AppDatabase_Impl.this.mCallbacks) {
            _callback.onOpen(_database);
          }
        }
      }

      @Override
      public final void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public final void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before a migration; neither table here is an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // in the file; the first mismatch returns false with both descriptions in the message. For
        // list_id, true and 1 mean NOT NULL and first primary-key column.
        final HashMap<String, TableInfo.Column> _columnsCgroupTable = new HashMap<String, TableInfo.Column>(2);
        _columnsCgroupTable.put("list_id", new TableInfo.Column("list_id", "INTEGER", true, 1, null, 1));
        _columnsCgroupTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCgroupTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCgroupTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCgroupTable = new TableInfo("cgroup_table", _columnsCgroupTable, _foreignKeysCgroupTable, _indicesCgroupTable);
        final TableInfo _existingCgroupTable = TableInfo.read(_db, "cgroup_table");
        if (!_infoCgroupTable.equals(_existingCgroupTable)) {
          return new RoomOpenHelper.ValidationResult(false, "cgroup_table(com.lw.iosdialer.callscreen.database.entity.CGroup).\n"
                  + " Expected:\n" + _infoCgroupTable + "\n"
                  + " Found:\n" + _existingCgroupTable);
        }
        final HashMap<String, TableInfo.Column> _columnsContactTable = new HashMap<String, TableInfo.Column>(4);
        _columnsContactTable.put("contact_id", new TableInfo.Column("contact_id", "INTEGER", true, 1, null, 1));
        _columnsContactTable.put("list_id", new TableInfo.Column("list_id", "INTEGER", true, 0, null, 1));
        // full_name is the only nullable column, matching its TEXT without NOT NULL in the CREATE
        // statement.
        _columnsContactTable.put("full_name", new TableInfo.Column("full_name", "TEXT", false, 0, null, 1));
        _columnsContactTable.put("phone_numbers", new TableInfo.Column("phone_numbers", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactTable = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are the referenced table, the ON DELETE action, the ON UPDATE action, then the
        // local and referenced columns; these must mirror the CREATE clause or validation fails.
        _foreignKeysContactTable.add(new TableInfo.ForeignKey("cgroup_table", "CASCADE", "NO ACTION", Arrays.asList("list_id"), Arrays.asList("list_id")));
        final HashSet<TableInfo.Index> _indicesContactTable = new HashSet<TableInfo.Index>(1);
        _indicesContactTable.add(new TableInfo.Index("index_contact_table_list_id", false, Arrays.asList("list_id"), Arrays.asList("ASC")));
        final TableInfo _infoContactTable = new TableInfo("contact_table", _columnsContactTable, _foreignKeysContactTable, _indicesContactTable);
        final TableInfo _existingContactTable = TableInfo.read(_db, "contact_table");
        if (!_infoContactTable.equals(_existingContactTable)) {
          return new RoomOpenHelper.ValidationResult(false, "contact_table(com.lw.iosdialer.callscreen.database.entity.Contact).\n"
                  + " Expected:\n" + _infoContactTable + "\n"
                  + " Found:\n" + _existingContactTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "02342a555377e5b7655f9a48db54f5ad", "798ddf5d62f3d2b5b220c3c2b3f2a059");
    final Context _context = config.context;
    final String _name = config.name;
    // A null context is rejected before the helper factory is asked to build anything.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openCallback, false, false);
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so the tracker watches only the two real tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "cgroup_table","contact_table");
  }

  @Override
  public final void clearAllTables() {
    // Contacts first, so no row is left pointing at a deleted group.
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    _db.execSQL("DELETE FROM `contact_table`");
    _db.execSQL("DELETE FROM `cgroup_table`");
  }
}
