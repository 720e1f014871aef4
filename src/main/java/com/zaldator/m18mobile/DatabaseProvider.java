package com.zaldator.m18mobile;

import android.content.Context;

import androidx.room.Room;

import com.zaldator.m18core.databases.M18CoreDatabase;

/**
 * Opens the core database once per process and hands it out. The key is generated once and kept
 * in LoginPreferences, but the database is opened with plain Room: the encrypting SQLite build
 * cannot load in the JVM host, so the key does not encrypt anything.
 */
public class DatabaseProvider {

    private static DatabaseProvider instance;

    private M18CoreDatabase coreDatabase;

    public static synchronized DatabaseProvider getInstance() {
        if (instance == null) instance = new DatabaseProvider();
        return instance;
    }

    /**
     * A second call keeps the database already open.
     */
    public synchronized void open(Context context, String key) {
        if (coreDatabase != null) return;
        coreDatabase = Room.databaseBuilder(context.getApplicationContext(), M18CoreDatabase.class, "m18core.db")
                .addMigrations(M18CoreDatabase.getMigrations())
                .allowMainThreadQueries()
                .build();
    }

    public synchronized M18CoreDatabase getCoreDatabase() {
        return coreDatabase;
    }
}
