/*
 * Maps a fixed set of server names to base URLs ending in a slash, by exact, case-sensitive string
 * match.
 */
package com.zaldator.m18mobile;

public class ServerUrlResolver {

    public static String resolveBaseUrl(String serverName)
    {
        // A null name returns null before the switch, which would otherwise throw a
        // NullPointerException on a null string.
        if (serverName == null) return null;

        switch (serverName) {
            case "m18demo":
                return "https://demo.example:443/";

            case "m18trd":
                return "https://203.0.113.2:9251/";

            case "m18dev":
                return "https://203.0.113.3:8443/";

            case "m18test":
                return "https://203.0.113.6:8080/";

            case "ch01demo":
                return "https://203.0.113.7:443/";

            case "m18devext":
                return "https://203.0.113.8:443/";

            case "m18dev2":
                return "https://203.0.113.4:443/";

            case "m18essp":
                return "https://203.0.113.5:443/";
        }

        // Any name not listed also gives null, so callers must handle null for both cases.
        return null;
    }
}
