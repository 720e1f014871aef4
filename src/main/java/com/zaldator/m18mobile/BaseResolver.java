package com.zaldator.m18mobile;

import android.content.UriMatcher;
import android.net.Uri;

import java.util.List;

/**
 * Resolves the Uris of a preferences provider: content://&lt;authority&gt;/preferences/&lt;name&gt; is
 * the preference file &lt;name&gt; (type 0), .../&lt;name&gt;/&lt;key&gt; one entry of it (type 1).
 * Subclasses add paths of their own types with addPath; every path ends in &lt;name&gt;[/&lt;key&gt;].
 */
public class BaseResolver {
    public static final int TYPE_PREFERENCES = 0;
    public static final int TYPE_PREFERENCE = 1;

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    protected final String authority;

    public BaseResolver(String authority) {
        this.authority = authority;
        addPath("preferences", TYPE_PREFERENCES, TYPE_PREFERENCE);
    }

    /** Registers prefix/&lt;name&gt; as fileType and prefix/&lt;name&gt;/&lt;key&gt; as entryType. */
    protected final void addPath(String prefix, int fileType, int entryType) {
        matcher.addURI(authority, prefix + "/*", fileType);
        matcher.addURI(authority, prefix + "/*/*", entryType);
    }

    /** The path type, or -1 for a Uri this provider does not serve. */
    public int getType(Uri uri) {
        return matcher.match(uri);
    }

    /** The preference file name. */
    public String getName(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() > 1 ? segments.get(1) : null;
    }

    /** The entry key, or null for a path naming the whole file. */
    public String getKey(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() > 2 ? segments.get(2) : null;
    }
}
