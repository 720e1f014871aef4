package com.zaldator.m18mobile;

import android.database.Cursor;

import com.zaldator.m18erptrdg.bean.wms.WmsGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class WmsGroupDaoImpl implements WmsGroupDao {
  public final xn __db;

  public final on<WmsGroup> __insertionAdapterOfWmsGroup;

  public final JsonConverter converter = new JsonConverter();

  public final do_ __preparedStmtOfDeleteAll;

  public WmsGroupDaoImpl(final xn __db) {
    this.__db = __db;
    this.__insertionAdapterOfWmsGroup = new on<WmsGroup>(__db) {
      @Override
      public String d() {
        // INSERT OR REPLACE makes a row whose key clashes with an existing row overwrite that row
        // instead of failing. nullif(?, 0) stores an id of 0 as NULL. The placeholder order fixes
        // the bind indexes in g(): for example, 1 is id, 12 is wms_data and 22 is basic_key.
        return "INSERT OR REPLACE INTO `wms_group` (`id`,`format_id`,`format_code`,`format_desc`,`t_date`,`loc_id`,`loc_code`,`loc_desc`,`update_time`,`group_scanned`,`draft`,`wms_data`,`status`,`message`,`be_id`,`user_id`,`user_name`,`auto_copy_fields`,`tar_module`,`tar_module_mess`,`basic_fields_data`,`basic_key`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(final uo stmt, final WmsGroup value) {
        stmt.D(1, value.getId());
        stmt.D(2, value.getFormatId());
        // Each nullable text field is tested first, so o() only ever receives a non-null string.
        if (value.getFormatCode() == null) {
          stmt.V(3);
        } else {
          stmt.o(3, value.getFormatCode());
        }
        if (value.getFormatDesc() == null) {
          stmt.V(4);
        } else {
          stmt.o(4, value.getFormatDesc());
        }
        if (value.getTDate() == null) {
          stmt.V(5);
        } else {
          stmt.o(5, value.getTDate());
        }
        stmt.D(6, value.getLocId());
        if (value.getLocCode() == null) {
          stmt.V(7);
        } else {
          stmt.o(7, value.getLocCode());
        }
        if (value.getLocDesc() == null) {
          stmt.V(8);
        } else {
          stmt.o(8, value.getLocDesc());
        }
        if (value.getUpdateTime() == null) {
          stmt.V(9);
        } else {
          stmt.o(9, value.getUpdateTime());
        }
        // Booleans are stored as 1 or 0. getAll reads any non-zero value back as true.
        final int _tmp;
        _tmp = value.isGroupScanned() ? 1 : 0;
        stmt.D(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isDraft() ? 1 : 0;
        stmt.D(11, _tmp_1);
        // The null check applies to the converted string, not to the source field.
        final String _tmp_2;
        _tmp_2 = WmsConverters.wmsDataToString(value.getWmsData());
        if (_tmp_2 == null) {
          stmt.V(12);
        } else {
          stmt.o(12, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = WmsConverters.statusToString(value.getStatus());
        if (_tmp_3 == null) {
          stmt.V(13);
        } else {
          stmt.o(13, _tmp_3);
        }
        if (value.getMessage() == null) {
          stmt.V(14);
        } else {
          stmt.o(14, value.getMessage());
        }
        stmt.D(15, value.getBeId());
        stmt.D(16, value.getUserId());
        if (value.getUserName() == null) {
          stmt.V(17);
        } else {
          stmt.o(17, value.getUserName());
        }
        final String _tmp_4;
        _tmp_4 = WmsConverters.autoCopyFieldsToString(value.getAutoCopyFields());
        if (_tmp_4 == null) {
          stmt.V(18);
        } else {
          stmt.o(18, _tmp_4);
        }
        if (value.getTarModule() == null) {
          stmt.V(19);
        } else {
          stmt.o(19, value.getTarModule());
        }
        final String _tmp_5;
        _tmp_5 = WmsConverters.tarModuleMessToString(value.getTarModuleMess());
        if (_tmp_5 == null) {
          stmt.V(20);
        } else {
          stmt.o(20, _tmp_5);
        }
        // basic_fields_data goes through this DAO's own JsonConverter instance, while the other
        // structured fields use the static WmsConverters.
        final String _tmp_6 = converter.toJson(value.getBasicFieldsData());
        if (_tmp_6 == null) {
          stmt.V(21);
        } else {
          stmt.o(21, _tmp_6);
        }
        stmt.D(22, value.getBasicKey());
      }
    };
    this.__preparedStmtOfDeleteAll = new do_(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM wms_group";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<WmsGroup> wmsGroup) {
    // The try/finally makes g() run even when h() throws. r() is reached only when h() returns
    // normally.
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfWmsGroup.h(wmsGroup);
      __db.r();
    } finally {
      __db.g();
    }
  }

  @Override
  public void deleteAll() {
    __db.b();
    // The statement is taken before the try. It is handed back through f() in the finally, after
    // g(), whether s() succeeds or throws.
    final uo _stmt = __preparedStmtOfDeleteAll.a();
    __db.c();
    try {
      _stmt.s();
      __db.r();
    } finally {
      __db.g();
      __preparedStmtOfDeleteAll.f(_stmt);
    }
  }

  @Override
  public List<WmsGroup> getAll() {
    // Reads the whole table in one pass. With no rows the result is an empty list, never null.
    final String _sql = "SELECT * FROM wms_group";
    final ao _statement = ao.d(_sql, 0);
    __db.b();
    final Cursor _cursor = io_2.b(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so each row only does
      // positional reads.
      final int _cursorIndexOfId = ho.b(_cursor, "id");
      final int _cursorIndexOfFormatId = ho.b(_cursor, "format_id");
      final int _cursorIndexOfFormatCode = ho.b(_cursor, "format_code");
      final int _cursorIndexOfFormatDesc = ho.b(_cursor, "format_desc");
      final int _cursorIndexOfTDate = ho.b(_cursor, "t_date");
      final int _cursorIndexOfLocId = ho.b(_cursor, "loc_id");
      final int _cursorIndexOfLocCode = ho.b(_cursor, "loc_code");
      final int _cursorIndexOfLocDesc = ho.b(_cursor, "loc_desc");
      final int _cursorIndexOfUpdateTime = ho.b(_cursor, "update_time");
      final int _cursorIndexOfGroupScanned = ho.b(_cursor, "group_scanned");
      final int _cursorIndexOfDraft = ho.b(_cursor, "draft");
      final int _cursorIndexOfWmsData = ho.b(_cursor, "wms_data");
      final int _cursorIndexOfStatus = ho.b(_cursor, "status");
      final int _cursorIndexOfMessage = ho.b(_cursor, "message");
      final int _cursorIndexOfBeId = ho.b(_cursor, "be_id");
      final int _cursorIndexOfUserId = ho.b(_cursor, "user_id");
      final int _cursorIndexOfUserName = ho.b(_cursor, "user_name");
      final int _cursorIndexOfAutoCopyFields = ho.b(_cursor, "auto_copy_fields");
      final int _cursorIndexOfTarModule = ho.b(_cursor, "tar_module");
      final int _cursorIndexOfTarModuleMess = ho.b(_cursor, "tar_module_mess");
      final int _cursorIndexOfBasicFieldsData = ho.b(_cursor, "basic_fields_data");
      final int _cursorIndexOfBasicKey = ho.b(_cursor, "basic_key");
      // Sized to the row count up front, so the list does not regrow while rows are added.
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
        // This reverses the 1/0 encoding used on insert.
        final boolean _tmpGroupScanned;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfGroupScanned);
        _tmpGroupScanned = _tmp != 0;
        _item.setGroupScanned(_tmpGroupScanned);
        final boolean _tmpDraft;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDraft);
        _tmpDraft = _tmp_1 != 0;
        _item.setDraft(_tmpDraft);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfWmsData);
        // Each structured column goes through the converter that reverses the one used when
        // binding it.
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
        _item.setBasicFieldsData(converter.fromJson(_tmp_6));
        _item.setBasicKey(_cursor.getInt(_cursorIndexOfBasicKey));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.r();
    }
  }
}
