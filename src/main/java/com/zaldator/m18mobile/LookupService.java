/*
 * Static entry point to two local stores of WMS capture data, held by a lazily created singleton.
 * Room's OfflineDatabase holds groups, barcode formats and source-document products;
 * ProLookupDatabase holds one table per downloaded module. Every static method goes through
 * getInstance, so the first use opens both stores, and close resets the singleton so the next use
 * opens them again. Lookup queries first look for the module's table in sqlite_master and give an
 * empty list when it is missing. Otherwise each row's five standard columns are read into a
 * WmsLookupResult.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.database.Cursor;

import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.zaldator.m18erptrdg.bean.wms.BarcodeFormat;
import com.zaldator.m18erptrdg.bean.wms.SourceIdProId;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18erptrdg.bean.wms.WmsLookupResult;
import com.zaldator.m18erptrdg.bean.wms.WmsProLookupResult;
import com.zaldator.m18erptrdg.db.wms.offline.OfflineDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store of WMS capture: the saved groups, the downloaded formats and source-document
 * products (OfflineDatabase, Room) and the downloaded lookup tables (ProLookupDatabase). Both are
 * opened once, on the application context (init, or the one ActivityCleaner holds). Paging
 * arguments come as (pageSize, startRow), the order the query builders take them in.
 */
public class LookupService {

    /**
     * Changing this name would open a new, empty database file, and the saved groups would no
     * longer be found.
     */
    public static final String OFFLINE_DATABASE_NAME = "wms_offline.db";

    /**
     * Only read or written under the class lock, in init, getInstance and close.
     */
    private static LookupService instance;

    private final OfflineDatabase offlineDatabase;

    private final ProLookupDatabase database;

    private LookupService(Context context) {
        // The application context lets the long-lived singleton avoid holding an activity.
        Context app = context.getApplicationContext();
        // The migrations let existing installs upgrade. Room fails at open if the version rises
        // and no migration path exists. Main-thread queries are allowed because every method here
        // runs synchronously on the caller's thread.
        offlineDatabase = Room.databaseBuilder(app, OfflineDatabase.class, OFFLINE_DATABASE_NAME)
                .addMigrations(OfflineDatabase.getMigrations())
                .allowMainThreadQueries()
                .build();
        database = new ProLookupDatabase(app);
    }

    /**
     * Opens the stores on this context's application; a second call keeps the open ones.
     */
    public static synchronized LookupService init(Context context) {
        // Once the stores are open, a later context is ignored.
        if (instance == null) {
            instance = new LookupService(context);
        }
        return instance;
    }

    public static synchronized LookupService getInstance() {
        if (instance == null) {
            // Falls back to the context that ActivityCleaner holds, so static calls work even
            // before init.
            instance = new LookupService(ActivityCleaner.getAppContext());
        }
        return instance;
    }

    /**
     * Closes both stores; the next call opens them again.
     */
    public static synchronized void close() {
        // The null check makes a second close do nothing.
        if (instance != null) {
            instance.offlineDatabase.close();
            instance.database.close();
            // Setting this to null makes the next getInstance open new databases instead of
            // returning the closed ones.
            instance = null;
        }
    }

    public ProLookupDatabase getDatabase() {
        return database;
    }

    // ---- groups

    public static List<WmsGroup> getSavedGroups() {
        return getInstance().offlineDatabase.wmsGroupDao().getAll();
    }

    public static List<WmsGroup> loadWmsGroups() {
        return getSavedGroups();
    }

    /**
     * Replaces the saved groups by these, in one transaction.
     */
    public static void saveGroups(final List<WmsGroup> groups) {
        final OfflineDatabase db = getInstance().offlineDatabase;
        // Delete and insert run in one transaction, so a failing insert rolls back to the old
        // groups instead of leaving none.
        db.runInTransaction(() -> {
            db.wmsGroupDao().deleteAll();
            // A null or empty list just clears the saved groups.
            if (groups != null && !groups.isEmpty()) {
                db.wmsGroupDao().insertAll(groups);
            }
        });
    }

    public static void clearGroups() {
        getInstance().offlineDatabase.wmsGroupDao().deleteAll();
    }

    public static void clearWmsGroups() {
        clearGroups();
    }

    // ---- formats

    public static void saveFormats(List<BarcodeFormat> formats) {
        // New formats are added without clearing the old ones; clearFormats has to be called
        // separately to remove them.
        if (formats != null && !formats.isEmpty()) {
            getInstance().offlineDatabase.barcodeFormatDao().insertAll(formats);
        }
    }

    public static void clearFormats() {
        getInstance().offlineDatabase.barcodeFormatDao().deleteAll();
    }

    public static void clearWmsData() {
        clearFormats();
    }

    public static List<BarcodeFormat> getFormats(long formatId) {
        // The DAO is given a single id but returns a list.
        return getInstance().offlineDatabase.barcodeFormatDao().findByIds(formatId);
    }

    public static List<BarcodeFormat> fetchFormats(long formatId) {
        return getFormats(formatId);
    }

    public static List<BarcodeFormat> loadFormats(List<Long> formatIds) {
        return getInstance().offlineDatabase.barcodeFormatDao().findByIdList(formatIds);
    }

    public static List<BarcodeFormat> joinIds(List<Long> formatIds) {
        return loadFormats(formatIds);
    }

    // ---- source document products

    public static void saveSourceProIds(List<SourceIdProId> sourceProIds) {
        if (sourceProIds != null && !sourceProIds.isEmpty()) {
            getInstance().offlineDatabase.sourceProDao().insertAll(sourceProIds);
        }
    }

