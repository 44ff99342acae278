package com.lanravo.apps.android.base.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds a URL from a base, path segments and query parameters, in the order they are added.
 * Path segments go after the base and before the query whatever the order of the calls. The
 * query starts with '?' unless the base already holds one; with startQuery false the base is
 * taken as already holding its query start (or as an empty base for a bare query string), and the
 * parameters are joined to it with '&'. Values are added as given, or URL-encoded (UTF-8) where
 * the call asks for it.
 */
public class UrlBuilder {

    private final String base;
    private final boolean startQuery;
    private final StringBuilder path = new StringBuilder();
    private final StringBuilder query = new StringBuilder();

    public UrlBuilder(String url) {
        this(url, url == null || url.indexOf('?') < 0);
    }

    public UrlBuilder(String url, boolean startQuery) {
        this.base = url == null ? "" : url;
        this.startQuery = startQuery;
    }

    /**
     * Adds one path segment.
     */
    public UrlBuilder addPath(String segment) {
        path.append('/').append(segment);
        return this;
    }

    /**
     * Adds a query parameter with its value as given.
     */
    public UrlBuilder addParam(String key, Object value) {
        return addParam(key, value, false);
    }

    /**
     * Adds a query parameter; with encode the value is URL-encoded.
     */
    public UrlBuilder addParam(String key, Object value, boolean encode) {
        if (query.length() > 0) {
            query.append('&');
        }
        String text = value == null ? "" : String.valueOf(value);
        query.append(key).append('=').append(encode ? encode(text) : text);
        return this;
    }

    /** addPath, under the name some callers use. */
    public UrlBuilder appendPath(String segment) {
        return addPath(segment);
    }

    /** addPath, under the name some callers use. */
    public UrlBuilder append(String segment) {
        return addPath(segment);
    }

    /** addParam, under the name some callers use. */
    public UrlBuilder add(String key, Object value) {
        return addParam(key, value);
    }

    /** addParam, under the name some callers use. */
    public UrlBuilder put(String key, Object value) {
        return addParam(key, value);
    }

    /** addParam, under the name some callers use. */
    public UrlBuilder append(String key, Object value) {
        return addParam(key, value);
    }

    /** addParam, under the name some callers use. */
    public UrlBuilder append(String key, Object value, boolean encode) {
        return addParam(key, value, encode);
    }

    /** addParam, under the name some callers use. */
    public UrlBuilder appendEncoded(String key, Object value, boolean encode) {
        return addParam(key, value, encode);
    }

    /** addParam, under the name some callers use. */
    public UrlBuilder addEncodedParam(String key, Object value, boolean encode) {
        return addParam(key, value, encode);
    }

    public String build() {
        StringBuilder url = new StringBuilder(base);
        if (path.length() > 0) {
            // One slash between the base and the first segment.
            if (url.length() > 0 && url.charAt(url.length() - 1) == '/') {
                url.append(path, 1, path.length());
            } else {
                url.append(path);
            }
        }
        if (query.length() > 0) {
            if (startQuery) {
                url.append('?');
            } else if (url.length() > 0) {
                char last = url.charAt(url.length() - 1);
                if (last != '?' && last != '&') {
                    url.append('&');
                }
            }
            url.append(query);
        }
        return url.toString();
    }

    @Override
    public String toString() {
        return build();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
