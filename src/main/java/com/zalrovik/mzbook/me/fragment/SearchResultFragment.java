/*
 * Keeps one query, its next page number and the books loaded so far. load starts a SearchTask only
 * when the query has text and no task is running, and it shows the host's dialog. SearchTask's
 * onPostExecute hides the dialog, appends the page and, from the page's size, decides whether
 * scrolling may ask for more. A submit clears the page and the books, then loads; onScroll loads
 * the next page once the last row shows. BookAdapter and the click handler both read the books
 * list.
 */
package com.zalrovik.mzbook.me.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.BookInfoActivity;
import com.zalrovik.mzbook.ImageUrlSuffixes;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.book.Book;
import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.network.VolleyHelper;
import com.zalrovik.mzbook.search.activity.SearchActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Search results, page by page. The argument "type" tells what is searched: 600 the bookstore's
 * ebooks, 500 the global search's books, which are the same ebooks (a tap opens the book). While a page loads, the host's loading dialog is shown through
 * the local broadcasts "com.zalrovik.action.dialog.show" and ".canceled".
 */
public class SearchResultFragment extends ListFragment implements SearchActivity.SearchQueryFragment,
        AbsListView.OnScrollListener {
    public static final int TYPE_BOOKSTORE = 600;
    /**
     * The number of books asked for per page; a page with fewer ends the paging.
     */
    static final int PAGE_SIZE = 18;

    /**
     * BookAdapter and onListItemClick share this list, so a row's position is its index here.
     */
    final List<Book> books = new ArrayList<Book>();
    private final BookAdapter adapter = new BookAdapter();
    private int type;
    private String query;
    private int page = 1;
    /**
     * True from load until SearchTask finishes; a load asked for in between returns at once.
     */
    private boolean loading;
    /**
     * It starts true, so scrolling loads nothing before a search has returned a full page.
     */
    private boolean lastPage = true;
    private SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "type" becomes 600.
        type = getArguments().getInt("type", TYPE_BOOKSTORE);
        query = getArguments().getString("query");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListAdapter(adapter);
        getListView().setOnScrollListener(this);
    }

    public void setSearchView(SearchView searchView) {
        this.searchView = searchView;
    }

    /** A new query starts again from its first page. */
    @Override
    public boolean onQueryTextSubmit(String text) {
        query = text;
        page = 1;
        // Clearing and notifying here empties the list at once, before the new page arrives.
        books.clear();
        adapter.notifyDataSetChanged();
        if (searchView != null) {
            searchView.clearFocus();
        }
        load();
        // Returning true tells the SearchView that the submit was handled.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // Returning false leaves typing to the SearchView; nothing loads until a submit.
        return false;
    }

    private void load() {
        // Blank or whitespace-only queries, and a second load while one runs, return at once.
        if (query == null || query.trim().length() == 0 || loading) {
            return;
        }
        loading = true;
        broadcast("com.zalrovik.action.dialog.show");
        // The task keeps the query and page it started with, so its result can be matched against
        // the current query at the end.
        new SearchTask(query, page).execute();
    }

    private String searchUrl(String text) {
        try {
            // For example, "  war and peace " becomes "war+and+peace" and then ".json", after the
            // base URL.
            return ApiUrls.searchEbooksUrl + URLEncoder.encode(text.trim(), "UTF-8") + ".json";
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this exception cannot occur.
            throw new IllegalStateException(e);
        }
    }

    private void broadcast(String action) {
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(action));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first 10, visible 8 and total 18 meet the test; total > 0 keeps an empty
        // list from matching 0 + 0 == 0.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && !lastPage) {
            load();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Book book = books.get(position);
        Intent intent = new Intent(getActivity(), BookInfoActivity.class);
        intent.putExtra("BookIdKey", book.id);
        intent.putExtra("BookNameKey", book.name);
        startActivity(intent);
    }

    /** Loads one page; null means it could not be loaded, fewer than a page's books the last page. */
    class SearchTask extends AsyncTask<Void, Void, List<Book>> {
        private final String text;
        private final int pageNumber;

        SearchTask(String text, int pageNumber) {
            this.text = text;
            this.pageNumber = pageNumber;
        }

        @Override
        protected List<Book> doInBackground(Void... params) {
            return ResponseParser.parseBooks(getActivity(), searchUrl(text), pageNumber, PAGE_SIZE);
        }

        @Override
        protected void onPostExecute(List<Book> result) {
            // Cleared before the activity check, so a later load can still start after the
            // fragment was detached.
            loading = false;
            if (getActivity() == null) {
                return;
            }
            broadcast("com.zalrovik.action.dialog.canceled");
            setEmptyText(getString(R.string.search_no_result));
            // For example, 18 books may have a page after them, while 7 books or a failure stops
            // loading on scroll.
            lastPage = result == null || result.size() < PAGE_SIZE;
            // A result for an older query is dropped, and the page number moves only when books
            // are added.
            if (result != null && text.equals(query)) {
                page = pageNumber + 1;
                books.addAll(result);
                adapter.notifyDataSetChanged();
            }
        }
    }

    class BookAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return books.size();
        }

        @Override
        public Object getItem(int position) {
            return books.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when none is recycled; every field is set again below,
                // since a recycled row still shows the last book.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.bookstore_grid_item, parent, false);
            }
            Book book = books.get(position);
            ((TextView) convertView.findViewById(R.id.bookName)).setText(book.name);
            ((TextView) convertView.findViewById(R.id.bookAuthor)).setText(book.author);
            TextView priceView = (TextView) convertView.findViewById(R.id.bookPrice);
            // A price of 0 shows the "free" text; any other price is formatted into book_price.
            priceView.setText(book.price == 0 ? getString(R.string.free) : getString(R.string.book_price, book.price));
            NetworkImageView cover = (NetworkImageView) convertView.findViewById(R.id.bookCover);
            cover.setDefaultImageResId(R.drawable.bg_default_cover);
            // The default cover shows until the image at coverUrl plus the suffix loads.
            cover.setImageUrl(book.coverUrl + ImageUrlSuffixes.BOOK_COVER_SUFFIX,
                    VolleyHelper.getInstance(getActivity()).getImageLoader());
            return convertView;
        }
    }
}
