/*
 * Builds timeline URLs on a fixed address, with newer or older pages chosen by the guid held in
 * the environment.
 */
package com.zalrovik.mzbook.parser.model;

import android.os.Bundle;

import com.zalrovik.mzbook.network.QueryBuilder;

import java.util.HashMap;
import java.util.Map;

public class TimelineRequestBuilder implements RequestSource {
    private static final String TIMELINE_URL = "https://android.bookapp.example/mine/users/timeline.json";

    /**
     * The URL is a constant, so no Bundle settings are needed.
     */
    @Override
    public void init(Bundle bundle) {

    }

    @Override
    public String firstPageUrl(Map<String, String> environment) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_token", environment.get("auth_token"));
        return QueryBuilder.appendParams(TIMELINE_URL, params);
    }

    /**
     * Uses the same GUID_KEY value as nextPageUrl, but as since_guid, so the caller has to put the
     * guid matching the wanted direction into the environment before each call.
     */
    @Override
    public String refreshUrl(Map<String, String> environment) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_token", environment.get("auth_token"));
        params.put("since_guid", environment.get(GUID_KEY));
        return QueryBuilder.appendParams(TIMELINE_URL, params);
    }

    @Override
    public String nextPageUrl(Map<String, String> environment) {
        // For example, auth_token=t and guid=g give the timeline URL with auth_token=t and
        // before_guid=g; refreshUrl would instead send since_guid=g.
        Map<String, String> params = new HashMap<>();
        params.put("auth_token", environment.get("auth_token"));
        params.put("before_guid", environment.get(GUID_KEY));
        return QueryBuilder.appendParams(TIMELINE_URL, params);
    }
}
