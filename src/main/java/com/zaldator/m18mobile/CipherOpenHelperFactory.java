/*
 * Builds encrypted database open helpers for the SupportSQLiteOpenHelper.Factory contract, using
 * WCDB's SQLiteCipherSpec. Callers set the passphrase, cipher spec, write-ahead logging and
 * foreign keys through chained setters. create then passes those values, plus the context, name
 * and callback from the configuration, into each new CipherOpenHelper.
 */
package com.zaldator.m18mobile;

import com.tencent.wcdb.database.SQLiteCipherSpec;

public class CipherOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
  public boolean foreignKeys;
  public SQLiteCipherSpec cipherSpec;
  public boolean writeAheadLogging;
  public byte[] passphrase;

  public CipherOpenHelperFactory() {

  }

  @Override
  public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration indexQuery) {
    // The fields are read only when create runs, so a setter called later affects only helpers
    // created after it.
    CipherOpenHelper CipherOpenHelper = new CipherOpenHelper(indexQuery.context, indexQuery.name, passphrase, cipherSpec, indexQuery.callback);
    CipherOpenHelper.setWriteAheadLogging(writeAheadLogging);
    CipherOpenHelper.setForeignKeys(foreignKeys);
    return CipherOpenHelper;
  }

  /**
   * Each setter returns this, so the whole configuration can be chained before the factory is
   * handed on.
   */
  public CipherOpenHelperFactory setForeignKeys(boolean foreignKeys) {
    this.foreignKeys = foreignKeys;
    return this;
  }

  public CipherOpenHelperFactory setCipherSpec(SQLiteCipherSpec cipherSpec) {
    this.cipherSpec = cipherSpec;
    return this;
  }

  public CipherOpenHelperFactory setPassphrase(byte[] passphrase) {
    this.passphrase = passphrase;
    return this;
  }

  public CipherOpenHelperFactory setWriteAheadLogging(boolean writeAheadLogging) {
    this.writeAheadLogging = writeAheadLogging;
    return this;
  }


}
