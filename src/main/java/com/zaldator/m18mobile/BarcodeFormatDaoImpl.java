/*
 * Stores and loads BarcodeFormat rows in the barcode_format table through Room: one insert adapter
 * writes whole objects, one shared statement clears the table, and two queries read rows back by
 * id. Both query methods build the same SELECT with one placeholder per id and map every cursor
 * row field by field. Both also convert the mess, fields and field columns through WmsConverters
 * in the write and read directions. Writes run inside a transaction on the RoomDatabase held by
 * the instance. Statements are borrowed and always returned in finally blocks, so each call is
 * self-contained and calls need no fixed order.
 */
package com.zaldator.m18mobile;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zaldator.m18erptrdg.bean.wms.BarcodeFormat;

import java.util.ArrayList;
import java.util.List;

public final class BarcodeFormatDaoImpl implements BarcodeFormatDao {
    /**
     * Database every method in this class runs against; it is used for transactions and for
     * queries alike.
     */
    public final RoomDatabase __db;

    /**
     * Writes whole BarcodeFormat objects using the INSERT statement and bind mapping defined in
     * the constructor.
     */
    public final EntityInsertionAdapter<BarcodeFormat> __insertionAdapterOfBarcodeFormat;

    /**
     * Reusable DELETE statement; it is acquired per call and must be released afterwards, so
     * concurrent callers get their own statement while one is busy.
     */
    public final SharedSQLiteStatement __deleteAdapter;

