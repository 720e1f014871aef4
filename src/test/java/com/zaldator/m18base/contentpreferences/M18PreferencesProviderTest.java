/*
 * Tests M18PreferencesProvider through the app's ContentResolver, the way another app would use
 * it. The first path segment picks encrypted or plain storage, the second names the
 * SharedPreferences file, and an appended segment names the key. Insert takes the key and value
 * from ContentValues, update and query address one key by URI, and the tests then read the
 * preference file directly.
 */
package com.zaldator.m18base.contentpreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zaldator.m18mobile.CipherUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another app writes and reads this app's preferences through the provider's authority. */
@RunWith(RobolectricTestRunner.class)
public class M18PreferencesProviderTest {
    private static final String AUTHORITY = "content://com.zaldator.m18usrh.content.preferences";
    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Creating the provider registers it with Robolectric, so the resolver can route this
        // authority to it.
        Robolectric.buildContentProvider(M18PreferencesProvider.class).create();
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
    }

    private static ContentValues entry(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        return values;
    }

    /**
     * Expects at least one row and reads its "value" column; try-with-resources closes the cursor
     * even when the assertion fails.
     */
    private String queryValue(Uri uri) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getString(cursor.getColumnIndexOrThrow("value"));
        }
    }

    @Test
    public void encryptedEntryIsStoredEncryptedAndReadBackPlain() {
        Uri file = Uri.parse(AUTHORITY + "/encrypted/account");
        resolver.insert(file, entry("password", "s3cret"));
        Uri entry = Uri.withAppendedPath(file, "password");
        // The key comes from the URI here, so the ContentValues key is null; exactly one entry is
        // expected to change.
        assertEquals(1, resolver.update(entry, entry(null, "n3w-s3cret"), null, null));

        // The stored string must differ from the plain text, CipherUtil.decrypt must recover the
        // plain text, and the query must also return it plain.
        String raw = context.getSharedPreferences("account", Context.MODE_PRIVATE).getString("password", null);
        assertNotEquals("n3w-s3cret", raw);
        assertEquals("n3w-s3cret", CipherUtil.decrypt(raw));
        assertEquals("n3w-s3cret", queryValue(entry));
    }

    @Test
    public void plainEntryIsStoredAsGiven() {
        Uri file = Uri.parse(AUTHORITY + "/preferences/server");
        resolver.insert(file, entry("url", "http://127.0.0.1:8080/jsf"));

        // Under "preferences", the value is stored in the "server" file exactly as it was given.
        assertEquals("http://127.0.0.1:8080/jsf",
                context.getSharedPreferences("server", Context.MODE_PRIVATE).getString("url", null));
        assertEquals("http://127.0.0.1:8080/jsf", queryValue(Uri.withAppendedPath(file, "url")));
    }
}
