/*
 * Shows the books of one tag, fetched as JSON, in a list where each row holds columnCount books
 * side by side. onCreate reads the column count from resources and picks a page size to match. It
 * then gets the Volley queue and user token, reads the tag id from the launching intent and calls
 * loadBooks. loadBooks sends one GET request for the current page, with success and error
 * listeners that are given this activity. BookAdapter turns the flat books list into rows by index
 * arithmetic, so books, columnCount and the adapter's count must stay in step.
 */
package com.zalrovik.mzbook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.base.ExitListActivity;
import com.zalrovik.mzbook.book.Book;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.VolleyHelper;
import com.zalrovik.mzbook.pay.BookTag;
import com.zalrovik.mzbook.user.UserPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BookStoreBookListActivity extends ExitListActivity {
    /**
     * Intent extra holding the tag id; when it is missing the id defaults to 0, and loadBooks then
     * sends nothing.
     */
    public static final String EXTRA_EBOOK_TAG_ID = "EbookTagIdKey";
    private static final String PAGE_NAME = "BookStoreBookListActivity";
    BookAdapter bookAdapter;

    private RequestQueue requestQueue;
    private JsonObjectRequest request;
    private int tagId;
    BookTag tag;
    /**
     * Replaced in onCreate from a resource; row count, column visibility and pageSize all follow
     * from it.
     */
    private int columnCount=3;


    public BookStoreBookListActivity() {
        bookAdapter = new BookAdapter();
    }

    /**
     * Static, so the value set by the most recent onCreate is shared by every instance; 18 fills
     * six rows of three, 16 fills four rows of four.
     */
    static int pageSize = 18;

    List<Book> books = new ArrayList<Book>();
    /**
     * The current page number starts at 1 and is sent as the page parameter; loading and hasMore
     * are not changed anywhere in this file.
     */
    int page = 1;
    boolean loading = false;
    boolean hasMore = true;
    /**
     * Empty until onCreate loads the stored user token, which is sent as the auth_token parameter.
     */
    private String authToken = "";

    // each list row shows columnCount books side by side
    class BookAdapter extends BaseAdapter {
        final BookStoreBookListActivity activity = BookStoreBookListActivity.this;

        @Override
        public int getCount() {
            // Rows are the book count divided by columnCount, rounded up: 20 books in 3 columns
            // gives ceil(6.67) = 7 rows, and the last row holds books 18 and 19.
            return (int) Math.ceil(books.size()/(columnCount*1.0));
        }

        @Override
        public Object getItem(int position) {
            // Returns the first book of the row, not the whole row.
            return books.get(columnCount * position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater
                        .from(BookStoreBookListActivity.this);
                view = inflater.inflate(R.layout.bookstore_booklist_item,
                        parent, false);
            } else {
                view = convertView;
            }

            {
                // Row position p starts at book columnCount*p, and getCount ensures that index is
                // always below books.size(), so the first column is always filled.
                int bookIndex=columnCount * position;
                final Book book0 = books.get(bookIndex);
                view.findViewById(R.id.bookListColumn0).setOnClickListener(new BookClickListener(this, book0));
                TextView tvBookName = (TextView) view
                        .findViewById(R.id.bookName0);
                tvBookName.setText(book0.name);
                TextView tvAuthor = (TextView) view
                        .findViewById(R.id.bookAuthor0);
                tvAuthor.setText(book0.author);
                NetworkImageView imgCover = (NetworkImageView) view
                        .findViewById(R.id.bookCover0);
                String url = book0.coverUrl + ImageUrlSuffixes.BOOK_COVER;
                imgCover.setDefaultImageResId(R.drawable.bg_default_cover);
                imgCover.setImageUrl(url, VolleyHelper
                        .getInstance(BookStoreBookListActivity.this)
                        .getImageLoader());
                TextView tvBookPrice = (TextView) view
                        .findViewById(R.id.bookPrice0);

                // An exact price of 0 shows the free label; any other price is formatted through
                // the book_price string.
                if (book0.price == 0d) {
                    tvBookPrice.setText(R.string.free);
                } else {
                    tvBookPrice.setText(getString(R.string.book_price,
                            book0.price));
                }
                bookIndex++;
                View column1View=view.findViewById(R.id.bookListColumn1);
                if (bookIndex < books.size()) {
                    final Book book1 = books.get(bookIndex);
                    // Set to VISIBLE explicitly because a recycled convertView may come from a
                    // shorter row where this column was hidden.
                    column1View.setVisibility(View.VISIBLE);
                    column1View.setOnClickListener(new SecondColumnBookClickListener(this, book1));
                    TextView tvBookName1 = (TextView) view
                            .findViewById(R.id.bookName1);
                    tvBookName1.setText(book1.name);
                    TextView tvAuthor1 = (TextView) view
                            .findViewById(R.id.bookAuthor1);
                    tvAuthor1.setText(book1.author);
                    NetworkImageView imgCover1 = (NetworkImageView) view
                            .findViewById(R.id.bookCover1);
                    String url1 = book1.coverUrl + ImageUrlSuffixes.BOOK_COVER;
                    imgCover1.setDefaultImageResId(R.drawable.bg_default_cover);
                    imgCover1.setImageUrl(url1, VolleyHelper
                            .getInstance(BookStoreBookListActivity.this)
                            .getImageLoader());
                    TextView tvBookPrice1 = (TextView) view
                            .findViewById(R.id.bookPrice1);

                    if (book1.price == 0d) {
                        tvBookPrice1.setText(R.string.free);
                    } else {
                        tvBookPrice1.setText(getString(R.string.book_price,
                                book1.price));
                    }
                } else {
                    // INVISIBLE keeps the column's space, so the books in a short last row stay
                    // lined up under the columns above.
                    column1View.setVisibility(View.INVISIBLE);
                }
                bookIndex++;
                View column2View=view.findViewById(R.id.bookListColumn2);
                if (bookIndex < books.size()) {
                    final Book book2 = books.get(bookIndex);
                    column2View.setVisibility(View.VISIBLE);
                    column2View.setOnClickListener(new ThirdColumnBookClickListener(this, book2));
                    TextView tvBookName2 = (TextView) view
                            .findViewById(R.id.bookName2);
                    tvBookName2.setText(book2.name);
                    TextView tvAuthor2 = (TextView) view
                            .findViewById(R.id.bookAuthor2);
                    tvAuthor2.setText(book2.author);
                    NetworkImageView imgCover2 = (NetworkImageView) view
                            .findViewById(R.id.bookCover2);
                    String url2 = book2.coverUrl + ImageUrlSuffixes.BOOK_COVER;
                    imgCover2.setDefaultImageResId(R.drawable.bg_default_cover);
                    imgCover2.setImageUrl(url2, VolleyHelper
                            .getInstance(BookStoreBookListActivity.this)
                            .getImageLoader());
                    TextView tvBookPrice2 = (TextView) view
                            .findViewById(R.id.bookPrice2);

                    if (book2.price == 0d) {
                        tvBookPrice2.setText(R.string.free);
                    } else {
                        tvBookPrice2.setText(getString(R.string.book_price,
                                book2.price));
                    }
                } else {
                    column2View.setVisibility(View.INVISIBLE);
                }

                View column3View=view.findViewById(R.id.bookListColumn3);
                // A fourth column is used only when columnCount is above 3; otherwise GONE removes
                // it from the layout so three-column rows don't keep an empty slot.
                if(columnCount>3){
                    bookIndex++;

                    if (bookIndex < books.size()) {
                        final Book book3 = books.get(bookIndex);
                        column3View.setVisibility(View.VISIBLE);
                        column3View.setOnClickListener(new FourthColumnBookClickListener(this, book3));
                        TextView tvBookName3 = (TextView) view
                                .findViewById(R.id.bookName3);
                        tvBookName3.setText(book3.name);
                        TextView tvAuthor3 = (TextView) view
                                .findViewById(R.id.bookAuthor3);
                        tvAuthor3.setText(book3.author);
                        NetworkImageView imgCover3 = (NetworkImageView) view
                                .findViewById(R.id.bookCover3);
                        String url3 = book3.coverUrl + ImageUrlSuffixes.BOOK_COVER;
                        imgCover3.setDefaultImageResId(R.drawable.bg_default_cover);
                        imgCover3.setImageUrl(url3, VolleyHelper
                                .getInstance(BookStoreBookListActivity.this)
                                .getImageLoader());
                        TextView tvBookPrice3 = (TextView) view
                                .findViewById(R.id.bookPrice3);

                        if (book3.price == 0d) {
                            tvBookPrice3.setText(R.string.free);
                        } else {
                            tvBookPrice3.setText(getString(R.string.book_price,
                                    book3.price));
                        }
                    } else {
                        column3View.setVisibility(View.INVISIBLE);
                    }
                }else{
                    column3View.setVisibility(View.GONE);
                }

            }

            return view;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        columnCount=getResources().getInteger(R.integer.default_books_case_column);
        // The page size matches the columns so full pages fill whole rows: 18 for 3 columns, 16
        // for anything else.
        pageSize=columnCount==3?18:16;
        getListView().setOnScrollListener(new ScrollListener(this));
        getListView().setDivider(null);

        // Detaches any adapter already set, so the list starts empty; the bookAdapter built in the
        // constructor is not attached here.
        if (getListAdapter() != null) {
            setListAdapter(null);
        }

        requestQueue = VolleyHelper.getInstance(this).getRequestQueue();
        authToken = UserPreferences.getUserToken(this);
        tagId = getIntent().getIntExtra(EXTRA_EBOOK_TAG_ID, 0);

        // Turns on the title-bar progress spinner before the first request; nothing in this file
        // turns it off.
        setProgressBarIndeterminateVisibility(true);
        loadBooks();
    }

    final void loadBooks() {
        // Requests are sent only for a positive tag id, so a missing extra (0) or a negative id
        // loads nothing.
        if (tagId > 0) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("auth_token", authToken);
            params.put("page", String.valueOf(page));
            params.put("count", String.valueOf(pageSize));

            // For tag 7, page 1 and 3 columns, the request goes to ebook_tags/7.json with
            // auth_token, page=1 and count=18 passed to QueryBuilder.appendParams.
            String url = "https://android.reader.example/ebook_tags/" + tagId
                    + ".json";

            url = QueryBuilder.appendParams(url, params);

            request = new JsonObjectRequest(
                    JsonObjectRequest.Method.GET, url, null,
                    createSuccessListener(), createErrorListener());

            // The request runs asynchronously on the Volley queue, and the result reaches the
            // listeners made below, not this method.
            requestQueue.add(request);
        }
    }

    /**
     * Each call makes a new listener that is given this activity, so a response can reach the
     * activity's fields.
     */
    private Response.Listener<JSONObject> createSuccessListener() {
        return new BookListSuccessListener(this);
    }

    private Response.ErrorListener createErrorListener() {
        return new BookListErrorListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

}
