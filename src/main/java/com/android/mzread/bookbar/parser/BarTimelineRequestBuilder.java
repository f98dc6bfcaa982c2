package com.android.mzread.bookbar.parser;

import android.os.Bundle;

import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.parser.model.RequestSource;

import java.util.HashMap;
import java.util.Map;

/**
 * The pages of a book club's timeline, whose id the arguments give as "booksbarId": the newest
 * posts, those newer than the first shown (since_guid) or older than the last (before_guid).
 */
public class BarTimelineRequestBuilder implements RequestSource {
    private static final String BAR_ENTITIES_URL = "https://api.bookapp.example/bars/:id/entities.json";
    private String url;

    @Override
    public void init(Bundle bundle) {
        url = BAR_ENTITIES_URL.replace(":id", "" + bundle.getInt("booksbarId", -1));
    }

    @Override
    public String firstPageUrl(Map<String, String> environment) {
        return pageUrl(environment, null);
    }

    @Override
    public String refreshUrl(Map<String, String> environment) {
        return pageUrl(environment, "since_guid");
    }

    @Override
    public String nextPageUrl(Map<String, String> environment) {
        return pageUrl(environment, "before_guid");
    }

    private String pageUrl(Map<String, String> environment, String positionKey) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("auth_token", environment.get("auth_token"));
        if (positionKey != null) {
            params.put(positionKey, environment.get(GUID_KEY));
        }
        return QueryBuilder.appendParams(url, params);
    }
}
