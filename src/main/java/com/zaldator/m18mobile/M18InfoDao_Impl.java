/*
 * Backs M18InfoDao on SQLite. The insertion adapter binds an entity's url and its map, as JSON
 * text, into an insert-or-replace statement. find binds the url, reads the first row into a new
 * M18Info and turns the stored JSON back into a map. Both methods run on the caller's thread and
 * first check that they are not inside a suspending transaction.
 */
package com.zaldator.m18mobile;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zaldator.m18core.bean.M18Info;

/**
 * Room implementation of M18InfoDao; app_version_map goes through MapConverter.
 */
public final class M18InfoDao_Impl implements M18InfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<M18Info> __insertionAdapterOfM18Info;

  private final MapConverter __mapConverter = new MapConverter();

  public M18InfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfM18Info = new EntityInsertionAdapter<M18Info>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `m18_info` (`url`,`app_version_map`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final M18Info entity) {
        // Parameter indices start at 1 and follow the column list of createQuery.
        statement.bindString(1, entity.getUrl());
        UserDao_Impl.bindText(statement, 2, __mapConverter.fromMap(entity.getAppVersionMap()));
      }
    };
  }

  @Override
  public void insert(final M18Info m18Info) {
    __db.assertNotSuspendingTransaction();
    // endTransaction in the finally block commits only once setTransactionSuccessful has run, so a
    // failing insert is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfM18Info.insert(m18Info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public M18Info find(final String url) {
    final String _sql = "SELECT * FROM m18_info WHERE url = ?";
    // A pooled query with one argument slot; release in the finally block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null url binds SQL NULL, and url = NULL matches no row, so find(null) returns null.
    if (url == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfAppVersionMap = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version_map");
      final M18Info _result;
      // Only the first row is read; with none the result is null.
      if (_cursor.moveToFirst()) {
        _result = new M18Info();
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        // A NULL column reaches toMap as null and comes back as a null map.
        final String _tmp = _cursor.isNull(_cursorIndexOfAppVersionMap) ? null : _cursor.getString(_cursorIndexOfAppVersionMap);
        _result.setAppVersionMap(__mapConverter.toMap(_tmp));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
