package com.zalrovik.mzbook.book;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A purchased or downloaded ebook in the bookcase. id is the ebook id, bookId the store book id,
 * and entityId the downloaded entity of the edition (0 when none is stored).
 */
public class EBook implements Parcelable {
    public int id;
    public int bookId;
    public String title;
    public String author;
    public String cover;
    public String publisher;
    public int edition;
    public int entityId;
    public long purchaseTime;
    public long readAt;
    /**
     * Reading progress from 0 to 1.
     */
    public double progress;

    public static final Parcelable.Creator<EBook> CREATOR = new EBookCreator();

    /**
     * For filling fields one by one: numbers start at 0, strings at null.
     */
    public EBook() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    EBook(Parcel in) {
        id = in.readInt();
        bookId = in.readInt();
        title = in.readString();
        author = in.readString();
        cover = in.readString();
        publisher = in.readString();
        edition = in.readInt();
        entityId = in.readInt();
        purchaseTime = in.readLong();
        readAt = in.readLong();
        progress = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with EBook(Parcel). A field added here goes in at the same place
        // there, or every later field is read into the wrong one.
        dest.writeInt(id);
        dest.writeInt(bookId);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(cover);
        dest.writeString(publisher);
        dest.writeInt(edition);
        dest.writeInt(entityId);
        dest.writeLong(purchaseTime);
        dest.writeLong(readAt);
        dest.writeDouble(progress);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
