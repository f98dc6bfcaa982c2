package com.zalrovik.mzbook.book;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A downloadable entity (one edition's files) of a store book.
 */
public class BookEntity implements Parcelable {
    /**
     * The app part of the chapter key: the key is SHA-256 of this seed followed by the book key,
     * so the server must encrypt with the same seed.
     */
    private static final String KEY_SEED = "MZBookEntityKeySeed";

    public int id;

    public static final Parcelable.Creator<BookEntity> CREATOR = new BookEntityCreator();

    /**
     * Only id travels through a Parcel.
     */
    BookEntity(Parcel in) {
        id = in.readInt();
    }

    /**
     * Chapter keys are derived from this seed, so changing KEY_SEED leaves chapters encrypted with
     * the old seed unreadable.
     */
    public static String getKeySeed() {
        return KEY_SEED;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
