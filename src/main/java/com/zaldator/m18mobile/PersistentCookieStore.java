/*
 * Keeps cookies in an in-memory store from CookieManager and mirrors each add and remove into
 * SharedPreferences, one entry per URI and cookie name. All reads are answered from memory. The
 * constructor refills memory from the saved entries, skipping any that have expired since.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * A cookie store kept in SharedPreferences, so server sessions survive a restart. Each cookie is
 * saved as its Set-Cookie header under "uri|name".
 */
public class PersistentCookieStore implements CookieStore {
    private final CookieStore store = new CookieManager().getCookieStore();
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + ".cookies", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            // The URI is everything before the last '|'; the cookie's name is taken from its saved
            // header instead.
            URI uri = URI.create(key.substring(0, key.lastIndexOf('|')));
            for (HttpCookie cookie : HttpCookie.parse(String.valueOf(entry.getValue()))) {
                // Expired entries are not loaded but stay in the preferences.
                if (!cookie.hasExpired()) store.add(uri, cookie);
            }
        }
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        store.add(uri, cookie);
        String key = uri + "|" + cookie.getName();
        // An expired cookie (a max-age of 0, for one) deletes the saved entry instead of writing
        // one.
        if (cookie.hasExpired()) {
            prefs.edit().remove(key).apply();
        } else {
            // The expiry is saved as a date: a max-age would count again from each reload.
            prefs.edit().putString(key, "Set-Cookie2:" + cookie
                    + (cookie.getMaxAge() != -1 ? ";expires=" + expiryDate(cookie.getMaxAge()) : "")).apply();
        }
    }

    private static String expiryDate(long maxAge) {
        SimpleDateFormat format = new SimpleDateFormat("EEE',' dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Max-age is in seconds: 3600 gives a time one hour from now, written in GMT with English
        // day and month names.
        return format.format(new Date(System.currentTimeMillis() + maxAge * 1000));
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        prefs.edit().remove(uri + "|" + cookie.getName()).apply();
        // The saved entry is removed even when memory held no such cookie.
        return store.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        prefs.edit().clear().apply();
        return store.removeAll();
    }
}
