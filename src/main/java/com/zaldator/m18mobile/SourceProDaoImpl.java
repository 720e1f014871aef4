/*
 * Runs SourceProDao's three operations on a RoomDatabase. The insert and the delete each run in
 * their own transaction, which is committed only if the statement returns without throwing. The
 * select maps each cursor row into a new SourceIdProId. The insert adapter and delete statement
 * are built once in the constructor and reused by every call, while the select acquires a pooled
 * query on each call and releases it together with its cursor.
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

import com.zaldator.m18erptrdg.bean.wms.SourceIdProId;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of SourceProDao over table source_pro; id 0 on insert lets SQLite assign it.
 */
public final class SourceProDaoImpl implements SourceProDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<SourceIdProId> __insertionAdapterOfSourceIdProId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public SourceProDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSourceIdProId = new EntityInsertionAdapter<SourceIdProId>(__db) {
            @Override
            public String createQuery() {
                // With OR ABORT, a conflicting row throws, and insertAll then leaves before
                // setTransactionSuccessful.
                return "INSERT OR ABORT INTO `source_pro` (`id`,`source`,`pro`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final SourceIdProId value) {
                stmt.bindLong(1, value.getId());
                // A null source or pro is bound as SQL NULL, not as text.
                if (value.getSource() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSource());
                }
                if (value.getPro() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPro());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM source_pro";
            }
        };
    }

    @Override
    public void insertAll(final List<SourceIdProId> sourceProList) {
        __db.assertNotSuspendingTransaction();
        // One transaction covers the whole list: either every row is stored or, if any insert
        // fails, endTransaction rolls all of them back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfSourceIdProId.insert(sourceProList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally, so
        // later deleteAll calls can reuse it even after a failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<SourceIdProId> findBySource(final String source) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM source_pro WHERE source = ?", 1);
        // A null source binds NULL, and because NULL = NULL is not true in SQL, such a query
        // returns no rows.
        if (source == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, source);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once by name; a missing column throws before any row is
            // read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfPro = CursorUtil.getColumnIndexOrThrow(_cursor, "pro");
            // Presized to the row count; an unknown source yields an empty list, never null.
            final List<SourceIdProId> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SourceIdProId _item = new SourceIdProId();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                // The text columns turn SQL NULL back into Java null, mirroring the binding on
                // insert.
                _item.setSource(_cursor.isNull(_cursorIndexOfSource) ? null : _cursor.getString(_cursorIndexOfSource));
                _item.setPro(_cursor.isNull(_cursorIndexOfPro) ? null : _cursor.getString(_cursorIndexOfPro));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when mapping throws, so the cursor is closed and the query goes back to
            // Room's pool.
            _cursor.close();
            _statement.release();
        }
    }
}
