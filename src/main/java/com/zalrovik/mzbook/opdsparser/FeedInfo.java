/*
 * Holds feed-level values: title, updated stamp, next-page link and search template. The activity
 * keeps one instance and hands it to the parser's handler on every load. The empty-string defaults
 * let callers test the links with TextUtils.isEmpty before any feed has loaded.
 */
package com.zalrovik.mzbook.opdsparser;

public class FeedInfo {
    private String feedTitle = "";
    private String feedUpdated;
    private String nextPageUrl = "";
    private String searchTemplate = "";

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public String getFeedTitle() {
        return feedTitle;
    }

    public void setFeedTitle(String feedTitle) {
        this.feedTitle = feedTitle;
    }

    public String getFeedUpdated() {
        return feedUpdated;
    }

    public void setFeedUpdated(String feedUpdated) {
        this.feedUpdated = feedUpdated;
    }

    public String getSearchTemplate() {
        return searchTemplate;
    }

    public void setSearchTemplate(String searchTemplate) {
        this.searchTemplate = searchTemplate;
    }
}
