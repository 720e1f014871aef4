/*
 * Implements UserBusinessEntitiesDao directly against the Room database. insert runs the adapter's
 * INSERT OR REPLACE inside a transaction. find binds url and uid to a SELECT and maps only the
 * first row of the cursor into a UserBusinessEntities, or returns null. Possibly null text is
 * bound through UserDao_Impl.bindText, the helper all three DAO implementations share.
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

import com.zaldator.m18core.bean.UserBusinessEntities;

/**
 * Room implementation of UserBusinessEntitiesDao.
 */
public final class UserBusinessEntitiesDao_Impl implements UserBusinessEntitiesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserBusinessEntities> __insertionAdapterOfUserBusinessEntities;

  public UserBusinessEntitiesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserBusinessEntities = new EntityInsertionAdapter<UserBusinessEntities>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE matches OnConflictStrategy.REPLACE on the interface: a row that conflicts
        // with an existing one replaces it instead of raising an error.
        return "INSERT OR REPLACE INTO `user_business_entities` (`url`,`uid`,`business_entities`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final UserBusinessEntities entity) {
        statement.bindString(1, entity.getUrl());
        statement.bindLong(2, entity.getUid());
        // The business entities text may be null, so it goes through bindText, which stores SQL
        // NULL for it.
        UserDao_Impl.bindText(statement, 3, entity.getBusinessEntities());
      }
    };
  }

  @Override
  public void insert(final UserBusinessEntities userBusinessEntities) {
    // The assert rejects a call made inside a suspending transaction. setTransactionSuccessful
    // marks the commit, and an exception from the adapter skips it, so endTransaction rolls the
    // insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserBusinessEntities.insert(userBusinessEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserBusinessEntities find(final String url, final long uid) {
    final String _sql = "SELECT * FROM user_business_entities WHERE url = ? AND uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null url is bound as SQL NULL, and "url = NULL" is never true in SQL, so find then matches
    // no row and returns null.
    if (url == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, url);
    }
    _statement.bindLong(2, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfBusinessEntities = CursorUtil.getColumnIndexOrThrow(_cursor, "business_entities");
      final UserBusinessEntities _result;
      // Only the first matching row is read. With no rows the result is null.
      if (_cursor.moveToFirst()) {
        _result = new UserBusinessEntities();
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setUid(_cursor.getLong(_cursorIndexOfUid));
        _result.setBusinessEntities(_cursor.isNull(_cursorIndexOfBusinessEntities) ? null : _cursor.getString(_cursorIndexOfBusinessEntities));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released in finally, so both happen even
      // when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
