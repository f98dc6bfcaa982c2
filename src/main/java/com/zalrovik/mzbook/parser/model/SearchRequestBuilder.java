package com.zalrovik.mzbook.parser.model;

import android.os.Bundle;

import com.zalrovik.mzbook.network.search.SearchUrlBuilder;

import java.util.Map;

public class SearchRequestBuilder implements RequestSource {
    public static final String SEARCH_URL = "https://android.bookapp.example/search/entities.json";
    /**
     * Counts the pages given out by nextPageUrl: the first call gives 2, the next 3. firstPageUrl
     * always asks for page 1 and starts the count again from it.
     */
    private int page = 1;

    /**
     * Needs no arguments, because the URL is fixed and the query comes from the environment's "q".
     */
    @Override
    public void init(Bundle bundle) {

    }

    @Override
    public String firstPageUrl(Map<String, String> environment) {
        page = 1;
        return SearchUrlBuilder.buildSearchUrl(SEARCH_URL, environment.get(QUERY_KEY), 1, true);
    }

    @Override
    public String refreshUrl(Map<String, String> environment) {
        return "";
    }

    @Override
    public String nextPageUrl(Map<String, String> environment) {
        page = page + 1;
        return SearchUrlBuilder.buildSearchUrl(SEARCH_URL, environment.get(QUERY_KEY), page, true);
    }
}
