package com.zalrovik.mzbook.network.user;

import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.network.search.SearchUrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests lists of users: those one user follows (baseUrl + user id + ".json") and searches. The
 * calls block and return the server's answer, "" when it can't be reached.
 */
public class UserRequestHelper {
    private final int userId;
    private final String baseUrl;

    public UserRequestHelper(int userId, String baseUrl) {
        this.userId = userId;
        this.baseUrl = baseUrl;
    }

    /**
     * One page of the users followed; the first when page is null.
     */
    public String fetch(String page) {
        Map<String, String> params = new HashMap<String, String>();
        putIfSet(params, "page", page);
        return ResponseParser.get(null, QueryBuilder.appendParams(baseUrl + userId + ".json", params));
    }

    /**
     * The users followed among ids (comma-separated) whose names hold query; a null filter takes
     * them all.
     */
    public String fetchWith(String ids, String query) {
        Map<String, String> params = new HashMap<String, String>();
        putIfSet(params, "ids", ids);
        // The query is encoded before it goes into params; a null one leaves q out entirely.
        putIfSet(params, "q", encode(query));
        return ResponseParser.get(null, QueryBuilder.appendParams(baseUrl + userId + ".json", params));
    }

    /**
     * One page of the users whose names hold query.
     *
     * @param encode whether query still needs URL encoding
     */
    public static String search(String url, String query, int page, boolean encode) {
        // encode is passed through as given: a query that is already encoded must not be encoded
        // twice, or "%" would become "%25".
        return ResponseParser.get(null, SearchUrlBuilder.buildSearchUrl(url, query, page, encode));
    }

    /**
     * A null value adds no parameter at all, so an absent argument is left off the URL.
     */
    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    /**
     * Null stays null so that putIfSet drops it; if UTF-8 is refused, the text goes unencoded.
     */
    private static String encode(String text) {
        try {
            return text == null ? null : URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
