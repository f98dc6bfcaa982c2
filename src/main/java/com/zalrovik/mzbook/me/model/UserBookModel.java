package com.zalrovik.mzbook.me.model;

import com.zalrovik.mzbook.book.Book;
import com.zalrovik.mzbook.util.ItemSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's shelf as the server sends it, {"books":[{"book":{...},"status":"want"|"read",
 * "updated_at":seconds}]}: the books the user wants to read or has read.
 */
public class UserBookModel implements ItemSource<Book> {
    public static final String WANT = "want";
    public static final String READ = "read";

    private final List<ShelfBook> books = new ArrayList<ShelfBook>();

    public UserBookModel(String json) throws JSONException {
        // A missing "books" array or a bad item throws JSONException, so the whole shelf fails
        // rather than skipping the item.
        JSONArray items = new JSONObject(json).getJSONArray("books");
        for (int i = 0; i < items.length(); i++) {
            // Books keep the order the server sends.
            books.add(new ShelfBook(items.getJSONObject(i)));
        }
    }

    @Override
    public int size() {
        return books.size();
    }

    @Override
    public ShelfBook getItem(int position) {
        return books.get(position);
    }

    /** A book on a shelf, with its mark and when it was made. */
    public static class ShelfBook extends Book {
        public final String status;
        public final long updatedAt;

        ShelfBook(JSONObject item) throws JSONException {
            Book book = Book.fromJson(item.getJSONObject("book"));
            // The parsed book's fields are copied because a ShelfBook is itself a Book.
            id = book.id;
            ebookId = book.ebookId;
            name = book.name;
            author = book.author;
            coverUrl = book.coverUrl;
            price = book.price;
            // "status" is required. Any string is kept, not only WANT or READ.
            status = item.getString("status");
            // Optional, and 0 when missing. The class doc gives it in seconds.
            updatedAt = item.optLong("updated_at");
        }
    }
}
