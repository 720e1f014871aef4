/*
 * Stand-in for com.ddmeng.content.preferences.CipherPreferencesProvider, a library no registry
 * serves here. It keeps only what M18PreferencesProvider uses: a ContentProvider that lets other
 * apps read and write this app's SharedPreferences, one row per entry (PrefColumns), at the Uris
 * the subclass's resolver (b()) knows. The subclass gives the authority (d()) and the key its
 * values are encrypted with (e()); it encrypts and decrypts them itself, this base stores what it
 * is given.
 */
package com.ddmeng.content.preferences;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.zaldator.m18mobile.BaseResolver;
import com.zaldator.m18mobile.PrefColumns;

import java.util.Map;
import java.util.TreeMap;

public abstract class CipherPreferencesProvider extends ContentProvider {
    /** The provider's context. */
    public Context f;
    /** The resolver of this provider's Uris. */
    public BaseResolver g;
    /** The provider's authority. */
    public String j;

    /** Makes the resolver of this provider's Uris (may use j). */
    public abstract BaseResolver b();

    /** The provider's authority (may use f). */
    public abstract String d();

    /** The key the subclass encrypts values with. */
    public abstract String e();

    @Override
    public boolean onCreate() {
        f = getContext();
        j = d();
        g = b();
        return true;
    }

    private SharedPreferences preferences(Uri uri) {
        return f.getSharedPreferences(g.getName(uri), Context.MODE_PRIVATE);
    }

    /** The entry key of a write: the Uri's, else the values' "key". */
    private String keyOf(Uri uri, ContentValues values) {
        String key = g.getKey(uri);
        return key != null ? key : values.getAsString(PrefColumns.KEY);
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        if (g.getType(uri) < 0) return null;
        String name = g.getName(uri);
        String key = g.getKey(uri);
        MatrixCursor cursor = new MatrixCursor(PrefColumns.columns);
        long id = 0;
        for (Map.Entry<String, ?> entry : new TreeMap<>(preferences(uri).getAll()).entrySet()) {
            id++;
            if (key == null || key.equals(entry.getKey())) {
                Object value = entry.getValue();
                cursor.addRow(new Object[]{id, name, entry.getKey(), value == null ? null : String.valueOf(value)});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        if (g.getType(uri) < 0 || values == null) return null;
        String key = keyOf(uri, values);
        if (key == null) return null;
        preferences(uri).edit().putString(key, values.getAsString(PrefColumns.VALUE)).commit();
        f.getContentResolver().notifyChange(uri, null);
        return g.getKey(uri) != null ? uri : Uri.withAppendedPath(uri, key);
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        if (g.getType(uri) < 0) return 0;
        SharedPreferences.Editor editor = preferences(uri).edit();
        int count = 0;
        for (ContentValues value : values) {
            String key = keyOf(uri, value);
            if (key == null) continue;
            editor.putString(key, value.getAsString(PrefColumns.VALUE));
            count++;
        }
        editor.commit();
        f.getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** Sets the value of an existing entry; 0 when there is none. */
    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (g.getType(uri) < 0 || values == null) return 0;
        String key = keyOf(uri, values);
        SharedPreferences preferences = preferences(uri);
        if (key == null || !preferences.contains(key)) return 0;
        preferences.edit().putString(key, values.getAsString(PrefColumns.VALUE)).commit();
        f.getContentResolver().notifyChange(uri, null);
        return 1;
    }

    /** Removes the Uri's entry, or every entry of the file. */
    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        if (g.getType(uri) < 0) return 0;
        SharedPreferences preferences = preferences(uri);
        String key = g.getKey(uri);
        int count = key == null ? preferences.getAll().size() : (preferences.contains(key) ? 1 : 0);
        SharedPreferences.Editor editor = preferences.edit();
        if (key == null) editor.clear(); else editor.remove(key);
        editor.commit();
        f.getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        if (g.getType(uri) < 0) return null;
        return (g.getKey(uri) == null ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/")
                + j + ".preference";
    }
}
