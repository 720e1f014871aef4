/*
 * Runs one compiled SQL statement through the session that the WCDB base program supplies, for
 * inserts, updates or deletes, and single-value queries. Each call acquires a reference on the
 * program and releases it in finally, even when the session throws. A corruption exception is
 * passed to onCorruption and then rethrown. The signal-free forms pass a null CancelSignal.
 */
package com.zaldator.m18mobile;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteDatabaseCorruptException;

public final class WcdbStatement extends WcdbProgram {
  public WcdbStatement(SQLiteDatabase db, String sql, Object[] bindArgs) {
    super(db, sql, bindArgs, null);
  }

  public long executeInsert() {
    return executeInsertWithSignal(null);
  }

  public int executeUpdateDelete() {
    return executeUpdateDeleteWithSignal(null);
  }

  public long executeInsertWithSignal(CancelSignal signal) {
    acquireReference();
    try {
      // This returns the row id of the last row inserted by this statement.
      return getSession().executeForLastInsertedRowId(getSql(), getBindArgs(), getConnectionFlags(), signal);
    } catch (SQLiteDatabaseCorruptException ex) {
      onCorruption(ex);
      throw ex;
    } finally {
      releaseReference();
    }
  }

  public int executeUpdateDeleteWithSignal(CancelSignal signal) {
    acquireReference();
    try {
      // This returns the number of rows that the statement changed.
      return getSession().executeForChangedRowCount(getSql(), getBindArgs(), getConnectionFlags(), signal);
    } catch (SQLiteDatabaseCorruptException ex) {
      onCorruption(ex);
      throw ex;
    } finally {
      releaseReference();
    }
  }

  public long executeForLong() {
    return executeForLongWithSignal(null);
  }

  public long executeForLongWithSignal(CancelSignal signal) {
    acquireReference();
    try {
      // This returns the statement's single result as a long.
      return getSession().executeForLong(getSql(), getBindArgs(), getConnectionFlags(), signal);
    } catch (SQLiteDatabaseCorruptException ex) {
      onCorruption(ex);
      throw ex;
    } finally {
      releaseReference();
    }
  }

  @Override
  public String toString() {
    return "SQLiteProgram: " + getSql();
  }
}
