/*
 * Joins a string map into key=value pairs separated by &, either as a bare query string or
 * appended to a URL after a question mark. Nothing is encoded while joining; callers that need
 * encoding fill the map through putEncodedParam, which UTF-8 form-encodes both key and value
 * before storing them. Pairs appear in the map's iteration order.
 */
package com.zalrovik.mzbook.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class QueryBuilder {

    /**
     * Params is not URLEncoded
     */
    public static String toQueryString(Map<String, String> params) {
        // A null map throws here because appendEntries reads its entry set; toQueryStringOrEmpty
        // returns an empty string instead.
        StringBuilder builder = new StringBuilder();
        appendEntries(params, builder);

        return builder.toString();
    }

    /**
     * Not URLEncoded
     */
    public static String appendParams(String url, Map<String, String> params) {
        // With no parameters, the URL comes back without a trailing question mark.
        if (params == null || params.size() == 0) {
            return url;
        }

        StringBuilder builder = new StringBuilder(url);
        builder.append('?');
        appendEntries(params, builder);

        return builder.toString();
    }

    public static void putEncodedParam(String key, String value, Map<String, String> map) throws UnsupportedEncodingException {
        // Uses form encoding, so a space becomes a plus sign.
        String encodedKey = URLEncoder.encode(key, "UTF-8");
        String encodedValue = URLEncoder.encode(value, "UTF-8");
        map.put(encodedKey, encodedValue);
    }

    public static String toQueryStringOrEmpty(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            appendEntries(params, builder);
        }
        return builder.toString();
    }

    private static void appendEntries(Map<String, String> params, StringBuilder builder) {
        int i = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey());
            builder.append('=');
            builder.append(entry.getValue());
            // No separator follows the last pair, so a map holding a=1 and b=2 yields a=1&b=2.
            if (i != params.size() - 1) {
                builder.append('&');
            }
            i++;
        }
    }
}
