/*
 * Holds a store book that fromJson parses from the server's JSON, and passes its list fields
 * between components as a Parcelable. fromJson fills every field, including the detail-only tag,
 * lending and edition data. The Parcel form carries only id, ebookId, name, author, coverUrl and
 * price, in one fixed order that the Parcel constructor reads back. The several id and name
 * getters return those same two fields.
 */
package com.zalrovik.mzbook.book;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A store book as the server sends it in its book lists. A price of 0 means free.
 */
public class Book implements Parcelable {
    public int id;
    public int ebookId;
    public String name;
    public String author;
    public String coverUrl;
    public double price;
    public String publisher;
    /** From the book's details: its first tag, the ebook that others lend, and its entity id by edition. */
    private int tagId;
    private String tagName;
    private int borrowBookId;
    /**
     * Filled only by fromJson; a Book made by the Parcel or no-argument constructor keeps it
     * empty, so getEntityId returns 0.
     */
    private final SparseIntArray entityIds = new SparseIntArray();

    public static final Parcelable.Creator<Book> CREATOR = new Parcelable.Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel source) {
            return new Book(source);
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };

    public Book() {
    }

    /**
     * Missing keys give "" for strings and 0 for numbers.
     */
    public static Book fromJson(JSONObject json) {
        Book book = new Book();
        book.id = json.optInt("id");
        book.ebookId = json.optInt("ebook_id");
        book.name = json.optString("name");
        book.author = json.optString("author_name");
        book.coverUrl = json.optString("cover");
        // Without a price the default 0 applies, so the book reads as free.
        book.price = json.optDouble("price", 0);
        book.publisher = json.optString("publisher_name");
        JSONArray tags = json.optJSONArray("tags");
        // Only the first tag is kept; when there are no tags, tagName stays null rather than "".
        if (tags != null && tags.length() > 0) {
            book.tagId = tags.optJSONObject(0).optInt("id");
            book.tagName = tags.optJSONObject(0).optString("name");
        }
        book.borrowBookId = json.optInt("borrow_book_id");
        JSONArray entities = json.optJSONArray("entities");
        // The null check in the loop condition skips the loop when "entities" is absent.
        for (int i = 0; entities != null && i < entities.length(); i++) {
            // Keyed by edition, e.g. [{edition 0, id 12}, {edition 1, id 34}] makes getEntityId(1)
            // return 34; a repeated edition keeps the last id.
            book.entityIds.put(entities.optJSONObject(i).optInt("edition"), entities.optJSONObject(i).optInt("id"));
        }
        return book;
    }

    /**
     * Reads in writeToParcel's order; after a trip through a Parcel, publisher and tagName are
     * null and the tag, lending and entity ids are 0.
     */
    Book(Parcel in) {
        id = in.readInt();
        ebookId = in.readInt();
        name = in.readString();
        author = in.readString();
        coverUrl = in.readString();
        price = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(ebookId);
        dest.writeString(name);
        dest.writeString(author);
        dest.writeString(coverUrl);
        dest.writeDouble(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public int getBookId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBookName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public int getBorrowBookId() {
        return borrowBookId;
    }

    /** The store's entity of that edition (0 full, 1 trial), 0 when the details name none. */
    public int getEntityId(int edition) {
        // SparseIntArray.get returns 0 for an edition that was never put.
        return entityIds.get(edition);
    }
}
