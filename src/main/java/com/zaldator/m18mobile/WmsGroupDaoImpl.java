/*
 * Implements WmsGroupDao on a Room database for the wms_group table: insert-or-replace of a list,
 * delete of all rows, and reading every row back into WmsGroup objects. The insertion adapter and
 * the shared delete statement are built once in the constructor and reused on each call, and
 * insertAll and deleteAll each wrap their statement in a transaction. Fields held as objects are
 * turned into text on write by WmsConverters or the JsonConverter, and parsed back from the same
 * columns in getAll(). Each write/read pair must therefore stay inverse, or rows will not
 * round-trip.
 */
package com.zaldator.m18mobile;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zaldator.m18erptrdg.bean.wms.WmsGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class WmsGroupDaoImpl implements WmsGroupDao {
  /**
   * The database that every statement and query here runs against, supplied by the caller and
   * never replaced.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<WmsGroup> __insertionAdapterOfWmsGroup;

  /**
   * One instance serves both bind() on writes and getAll() on reads, for the basic_fields_data
   * column only.
   */
  public final JsonConverter converter = new JsonConverter();

  /**
   * Reusable DELETE statement: acquire() hands out the compiled statement and release() returns it
   * for later calls.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WmsGroupDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // Compiles the insert once and fills its placeholders through bind() for each WmsGroup the
    // adapter's insert(list) receives.
    this.__insertionAdapterOfWmsGroup = new EntityInsertionAdapter<WmsGroup>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row whose key clashes with an existing row overwrite that row
        // instead of failing. nullif(?, 0) stores an id of 0 as NULL. The placeholder order fixes
        // the bind indexes in bind(): for example, 1 is id, 12 is wms_data and 22 is basic_key.
        return "INSERT OR REPLACE INTO `wms_group` (`id`,`format_id`,`format_code`,`format_desc`,`t_date`,`loc_id`,`loc_code`,`loc_desc`,`update_time`,`group_scanned`,`draft`,`wms_data`,`status`,`message`,`be_id`,`user_id`,`user_name`,`auto_copy_fields`,`tar_module`,`tar_module_mess`,`basic_fields_data`,`basic_key`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final WmsGroup value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFormatId());
        // Nullable String fields take an explicit bindNull branch because bindString rejects a
        // null value.
        if (value.getFormatCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFormatCode());
        }
        if (value.getFormatDesc() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFormatDesc());
        }
        if (value.getTDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTDate());
        }
        stmt.bindLong(6, value.getLocId());
        if (value.getLocCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocCode());
        }
        if (value.getLocDesc() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocDesc());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUpdateTime());
        }
        // SQLite has no boolean type, so flags are stored as 1 or 0. getAll() reads any non-zero
        // value back as true.
        final int _tmp;
        _tmp = value.isGroupScanned() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isDraft() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        // A converter may return null, which is bound as SQL NULL. getAll() then hands that null
        // back to the matching string-to-object converter.
        final String _tmp_2;
        _tmp_2 = WmsConverters.wmsDataToString(value.getWmsData());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = WmsConverters.statusToString(value.getStatus());
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_3);
        }
        if (value.getMessage() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMessage());
        }
        stmt.bindLong(15, value.getBeId());
        stmt.bindLong(16, value.getUserId());
        if (value.getUserName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUserName());
        }
        final String _tmp_4;
        _tmp_4 = WmsConverters.autoCopyFieldsToString(value.getAutoCopyFields());
        if (_tmp_4 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_4);
        }
        if (value.getTarModule() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTarModule());
        }
        final String _tmp_5;
        _tmp_5 = WmsConverters.tarModuleMessToString(value.getTarModuleMess());
        if (_tmp_5 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_5);
        }
        // Unlike the other object columns, basic_fields_data goes through the instance
        // JsonConverter rather than the static WmsConverters methods.
        final String _tmp_6 = converter.toJson(value.getBasicFieldsData());
        if (_tmp_6 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_6);
        }
        // Bound with bindLong, but getAll() reads this column back with getInt.
        stmt.bindLong(22, value.getBasicKey());
      }
    };
    // Holds one DELETE with no WHERE clause, so each run clears every row of wms_group.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM wms_group";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<WmsGroup> wmsGroup) {
    // The try/finally makes endTransaction() run even when insert() throws.
    // setTransactionSuccessful() is reached only when insert() returns normally.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list. If any element's insert throws, no row from the
      // list is kept. An empty list commits with no change.
      __insertionAdapterOfWmsGroup.insert(wmsGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the try. It is handed back through release() in the finally, after
    // endTransaction(), whether executeUpdateDelete() succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The returned count of deleted rows is ignored. On an empty table nothing is deleted and
      // the transaction still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<WmsGroup> getAll() {
    final String _sql = "SELECT * FROM wms_group";
    // The second argument 0 is the number of bind arguments, since the query has none. The pooled
    // query object is returned by release() in the finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for no copy of the cursor, and null passes no cancellation signal. The cursor
    // stays open until the finally closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once by name before the loop. getColumnIndexOrThrow throws
      // if a column is absent, so a renamed column that is not updated in this list fails here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFormatId = CursorUtil.getColumnIndexOrThrow(_cursor, "format_id");
      final int _cursorIndexOfFormatCode = CursorUtil.getColumnIndexOrThrow(_cursor, "format_code");
      final int _cursorIndexOfFormatDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "format_desc");
      final int _cursorIndexOfTDate = CursorUtil.getColumnIndexOrThrow(_cursor, "t_date");
      final int _cursorIndexOfLocId = CursorUtil.getColumnIndexOrThrow(_cursor, "loc_id");
      final int _cursorIndexOfLocCode = CursorUtil.getColumnIndexOrThrow(_cursor, "loc_code");
      final int _cursorIndexOfLocDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "loc_desc");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfGroupScanned = CursorUtil.getColumnIndexOrThrow(_cursor, "group_scanned");
      final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
      final int _cursorIndexOfWmsData = CursorUtil.getColumnIndexOrThrow(_cursor, "wms_data");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfBeId = CursorUtil.getColumnIndexOrThrow(_cursor, "be_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfAutoCopyFields = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_copy_fields");
      final int _cursorIndexOfTarModule = CursorUtil.getColumnIndexOrThrow(_cursor, "tar_module");
      final int _cursorIndexOfTarModuleMess = CursorUtil.getColumnIndexOrThrow(_cursor, "tar_module_mess");
      final int _cursorIndexOfBasicFieldsData = CursorUtil.getColumnIndexOrThrow(_cursor, "basic_fields_data");
      final int _cursorIndexOfBasicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "basic_key");
      // The initial capacity equals the row count. An empty table gives an empty list, not null.
      final List<WmsGroup> _result = new ArrayList<WmsGroup>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WmsGroup _item;
        _item = new WmsGroup();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setFormatId(_cursor.getLong(_cursorIndexOfFormatId));
        _item.setFormatCode(_cursor.getString(_cursorIndexOfFormatCode));
        _item.setFormatDesc(_cursor.getString(_cursorIndexOfFormatDesc));
        _item.setTDate(_cursor.getString(_cursorIndexOfTDate));
        _item.setLocId(_cursor.getLong(_cursorIndexOfLocId));
        _item.setLocCode(_cursor.getString(_cursorIndexOfLocCode));
        _item.setLocDesc(_cursor.getString(_cursorIndexOfLocDesc));
        _item.setUpdateTime(_cursor.getString(_cursorIndexOfUpdateTime));
        final boolean _tmpGroupScanned;
        final int _tmp;
        // Any non-zero stored value reads as true, matching the 1 or 0 that bind() writes.
        _tmp = _cursor.getInt(_cursorIndexOfGroupScanned);
        _tmpGroupScanned = _tmp != 0;
        _item.setGroupScanned(_tmpGroupScanned);
        final boolean _tmpDraft;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDraft);
        _tmpDraft = _tmp_1 != 0;
        _item.setDraft(_tmpDraft);
        final String _tmp_2;
        // A NULL column yields a null String, which is passed to the converter unchanged.
        _tmp_2 = _cursor.getString(_cursorIndexOfWmsData);
        _item.setWmsData(WmsConverters.stringToWmsData(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(WmsConverters.stringToStatus(_tmp_3));
        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _item.setBeId(_cursor.getLong(_cursorIndexOfBeId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setUserName(_cursor.getString(_cursorIndexOfUserName));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfAutoCopyFields);
        _item.setAutoCopyFields(WmsConverters.stringToAutoCopyFields(_tmp_4));
        _item.setTarModule(_cursor.getString(_cursorIndexOfTarModule));
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfTarModuleMess);
        _item.setTarModuleMess(WmsConverters.stringToTarModuleMess(_tmp_5));
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfBasicFieldsData);
        // Parses basic_fields_data with the same JsonConverter instance that bind() used to write
        // it.
        _item.setBasicFieldsData(converter.fromJson(_tmp_6));
        _item.setBasicKey(_cursor.getInt(_cursorIndexOfBasicKey));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even when a column lookup or a
      // converter throws.
      _cursor.close();
      _statement.release();
    }
  }
}
