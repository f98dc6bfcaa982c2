package com.zalrovik.mzbook.reading;

import org.json.JSONObject;

public class ReadingProgress {
    public int chapterId;
    public String itemRef;
    public int paraIndex;
    public int offsetInPara;

    public long percentUpdatedAt;
    public double percent;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Copies every field one by one. clone() returns this copy, so any new field must be added
     * here too.
     */
    public ReadingProgress copy() {
        ReadingProgress progress = new ReadingProgress();
        progress.itemRef = itemRef;
        progress.chapterId = chapterId;
        progress.paraIndex = paraIndex;
        progress.offsetInPara = offsetInPara;
        progress.percentUpdatedAt = percentUpdatedAt;
        progress.percent = percent;
        return progress;
    }

    public boolean isSamePosition(ReadingProgress other) {
        // Compares the item reference, the paragraph and the offset only; chapterId and percent
        // are ignored. itemRef on this object must not be null.
        return itemRef.equals(other.itemRef) && paraIndex == other.paraIndex && offsetInPara == other.offsetInPara;
    }

    public static ReadingProgress fromJson(JSONObject object) {
        ReadingProgress progress = new ReadingProgress();
        progress.itemRef = object.optString("chapter_itemref");
        progress.chapterId = object.optInt("chapter_id");
        progress.paraIndex = object.optInt("para_index");
        progress.offsetInPara = object.optInt("offset_in_para");
        // Seconds from the JSON are stored as milliseconds, so 1500 becomes 1500000.
        progress.percentUpdatedAt = object.optLong("percent_updated_at") * 1000;
        // When "percent" is absent, optDouble yields NaN, not 0.
        progress.percent = object.optDouble("percent");
        return progress;
    }
}
