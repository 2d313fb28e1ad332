/*
 * Holds a URI split into scheme, authority, path, query and fragment. parse fills only scheme,
 * authority and path, leaving query and fragment null. The constructor prefixes the path with '/'
 * whenever a scheme or authority is present. toString rebuilds the scheme, the authority and the
 * path but omits query and fragment, while equals and hashCode compare all five parts. compareTo
 * orders by the toString text.
 */
package com.tencent.wechat.weappsdk;

import java.util.Arrays;

public final class ParsedUri implements Comparable {

    public final String scheme;

    public final String authority;

    public final String path;

    public final String query;

    public final String fragment;

    static {
        new ParsedUri(null, null, null, null, null);
    }

    public ParsedUri(String scheme, String authority, String path, String query, String fragment) {
        this.scheme = scheme;
        this.authority = authority;
        // Example: scheme "https" with path "a/b" stores "/a/b"; with neither a scheme nor an
        // authority, the path is kept exactly as given.
        this.path = scheme != null || authority != null ? ensureLeadingSlash(path) : path;
        this.query = query;
        this.fragment = fragment;
    }

    public static String ensureLeadingSlash(String text) {
        // Null, empty or already slash-led text comes back unchanged.
        return text != null && !text.isEmpty() && text.charAt(0) != '/' ? "/".concat(text) : text;
    }

    public static ParsedUri parse(String text) {
        String scheme;
        String authority;
        String path;
        int sepIdx;
        // Text gets a scheme only if it is non-empty, does not start with '/' and contains a
        // colon; "/a:b" and "foo" become bare paths.
        if (!text.isEmpty() && text.charAt(0) != '/' && (sepIdx = text.indexOf(':')) >= 0) {
            scheme = text.substring(0, sepIdx);
            int len = text.length();
            // Without "//" after the colon there is no authority: "mailto:x" yields scheme
            // "mailto" and, after the constructor, path "/x".
            if (len > sepIdx + 2 && text.charAt(sepIdx + 1) == '/' && text.charAt(sepIdx + 2) == '/') {
                int start = sepIdx + 3;
                int end;
                // The authority runs until the first '#', '/' or '?'
                for (end = start; end < len; end++) {
                    char c = text.charAt(end);
                    if (c == '#' || c == '/' || c == '?') {
                        break;
                    }
                }

                authority = text.substring(start, end);
                if (end < len) {
                    path = text.substring(end + 1);
                } else {
                    path = null;
                }

                return new ParsedUri(scheme, authority, path, null, null);
            } else {
                authority = null;
                path = text.substring(sepIdx + 1);
                return new ParsedUri(scheme, authority, path, null, null);
            }
        }

        path = text;
        scheme = null;
        authority = null;
        return new ParsedUri(scheme, authority, path, null, null);
    }

    @Override
    public final boolean equals(Object o) {
        boolean result;
        if (!(o instanceof ParsedUri)) {
            result = false;
        } else {
            ParsedUri other = (ParsedUri) o;
            String scheme = this.scheme;
            String oscheme = other.scheme;
            if (Formats.equal(scheme, oscheme)) {
                scheme = this.authority;
                String oauth = other.authority;
                if (Formats.equal(scheme, oauth)) {
                    scheme = this.path;
                    String opath = other.path;
                    if (Formats.equal(scheme, opath)) {
                        scheme = this.query;
                        String oq = other.query;
                        if (Formats.equal(scheme, oq)) {
                            scheme = this.fragment;
                            String of = other.fragment;
                            result = Formats.equal(scheme, of);
                            return result;
                        }
                    }
                }
            }

            result = false;
        }

        return result;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new String[]{this.scheme, this.authority, this.path, this.query, this.fragment});
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        String part = this.scheme;
        if (part != null && !part.isEmpty()) {
            sb.append(this.scheme);
            sb.append(':');
        }

        part = this.authority;
        if (part != null && !part.isEmpty()) {
            sb.append("//");
            sb.append(this.authority);
        }

        part = this.path;
        if (part != null) {
            sb.append(part);
        }

        return sb.toString();
    }

    @Override
    public final int compareTo(Object o) {
        // Throws ClassCastException for arguments that are not ParsedUri. URIs that differ only in
        // query or fragment compare as 0.
        return this.toString().compareTo(((ParsedUri) o).toString());
    }
}
