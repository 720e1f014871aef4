/*
 * Reads and writes User rows in the Room database. insert binds the twelve columns through an
 * EntityInsertionAdapter inside a transaction. find binds url and uid, then copies the first row's
 * columns into a new User, or returns null when no row matches. The static bindText helper here is
 * also used by the business-entities and modules DAO implementations, so a change to it affects
 * all three.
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

import com.zaldator.m18core.bean.User;

/**
 * Room implementation of UserDao, written in the form Room's processor generates.
 */
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  public UserDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column list, the twelve placeholders and the indexes 1 to 12 in bind must follow the
        // same order, so adding a column means changing all three together.
        return "INSERT OR REPLACE INTO `user` (`url`,`uid`,`code`,`desc`,`user_type`,`employee_id`,`tel_country`,`tel_area`,`tel`,`mobile_country`,`mobile`,`email`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final User entity) {
        // url, uid and employee_id are bound as values directly. Every text field after them goes
        // through bindText, so a null field is stored as SQL NULL.
        statement.bindString(1, entity.getUrl());
        statement.bindLong(2, entity.getUid());
        bindText(statement, 3, entity.getCode());
        bindText(statement, 4, entity.getDesc());
        bindText(statement, 5, entity.getUserType());
        statement.bindLong(6, entity.getEmployeeId());
        bindText(statement, 7, entity.getTelCountry());
        bindText(statement, 8, entity.getTelArea());
        bindText(statement, 9, entity.getTel());
        bindText(statement, 10, entity.getMobileCountry());
        bindText(statement, 11, entity.getMobile());
        bindText(statement, 12, entity.getEmail());
      }
    };
  }

  /**
   * SupportSQLiteStatement needs an explicit bindNull for a missing value, so null maps to SQL
   * NULL and any other value is bound as its string.
   */
  static void bindText(final SupportSQLiteStatement statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  @Override
  public void insert(final User user) {
    // The assert rejects a call from inside a suspending transaction. Without
    // setTransactionSuccessful, endTransaction rolls back, which happens when the adapter throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public User find(final String url, final long uid) {
    final String _sql = "SELECT * FROM user WHERE url = ? AND uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null url is bound as SQL NULL, which equals nothing in SQL, so the query finds no user and
    // find returns null.
    if (url == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, url);
    }
    _statement.bindLong(2, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws when the result lacks a column, so a table missing any of
      // these twelve columns fails here before any row is read.
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfTelCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "tel_country");
      final int _cursorIndexOfTelArea = CursorUtil.getColumnIndexOrThrow(_cursor, "tel_area");
      final int _cursorIndexOfTel = CursorUtil.getColumnIndexOrThrow(_cursor, "tel");
      final int _cursorIndexOfMobileCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_country");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final User _result;
      // Only the first row becomes a User. An empty result gives null.
      if (_cursor.moveToFirst()) {
        _result = new User();
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setUid(_cursor.getLong(_cursorIndexOfUid));
        // Each nullable text column is checked with isNull first, so SQL NULL reads back as a Java
        // null.
        _result.setCode(_cursor.isNull(_cursorIndexOfCode) ? null : _cursor.getString(_cursorIndexOfCode));
        _result.setDesc(_cursor.isNull(_cursorIndexOfDesc) ? null : _cursor.getString(_cursorIndexOfDesc));
        _result.setUserType(_cursor.isNull(_cursorIndexOfUserType) ? null : _cursor.getString(_cursorIndexOfUserType));
        _result.setEmployeeId(_cursor.getLong(_cursorIndexOfEmployeeId));
        _result.setTelCountry(_cursor.isNull(_cursorIndexOfTelCountry) ? null : _cursor.getString(_cursorIndexOfTelCountry));
        _result.setTelArea(_cursor.isNull(_cursorIndexOfTelArea) ? null : _cursor.getString(_cursorIndexOfTelArea));
        _result.setTel(_cursor.isNull(_cursorIndexOfTel) ? null : _cursor.getString(_cursorIndexOfTel));
        _result.setMobileCountry(_cursor.isNull(_cursorIndexOfMobileCountry) ? null : _cursor.getString(_cursorIndexOfMobileCountry));
        _result.setMobile(_cursor.isNull(_cursorIndexOfMobile) ? null : _cursor.getString(_cursorIndexOfMobile));
        _result.setEmail(_cursor.isNull(_cursorIndexOfEmail) ? null : _cursor.getString(_cursorIndexOfEmail));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement in finally frees both even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