    /**
     * The products of the source document with this code, the latest stored; null when none.
     */
    public static SourceIdProId getSourceIdProId(String sourceCode) {
        List<SourceIdProId> list = getInstance().offlineDatabase.sourceProDao().findBySource(sourceCode);
        // The last element of the DAO's result is taken, so the query's row order decides which
        // stored row counts as the latest.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    // ---- lookup tables

    public static void saveLookups(String module, List<WmsLookupResult> rows) {
        if (rows == null || rows.isEmpty()) {
            return;
        }
        // The value tuples are all built before the transaction starts, so the transaction covers
        // only the two SQL statements.
        SupportSQLiteDatabase db = getInstance().database.getHelper().getWritableDatabase();
        String[] tuples = new String[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            WmsLookupResult row = rows.get(i);
            // A null code or description is stored as an empty string.
            tuples[i] = SqlQueryBuilder.INSTANCE.valuesTuple(row.getStId(), row.getBeId(), row.getHid(),
                    row.getStCode() == null ? "" : row.getStCode(), row.getStDesc() == null ? "" : row.getStDesc());
        }
        db.beginTransaction();
        try {
            // Creating the table and inserting the rows commit together. If either throws,
            // setTransactionSuccessful is skipped and endTransaction rolls both back.
            db.execSQL(SqlQueryBuilder.INSTANCE.createTable(module));
            db.execSQL(SqlQueryBuilder.INSTANCE.replaceWithDefaultColumns(module, tuples));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void saveProLookups(String module, List<WmsProLookupResult> rows) {
        // Only null is skipped here, so an empty list is still passed to insertPro.
        if (rows != null) {
            ProLookupQueriesKt.insertPro(getInstance().database, module, rows);
        }
    }

    public static List<WmsProLookupResult> queryProducts(String module, long beId, List<String> codes) {
        // With no codes or no downloaded table, this returns an empty list without running a
        // query.
        if (codes == null || codes.isEmpty() || !hasTable(module)) {
            return new ArrayList<>();
        }
        return ProLookupQueriesKt.queryPro(getInstance().database, module, beId, codes);
    }

    public static List<WmsProLookupResult> fetchProLookupResults(String module, long beId, List<String> codes) {
        return queryProducts(module, beId, codes);
    }

    public static List<WmsLookupResult> query(String module, String text, int pageSize, int startRow) {
        return queryLookups(module, SqlQueryBuilder.INSTANCE.selectBySearch(module, text, pageSize, startRow));
    }

    public static List<WmsLookupResult> queryByBeId(String module, long beId, String text, int pageSize, int startRow) {
        return queryLookups(module, SqlQueryBuilder.INSTANCE.selectByBeIdAndSearch(module, beId, text, pageSize, startRow));
    }

    /**
     * Here the text comes before hId, the order selectBySearchAndHid expects.
     */
    public static List<WmsLookupResult> queryByHId(String module, String text, long hId, int pageSize, int startRow) {
        return queryLookups(module, SqlQueryBuilder.INSTANCE.selectBySearchAndHid(module, text, hId, pageSize, startRow));
    }

    public static List<WmsLookupResult> queryByBeIdAndHId(String module, long beId, String text, long hId, int pageSize, int startRow) {
        return queryLookups(module, SqlQueryBuilder.INSTANCE.selectByBeIdSearchAndHid(module, beId, text, hId, pageSize, startRow));
    }

    /**
     * Drops every downloaded lookup table and the source-document products.
     */
    public static void clearQueryData() {
        SupportSQLiteDatabase db = getInstance().database.getHelper().getWritableDatabase();
        List<String> tables = new ArrayList<>();
        // Lists every table whose name does not match "android_%", which skips Android's own
        // metadata table but includes any other table in this database.
        try (Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ?",
                new Object[]{"table", "android_%"})) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        // The names are gathered first and the tables dropped only after the cursor has closed, so
        // the schema does not change while it is being read.
        for (String table : tables) {
            // Backticks inside a name are doubled, so the quoted identifier still names the right
            // table.
            db.execSQL("DROP TABLE IF EXISTS `" + table.replace("`", "``") + "`");
        }
        // Source products are cleared in the Room database, while groups and formats are kept.
        getInstance().offlineDatabase.sourceProDao().deleteAll();
    }

    private static List<WmsLookupResult> queryLookups(String module, String sql) {
        List<WmsLookupResult> result = new ArrayList<>();
        // Querying a missing table would make SQLite raise "no such table", so a missing table
        // gives an empty result instead.
        if (!hasTable(module)) {
            return result;
        }
        SupportSQLiteDatabase db = getInstance().database.getHelper().getReadableDatabase();
        // Columns are found by name, so a table that lacks any one of the five makes
        // getColumnIndexOrThrow throw IllegalArgumentException.
        try (Cursor cursor = db.query(sql)) {
            while (cursor.moveToNext()) {
                WmsLookupResult row = new WmsLookupResult();
                row.setStId(cursor.getLong(cursor.getColumnIndexOrThrow("st_id")));
                row.setBeId(cursor.getLong(cursor.getColumnIndexOrThrow("be_id")));
                row.setHid(cursor.getLong(cursor.getColumnIndexOrThrow("hid")));
                row.setStCode(cursor.getString(cursor.getColumnIndexOrThrow("st_code")));
                row.setStDesc(cursor.getString(cursor.getColumnIndexOrThrow("st_desc")));
                result.add(row);
            }
        }
        return result;
    }

    /**
     * Whether this module's table was downloaded.
     */
    private static boolean hasTable(String module) {
        // The table's name must equal the module string exactly, or every lookup query for that
        // module returns an empty list.
        SupportSQLiteDatabase db = getInstance().database.getHelper().getReadableDatabase();
        try (Cursor cursor = db.query("SELECT 1 FROM sqlite_master WHERE type = ? AND name = ?",
                new Object[]{"table", module})) {
            return cursor.moveToFirst();
        }
    }
}
