/*
 * Stores, deletes and reads rows of the `commondata` table through a Room database handle. The
 * constructor builds one insert adapter and one delete adapter, and each holds an SQL template
 * plus a bind step that maps `CommonData` getters onto numbered placeholders. `saveData` and
 * `deleteDatas` each wrap a batch in a single transaction. `getDatas` runs a limited SELECT and
 * rebuilds `CommonData` objects field by field from the cursor.
 */
package com.galronix.app.datacollection.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class CommonDao_Impl implements CommonDao {
  /**
   * Shared by all three operations; the adapters compile their statements against it, and the
   * transactions and queries run on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCommonData;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCommonData;

  /**
   * Both adapters are built once here and reused for every call, so their SQL and bind order stay
   * fixed for the life of the object.
   */
  public CommonDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommonData = new EntityInsertionAdapter<CommonData>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns an id of 0 into NULL, so AUTOINCREMENT assigns a fresh id. For
        // example, id 0 inserts a new row, while id 5 replaces any existing row 5 because of OR
        // REPLACE. The twelve placeholders must stay in the same order as the column list, because
        // `bind` fills them by position.
        return "INSERT OR REPLACE INTO `commondata`(`id`,`client_type`,`uid`,`did`,`app_name`,`app_version`,`action_code`,`action_time`,`action_from`,`action_result`,`action_waste`,`ext`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommonData value) {
        // The id is bound with no null check, which is what lets an id of 0 work as the new-row
        // marker described above.
        stmt.bindLong(1, value.getId());
        if (value.getClientType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClientType());
        }
        // `uid` is a nullable number: null is stored as SQL NULL, and any other value is widened
        // and bound as a long.
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUserId());
        }
        // `getImei` fills the `did` column, which is position 4; changing a getter here without
        // also changing the column list in `createQuery` would shift values into the wrong
        // columns.
        if (value.getImei() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImei());
        }
        if (value.getAppName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAppName());
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAppVersion());
        }
        if (value.getActionCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getActionCode());
        }
        if (value.getActionTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getActionTime());
        }
        if (value.getActionFrom() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getActionFrom());
        }
        if (value.getActionResult() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getActionResult());
        }
        if (value.getActionWaste() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getActionWaste());
        }
        if (value.getExtJson() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getExtJson());
        }
      }
    };
    this.__deletionAdapterOfCommonData = new EntityDeletionOrUpdateAdapter<CommonData>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on `id` alone, so the other fields of the passed object play no part in
        // the delete.
        return "DELETE FROM `commondata` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommonData value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void saveData(CommonData... commonDatas) {
    // All rows go in one transaction. If any insert throws, `setTransactionSuccessful` is skipped
    // and `endTransaction` rolls the whole batch back. An empty varargs array commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommonData.insert(commonDatas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDatas(CommonData... commonDatas) {
    __db.beginTransaction();
    try {
      // Each object runs the DELETE once; an id that matches no row affects zero rows and raises
      // no error. The returned count is discarded.
      __deletionAdapterOfCommonData.handleMultiple(commonDatas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CommonData> getDatas(int limit) {
    // The query has no ORDER BY, so it does not say which rows come back. A limit of 0 gives an
    // empty list, and in SQLite a negative limit means no upper bound.
    final String _sql = "select  * from commondata limit ?";
    // The statement comes from a pool sized for one argument and must be released afterwards,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop; if any column is missing,
      // `getColumnIndexOrThrow` throws before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfClientType = _cursor.getColumnIndexOrThrow("client_type");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfImei = _cursor.getColumnIndexOrThrow("did");
      final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("app_name");
      final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("app_version");
      final int _cursorIndexOfActionCode = _cursor.getColumnIndexOrThrow("action_code");
      final int _cursorIndexOfActionTime = _cursor.getColumnIndexOrThrow("action_time");
      final int _cursorIndexOfActionFrom = _cursor.getColumnIndexOrThrow("action_from");
      final int _cursorIndexOfActionResult = _cursor.getColumnIndexOrThrow("action_result");
      final int _cursorIndexOfActionWaste = _cursor.getColumnIndexOrThrow("action_waste");
      final int _cursorIndexOfExtJson = _cursor.getColumnIndexOrThrow("ext");
      // Sized to the cursor's row count, so adding the rows does not grow the list.
      final List<CommonData> _result = new ArrayList<CommonData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommonData _item;
        _item = new CommonData();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpClientType;
        _tmpClientType = _cursor.getString(_cursorIndexOfClientType);
        _item.setClientType(_tmpClientType);
        final Integer _tmpUserId;
        // `uid` is checked with `isNull` first, so a NULL value comes back as a null Integer
        // rather than a number read from the cursor.
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpImei;
        _tmpImei = _cursor.getString(_cursorIndexOfImei);
        _item.setImei(_tmpImei);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _item.setAppName(_tmpAppName);
        final String _tmpAppVersion;
        _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        _item.setAppVersion(_tmpAppVersion);
        final String _tmpActionCode;
        _tmpActionCode = _cursor.getString(_cursorIndexOfActionCode);
        _item.setActionCode(_tmpActionCode);
        final String _tmpActionTime;
        _tmpActionTime = _cursor.getString(_cursorIndexOfActionTime);
        _item.setActionTime(_tmpActionTime);
        final String _tmpActionFrom;
        _tmpActionFrom = _cursor.getString(_cursorIndexOfActionFrom);
        _item.setActionFrom(_tmpActionFrom);
        final String _tmpActionResult;
        _tmpActionResult = _cursor.getString(_cursorIndexOfActionResult);
        _item.setActionResult(_tmpActionResult);
        final String _tmpActionWaste;
        _tmpActionWaste = _cursor.getString(_cursorIndexOfActionWaste);
        _item.setActionWaste(_tmpActionWaste);
        final String _tmpExtJson;
        _tmpExtJson = _cursor.getString(_cursorIndexOfExtJson);
        _item.setExtJson(_tmpExtJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when mapping throws, so
      // neither is leaked.
      _cursor.close();
      _statement.release();
    }
  }
}