    /**
     * Both adapters are tied to the given database and only prepare their SQL when first acquired.
     */
    public BarcodeFormatDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBarcodeFormat = new EntityInsertionAdapter<BarcodeFormat>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE makes a row whose id already exists overwrite the old row
                // instead of failing. The column order here fixes the placeholder positions 1 to
                // 20 used in bind, so adding or moving a column means renumbering every bind call
                // after it.
                return "INSERT OR REPLACE INTO `barcode_format` (`id`,`code`,`desc`,`be_id`,`tar_module`,`tar_module_mess`,`scan_num`,`source_type`,`source_type_mess`,`group_scanned`,`action`,`included_fields`,`input_fields`,`display_fields`,`basic_fields`,`pro_field`,`qty_field`,`unit_field`,`input_method`,`barcode_field`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final BarcodeFormat value) {
                // Each field is bound to the position of its column in the INSERT list. Nullable
                // strings go in as SQL NULL rather than failing. For example, a null code binds
                // NULL at position 2, while id and be_id are primitive longs and are always bound
                // as numbers.
                stmt.bindLong(1, value.getId());
                if (value.getCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCode());
                }
                if (value.getDesc() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDesc());
                }
                stmt.bindLong(4, value.getBeId());
                if (value.getTarModule() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTarModule());
                }
                final String _tmp;
                // Structured values are turned into strings by WmsConverters before binding.
                // Whenever the converter returns null, the column gets NULL, so the read path
                // passes that same null back through toMess.
                _tmp = WmsConverters.fromMess(value.getTarModuleMess());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
                stmt.bindLong(7, value.getScanNum());
                if (value.getSourceType() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSourceType());
                }
                final String _tmp_1;
                _tmp_1 = WmsConverters.fromMess(value.getSourceTypeMess());
                if (_tmp_1 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_1);
                }
                final int _tmp_2;
                // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false;
                // the read path treats any non-zero value as true.
                _tmp_2 = value.isGroupScanned() ? 1 : 0;
                stmt.bindLong(10, _tmp_2);
                if (value.getAction() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getAction());
                }
                final String _tmp_3;
                _tmp_3 = WmsConverters.fromFields(value.getIncludedFields());
                if (_tmp_3 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_3);
                }
                final String _tmp_4;
                _tmp_4 = WmsConverters.fromFields(value.getInputFields());
                if (_tmp_4 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_4);
                }
                final String _tmp_5;
                _tmp_5 = WmsConverters.fromFields(value.getDisplayFields());
                if (_tmp_5 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_5);
                }
                final String _tmp_6;
                _tmp_6 = WmsConverters.fromFields(value.getBasicFields());
                if (_tmp_6 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, _tmp_6);
                }
                final String _tmp_7;
                _tmp_7 = WmsConverters.fromField(value.getProField());
                if (_tmp_7 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_7);
                }
                final String _tmp_8;
                _tmp_8 = WmsConverters.fromField(value.getQtyField());
                if (_tmp_8 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmp_8);
                }
                final String _tmp_9;
                _tmp_9 = WmsConverters.fromField(value.getUnitField());
                if (_tmp_9 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_9);
                }
                if (value.getInputMethod() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getInputMethod());
                }
                final String _tmp_10;
                _tmp_10 = WmsConverters.fromField(value.getBarcodeField());
                if (_tmp_10 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, _tmp_10);
                }
            }
        };
        // The statement has no parameters, so one prepared copy can be reused across every
        // deleteAll call.
        this.__deleteAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM barcode_format";
                return _query;
            }
        };
    }

    /**
     * The whole list goes in one transaction, so either every row is written or none is. If an
     * insert throws, setTransactionSuccessful is skipped and endTransaction rolls back. When the
     * list holds two objects with the same id, the later one replaces the earlier one.
     */
    @Override
    public void insertAll(final List<BarcodeFormat> barcodeList) {
        // Room refuses blocking DAO calls while a coroutine-suspending transaction is active on
        // this thread, so this check fails fast instead of deadlocking.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBarcodeFormat.insert(barcodeList);
            // The transaction is only marked successful after every insert has returned; without
            // this line, endTransaction would discard the writes.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes every row in one statement and returns nothing, so a caller cannot tell how many
     * rows were deleted.
     */
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction opens and released after the
        // transaction closes, in the finally block. That keeps it returned to the shared pool even
        // when the delete throws.
        final SupportSQLiteStatement _stmt = __deleteAdapter.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the affected row count, but the count is dropped here.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __deleteAdapter.release(_stmt);
        }
    }

    /**
     * Builds the IN list at run time because its length depends on the number of ids. For example,
     * ids 3, 7 and 9 produce SELECT * FROM barcode_format WHERE id in (?,?,?), with 3, 7 and 9
     * bound to arguments 1, 2 and 3. Rows come back in SQLite's order, not the order of the ids,
     * and duplicate ids still match each row only once.
     */
    @Override
    public List<BarcodeFormat> findByIds(final long... barcodeIds) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM barcode_format WHERE id in (");
        final int _inputSize = barcodeIds.length;
        // Appends one comma-separated ? per id. With an empty array the list is empty, which
        // SQLite accepts and which matches no rows, so the result is an empty list. Every id uses
        // one bound parameter, so the count must stay within SQLite's limit on host parameters.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The query object is taken from Room's pool and sized to the exact argument count, so it
        // has to be released in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
        int _argIndex = 1;
        // SQL argument indexes start at 1, so the counter starts at 1 and moves up once per id.
        for (long _item : barcodeIds) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        __db.assertNotSuspendingTransaction();
        // The query is run directly on the database, with no cancellation signal passed in.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once, before the loop, and each one throws if its
            // column is absent. After this, every row is read by index instead of by name.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfBeId = CursorUtil.getColumnIndexOrThrow(_cursor, "be_id");
            final int _cursorIndexOfTarModule = CursorUtil.getColumnIndexOrThrow(_cursor, "tar_module");
            final int _cursorIndexOfTarModuleMess = CursorUtil.getColumnIndexOrThrow(_cursor, "tar_module_mess");
            final int _cursorIndexOfScanNum = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_num");
            final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "source_type");
            final int _cursorIndexOfSourceTypeMess = CursorUtil.getColumnIndexOrThrow(_cursor, "source_type_mess");
            final int _cursorIndexOfGroupScanned = CursorUtil.getColumnIndexOrThrow(_cursor, "group_scanned");
            final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
            final int _cursorIndexOfIncludedFields = CursorUtil.getColumnIndexOrThrow(_cursor, "included_fields");
            final int _cursorIndexOfInputFields = CursorUtil.getColumnIndexOrThrow(_cursor, "input_fields");
            final int _cursorIndexOfDisplayFields = CursorUtil.getColumnIndexOrThrow(_cursor, "display_fields");
            final int _cursorIndexOfBasicFields = CursorUtil.getColumnIndexOrThrow(_cursor, "basic_fields");
            final int _cursorIndexOfProField = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_field");
            final int _cursorIndexOfQtyField = CursorUtil.getColumnIndexOrThrow(_cursor, "qty_field");
            final int _cursorIndexOfUnitField = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_field");
            final int _cursorIndexOfInputMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "input_method");
            final int _cursorIndexOfBarcodeField = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode_field");
            // The list is presized to the cursor's row count, so it does not have to grow while
            // rows are added.
            final List<BarcodeFormat> _result = new ArrayList<BarcodeFormat>(_cursor.getCount());
            // Each row becomes a new BarcodeFormat filled through its setters. The string columns
            // that were converted on write go back through the matching WmsConverters method.
            while (_cursor.moveToNext()) {
                final BarcodeFormat _item_1;
                _item_1 = new BarcodeFormat();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item_1.setId(_tmpId);
                final String _tmpCode;
                _tmpCode = _cursor.getString(_cursorIndexOfCode);
                _item_1.setCode(_tmpCode);
                final String _tmpDesc;
                _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
                _item_1.setDesc(_tmpDesc);
                final long _tmpBeId;
                _tmpBeId = _cursor.getLong(_cursorIndexOfBeId);
                _item_1.setBeId(_tmpBeId);
                final String _tmpTarModule;
                _tmpTarModule = _cursor.getString(_cursorIndexOfTarModule);
                _item_1.setTarModule(_tmpTarModule);
                final String _tmpTarModuleMess;
                _tmpTarModuleMess = _cursor.getString(_cursorIndexOfTarModuleMess);
                _item_1.setTarModuleMess(WmsConverters.toMess(_tmpTarModuleMess));
                final long _tmpScanNum;
                _tmpScanNum = _cursor.getLong(_cursorIndexOfScanNum);
                _item_1.setScanNum(_tmpScanNum);
                final String _tmpSourceType;
                _tmpSourceType = _cursor.getString(_cursorIndexOfSourceType);
                _item_1.setSourceType(_tmpSourceType);
                final String _tmpSourceTypeMess;
                _tmpSourceTypeMess = _cursor.getString(_cursorIndexOfSourceTypeMess);
                _item_1.setSourceTypeMess(WmsConverters.toMess(_tmpSourceTypeMess));
                final boolean _tmpGroupScanned;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfGroupScanned);
                // Any stored value other than 0 becomes true; for example, 1 and 2 both read as
                // true.
                _tmpGroupScanned = _tmp_2 != 0;
                _item_1.setGroupScanned(_tmpGroupScanned);
                final String _tmpAction;
                _tmpAction = _cursor.getString(_cursorIndexOfAction);
                _item_1.setAction(_tmpAction);
                final String _tmpIncludedFields;
                _tmpIncludedFields = _cursor.getString(_cursorIndexOfIncludedFields);
                _item_1.setIncludedFields(WmsConverters.toFields(_tmpIncludedFields));
                final String _tmpInputFields;
                _tmpInputFields = _cursor.getString(_cursorIndexOfInputFields);
                _item_1.setInputFields(WmsConverters.toFields(_tmpInputFields));
                final String _tmpDisplayFields;
                _tmpDisplayFields = _cursor.getString(_cursorIndexOfDisplayFields);
                _item_1.setDisplayFields(WmsConverters.toFields(_tmpDisplayFields));
                final String _tmpBasicFields;
                _tmpBasicFields = _cursor.getString(_cursorIndexOfBasicFields);
                _item_1.setBasicFields(WmsConverters.toFields(_tmpBasicFields));
                final String _tmpProField;
                _tmpProField = _cursor.getString(_cursorIndexOfProField);
                _item_1.setProField(WmsConverters.toField(_tmpProField));
                final String _tmpQtyField;
                _tmpQtyField = _cursor.getString(_cursorIndexOfQtyField);
                _item_1.setQtyField(WmsConverters.toField(_tmpQtyField));
                final String _tmpUnitField;
                _tmpUnitField = _cursor.getString(_cursorIndexOfUnitField);
                _item_1.setUnitField(WmsConverters.toField(_tmpUnitField));
                final String _tmpInputMethod;
                _tmpInputMethod = _cursor.getString(_cursorIndexOfInputMethod);
                _item_1.setInputMethod(_tmpInputMethod);
                final String _tmpBarcodeField;
                _tmpBarcodeField = _cursor.getString(_cursorIndexOfBarcodeField);
                _item_1.setBarcodeField(WmsConverters.toField(_tmpBarcodeField));
                _result.add(_item_1);
            }
            // The result list is returned before the finally block runs, and the cursor and
            // statement are still released after that.
            return _result;
        } finally {
            // The cursor is closed first and the pooled query is released after it, whether the
            // mapping succeeded or threw.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same query and mapping as findByIds, but the ids arrive as a List<Long>, so the list may
     * contain null entries.
     */
    @Override
    public List<BarcodeFormat> findByIdList(final List<Long> barcodeIds) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM barcode_format WHERE id in (");
        // The placeholder count comes from the list size, so an empty list gives an empty IN list
        // and an empty result.
        final int _inputSize = barcodeIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
        int _argIndex = 1;
        for (Long _item : barcodeIds) {
            // A null id is bound as SQL NULL. Because id IN (NULL) is never true, a null entry
            // matches no row and does not fail.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfBeId = CursorUtil.getColumnIndexOrThrow(_cursor, "be_id");
            final int _cursorIndexOfTarModule = CursorUtil.getColumnIndexOrThrow(_cursor, "tar_module");
            final int _cursorIndexOfTarModuleMess = CursorUtil.getColumnIndexOrThrow(_cursor, "tar_module_mess");
            final int _cursorIndexOfScanNum = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_num");
            final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "source_type");
            final int _cursorIndexOfSourceTypeMess = CursorUtil.getColumnIndexOrThrow(_cursor, "source_type_mess");
            final int _cursorIndexOfGroupScanned = CursorUtil.getColumnIndexOrThrow(_cursor, "group_scanned");
            final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
            final int _cursorIndexOfIncludedFields = CursorUtil.getColumnIndexOrThrow(_cursor, "included_fields");
            final int _cursorIndexOfInputFields = CursorUtil.getColumnIndexOrThrow(_cursor, "input_fields");
            final int _cursorIndexOfDisplayFields = CursorUtil.getColumnIndexOrThrow(_cursor, "display_fields");
            final int _cursorIndexOfBasicFields = CursorUtil.getColumnIndexOrThrow(_cursor, "basic_fields");
            final int _cursorIndexOfProField = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_field");
            final int _cursorIndexOfQtyField = CursorUtil.getColumnIndexOrThrow(_cursor, "qty_field");
            final int _cursorIndexOfUnitField = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_field");
            final int _cursorIndexOfInputMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "input_method");
            final int _cursorIndexOfBarcodeField = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode_field");
            // The rows are mapped exactly as in findByIds, so any change to the column mapping has
            // to be made in both methods.
            final List<BarcodeFormat> _result = new ArrayList<BarcodeFormat>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BarcodeFormat _item_1;
                _item_1 = new BarcodeFormat();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item_1.setId(_tmpId);
                final String _tmpCode;
                _tmpCode = _cursor.getString(_cursorIndexOfCode);
                _item_1.setCode(_tmpCode);
                final String _tmpDesc;
                _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
                _item_1.setDesc(_tmpDesc);
                final long _tmpBeId;
                _tmpBeId = _cursor.getLong(_cursorIndexOfBeId);
                _item_1.setBeId(_tmpBeId);
                final String _tmpTarModule;
                _tmpTarModule = _cursor.getString(_cursorIndexOfTarModule);
                _item_1.setTarModule(_tmpTarModule);
                final String _tmpTarModuleMess;
                _tmpTarModuleMess = _cursor.getString(_cursorIndexOfTarModuleMess);
                _item_1.setTarModuleMess(WmsConverters.toMess(_tmpTarModuleMess));
                final long _tmpScanNum;
                _tmpScanNum = _cursor.getLong(_cursorIndexOfScanNum);
                _item_1.setScanNum(_tmpScanNum);
                final String _tmpSourceType;
                _tmpSourceType = _cursor.getString(_cursorIndexOfSourceType);
                _item_1.setSourceType(_tmpSourceType);
                final String _tmpSourceTypeMess;
                _tmpSourceTypeMess = _cursor.getString(_cursorIndexOfSourceTypeMess);
                _item_1.setSourceTypeMess(WmsConverters.toMess(_tmpSourceTypeMess));
                final boolean _tmpGroupScanned;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfGroupScanned);
                _tmpGroupScanned = _tmp_2 != 0;
                _item_1.setGroupScanned(_tmpGroupScanned);
                final String _tmpAction;
                _tmpAction = _cursor.getString(_cursorIndexOfAction);
                _item_1.setAction(_tmpAction);
                final String _tmpIncludedFields;
                _tmpIncludedFields = _cursor.getString(_cursorIndexOfIncludedFields);
                _item_1.setIncludedFields(WmsConverters.toFields(_tmpIncludedFields));
                final String _tmpInputFields;
                _tmpInputFields = _cursor.getString(_cursorIndexOfInputFields);
                _item_1.setInputFields(WmsConverters.toFields(_tmpInputFields));
                final String _tmpDisplayFields;
                _tmpDisplayFields = _cursor.getString(_cursorIndexOfDisplayFields);
                _item_1.setDisplayFields(WmsConverters.toFields(_tmpDisplayFields));
                final String _tmpBasicFields;
                _tmpBasicFields = _cursor.getString(_cursorIndexOfBasicFields);
                _item_1.setBasicFields(WmsConverters.toFields(_tmpBasicFields));
                final String _tmpProField;
                _tmpProField = _cursor.getString(_cursorIndexOfProField);
                _item_1.setProField(WmsConverters.toField(_tmpProField));
                final String _tmpQtyField;
                _tmpQtyField = _cursor.getString(_cursorIndexOfQtyField);
                _item_1.setQtyField(WmsConverters.toField(_tmpQtyField));
                final String _tmpUnitField;
                _tmpUnitField = _cursor.getString(_cursorIndexOfUnitField);
                _item_1.setUnitField(WmsConverters.toField(_tmpUnitField));
                final String _tmpInputMethod;
                _tmpInputMethod = _cursor.getString(_cursorIndexOfInputMethod);
                _item_1.setInputMethod(_tmpInputMethod);
                final String _tmpBarcodeField;
                _tmpBarcodeField = _cursor.getString(_cursorIndexOfBarcodeField);
                _item_1.setBarcodeField(WmsConverters.toField(_tmpBarcodeField));
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // Resources are freed in the same order as in findByIds: the cursor is closed, then
            // the pooled query is released.
            _cursor.close();
            _statement.release();
        }
    }
}
