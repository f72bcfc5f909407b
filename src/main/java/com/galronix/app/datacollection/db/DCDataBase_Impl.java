/*
 * Defines the Room database with one table, `commondata`, at schema version 1. `createOpenHelper`
 * attaches a delegate that creates or drops the table, records the schema hash, checks the live
 * table against the expected schema, and sets up invalidation tracking when the database opens.
 * `clearAllTables` empties the table and then compacts the file. The DAO is created lazily and
 * shared.
 */
package com.galronix.app.datacollection.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class DCDataBase_Impl extends DCDataBase {
  /**
   * Volatile so the unlocked read in `getCommonDao` sees a fully built DAO that another thread
   * published.
   */
  private volatile CommonDao _commonDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The `1` is the schema version the delegate reports.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column names and types must match the INSERT in `CommonDao_Impl` and the expected
        // columns in `validateMigration`. AUTOINCREMENT keeps SQLite from reusing the ids of
        // deleted rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `commondata` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `client_type` TEXT, `uid` INTEGER, `did` TEXT, `app_name` TEXT, `app_version` TEXT, `action_code` TEXT, `action_time` TEXT, `action_from` TEXT, `action_result` TEXT, `action_waste` TEXT, `ext` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash written here is the same string passed as the first hash to
        // `RoomOpenHelper` below; both must change together, or the stored and expected hashes
        // will differ when the database opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a649548b86dc423c9cc53ccab99244d2\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `commondata`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before the invalidation tracker is set up and before
        // registered callbacks run, so they can use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected schema: in each `TableInfo.Column` the boolean is the not-null flag and the
        // last number is the primary-key position, so only `id` is not-null and is key column 1.
        final HashMap<String, TableInfo.Column> _columnsCommondata = new HashMap<String, TableInfo.Column>(12);
        _columnsCommondata.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCommondata.put("client_type", new TableInfo.Column("client_type", "TEXT", false, 0));
        _columnsCommondata.put("uid", new TableInfo.Column("uid", "INTEGER", false, 0));
        _columnsCommondata.put("did", new TableInfo.Column("did", "TEXT", false, 0));
        _columnsCommondata.put("app_name", new TableInfo.Column("app_name", "TEXT", false, 0));
        _columnsCommondata.put("app_version", new TableInfo.Column("app_version", "TEXT", false, 0));
        _columnsCommondata.put("action_code", new TableInfo.Column("action_code", "TEXT", false, 0));
        _columnsCommondata.put("action_time", new TableInfo.Column("action_time", "TEXT", false, 0));
        _columnsCommondata.put("action_from", new TableInfo.Column("action_from", "TEXT", false, 0));
        _columnsCommondata.put("action_result", new TableInfo.Column("action_result", "TEXT", false, 0));
        _columnsCommondata.put("action_waste", new TableInfo.Column("action_waste", "TEXT", false, 0));
        _columnsCommondata.put("ext", new TableInfo.Column("ext", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommondata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommondata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommondata = new TableInfo("commondata", _columnsCommondata, _foreignKeysCommondata, _indicesCommondata);
        final TableInfo _existingCommondata = TableInfo.read(_db, "commondata");
        // Any difference between the expected table and the one read from disk stops with an
        // exception that prints both descriptions.
        if (! _infoCommondata.equals(_existingCommondata)) {
          throw new IllegalStateException("Migration didn't properly handle commondata(com.galronix.app.datacollection.db.CommonData).\n"
                  + " Expected:\n" + _infoCommondata + "\n"
                  + " Found:\n" + _existingCommondata);
        }
      }
    }, "a649548b86dc423c9cc53ccab99244d2", "4087d0738570b0a4188e4a7294251872");
    // The configured database name and the delegate-backed helper are combined into the config
    // that the supplied factory uses to open the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only `commondata` is watched for changes.
    return new InvalidationTracker(this, "commondata");
  }

  @Override
  public void clearAllTables() {
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs inside a transaction, and the finally block ends that transaction before
      // the checkpoint and VACUUM. This order matters because SQLite refuses VACUUM inside a
      // transaction.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `commondata`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint copies the log into the main file, so VACUUM can then rebuild that
      // file and shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      _db.execSQL("VACUUM");
    }
  }

  @Override
  public CommonDao getCommonDao() {
    // Double-checked creation: the first check skips the lock once the DAO exists, and the second,
    // inside the lock, stops two threads from each building one.
    if (_commonDao != null) {
      return _commonDao;
    } else {
      synchronized(this) {
        if(_commonDao == null) {
          _commonDao = new CommonDao_Impl(this);
        }
        return _commonDao;
      }
    }
  }
}
