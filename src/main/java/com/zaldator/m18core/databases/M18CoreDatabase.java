/*
 * Declares the Room database at schema version 3 over four entity tables, with JsonConverter and
 * MapConverter for non-primitive columns. It exposes one DAO per table and supplies the migrations
 * that bring version 1 or 2 files up to version 3.
 */
package com.zaldator.m18core.databases;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.zaldator.m18core.bean.M18Info;
import com.zaldator.m18core.bean.User;
import com.zaldator.m18core.bean.UserBusinessEntities;
import com.zaldator.m18core.bean.UserModules;
import com.zaldator.m18mobile.JsonConverter;
import com.zaldator.m18mobile.MapConverter;
import com.zaldator.m18mobile.UserBusinessEntitiesDao;
import com.zaldator.m18mobile.M18InfoDao;
import com.zaldator.m18mobile.UserDao;
import com.zaldator.m18mobile.UserModulesDao;

@Database(entities = {User.class, UserModules.class, UserBusinessEntities.class, M18Info.class}, version = 3)
@TypeConverters({JsonConverter.class, MapConverter.class})
public abstract class M18CoreDatabase extends RoomDatabase {
    public abstract UserDao getUserDao();

    public abstract UserModulesDao getUserModulesDao();

    public abstract UserBusinessEntitiesDao getUserBusinessEntitiesDao();

    public abstract M18InfoDao getM18InfoDao();

    // From version 1 to 2, drops the old moudlePermission table and creates m18_info with the
    // columns and key that the version 3 schema check expects.
    public static Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE IF EXISTS moudlePermission");
            database.execSQL("CREATE TABLE IF NOT EXISTS `m18_info` (`url` TEXT NOT NULL, `app_version_map` TEXT, PRIMARY KEY(`url`))");

        }
    };

    public static Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Adds module_settings as a nullable TEXT column, giving existing rows NULL there, so
            // user_modules has the four columns the version 3 check wants.
            database.execSQL("ALTER TABLE `user_modules` ADD COLUMN `module_settings` TEXT");
        }
    };

    // Each call builds a new array, ordered so that a version 1 file runs 1→2 and then 2→3.
    public static Migration[] getMigrations() {
        return new Migration[]{
                MIGRATION_1_2,
                MIGRATION_2_3
        };
    }
}
