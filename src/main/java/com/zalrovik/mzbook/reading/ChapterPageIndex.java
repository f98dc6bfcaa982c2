/*
 * The fields are public and set directly. The parcel constructor reads title, start and end in the
 * same order writeToParcel writes them, so the two must change together.
 */
package com.zalrovik.mzbook.reading;

import android.os.Parcel;
import android.os.Parcelable;

/** A chapter's title and its pages in the book: from startPageIndex to endPageIndex, exclusive. */
public class ChapterPageIndex implements Parcelable {
    public String title;
    public int startPageIndex;
    /**
     * Exclusive, so a chapter spans endPageIndex - startPageIndex pages: 3 to 7 covers pages 3, 4,
     * 5 and 6.
     */
    public int endPageIndex;

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<ChapterPageIndex> CREATOR = new ChapterPageIndexCreator();

    public ChapterPageIndex() {
    }

    ChapterPageIndex(Parcel in) {
        title = in.readString();
        startPageIndex = in.readInt();
        endPageIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(startPageIndex);
        dest.writeInt(endPageIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
