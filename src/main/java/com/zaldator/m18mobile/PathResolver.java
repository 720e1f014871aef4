package com.zaldator.m18mobile;

/**
 * The M18 preferences provider's paths: the base ones, plus encrypted/&lt;name&gt; (type 2) and
 * encrypted/&lt;name&gt;/&lt;key&gt; (type 3), whose values are stored encrypted.
 */
public class PathResolver extends BaseResolver {
    public static final int TYPE_ENCRYPTED_PREFERENCES = 2;
    public static final int TYPE_ENCRYPTED_PREFERENCE = 3;

    public PathResolver(String authority) {
        super(authority);
        addPath("encrypted", TYPE_ENCRYPTED_PREFERENCES, TYPE_ENCRYPTED_PREFERENCE);
    }
}
