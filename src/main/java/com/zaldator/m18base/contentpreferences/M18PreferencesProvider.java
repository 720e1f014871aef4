/*
 * A preferences content provider that encrypts values on their way in and decrypts them on their
 * way out. Writes from insert, bulkInsert and update to the two encrypted path types have their
 * "value" column replaced with ciphertext before the parent stores them. For path types 2 and 3,
 * query copies the parent's rows into a new MatrixCursor whose values are decrypted and passed
 * through ValueUtil.buildValue. Every override reads pathResolver, which is only assigned in b(),
 * so b() must have run before any request arrives. onCreate sets up ActivityCleaner before the
 * parent's own setup.
 */
package com.zaldator.m18base.contentpreferences;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ddmeng.content.preferences.CipherPreferencesProvider;
import com.zaldator.m18base.R;
import com.zaldator.m18mobile.ActivityCleaner;
import com.zaldator.m18mobile.BaseResolver;
import com.zaldator.m18mobile.CipherUtil;
import com.zaldator.m18mobile.PackageUtil;
import com.zaldator.m18mobile.PathResolver;
import com.zaldator.m18mobile.PrefColumns;
import com.zaldator.m18mobile.PrefCursor;
import com.zaldator.m18mobile.ValueUtil;

public class M18PreferencesProvider extends CipherPreferencesProvider {

    public PathResolver pathResolver;

    /**
     * Builds the resolver once and stores it both in pathResolver, for this class, and in the
     * inherited g, so both refer to the same object.
     */
    @Override
    public BaseResolver b() {
        pathResolver = new PathResolver(j);
        g = pathResolver;
        return pathResolver;
    }

    /**
     * A failure to read the key is printed, and an empty string is returned instead of an
     * exception.
     */
    @Override
    public String e() {
        try {
            return CipherUtil.getKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The authority in the string resource must equal the one that PackageUtil.buildAuthority
     * derives from the package name; otherwise this throws with build instructions rather than
     * running under the wrong authority.
     */
    @Override
    public String d() {
        String resourceAuthority = f.getString(R.string.m18_content_preferences_authority);
        String actualAuthority = PackageUtil.buildAuthority(f.getPackageName());
        if (resourceAuthority.equals(actualAuthority)) {
            return resourceAuthority;
        }
        throw new IllegalStateException("The illegal provider authority is set up in your app. \n" +
                " Other M18 apps will fail to query the data from your app. \n" +
                " Please add the line: \n ==================================================================================================\n" +
                "  resValue \"string\", \"m18_content_preferences_authority\", \"${applicationId}.content.preferences\" \n ==================================================================================================\n" +
                " in your build.gradle file");
    }

    @Override
    public boolean onCreate() {
        ActivityCleaner.init(getContext());
        return super.onCreate();
    }

    /**
     * Each ContentValues in the array is encrypted in place before the whole array goes to the
     * parent.
     */
    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        int pathType = pathResolver.getType(uri);
        if (pathType == PathResolver.TYPE_ENCRYPTED_PREFERENCES
                || pathType == PathResolver.TYPE_ENCRYPTED_PREFERENCE) {
            for (ContentValues contentValues : values) {
                encryptValue(contentValues);
            }
        }
        return super.bulkInsert(uri, values);
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        int pathType = pathResolver.getType(uri);
        if (pathType == PathResolver.TYPE_ENCRYPTED_PREFERENCES
                || pathType == PathResolver.TYPE_ENCRYPTED_PREFERENCE) {
            encryptValue(values);
        }
        return super.insert(uri, values);
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        Cursor origin = super.query(uri, projection, selection, selectionArgs, sortOrder);
        // When the parent returns no cursor there is nothing to rewrite or close.
        if (origin == null) return null;

        int pathType = pathResolver.getType(uri);
        // Only these two path types are rewritten; every other type gets the parent's cursor back
        // unchanged and still open.
        if (pathType != 2
                && pathType != 3) {
            return origin;
        }

        PrefCursor cursor = new PrefCursor(origin);
        MatrixCursor matrixCursor = new MatrixCursor(PrefColumns.columns);
        try {
            String target = pathResolver.getKey(uri);
            // An empty key gives null, but the finally block still closes both cursors.
            if (TextUtils.isEmpty(target)) return null;
            if (cursor.moveToFirst()) {
                do {
                    matrixCursor.addRow(buildRow(cursor, target));
                } while (cursor.moveToNext());
            }
            // MatrixCursor keeps its own copy of the rows, so it stays usable after the finally
            // block closes the source cursors.
            return matrixCursor;
        } catch (Exception e) {
            // Any failure while building rows is printed, and null is returned once both cursors
            // are closed.
            e.printStackTrace();
        } finally {
            cursor.close();
            origin.close();
        }
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String where, String[] selectionArgs) {
        int pathType = pathResolver.getType(uri);
        if (pathType == PathResolver.TYPE_ENCRYPTED_PREFERENCES
                || pathType == PathResolver.TYPE_ENCRYPTED_PREFERENCE) {
            encryptValue(values);
        }
        return super.update(uri, values, where, selectionArgs);
    }

    /**
     * Mutates the caller's ContentValues; a null or empty "value" is left as it is, so empty
     * strings are stored unencrypted.
     */
    public final void encryptValue(ContentValues values) {
        String originValue = values.getAsString("value");
        if (!TextUtils.isEmpty(originValue)) {
            values.put("value",
                    CipherUtil.encrypt(originValue));
        }
    }

    /**
     * MatrixCursor.addRow needs one entry per column, so the order id, name, alias, value must
     * match PrefColumns.columns.
     */
    public final Object[] buildRow(PrefCursor cursor, String pageKey) throws Exception {
        long id = cursor.getId();
        String prefName = cursor.getName();
        String key = cursor.getAlias();
        // The value is decrypted first, and the plaintext is then combined with the key from the
        // query URI.
        String value = ValueUtil.buildValue(pageKey, CipherUtil.decrypt(cursor.getEncryptedValue()));
        return new Object[]{id, prefName, key, value};
    }

}
