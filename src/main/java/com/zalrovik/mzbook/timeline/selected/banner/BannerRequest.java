package com.zalrovik.mzbook.timeline.selected.banner;

import android.os.Bundle;

import com.zalrovik.mzbook.parser.request.RequestSource;

import java.util.Map;

/**
 * Builds a GET for one banner; the id comes from the arguments bundle.
 */
public class BannerRequest implements RequestSource {

    private int bannerId;

    @Override
    public void loadArguments(Bundle args) {

        // Bundle.getInt gives 0 when the key is absent, so the URL then ends in "/0.json".
        bannerId = args.getInt("top_banner_id");
    }

    @Override
    public String getUrl(Map<String, String> map) {
        return "http://api.bookapp.example/explore/banners/" + bannerId + ".json";
    }

    @Override
    public String getRequestBody(Map<String, String> map) {
        // No body and no query string are sent for this request.
        return "";
    }

    @Override
    public String getRequestParams(Map<String, String> map) {
        return "";
    }
}
