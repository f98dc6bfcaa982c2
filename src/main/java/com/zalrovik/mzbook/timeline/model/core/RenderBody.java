package com.zalrovik.mzbook.timeline.model.core;

import com.zalrovik.mzbook.book.Book;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What an entity shows: its title and text (HTML), the books it names as «name», the entity it
 * quotes (a forward's original), and, for a book list or a reading-data report, the path that
 * opens it.
 */
public class RenderBody {
    private long id;
    /**
     * Strings start as "", so the getters never return null. optString also gives "" for a missing
     * key.
     */
    private String text = "";
    private String title = "";
    private boolean hidden;
    private Entity quote;
    private final List<Book> books = new ArrayList<Book>();
    private String bookList = "";
    private String bookListAddAt = "";
    private String readingData = "";

    /**
     * Every key is optional; null leaves the body empty.
     */
    void populateFromJson(JSONObject json) throws JSONException {
        // A null body keeps these defaults.
        if (json == null) {
            return;
        }
        id = json.optLong("id");
        text = json.optString("text");
        title = json.optString("title");
        hidden = json.optBoolean("hidden");
        JSONObject quoteJson = json.optJSONObject("quote");
        // A quote without id or user throws, which fails the whole body.
        quote = quoteJson == null ? null : Entity.fromJson(quoteJson);
        JSONArray booksJson = json.optJSONArray("books");
        // The booksJson null check makes a missing array add no books.
        for (int i = 0; booksJson != null && i < booksJson.length(); i++) {
            // Books are appended without clearing, so populate each body only once.
            books.add(Book.fromJson(booksJson.getJSONObject(i)));
        }
        bookList = json.optString("booklist");
        bookListAddAt = json.optString("booklist_add_at");
        readingData = json.optString("reading_data");
    }

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean hasQuote() {
        return quote != null;
    }

    public Entity getQuote() {
        return quote;
    }

    /**
     * The forwarded original is both quoted and shown as the repost.
     */
    public boolean hasRepost() {
        // The repost is the same object as the quote.
        return hasQuote();
    }

    public Entity getRepost() {
        return quote;
    }

    public List<Book> getBooks() {
        return books;
    }

    /**
     * The server path of the book list this entity is, or "".
     */
    public String getBookList() {
        return bookList;
    }

    public String getBookListAddAt() {
        return bookListAddAt;
    }

    /**
     * The server path of the reading-data report this entity shares, or "".
     */
    public String getReadingData() {
        return readingData;
    }
}
