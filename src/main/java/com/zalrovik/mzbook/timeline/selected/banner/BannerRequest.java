/*
 * Builds the URL for one banner's entries from the "top_banner_id" in the arguments Bundle, so
 * init must run before firstPageUrl. The refresh and next-page URLs are always empty strings.
 */
package com.zalrovik.mzbook.timeline.selected.banner;

import android.os.Bundle;

import com.zalrovik.mzbook.parser.model.RequestSource;

import java.util.Map;

public class BannerRequest implements RequestSource {

    private int bannerId;

    @Override
    public void init(Bundle args) {

        // Bundle.getInt returns 0 when the key is absent, so the URL would then end in "/0.json".
        bannerId = args.getInt("top_banner_id");
    }

    @Override
    public String firstPageUrl(Map<String, String> map) {
        return "https://api.bookapp.example/explore/banners/" + bannerId + ".json";
    }

    @Override
    public String refreshUrl(Map<String, String> map) {
        return "";
    }

    @Override
    public String nextPageUrl(Map<String, String> map) {
        return "";
    }
}
