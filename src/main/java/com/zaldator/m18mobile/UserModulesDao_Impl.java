/*
 * Reads and writes UserModules rows in the Room database. The module settings object is stored as
 * text produced by JsonConverter and is rebuilt by the same converter on reading, while modules is
 * stored as plain text. insert works inside a transaction, and find maps only the first matching
 * row, or returns null.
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

import com.zaldator.m18core.bean.UserModules;

/**
 * Room implementation of UserModulesDao; module_settings goes through JsonConverter.
 */
public final class UserModulesDao_Impl implements UserModulesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserModules> __insertionAdapterOfUserModules;

  /**
   * One converter instance serves both directions: fromModuleSettings when binding on insert and
   * toModuleSettings when reading in find.
   */
  private final JsonConverter __jsonConverter = new JsonConverter();

  public UserModulesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserModules = new EntityInsertionAdapter<UserModules>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `user_modules` (`url`,`uid`,`module_settings`,`modules`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final UserModules entity) {
        statement.bindString(1, entity.getUrl());
        statement.bindLong(2, entity.getUid());
        // The settings object becomes text through fromModuleSettings before binding, and bindText
        // stores a null result as SQL NULL.
        UserDao_Impl.bindText(statement, 3, __jsonConverter.fromModuleSettings(entity.getModuleSettings()));
        UserDao_Impl.bindText(statement, 4, entity.getModules());
      }
    };
  }

  @Override
  public void insert(final UserModules userModules) {
    __db.assertNotSuspendingTransaction();
    // An exception from the adapter skips setTransactionSuccessful, so endTransaction rolls the
    // write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserModules.insert(userModules);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserModules find(final String url, final long uid) {
    final String _sql = "SELECT * FROM user_modules WHERE url = ? AND uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null url is bound as SQL NULL, which matches no row in SQL, so find returns null.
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
      final int _cursorIndexOfModuleSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "module_settings");
      final int _cursorIndexOfModules = CursorUtil.getColumnIndexOrThrow(_cursor, "modules");
      final UserModules _result;
      if (_cursor.moveToFirst()) {
        _result = new UserModules();
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setUid(_cursor.getLong(_cursorIndexOfUid));
        // A NULL module_settings column is passed to toModuleSettings as null. What it returns for
        // null is up to the converter.
        final String _tmp = _cursor.isNull(_cursorIndexOfModuleSettings) ? null : _cursor.getString(_cursorIndexOfModuleSettings);
        _result.setModuleSettings(__jsonConverter.toModuleSettings(_tmp));
        _result.setModules(_cursor.isNull(_cursorIndexOfModules) ? null : _cursor.getString(_cursorIndexOfModules));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and statement are released in finally even if the converter throws while mapping.
      _cursor.close();
      _statement.release();
    }
  }
}
