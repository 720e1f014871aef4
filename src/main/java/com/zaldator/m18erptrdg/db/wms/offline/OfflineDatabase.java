/*
 * Declares the offline Room database at schema version 8 over three entity tables, with one DAO
 * accessor for each. JsonConverter and WmsConverters are registered so entity field types can be
 * mapped to and from column values. An older on-disk database is brought up to date by a chain of
 * migrations, each stepping exactly one version. Every step only adds columns or, in one case, a
 * whole table, so rows already stored are kept. getMigrations returns the full chain in order.
 */
package com.zaldator.m18erptrdg.db.wms.offline;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.zaldator.m18erptrdg.bean.wms.BarcodeFormat;
import com.zaldator.m18erptrdg.bean.wms.SourceIdProId;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18mobile.BarcodeFormatDao;
import com.zaldator.m18mobile.JsonConverter;
import com.zaldator.m18mobile.SourceProDao;
import com.zaldator.m18mobile.WmsConverters;
import com.zaldator.m18mobile.WmsGroupDao;

@TypeConverters({JsonConverter.class, WmsConverters.class})
@Database(entities = {
        BarcodeFormat.class,
        WmsGroup.class,
        SourceIdProId.class,
}, version = 8)
public abstract class OfflineDatabase extends RoomDatabase {
    // Abstract accessors: the concrete subclass builds each DAO lazily and keeps one instance of
    // each per database object.
    public abstract BarcodeFormatDao barcodeFormatDao();
    public abstract WmsGroupDao wmsGroupDao();
    public abstract SourceProDao sourceProDao();

    // Each Migration is keyed by its start and end version, so a database at version 1 passes
    // through all seven steps in turn to reach 8.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `barcode_format` ADD COLUMN `input_fields` TEXT");
        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `barcode_format` ADD COLUMN `pro_field` TEXT");
            database.execSQL("ALTER TABLE `barcode_format` ADD COLUMN `qty_field` TEXT");
            database.execSQL("ALTER TABLE `barcode_format` ADD COLUMN `unit_field` TEXT");
        }
    };

    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `barcode_format` ADD COLUMN `input_method` TEXT");
            database.execSQL("ALTER TABLE `barcode_format` ADD COLUMN `barcode_field` TEXT");
        }
    };

    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `barcode_format` ADD COLUMN `basic_fields` TEXT");
        }
    };

    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `wms_group` ADD COLUMN `basic_fields_data` TEXT");
            // SQLite needs a default to add a NOT NULL column, so rows already in wms_group get 0
            // for basic_key; scan_num in MIGRATION_7_8 is added the same way.
            database.execSQL("ALTER TABLE `wms_group` ADD COLUMN `basic_key` INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Creates the table that version 7 added; its three columns match what the open-time
            // schema check expects for source_pro.
            database.execSQL("CREATE TABLE source_pro(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, source TEXT,pro TEXT)");
        }
    };

    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `barcode_format` ADD COLUMN `scan_num` INTEGER NOT NULL DEFAULT 0");
        }
    };

    // Returns a new array on each call, ordered by start version. For example, a database at
    // version 5 is taken through MIGRATION_5_6, MIGRATION_6_7 and MIGRATION_7_8 in that order.
    public static Migration[] getMigrations(){
        return new Migration[]{
                MIGRATION_1_2,
                MIGRATION_2_3,
                MIGRATION_3_4,
                MIGRATION_4_5,
                MIGRATION_5_6,
                MIGRATION_6_7,
                MIGRATION_7_8
        };
    }
}
