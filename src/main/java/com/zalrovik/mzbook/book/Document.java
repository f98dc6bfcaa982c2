/*
 * A document with an optional nested Book, built from JSON by fromJson and passed between
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order, with a presence byte before the book. fromJson fills only sign, id, name, userId and
 * book. Author, cover and both timestamps keep their defaults unless set directly.
 */
package com.zalrovik.mzbook.book;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Document implements Parcelable {
    public int id;
    public String name;
    public String author;
    public String cover;
    public long createdAt;
    public String sign;
    public long updatedAt;

    private static final String ID_KEY = "id";
    private static final String NAME_KEY = "name";
    private static final String SIGN_KEY = "sign";
    private static final String USER_ID_KEY = "user_id";
    private static final String BOOK_KEY = "book";

    private long userId;

    private Book book;

    public static final Parcelable.Creator<Document> CREATOR = new DocumentCreator();

    public Document() {

	}

	/**
	 * A null argument yields an empty Document. For absent keys optString gives "" and
	 * optInt/optLong give 0, so missing fields never throw.
	 */
	public static final Document fromJson(JSONObject json) {
		Document doc = new Document();
		if (json == null) {
			return doc;
		}

        doc.sign = json.optString(SIGN_KEY);
        doc.id = json.optInt(ID_KEY);
        doc.name = json.optString(NAME_KEY);
        doc.userId = json.optLong(USER_ID_KEY);
        JSONObject bookJson = json.optJSONObject(BOOK_KEY);
        if (bookJson != null) {
            doc.book = Book.fromJson(bookJson);
        }

		return doc;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.author);
		dest.writeString(this.cover);
		dest.writeLong(this.createdAt);
		dest.writeString(this.sign);
		dest.writeLong(this.updatedAt);
        dest.writeLong(this.userId);

        // 1 means a Book follows. 0 tells the reader to skip it and leave book null.
        dest.writeByte((byte) ((this.book != null) ? 1: 0));
        if (this.book != null)
            dest.writeParcelable(this.book, flags);

    }

	/**
	 * Reads in exactly the order writeToParcel writes. One mismatch would shift every later value.
	 */
	Document(Parcel in) {
		this.id = in.readInt();
		this.name = in.readString();
		this.author = in.readString();
		this.cover = in.readString();
		this.createdAt = in.readLong();
		this.sign = in.readString();
		this.updatedAt = in.readLong();
        this.userId = in.readLong();

        if (in.readByte() == 1) {
            // Book's class loader lets the parcel resolve the nested Book type.
            this.book = in.readParcelable(Book.class.getClassLoader());
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSign() {
        return sign;
    }

    public Book getBook() {
        return book;
    }

    public long getUserId() {
        return userId;
    }
}
