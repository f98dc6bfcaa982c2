package com.zalrovik.mzbook.network.search;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The URL of one page of a search: url with q and page added after what it already asks.
 */
public class SearchUrlBuilder {

    /**
     * @param encode whether query still needs URL encoding
     */
    public static String buildSearchUrl(String url, String query, int page, boolean encode) {
        // A null query is sent as an empty q rather than failing.
        String q = query == null ? "" : query;
        if (encode) {
            try {
                q = URLEncoder.encode(q, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        // Adds & when url already has a query string, ? otherwise: "s?x=1" with query "a b" and
        // page 2 gives "s?x=1&q=a+b&page=2".
        return url + (url.contains("?") ? "&" : "?") + "q=" + q + "&page=" + page;
    }
}
