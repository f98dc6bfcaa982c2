/*
 * Bookstore search screen. It takes the query from an ACTION_SEARCH intent, hosts a
 * SearchResultFragment in bookstore mode, and puts an expanded SearchView in the action bar. When
 * the first hosted fragment is a SearchActivity.SearchQueryFragment, it receives the SearchView's
 * text events and is sent at once any query the intent brought. While the activity is in the
 * foreground, StoreDialogReceiver shows or cancels loadingDialog on local broadcasts. Collapsing
 * the search view closes the screen.
 */
package com.zalrovik.mzbook.search.activity;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.SearchView;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.SupportExitActivity;
import com.zalrovik.mzbook.me.fragment.SearchResultFragment;
import com.zalrovik.mzbook.util.SearchViewUtil;
import com.zalrovik.mzbook.view.LoadingDialogs;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BookStoreSearchActivity extends SupportExitActivity implements MenuItem.OnActionExpandListener {
    private static final String TAG = "BookStoreSearchActivity";
    private String query;
    /**
     * Bound to this activity and registered only between onResume and onPause.
     */
    private BroadcastReceiver dialogReceiver = new StoreDialogReceiver(this);
    /**
     * Package-private so StoreDialogReceiver can show and cancel it; it is built at the end of
     * onCreate.
     */
    ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline);
        Intent intent = getIntent();
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // For any other intent action query stays null, and the fragment and SearchView get
            // null.
            query = intent.getStringExtra(SearchManager.QUERY);      //获得搜索框中键入的文本
        }
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            showSearchFragment(query);
        }
        loadingDialog = LoadingDialogs.createProgressDialog(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.searchview_in_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // Expanded before the expand listener is set, so this first expansion does not reach
        // onMenuItemActionExpand.
        searchItem.expandActionView();
        searchItem.setOnActionExpandListener(this);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getResources().getString(
                R.string.search_bookstore));
        getActionBar().setIcon(R.drawable.actionbar_zalrovik);
        SearchViewUtil.setSearchIcon(this, searchView,
                R.drawable.navibar_icon_search);
        SearchViewUtil.setCloseIcon(this, searchView,
                R.drawable.navbar_close);
        SearchViewUtil.setTextColor(searchView, getResources().getColor(
                R.color.bg_white));
        // Passing false only fills in the text; a submit happens below only for a fragment of the
        // matching type.
        searchView.setQuery(query, false);

        FragmentManager fm =  getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        // Needs at least one fragment, the one added in onCreate or restored after recreation;
        // get(0) throws on an empty list.
        Fragment fragment = fragments.get(0);
        if (fragment instanceof SearchActivity.SearchQueryFragment) {
            SearchActivity.SearchQueryFragment frag = (SearchActivity.SearchQueryFragment) fragment;
            searchView.setOnQueryTextListener(frag);
            // A null or empty query is not submitted, so the fragment is not asked to search for
            // nothing.
            if (query != null && !query.equals("")) {
                frag.onQueryTextSubmit(query);
            }
            frag.setSearchView(searchView);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        // Both dialog actions share one filter, so a single receiver handles show and cancel.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalrovik.action.dialog.canceled");
        intentFilter.addAction("com.zalrovik.action.dialog.show");
        // Paired with the unregister in onPause, so broadcasts reach the dialog only while the
        // screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(dialogReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dialogReceiver);
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        // Returning true lets the expansion go ahead.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        // Closing the search view finishes the activity instead of leaving a screen without its
        // search field.
        finish();
        return true;
    }

    private Fragment showSearchFragment(String query) {
        Fragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", SearchResultFragment.TYPE_BOOKSTORE);
        bundle.putBoolean("search",true);
        // The query may be null here when the intent was not a search.
        bundle.putString("query",query);
        fragment.setArguments(bundle);
        // Added rather than replaced into the container. The returned fragment is the same one the
        // transaction adds.
        getSupportFragmentManager().beginTransaction().add(R.id.timeline_fragment_container, fragment).commit();
        return fragment;
    }
}
