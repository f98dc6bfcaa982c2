/*
 * Builds first-page, refresh and next-page URLs from an environment map, after init has passed in
 * settings through a Bundle.
 */
package com.zalrovik.mzbook.parser.model;

import android.os.Bundle;

import java.util.Map;

public interface RequestSource {
    /**
     * Keys read from the environment map; BASE_URL_KEY is instead read from the init Bundle.
     */
    String ID_KEY = "id";
    String GUID_KEY = "guid";
    String PAGE_KEY = "page";
    String QUERY_KEY = "q";
    String BASE_URL_KEY = "baseURL";

    void init(Bundle bundle);

    String firstPageUrl(Map<String, String> environment);

    String refreshUrl(Map<String, String> environment);

    String nextPageUrl(Map<String, String> environment);
}
