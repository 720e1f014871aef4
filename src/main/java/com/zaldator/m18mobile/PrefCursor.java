package com.zaldator.m18mobile;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Reads the preference rows of a cursor with the PrefColumns layout; the value is read as stored.
 */
public class PrefCursor extends CursorWrapper {

    public PrefCursor(Cursor cursor) {
        super(cursor);
    }

    public long getId() {
        return getLong(getColumnIndexOrThrow(PrefColumns.ID));
    }

    public String getName() {
        return getString(getColumnIndexOrThrow(PrefColumns.NAME));
    }

    public String getAlias() {
        return getString(getColumnIndexOrThrow(PrefColumns.KEY));
    }

    public String getEncryptedValue() {
        return getString(getColumnIndexOrThrow(PrefColumns.VALUE));
    }
}
