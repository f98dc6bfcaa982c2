package com.zalrovik.mzbook.reading;

import org.json.JSONObject;

public class ReadingProgress {
    public int chapterIdx;
    public String chapterItemref;
    public int paraIdx;
    public int offsetInPara;

    public long updateTime;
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
        progress.chapterItemref = chapterItemref;
        progress.chapterIdx = chapterIdx;
        progress.paraIdx = paraIdx;
        progress.offsetInPara = offsetInPara;
        progress.updateTime = updateTime;
        progress.percent = percent;
        return progress;
    }

    /** The place for the reader to go to: a copy, which restamping this progress leaves as it is. */
    public ReadingProgress getPosition() {
        return copy();
    }

    public boolean isSamePosition(ReadingProgress other) {
        // Compares the item reference, the paragraph and the offset only; chapterIdx and percent
        // are ignored. chapterItemref on this object must not be null.
        return chapterItemref.equals(other.chapterItemref) && paraIdx == other.paraIdx && offsetInPara == other.offsetInPara;
    }

    public static ReadingProgress fromJson(JSONObject object) {
        ReadingProgress progress = new ReadingProgress();
        progress.chapterItemref = object.optString("chapter_itemref");
        progress.chapterIdx = object.optInt("chapter_id");
        progress.paraIdx = object.optInt("para_index");
        progress.offsetInPara = object.optInt("offset_in_para");
        // Seconds from the JSON are stored as milliseconds, so 1500 becomes 1500000.
        progress.updateTime = object.optLong("percent_updated_at") * 1000;
        // When "percent" is absent, optDouble yields NaN, not 0.
        progress.percent = object.optDouble("percent");
        return progress;
    }
}
