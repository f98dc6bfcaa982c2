package com.zalrovik.mzbook.search.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.SearchView;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.SupportExitActivity;
import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.me.activity.UserActivity;
import com.zalrovik.mzbook.navigation.TabStrip;
import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.user.UserListSource;
import com.zalrovik.mzbook.network.user.UserRequestHelper;
import com.zalrovik.mzbook.search.pager.SearchPagerAdapter;
import com.zalrovik.mzbook.timeline.fragment.UserListFragment;
import com.zalrovik.mzbook.user.UserInfo;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.SearchViewUtil;
import com.zalrovik.mzbook.view.LoadingDialogs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The global search: one query in the action bar's search view, over books, people and posts, a
 * tab each. The selected tab searches what was submitted, and searches it again when another tab
 * is selected. A person found opens the profile.
 */
public class SearchActivity extends SupportExitActivity implements UserListFragment.Callbacks {
    private static final String TAG = "SearchActivity";

    /** A page of search results that takes its queries from the screen's search view. */
    public interface SearchQueryFragment extends SearchView.OnQueryTextListener {
        void setSearchView(SearchView searchView);
    }

    CharSequence query;
    SearchView searchView;
    TabStrip tabIndicator;
    ProgressDialog loadingDialog;
    private ViewPager pager;
    /**
     * Registered only between onResume and onPause.
     */
    private final BroadcastReceiver dialogReceiver = new SearchDialogReceiver(this);
    /**
     * One source for the whole activity, so its page counter lasts across the user list's calls.
     */
    private final UserListSource people = new PeopleSource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookstore);
        String[] titles = {getString(R.string.search_books), getString(R.string.search_people),
                getString(R.string.search_posts)};
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new SearchPagerAdapter(getSupportFragmentManager(), titles));
        tabIndicator = new TabStrip(this, titles.length, pager);
        // The first tab, books, starts selected.
        tabIndicator.moveIndicator(0);
        Button[] tabs = tabIndicator.getTabButtons();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setText(titles[i]);
        }
        pager.setOnPageChangeListener(new SearchPageChangeListener(this));
        loadingDialog = LoadingDialogs.createProgressDialog(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.searchview_in_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Expanded at once, so the search view shows without a tap.
        searchItem.expandActionView();
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.search));
        SearchViewUtil.setSearchIcon(this, searchView, R.drawable.navibar_icon_search);
        SearchViewUtil.setCloseIcon(this, searchView, R.drawable.navbar_close);
        // The page was selected before the search view existed, so it is bound now.
        onPageChanged(pager.getCurrentItem());
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The page at position takes the search view's queries, and searches the query typed so far.
     */
    void onPageChanged(int position) {
        // Runs pending transactions so that the pager's page at this position is already added and
        // can be found by its tag.
        getSupportFragmentManager().executePendingTransactions();
        // This is the tag that the support library's FragmentPagerAdapter gives its pages; a page
        // not yet created is not found, and then nothing is bound.
        Fragment page = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        // Before the menu exists, searchView is null; onCreateOptionsMenu calls this again for the
        // current page.
        if (searchView == null || !(page instanceof SearchView.OnQueryTextListener)) {
            return;
        }
        SearchView.OnQueryTextListener listener = (SearchView.OnQueryTextListener) page;
        // A search view holds one listener, so from now on only the selected page gets the
        // queries.
        searchView.setOnQueryTextListener(listener);
        if (page instanceof SearchQueryFragment) {
            ((SearchQueryFragment) page).setSearchView(searchView);
        }
        // Runs the held query again on the newly selected page; an empty or absent query starts no
        // search.
        if (query != null && query.length() > 0) {
            listener.onQueryTextSubmit(query.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalrovik.action.dialog.canceled");
        filter.addAction("com.zalrovik.action.dialog.show");
        // Dialog broadcasts sent while the screen is paused are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(dialogReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dialogReceiver);
    }

    @Override
    public void onUserSelected(UserInfo user) {
        // The profile is opened with the user's id under "user_id".
        startActivity(new Intent(this, UserActivity.class).putExtra("user_id", user.getUserId()));
    }

    /**
     * Selecting a document does nothing here.
     */
    @Override
    public void onDocumentSelected(Document document) {
    }

    @Override
    public UserListSource getDataSource() {
        return people;
    }

    /** The people search, for the signed-in user, who sees whom they follow. */
    private class PeopleSource implements UserListSource {
        /**
         * The page of the last people search, counted from 1.
         */
        private int page = 1;

        /**
         * Built on each call, so it reads the signed-in user's id at that moment.
         */
        private UserRequestHelper following() {
            return new UserRequestHelper(UserPreferences.getUserId(SearchActivity.this), ApiUrls.followingUsersUrl);
        }

        @Override
        public String loadFollowing(String offset) {
            return following().fetch(offset);
        }

        @Override
        public String loadFollowingWith(String ids, String query) {
            return following().fetchWith(ids, query);
        }

        @Override
        public String searchFirstPage(String query) {
            // Paging starts over, so the next searchNextPage asks for page 2.
            page = 1;
            // true: the raw query is URL-encoded once, here.
            return UserRequestHelper.search(searchUrl(), query, page, true);
        }

        @Override
        public String searchNextPage(String query) {
            // The counter moves on before the request: after the first page this asks for 2, then
            // 3, and a failed request still moves it.
            return UserRequestHelper.search(searchUrl(), query, ++page, true);
        }

        /**
         * auth_token is added to the base URL, and buildSearchUrl then puts q and page after it.
         */
        private String searchUrl() {
            Map<String, String> auth = new HashMap<String, String>();
            auth.put("auth_token", UserPreferences.getUserToken(SearchActivity.this));
            return QueryBuilder.appendParams(ApiUrls.searchUsersUrl, auth);
        }
    }
}
