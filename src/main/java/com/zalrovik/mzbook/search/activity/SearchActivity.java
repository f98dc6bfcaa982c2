package com.zalrovik.mzbook.search.activity;

import android.app.Activity;
import android.widget.SearchView;

/** The global search screen; the people-and-search issue writes it. The bookstore search uses its query fragment. */
public class SearchActivity extends Activity {

    /** A page of search results that takes its queries from the screen's search view. */
    public interface SearchQueryFragment extends SearchView.OnQueryTextListener {
        void setSearchView(SearchView searchView);
    }
}
