/*
 * Concrete OfflineDatabase that wires the three entity tables into Room at runtime.
 * createOpenHelper builds a RoomOpenHelper whose delegate creates the tables on a fresh file and
 * drops them for a destructive rebuild. On every open, the delegate checks the live schema against
 * the expected column set before the database is used. createInvalidationTracker registers the
 * same three table names so that writes can notify observers. clearAllTables empties all three
 * tables inside one transaction. The DAO getters lazily create one implementation per table, each
 * bound to this database.
 */
package com.zaldator.m18erptrdg.db.wms.offline;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zaldator.m18mobile.BarcodeFormatDao;
import com.zaldator.m18mobile.BarcodeFormatDaoImpl;
import com.zaldator.m18mobile.SourceProDao;
import com.zaldator.m18mobile.SourceProDaoImpl;
import com.zaldator.m18mobile.WmsGroupDao;
import com.zaldator.m18mobile.WmsGroupDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class OfflineDatabase_Impl extends OfflineDatabase {
  /**
   * Volatile so that a DAO published inside the synchronized block in its getter is seen by other
   * threads on the unlocked fast path; it stays null until first requested.
   */
  public volatile BarcodeFormatDao _barcodeFormatDao;

  public volatile WmsGroupDao _wmsGroupDao;

  public volatile SourceProDao _sourceProDao;

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // The schema has no shadow tables and no views, so both maps stay empty and the tracker
    // watches only the three named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "barcode_format","wms_group","source_pro");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is given version 8, the same number as the @Database annotation. RoomOpenHelper
    // uses it to choose between createAllTables for a new file and the migration path for an older
    // one, and then runs onValidateSchema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Builds the full version-8 layout in one go, including columns that older databases only
        // gain through migrations. IF NOT EXISTS leaves any table that is already present
        // untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `barcode_format` (`id` INTEGER NOT NULL, `code` TEXT, `desc` TEXT, `be_id` INTEGER NOT NULL, `tar_module` TEXT, `tar_module_mess` TEXT, `scan_num` INTEGER NOT NULL, `source_type` TEXT, `source_type_mess` TEXT, `group_scanned` INTEGER NOT NULL, `action` TEXT, `included_fields` TEXT, `input_fields` TEXT, `display_fields` TEXT, `basic_fields` TEXT, `pro_field` TEXT, `qty_field` TEXT, `unit_field` TEXT, `input_method` TEXT, `barcode_field` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wms_group` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `format_id` INTEGER NOT NULL, `format_code` TEXT, `format_desc` TEXT, `t_date` TEXT, `loc_id` INTEGER NOT NULL, `loc_code` TEXT, `loc_desc` TEXT, `update_time` TEXT, `group_scanned` INTEGER NOT NULL, `draft` INTEGER NOT NULL, `wms_data` TEXT, `status` TEXT, `message` TEXT, `be_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `user_name` TEXT, `auto_copy_fields` TEXT, `tar_module` TEXT, `tar_module_mess` TEXT, `basic_fields_data` TEXT, `basic_key` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `source_pro` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `source` TEXT, `pro` TEXT)");
        // Room keeps the schema identity in a single row with id 42. Later opens read it back and
        // compare it with the hash passed to RoomOpenHelper below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4ab413e31045a16551c3337e6d0ba514')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when the file is rebuilt instead of migrated, so all stored rows are lost. The
        // registered callbacks are then told through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `barcode_format`");
        _db.execSQL("DROP TABLE IF EXISTS `wms_group`");
        _db.execSQL("DROP TABLE IF EXISTS `source_pro`");
        // mCallbacks is null when no callbacks were registered, so each notify loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open handle is stored before the invalidation tracker is set up and before user
        // callbacks run, so both already see a usable database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step so that FTS sync triggers cannot fire while tables are
        // being altered.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each expected column is described by name, type, not-null flag, primary-key position (1
        // for id, 0 for the rest) and no default, and is created from the entity. The set is then
        // compared with what TableInfo.read finds on disk. For example, a database migrated
        // without scan_num would fail here on barcode_format.
        final HashMap<String, TableInfo.Column> _columnsBarcodeFormat = new HashMap<String, TableInfo.Column>(20);
        _columnsBarcodeFormat.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarcodeFormat.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarcodeFormat.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarcodeFormat.put("be_id", new TableInfo.Column("be_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarcodeFormat.put("tar_module", new TableInfo.Column("tar_module", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarcodeFormat.put("tar_module_mess", new TableInfo.Column("tar_module_mess", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarcodeFormat.put("scan_num", new TableInfo.Column("scan_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarcodeFormat.put("source_type", new TableInfo.Column("source_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarcodeFormat.put("source_type_mess", new TableInfo.Column("source_type_mess", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarcodeFormat.put("group_scanned", new TableInfo.Column("group_scanned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarcodeFormat.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarcodeFormat.put("included_fields", new TableInfo.Column("included_fields", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarcodeFormat.put("input_fields", new TableInfo.Column("input_fields", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarcodeFormat.put("display_fields", new TableInfo.Column("display_fields", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarcodeFormat.put("basic_fields", new TableInfo.Column("basic_fields", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarcodeFormat.put("pro_field", new TableInfo.Column("pro_field", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarcodeFormat.put("qty_field", new TableInfo.Column("qty_field", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarcodeFormat.put("unit_field", new TableInfo.Column("unit_field", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarcodeFormat.put("input_method", new TableInfo.Column("input_method", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarcodeFormat.put("barcode_field", new TableInfo.Column("barcode_field", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The entity declares no foreign keys or indices, so an on-disk table that has any of
        // either would also fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBarcodeFormat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBarcodeFormat = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBarcodeFormat = new TableInfo("barcode_format", _columnsBarcodeFormat, _foreignKeysBarcodeFormat, _indicesBarcodeFormat);
        final TableInfo _existingBarcodeFormat = TableInfo.read(_db, "barcode_format");
        // The check stops at the first table that differs, and the message names both the expected
        // and the found layout. Tables listed after that one are not checked.
        if (! _infoBarcodeFormat.equals(_existingBarcodeFormat)) {
          return new RoomOpenHelper.ValidationResult(false, "barcode_format(com.zaldator.m18erptrdg.bean.wms.BarcodeFormat).\n"
                  + " Expected:\n" + _infoBarcodeFormat + "\n"
                  + " Found:\n" + _existingBarcodeFormat);
        }
        final HashMap<String, TableInfo.Column> _columnsWmsGroup = new HashMap<String, TableInfo.Column>(22);
        _columnsWmsGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWmsGroup.put("format_id", new TableInfo.Column("format_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWmsGroup.put("format_code", new TableInfo.Column("format_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWmsGroup.put("format_desc", new TableInfo.Column("format_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWmsGroup.put("t_date", new TableInfo.Column("t_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWmsGroup.put("loc_id", new TableInfo.Column("loc_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWmsGroup.put("loc_code", new TableInfo.Column("loc_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWmsGroup.put("loc_desc", new TableInfo.Column("loc_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWmsGroup.put("update_time", new TableInfo.Column("update_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWmsGroup.put("group_scanned", new TableInfo.Column("group_scanned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWmsGroup.put("draft", new TableInfo.Column("draft", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWmsGroup.put("wms_data", new TableInfo.Column("wms_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWmsGroup.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWmsGroup.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWmsGroup.put("be_id", new TableInfo.Column("be_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWmsGroup.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWmsGroup.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWmsGroup.put("auto_copy_fields", new TableInfo.Column("auto_copy_fields", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWmsGroup.put("tar_module", new TableInfo.Column("tar_module", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWmsGroup.put("tar_module_mess", new TableInfo.Column("tar_module_mess", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWmsGroup.put("basic_fields_data", new TableInfo.Column("basic_fields_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWmsGroup.put("basic_key", new TableInfo.Column("basic_key", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWmsGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWmsGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWmsGroup = new TableInfo("wms_group", _columnsWmsGroup, _foreignKeysWmsGroup, _indicesWmsGroup);
        final TableInfo _existingWmsGroup = TableInfo.read(_db, "wms_group");
        if (! _infoWmsGroup.equals(_existingWmsGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "wms_group(com.zaldator.m18erptrdg.bean.wms.WmsGroup).\n"
                  + " Expected:\n" + _infoWmsGroup + "\n"
                  + " Found:\n" + _existingWmsGroup);
        }
        final HashMap<String, TableInfo.Column> _columnsSourcePro = new HashMap<String, TableInfo.Column>(3);
        _columnsSourcePro.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSourcePro.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSourcePro.put("pro", new TableInfo.Column("pro", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSourcePro = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSourcePro = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSourcePro = new TableInfo("source_pro", _columnsSourcePro, _foreignKeysSourcePro, _indicesSourcePro);
        final TableInfo _existingSourcePro = TableInfo.read(_db, "source_pro");
        if (! _infoSourcePro.equals(_existingSourcePro)) {
          return new RoomOpenHelper.ValidationResult(false, "source_pro(com.zaldator.m18erptrdg.bean.wms.SourceIdProId).\n"
                  + " Expected:\n" + _infoSourcePro + "\n"
                  + " Found:\n" + _existingSourcePro);
        }
        // Reached only when all three tables match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4ab413e31045a16551c3337e6d0ba514", "6c35e0e4fd0007924ed7ff71b878e9cc");
    // The SQLite helper is built from the configuration's context, file name and the callback
    // above, then created through the configuration's factory, so the chosen SQLite implementation
    // stays pluggable.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes and the VACUUM below block while
    // they run.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes commit together or not at all. The finally block ends the transaction
      // either way, so a failure rolls back every delete.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `barcode_format`");
      _db.execSQL("DELETE FROM `wms_group`");
      _db.execSQL("DELETE FROM `source_pro`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves pending pages into the main file. VACUUM cannot run inside a
      // transaction, so it is skipped while an outer transaction is still open on this connection.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BarcodeFormatDao barcodeFormatDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second null check
    // under the lock makes sure that only one BarcodeFormatDaoImpl is ever stored, even when
    // callers race.
    if (_barcodeFormatDao != null) {
      return _barcodeFormatDao;
    } else {
      synchronized(this) {
        if(_barcodeFormatDao == null) {
          _barcodeFormatDao = new BarcodeFormatDaoImpl(this);
        }
        return _barcodeFormatDao;
      }
    }
  }

  @Override
  public SourceProDao sourceProDao() {
    // Same lazy, single-instance pattern as barcodeFormatDao, here for SourceProDaoImpl.
    if (_sourceProDao != null) {
      return _sourceProDao;
    } else {
      synchronized(this) {
        if(_sourceProDao == null) {
          _sourceProDao = new SourceProDaoImpl(this);
        }
        return _sourceProDao;
      }
    }
  }

  @Override
  public WmsGroupDao wmsGroupDao() {
    // Same lazy, single-instance pattern as barcodeFormatDao, here for WmsGroupDaoImpl.
    if (_wmsGroupDao != null) {
      return _wmsGroupDao;
    } else {
      synchronized(this) {
        if(_wmsGroupDao == null) {
          _wmsGroupDao = new WmsGroupDaoImpl(this);
        }
        return _wmsGroupDao;
      }
    }
  }
}
