/*
 * String helpers for URLs, used to match requests and pick MIME types. getPureUrl strips the
 * fragment and query, and both comparison and suffix extraction build on it. getMimeType maps the
 * suffix to a type, answering .css and .js itself and asking Android's MimeTypeMap for everything
 * else. Host and path come from Uri parsing, and the input is returned unchanged if parsing
 * throws.
 */
package com.tencent.weg.web.api.util;

import android.net.Uri;
import android.webkit.MimeTypeMap;

public class UrlUtil {
    private static final String TAG = "UrlUtil";

    /**
     * Ignores query and fragment, so "a.html?v=1#top" matches "a.html".
     */
    public static boolean isSameUrl(String url1, String url2) {
        return getPureUrl(url1).equals(getPureUrl(url2));
    }

    public static String getMimeType(String url) {
        String suffix = getSuffix(url);
        if (suffix == null) {
            return null;
        }
        if (suffix.equals(".css")) {
            return "text/css";
        }
        if (suffix.equals(".js")) {
            return "application/javascript";
        }
        // MimeTypeMap expects the extension without its leading dot and gives null for an
        // extension it does not know.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.substring(1));
    }

    /**
     * Takes everything from the last '.' before any query or fragment, so "/app.min.js" gives
     * ".js". Null, empty or dotless input gives null.
     */
    private static String getSuffix(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        url = getPureUrl(url);
        int suffixIndex = url.lastIndexOf('.');
        if (suffixIndex == -1) {
            return null;
        }
        return url.substring(suffixIndex);
    }

    public static String getDomain(String url) {
        try {
            Uri uri = Uri.parse(url);
            return uri.getHost();
        } catch (Throwable e) {
            WebLog.e(TAG, "get url domain failed", e);
            return url;
        }
    }

    public static String getUrlPath(String url) {
        try {
            Uri uri = Uri.parse(url);
            return uri.getPath();
        } catch (Throwable e) {
            WebLog.e(TAG, "get url path failed", e);
            return url;
        }
    }

    /**
     * A trailing slash marks a directory-style URL. Otherwise any dot in the path, as in
     * "/img/logo.png", counts as a resource.
     */
    public static boolean isResourceUrl(String url) {
        if (url.endsWith("/")) {
            return false;
        }
       String urlPath = getUrlPath(url);
       return urlPath != null && urlPath.contains(".");
    }

    /**
     * Removes the fragment from the last '#' first, then everything from the first '?', so
     * "a.js?v=2#h" becomes "a.js?v=2" and then "a.js".
     */
    public static String getPureUrl(String url) {
        try {
            if (url.contains("#")) {
                url = url.substring(0, url.lastIndexOf("#"));
            }
            if (url.contains("?")) {
                url = url.substring(0, url.indexOf("?"));
            }
        } catch (Throwable e) {
            WebLog.e(TAG, "get pure url failed", e);
            return url;
        }

        return url;
    }
}
