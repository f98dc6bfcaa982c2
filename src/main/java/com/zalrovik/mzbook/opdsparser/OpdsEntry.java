/*
 * Mutable bean for one feed entry, filled during parsing and read by the list adapter and click
 * listeners. The adapter shows the cover only when coverUrl is non-empty and the download button
 * only when downloadUrl is non-empty. The item click listener opens detailUrl as a new feed only
 * when navigable is set. Every field except genre starts as null or false.
 */
package com.zalrovik.mzbook.opdsparser;

import android.graphics.Bitmap;

public final class OpdsEntry {
    private String title;
    private String author;
    private String summary;
    /**
     * Defaults to an empty string, so the genre label is blank rather than null for entries that
     * carry no category.
     */
    private String genre = "";
    private String entryId;
    private Bitmap coverBitmap;
    private String coverUrl;
    private String detailUrl;
    /**
     * Separate from navigable: in the click listener, only navigable decides whether tapping opens
     * detailUrl.
     */
    private boolean folder;
    private boolean navigable;
    private String downloadUrl;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
    }

    public boolean isNavigable() {
        return navigable;
    }

    public void setNavigable(boolean navigable) {
        this.navigable = navigable;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
