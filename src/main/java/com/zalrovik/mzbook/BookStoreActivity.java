/*
 * Shows a book store as five swipeable pages under a tab strip, with a search view and a
 * helper-managed menu in the action bar. onCreate builds the pager and adapter, sizes the TabStrip
 * from the adapter's count, and attaches the ActionBarHelper. onResume and onPause work as a pair:
 * they report analytics page start and end, register and unregister a local notification receiver,
 * and reset the back-press counter. The options menu sends search queries to
 * BookStoreSearchActivity, and a first back press only shows a warning.
 */
package com.zalrovik.mzbook;

import android.app.ActionBar;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.Toast;

import com.zalrovik.mzbook.base.SupportExitActivity;
import com.zalrovik.mzbook.navigation.ActionBarHelper;
import com.zalrovik.mzbook.navigation.TabStrip;
import com.zalrovik.mzbook.search.activity.BookStoreSearchActivity;
import com.zalrovik.mzbook.util.SearchViewUtil;
import com.umeng.analytics.MobclickAgent;

public class BookStoreActivity extends SupportExitActivity {

    /**
     * Passed to both MobclickAgent.onPageStart and onPageEnd, so the start and end of a visit are
     * reported under the same page name.
     */
    private static final String PAGE_NAME="BookStoreActivity";

    private ViewPager pager;
    private TabPagerAdapter pagerAdapter;
    private ActionBarHelper menuHelper;
    /**
     * Reset to 0 in both onResume and onPause, so a warning from an earlier visit never carries
     * over; both presses must happen while the activity stays resumed.
     */
    private int backPressCount = 0;

    private BroadcastReceiver notificationReceiver = new NotificationReceiver(this);

    /**
     * Listens for one action through LocalBroadcastManager, so only broadcasts sent inside this
     * app's process reach it; onResume registers it and onPause removes it, keeping it active only
     * while the screen is in front.
     */
    private void registerNotificationReceiver(){
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.mzbook.notification.action.NOTIFICATION");
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, filter);
    }

    private void unregisterNotificationReceiver(){
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
    }

    TabStrip tabIndicator;

    /**
     * Called from onResume and after the menu is built; the null check covers any call made before
     * onCreate has created the helper.
     */
    final void refreshState(){
        if(menuHelper!=null){
            menuHelper.refresh(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookstore);

        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // The strip is built with the adapter's count so there are as many tabs as pages, and the
        // indicator starts on tab 0, the pager's first page.
        tabIndicator = new TabStrip(this, pagerAdapter.getCount(), pager);
        tabIndicator.moveIndicator(0);
        // Must run after the TabStrip exists, because setTabTitles reads its buttons.
        setTabTitles(pagerAdapter.titleResIds);
        pager.setOnPageChangeListener(new PageChangeListener(this));


        menuHelper = new ActionBarHelper();
        menuHelper.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);

        registerNotificationReceiver();
        backPressCount=0;

        refreshState();
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);

        unregisterNotificationReceiver();
        backPressCount=0;
    }

    @Override
    public void onBackPressed() {
        // the first press only warns, the second one exits
        if(backPressCount>0) {
            super.onBackPressed();
        }else{
            Toast.makeText(this, getString(R.string.back_exit_warning), Toast.LENGTH_SHORT).show();
            // Once the counter is 1, the next press reaches super.onBackPressed and leaves the
            // activity.
            backPressCount++;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater=new MenuInflater(this);
        menuInflater.inflate(R.menu.searchview_in_menu,menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // If getSystemService returns null, the search view is left unset, but the helper's menu
        // items are still created below.
        if (null != searchManager) {
            MenuItem searchItem = menu.findItem(R.id.action_search);
            SearchView mSearchView = (SearchView) searchItem.getActionView();

            ActionBar actionBar=getActionBar();
            actionBar.setIcon(R.drawable.actionbar_zalrovik);

            mSearchView.setQueryHint(getResources().getString(R.string.search_bookstore));

            SearchViewUtil.setSearchIcon(this, mSearchView, R.drawable.navibar_icon_search);
            SearchViewUtil.setCloseIcon(this, mSearchView, R.drawable.navbar_close);
            SearchViewUtil.setTextColor(mSearchView,getResources().getColor(R.color.bg_white));

            // Points the search view at BookStoreSearchActivity, so a submitted query is delivered
            // to that activity and not to this one.
            SearchableInfo searchableInfo =  searchManager.getSearchableInfo(new ComponentName(this,BookStoreSearchActivity.class));

            mSearchView.setSearchableInfo(searchableInfo);
        }

        // Runs after the XML menu is inflated; refreshState then updates the helper's state
        // against the menu it has just built.
        menuHelper.createMenu(this, menu);
        refreshState();
        return super.onCreateOptionsMenu(menu);

    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.dropdown_button){
            // The dropdown is anchored to the actionbar_overlay view, and returning true marks the
            // item as handled.
            menuHelper.showDropdown(this, findViewById(R.id.actionbar_overlay));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Gives tab button i the title at index i; the loop runs over the tab count, so it would throw
     * if there were more buttons than titles.
     */
    private void setTabTitles(int[] titleResIds) {
        Button[] tabs = tabIndicator.getTabButtons();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setText(titleResIds[i]);
        }
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Sets the page count: getCount returns its length (5), and getItem needs a case for every
         * index, or that page gets a null fragment.
         */
        private int[] titleResIds = { R.string.recommend,R.string.free,R.string.category,R.string.publisher,R.string.third_party};

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new BookStoreRecommendFragment();
                    break;
                case 1:
                    fragment = new BookStoreFreeFragment();
                    break;
                case 2:
                    fragment = new CategoryFragment();
                    break;
                case 3:
                    fragment = new BookStorePublisherFragment();
                    break;
                case 4:
                    fragment = new BookStoreThirdPartyFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titleResIds.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same index into titleResIds as setTabTitles, so pager titles and tab labels
            // match.
            return getResources()
                    .getString(titleResIds[position]);
        }
    }

}
