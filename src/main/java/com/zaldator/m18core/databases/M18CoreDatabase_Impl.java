/*
 * Builds the open helper for the four tables. Its delegate creates every table and records a hash
 * in room_master_table on first creation, drops them on destructive migration, checks each
 * existing table against the expected columns, and passes create, open and destructive-migration
 * events on to registered callbacks. The DAO getters lazily create one DAO per table under
 * double-checked locking. clearAllTables empties every table in one transaction and then compacts
 * the file. The static helpers give the inner delegate access to inherited callback, database and
 * tracker state.
 */
package com.zaldator.m18core.databases;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zaldator.m18mobile.M18InfoDao;
import com.zaldator.m18mobile.M18InfoDao_Impl;
import com.zaldator.m18mobile.UserBusinessEntitiesDao;
import com.zaldator.m18mobile.UserBusinessEntitiesDao_Impl;
import com.zaldator.m18mobile.UserDao;
import com.zaldator.m18mobile.UserDao_Impl;
import com.zaldator.m18mobile.UserModulesDao;
import com.zaldator.m18mobile.UserModulesDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class M18CoreDatabase_Impl extends M18CoreDatabase {
    /**
     * volatile makes a DAO published inside the synchronized block visible to threads that read it
     * on the unsynchronized fast path.
     */
    public volatile UserDao userDao;

    public volatile UserModulesDao userModulesDao;

    public volatile UserBusinessEntitiesDao userBusinessEntitiesDao;

    public volatile M18InfoDao m18InfoDao;

    // Accessors to the inherited callback list, database and tracker init, used by the open-helper delegate.
    public static List getDropCallbackItems(M18CoreDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Like every list accessor here, this returns the same inherited mCallbacks list; the delegate
     * checks it for null before looping, so a null list just skips the callbacks.
     */
    public static List getCreateCallbacks(M18CoreDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCreateCallbackList(M18CoreDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCreateCallbackItems(M18CoreDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Stores the opened database in the inherited field and returns the same instance unchanged.
     */
    public static SupportSQLiteDatabase setDatabase(M18CoreDatabase_Impl impl, SupportSQLiteDatabase supportSQLiteDatabase) {
        impl.mDatabase = supportSQLiteDatabase;
        return supportSQLiteDatabase;
    }

    /**
     * Starts the invalidation tracker on the freshly opened database; onOpen calls it right after
     * setDatabase.
     */
    public static void initOnOpen(M18CoreDatabase_Impl impl, SupportSQLiteDatabase supportSQLiteDatabase) {
        impl.internalInitInvalidationTracker(supportSQLiteDatabase);
    }

    public static List getOpenCallbacks(M18CoreDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getOpenCallbackList(M18CoreDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getDropCallbacks(M18CoreDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getDropCallbackList(M18CoreDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getOpenCallbackItems(M18CoreDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views are used, so both maps stay empty and the tracker watches
        // only the four table names listed.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "user", "user_modules", "user_business_entities", "m18_info");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built for version 3, the same as the @Database version, and the first
        // hash string passed after it is the one createAllTables writes into room_master_table.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The primary key of user is the pair (url, uid), so one URL can hold many users
                // but each uid appears only once per URL; user_modules and user_business_entities
                // are keyed by the same pair.
                db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`url` TEXT NOT NULL, `uid` INTEGER NOT NULL, `code` TEXT, `desc` TEXT, `user_type` TEXT, `employee_id` INTEGER NOT NULL, `tel_country` TEXT, `tel_area` TEXT, `tel` TEXT, `mobile_country` TEXT, `mobile` TEXT, `email` TEXT, PRIMARY KEY(`url`, `uid`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_modules` (`url` TEXT NOT NULL, `uid` INTEGER NOT NULL, `module_settings` TEXT, `modules` TEXT, PRIMARY KEY(`url`, `uid`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_business_entities` (`url` TEXT NOT NULL, `uid` INTEGER NOT NULL, `business_entities` TEXT, PRIMARY KEY(`url`, `uid`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `m18_info` (`url` TEXT NOT NULL, `app_version_map` TEXT, PRIMARY KEY(`url`))");
                // room_master_table keeps a single row under a fixed id, so INSERT OR REPLACE
                // overwrites that row instead of adding another one if this runs again.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a11f2f19b47076cf2b45f8cc271df67d')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only the four entity tables are dropped; room_master_table stays in place.
                db.execSQL("DROP TABLE IF EXISTS `user`");
                db.execSQL("DROP TABLE IF EXISTS `user_modules`");
                db.execSQL("DROP TABLE IF EXISTS `user_business_entities`");
                db.execSQL("DROP TABLE IF EXISTS `m18_info`");
                // Callbacks hear of the destructive migration only after all four tables are gone.
                if (M18CoreDatabase_Impl.getDropCallbacks(M18CoreDatabase_Impl.this) != null) {
                    // size is read once before the loop, so a callback that adds to the list while
                    // the loop runs is skipped, and one that removes from it can push the index
                    // out of range.
                    int size = M18CoreDatabase_Impl.getDropCallbackList(M18CoreDatabase_Impl.this).size();

                    for (int i = 0; i < size; ++i) {
                        RoomDatabase.Callback callback = (RoomDatabase.Callback) M18CoreDatabase_Impl.getDropCallbackItems(M18CoreDatabase_Impl.this).get(i);
                        callback.onDestructiveMigration(db);
                    }
                }

            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Each registered callback gets onCreate in list order.
                if (M18CoreDatabase_Impl.getCreateCallbacks(M18CoreDatabase_Impl.this) != null) {
                    int size = M18CoreDatabase_Impl.getCreateCallbackList(M18CoreDatabase_Impl.this).size();

                    for (int i = 0; i < size; ++i) {
                        ((RoomDatabase.Callback) M18CoreDatabase_Impl.getCreateCallbackItems(M18CoreDatabase_Impl.this).get(i)).onCreate(db);
                    }
                }

            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database is stored and the invalidation tracker started before any open
                // callback runs, so a callback can already reach the database through this
                // instance.
                M18CoreDatabase_Impl.setDatabase(M18CoreDatabase_Impl.this, db);
                M18CoreDatabase_Impl.initOnOpen(M18CoreDatabase_Impl.this, db);
                if (M18CoreDatabase_Impl.getOpenCallbacks(M18CoreDatabase_Impl.this) != null) {
                    int size = M18CoreDatabase_Impl.getOpenCallbackList(M18CoreDatabase_Impl.this).size();

                    for (int i = 0; i < size; ++i) {
                        ((RoomDatabase.Callback) M18CoreDatabase_Impl.getOpenCallbackItems(M18CoreDatabase_Impl.this).get(i)).onOpen(db);
                    }
                }

            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {

            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // After migrations finish, DBUtil drops any FTS sync triggers left in the file.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Checks the tables one at a time in the order user, user_modules,
            // user_business_entities, m18_info and returns at the first mismatch, with a message
            // naming the table and entity class and showing the expected and found structure. The
            // result is valid only when all four match.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> userColumns = new HashMap<>(12);
                // In each Column the third argument marks NOT NULL and the fourth is the position
                // in the primary key (0 for none), so url is key part 1 and uid is key part 2.
                userColumns.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, 1));
                userColumns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 2, null, 1));
                userColumns.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
                userColumns.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
                userColumns.put("user_type", new TableInfo.Column("user_type", "TEXT", false, 0, null, 1));
                // employee_id is not part of the key but is still NOT NULL, as in the CREATE TABLE
                // statement.
                userColumns.put("employee_id", new TableInfo.Column("employee_id", "INTEGER", true, 0, null, 1));
                userColumns.put("tel_country", new TableInfo.Column("tel_country", "TEXT", false, 0, null, 1));
                userColumns.put("tel_area", new TableInfo.Column("tel_area", "TEXT", false, 0, null, 1));
                userColumns.put("tel", new TableInfo.Column("tel", "TEXT", false, 0, null, 1));
                userColumns.put("mobile_country", new TableInfo.Column("mobile_country", "TEXT", false, 0, null, 1));
                userColumns.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, 1));
                userColumns.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> userForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> userIndices = new HashSet<>(0);
                TableInfo userInfo = new TableInfo("user", userColumns, userForeignKeys, userIndices);
                // TableInfo.read fetches the table's real structure from the file, so the
                // comparison is against what is on disk.
                TableInfo userExisting = TableInfo.read(db, "user");
                if (!userInfo.equals(userExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "user(com.zaldator.m18core.bean.User).\n Expected:\n" + userInfo + "\n Found:\n" + userExisting);
                } else {
                    HashMap<String, TableInfo.Column> modulesColumns = new HashMap<>(4);
                    modulesColumns.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, 1));
                    modulesColumns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 2, null, 1));
                    // Because module_settings is expected here, a version 2 file passes only after
                    // MIGRATION_2_3 has added that column.
                    modulesColumns.put("module_settings", new TableInfo.Column("module_settings", "TEXT", false, 0, null, 1));
                    modulesColumns.put("modules", new TableInfo.Column("modules", "TEXT", false, 0, null, 1));
                    HashSet<TableInfo.ForeignKey> modulesForeignKeys = new HashSet<>(0);
                    HashSet<TableInfo.Index> modulesIndices = new HashSet<>(0);
                    TableInfo modulesInfo = new TableInfo("user_modules", modulesColumns, modulesForeignKeys, modulesIndices);
                    TableInfo modulesExisting = TableInfo.read(db, "user_modules");
                    if (!modulesInfo.equals(modulesExisting)) {
                        return new RoomOpenHelper.ValidationResult(false, "user_modules(com.zaldator.m18core.bean.UserModules).\n Expected:\n" + modulesInfo + "\n Found:\n" + modulesExisting);
                    } else {
                        HashMap<String, TableInfo.Column> entitiesColumns = new HashMap<>(3);
                        entitiesColumns.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, 1));
                        entitiesColumns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 2, null, 1));
                        entitiesColumns.put("business_entities", new TableInfo.Column("business_entities", "TEXT", false, 0, null, 1));
                        HashSet<TableInfo.ForeignKey> entitiesForeignKeys = new HashSet<>(0);
                        HashSet<TableInfo.Index> entitiesIndices = new HashSet<>(0);
                        TableInfo entitiesInfo = new TableInfo("user_business_entities", entitiesColumns, entitiesForeignKeys, entitiesIndices);
                        TableInfo entitiesExisting = TableInfo.read(db, "user_business_entities");
                        if (!entitiesInfo.equals(entitiesExisting)) {
                            return new RoomOpenHelper.ValidationResult(false, "user_business_entities(com.zaldator.m18core.bean.UserBusinessEntities).\n Expected:\n" + entitiesInfo + "\n Found:\n" + entitiesExisting);
                        } else {
                            HashMap<String, TableInfo.Column> infoColumns = new HashMap<>(2);
                            infoColumns.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, 1));
                            infoColumns.put("app_version_map", new TableInfo.Column("app_version_map", "TEXT", false, 0, null, 1));
                            HashSet<TableInfo.ForeignKey> infoForeignKeys = new HashSet<>(0);
                            HashSet<TableInfo.Index> infoIndices = new HashSet<>(0);
                            TableInfo m18Info = new TableInfo("m18_info", infoColumns, infoForeignKeys, infoIndices);
                            TableInfo m18InfoExisting = TableInfo.read(db, "m18_info");
                            if (!m18Info.equals(m18InfoExisting)) {
                                return new RoomOpenHelper.ValidationResult(false, "m18_info(com.zaldator.m18core.bean.M18Info).\n Expected:\n" + m18Info + "\n Found:\n" + m18InfoExisting);
                            } else {
                                return new RoomOpenHelper.ValidationResult(true, null);
                            }
                        }
                    }
                }
            }
        }, "a11f2f19b47076cf2b45f8cc271df67d", "aa38e7ec4814563bcfe6ff3cda041310");
        // The RoomOpenHelper becomes the callback of the underlying SQLite helper, so its create,
        // open and migrate events drive the delegate above; the context, name and helper factory
        // all come from the configuration passed in.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(openHelper);
        SupportSQLiteOpenHelper.Configuration config = builder.build();
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread, because the deletes, the checkpoint and VACUUM all
        // block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All four deletes share one transaction, so unless setTransactionSuccessful is
            // reached the deletes are rolled back.
            super.beginTransaction();
            db.execSQL("DELETE FROM `user`");
            db.execSQL("DELETE FROM `user_modules`");
            db.execSQL("DELETE FROM `user_business_entities`");
            db.execSQL("DELETE FROM `m18_info`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Whether or not the transaction succeeded, a full WAL checkpoint is forced once it
            // ends, and its cursor is closed at once.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open; otherwise it shrinks the file after the deletes.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public UserDao getUserDao() {
        // This is the fast path without locking; the second null check inside synchronized makes
        // two racing threads still create only one UserDao_Impl.
        if (userDao != null) {
            return userDao;
        } else {
            synchronized (this) {
                if (userDao == null) {
                    userDao = new UserDao_Impl(this);
                }

                return userDao;
            }
        }
    }

    @Override
    public UserModulesDao getUserModulesDao() {
        // Same double-checked pattern as getUserDao, with one UserModulesDao_Impl per database
        // instance.
        if (userModulesDao != null) {
            return userModulesDao;
        } else {
            synchronized (this) {
                if (userModulesDao == null) {
                    userModulesDao = new UserModulesDao_Impl(this);
                }

                return userModulesDao;
            }
        }
    }

    @Override
    public UserBusinessEntitiesDao getUserBusinessEntitiesDao() {
        if (userBusinessEntitiesDao != null) {
            return userBusinessEntitiesDao;
        } else {
            synchronized (this) {
                if (userBusinessEntitiesDao == null) {
                    userBusinessEntitiesDao = new UserBusinessEntitiesDao_Impl(this);
                }

                return userBusinessEntitiesDao;
            }
        }
    }

    @Override
    public M18InfoDao getM18InfoDao() {
        if (m18InfoDao != null) {
            return m18InfoDao;
        } else {
            synchronized (this) {
                if (m18InfoDao == null) {
                    m18InfoDao = new M18InfoDao_Impl(this);
                }

                return m18InfoDao;
            }
        }
    }
}
