/*
 * Builds paged URLs from a base URL supplied through init, going back by the id stored in the
 * environment.
 */
package com.zalrovik.mzbook.parser.model;

import android.os.Bundle;

import com.zalrovik.mzbook.network.QueryBuilder;

import java.util.HashMap;
import java.util.Map;

public class BeforeIdRequestBuilder implements RequestSource {
    public static final String BEFORE_ID_KEY = "before_id";
    /**
     * Stays null until init runs, so init has to be called before any URL is built.
     */
    private String baseUrl;

    @Override
    public void init(Bundle bundle) {
        baseUrl = bundle.getString(BASE_URL_KEY);
    }

    @Override
    public String firstPageUrl(Map<String, String> environment) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_token", environment.get("auth_token"));
        return QueryBuilder.appendParams(baseUrl, params);
    }

    /**
     * No refresh request exists for this source, so an empty string is returned.
     */
    @Override
    public String refreshUrl(Map<String, String> environment) {
        return "";
    }

    @Override
    public String nextPageUrl(Map<String, String> environment) {
        // For example, an environment holding auth_token=t and id=42 gives the base URL with
        // auth_token=t and before_id=42 appended.
        Map<String, String> params = new HashMap<>();
        params.put("auth_token", environment.get("auth_token"));
        params.put(BEFORE_ID_KEY, environment.get(ID_KEY));
        return QueryBuilder.appendParams(baseUrl, params);
    }
}
