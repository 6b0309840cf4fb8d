package com.lw.iosdialer.callscreen.database;

import android.content.Context;

import dao.CGroupDao;
import dao.ContactDao;
import dao.ContactListDao;

import h1.j_2;
import h1.n_2;
import h1.o_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Concrete database with two tables, cgroup_table and contact_table, where each contact belongs to
 * one group.
 */
public final class AppDatabase_Impl extends AppDatabase {

  @Override
  public final List f() {
    // No migrations are registered.
    return Arrays.asList(new i1.b_2[0]);
  }

  @Override
  public final Set<Class<? extends i1.a_2>> g() {
    final Set<Class<? extends i1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends i1.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> h() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO is mapped to an empty list, so no type converters are in use.
    _typeConvertersMap.put(ContactDao.class, Collections.emptyList());
    _typeConvertersMap.put(ContactListDao.class, Collections.emptyList());
    _typeConvertersMap.put(CGroupDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final l1.b_2 e(h1.d_2 config) {
    // Schema version 1; the two hashes passed after this callback are checked against the stored
    // identity hash when the database is opened.
    final o_2 _openCallback = new o_2(config, new o_2.a_2(1) {
      @Override
      public final void a(l1.a_2 _db) {
        final m1.a_2 _database = (m1.a_2) _db;
        _database.i("CREATE TABLE IF NOT EXISTS `cgroup_table` (`list_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)");
        // Deleting a group also deletes its contacts, but only while foreign keys are switched on
        // for the connection.
        _database.i("CREATE TABLE IF NOT EXISTS `contact_table` (`contact_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `list_id` INTEGER NOT NULL, `full_name` TEXT, `phone_numbers` TEXT NOT NULL, FOREIGN KEY(`list_id`) REFERENCES `cgroup_table`(`list_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _database.i("CREATE INDEX IF NOT EXISTS `index_contact_table_list_id` ON `contact_table` (`list_id`)");
        _database.i("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must match the identity hash given to the open callback, or opening fails the
        // identity check.
        _database.i("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '02342a555377e5b7655f9a48db54f5ad')");
      }

      @Override
      public final void b(l1.a_2 _db) {
        final m1.a_2 _database = (m1.a_2) _db;
        // The drop order does not matter here, because no cascade runs on DROP TABLE.
        _database.i("DROP TABLE IF EXISTS `cgroup_table`");
        _database.i("DROP TABLE IF EXISTS `contact_table`");
        final List<n_2.b_2> _callbacks = AppDatabase_Impl.this.f;
        if (_callbacks != null) {
          for (n_2.b_2 _callback : AppDatabase_Impl.this.f) {
            Objects.requireNonNull(_callback);
          }
        }
      }

      @Override
      public final void c() {
        final List<n_2.b_2> _callbacks = AppDatabase_Impl.this.f;
        if (_callbacks != null) {
          for (n_2.b_2 _callback : AppDatabase_Impl.this.f) {
            Objects.requireNonNull(_callback);
          }
        }
      }

      @Override
      public final void d(l1.a_2 _db) {
        AppDatabase_Impl.this.a = _db;
        final m1.a_2 _database = (m1.a_2) _db;
        // Foreign keys are off by default in SQLite, so this must run on every open for ON DELETE
        // CASCADE to take effect.
        _database.i("PRAGMA foreign_keys = ON");
        // The connection is stored and set up before the user callbacks run, so they see a ready
        // database.
        AppDatabase_Impl.this.l(_database);
        final List<n_2.b_2> _callbacks = AppDatabase_Impl.this.f;
        if (_callbacks != null) {
          for (n_2.b_2 _callback : AppDatabase_Impl.this.f) {
            _callback.a(_database);
          }
        }
      }

      @Override
      public final void e() {
      }

      @Override
      public final void f(l1.a_2 _db) {
        // Pre-migration step; with no migrations listed it has nothing to move.
        j1.c_2.a(_db);
      }

      // Checks that the tables on disk match the expected columns, keys and indices, and returns a
      // failure message that shows both expected and found.
      @Override
      public final o_2.b_2 g(l1.a_2 _db) {
        final HashMap<String, j1.d_2.a_2> _columnsCgroupTable = new HashMap<String, j1.d_2.a_2>(2);
        // The primary key position is 1 and the column is NOT NULL, matching the CREATE TABLE
        // above.
        _columnsCgroupTable.put("list_id", new j1.d_2.a_2("list_id", "INTEGER", true, 1, null, 1));
        _columnsCgroupTable.put("name", new j1.d_2.a_2("name", "TEXT", true, 0, null, 1));
        final HashSet<j1.d_2.b_2> _foreignKeysCgroupTable = new HashSet<j1.d_2.b_2>(0);
        final HashSet<j1.d_2.d_3> _indicesCgroupTable = new HashSet<j1.d_2.d_3>(0);
        final j1.d_2 _infoCgroupTable = new j1.d_2("cgroup_table", _columnsCgroupTable, _foreignKeysCgroupTable, _indicesCgroupTable);
        final j1.d_2 _existingCgroupTable = j1.d_2.a(_db, "cgroup_table");
        if (!_infoCgroupTable.equals(_existingCgroupTable)) {
          return new o_2.b_2(false, "cgroup_table(com.lw.iosdialer.callscreen.database.entity.CGroup).\n"
                  + " Expected:\n" + _infoCgroupTable + "\n"
                  + " Found:\n" + _existingCgroupTable);
        }
        final HashMap<String, j1.d_2.a_2> _columnsContactTable = new HashMap<String, j1.d_2.a_2>(4);
        _columnsContactTable.put("contact_id", new j1.d_2.a_2("contact_id", "INTEGER", true, 1, null, 1));
        _columnsContactTable.put("list_id", new j1.d_2.a_2("list_id", "INTEGER", true, 0, null, 1));
        // full_name is the only nullable column, so it must stay false here to match the schema.
        _columnsContactTable.put("full_name", new j1.d_2.a_2("full_name", "TEXT", false, 0, null, 1));
        _columnsContactTable.put("phone_numbers", new j1.d_2.a_2("phone_numbers", "TEXT", true, 0, null, 1));
        final HashSet<j1.d_2.b_2> _foreignKeysContactTable = new HashSet<j1.d_2.b_2>(1);
        // The arguments are the on-delete action then the on-update action, matching the CASCADE
        // and NO ACTION in the DDL.
        _foreignKeysContactTable.add(new j1.d_2.b_2("cgroup_table", "CASCADE", "NO ACTION", Arrays.asList("list_id"), Arrays.asList("list_id")));
        final HashSet<j1.d_2.d_3> _indicesContactTable = new HashSet<j1.d_2.d_3>(1);
        _indicesContactTable.add(new j1.d_2.d_3("index_contact_table_list_id", false, Arrays.asList("list_id"), Arrays.asList("ASC")));
        final j1.d_2 _infoContactTable = new j1.d_2("contact_table", _columnsContactTable, _foreignKeysContactTable, _indicesContactTable);
        final j1.d_2 _existingContactTable = j1.d_2.a(_db, "contact_table");
        if (!_infoContactTable.equals(_existingContactTable)) {
          return new o_2.b_2(false, "contact_table(com.lw.iosdialer.callscreen.database.entity.Contact).\n"
                  + " Expected:\n" + _infoContactTable + "\n"
                  + " Found:\n" + _existingContactTable);
        }
        return new o_2.b_2(true, null);
      }
    }, "02342a555377e5b7655f9a48db54f5ad", "798ddf5d62f3d2b5b220c3c2b3f2a059");
    final Context _context = config.b;
    final String _name = config.c;
    // The context is required; a null name is allowed and is passed on unchanged.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final l1.b_2.b_3 _sqliteConfig = new l1.b_2.b_3(_context, _name, _openCallback, false);
    return config.a.a(_sqliteConfig);
  }

  @Override
  public final j_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both table names are watched for changes; there are no shadow tables and no views.
    return new j_2(this, _shadowTablesMap, _viewTables, "cgroup_table","contact_table");
  }
}
