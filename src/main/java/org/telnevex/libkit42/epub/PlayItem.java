package org.telnevex.libkit42.epub;

import android.os.Parcel;
import android.os.Parcelable;

/** One entry of a book's audio playlist: what it is, where it plays in the book, and its media. */
public class PlayItem implements Parcelable {
    public String title;
    public String author;
    public String duration;
    public String location;
    public String mediaPath;

    /**
     * Android finds the creator by the field name CREATOR.
     */
    public static final Parcelable.Creator<PlayItem> CREATOR = new PlayItemCreator();

    public PlayItem() {
    }

    PlayItem(Parcel in) {
        // The fields are read in the same order writeToParcel writes them. A new field needs the
        // same position in both.
        title = in.readString();
        author = in.readString();
        duration = in.readString();
        location = in.readString();
        mediaPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(duration);
        dest.writeString(location);
        dest.writeString(mediaPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
