package com.zaldator.m18mobile;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

/**
 * The lookup tables downloaded for offline work: one table per lookup module (pro, wmsbcfmt,
 * businessEntity, ...), created when its first page is stored (SqlQueryBuilder), so the file has no
 * fixed schema and goes through Room's SQLite helper rather than a Room entity. The queries are
 * the extensions in ProLookupQueriesKt and the methods of LookupService.
 */
public class ProLookupDatabase {

    public static final String NAME = "wms_lookup.db";

    private final SupportSQLiteOpenHelper helper;

    public ProLookupDatabase(Context context) {
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration
                .builder(context.getApplicationContext())
                .name(NAME)
                .callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        // tables come with their data
                    }

                    @Override
                    public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                })
                .build();
        helper = new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }

    public SupportSQLiteOpenHelper getHelper() {
        return helper;
    }

    public void close() {
        helper.close();
    }
}
