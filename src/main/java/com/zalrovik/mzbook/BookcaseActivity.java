/*
 * Hosts the bookcase screen: three swipeable fragment pages under a tab row, with an underline
 * indicator that slides between tabs. onCreate measures the indicator, wires the pager and tabs,
 * optionally imports a file handed over by another app, starts the note sync service and, when the
 * network is up, a service that uploads stored reading data. While resumed it listens for a local
 * broadcast that refreshes the action bar badge, and the back key needs two presses to leave.
 */
package com.zalrovik.mzbook;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrovik.mzbook.base.SupportExitActivity;
import com.zalrovik.mzbook.navigation.ActionBarHelper;
import com.zalrovik.mzbook.service.PostDataService;
import com.zalrovik.mzbook.service.ReadNoteSyncService;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.Logger;
import com.zalrovik.mzbook.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class BookcaseActivity extends SupportExitActivity {

    private static final String TAG = "BookcaseActivity";
    private TextView menuTab1;
    private TextView menuTab2;
    private TextView menuTab3;
    private ImageView indicatorView;
    private ViewPager viewPager;
    private ActionBarHelper bookcaseMenuHelper;
    /**
     * Counts back presses since the last resume or pause; the first press only warns.
     */
    private int backPressCount = 0;
    /**
     * Left margin that centers the underline inside the first of three equal tabs, set by
     * initIndicator.
     */
    private int indicatorOffset =0;
    /**
     * Page the indicator currently sits under, used to pick the start of the next slide.
     */
    private int currentPage =0;
    private int tabWidth;

    /**
     * Registered in onResume and unregistered in onPause, so broadcasts arrive only while this
     * screen is in the foreground.
     */
    private BroadcastReceiver syncReceiver = new BookcaseReceiver(BookcaseActivity.this);

    /**
     * 初始化指示器位置
     */
    private void initIndicator() {
        indicatorView = (ImageView) findViewById(R.id.indicator);
        // The underline drawable's own width is taken as the tab width for the offset math below.
        tabWidth=BitmapFactory.decodeResource(getResources(), R.drawable.nav_bar_underline).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: on a 1080-pixel screen with a 120-pixel underline, each tab is 360 wide and the
        // offset is (360 - 120) / 2 = 120.
        indicatorOffset = (dm.widthPixels / 3 - tabWidth)/ 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(indicatorOffset, 0);//平移
        indicatorView.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * Slides the indicator when the page changes. It must be created after initIndicator, because
     * its offsets are fixed from indicatorOffset and tabWidth when the listener is constructed.
     */
    public class TabPageChangeListener implements ViewPager.OnPageChangeListener{

        final BookcaseActivity activity = BookcaseActivity.this;

        /**
         * With the numbers above, midOffset is 2 * 120 + 120 = 360 and farOffset is 720; each case
         * slides from the old page's value to the new one's.
         */
        int midOffset = indicatorOffset * 2 + tabWidth;
        int farOffset = midOffset * 2;
        @Override
        public void onPageSelected(int position) {

            Animation animation = null;
            switch (position) {
                case 0:
                    if (currentPage == 1) {
                        animation = new TranslateAnimation(midOffset, 0, 0, 0);
                    } else if (currentPage == 2) {
                        animation = new TranslateAnimation(farOffset, 0, 0, 0);
                    }
                    break;
                case 1:
                    if (currentPage == 0) {
                        animation = new TranslateAnimation(indicatorOffset,
                                midOffset, 0, 0);
                    } else if (currentPage == 2) {
                        animation = new TranslateAnimation(farOffset,midOffset,0,0);
                    }
                    break;
                case 2:
                    if (currentPage == 0) {
                        animation = new TranslateAnimation(indicatorOffset,
                                farOffset, 0, 0);
                    } else if (currentPage == 1) {
                        animation = new TranslateAnimation(midOffset, farOffset, 0, 0);
                    }
                    break;
                default:
                    break;
            }
            // Updated before the animation starts, so the next page change slides from this
            // position.
            currentPage = position;
            // Fill-after keeps the indicator at the end position once the 250 ms slide finishes;
            // the animation listener receives the new page index.
            animation.setFillAfter(true);
            animation.setDuration(250);
            animation.setAnimationListener(new IndicatorAnimationListener(this, position));
            indicatorView.startAnimation(animation);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageScrollStateChanged(int state) {}
    }

    /**
     * Selects a pager page on tab tap; the resulting page change drives the indicator slide.
     */
    public class TabClickListener implements View.OnClickListener {

        private int index = 0;
        public TabClickListener(int index) {
            this.index = index;
        }
        @Override
        public void onClick(View v) {
             viewPager.setCurrentItem(index);
        }
        
    }

    /**
     * Supplies the pages by position; FragmentPagerAdapter keeps created fragments, so getItem
     * builds a page only when the manager has none for it.
     */
    public class BookcasePagerAdapter extends android.support.v4.app.FragmentPagerAdapter{

        public BookcasePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new BookcaseLocalFragment()
                    : position == 1 ? new BookcaseCloudFragment()
                    : position == 2 ? new CloudDiskFragment()
                    : null;
        }

        @Override
        public int getCount() {
            // Must match the three tabs and the three cases in getItem and highlightTab.
            return 3;
        }
    }

    private void registerSyncReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mzbook.notification.action.NOTIFICATION");
        // Uses the app-local broadcast manager and only the notification action.
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, filter);
    }

    private void unregisterSyncReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
    }
    /**
     * Skips the refresh until the action bar helper exists, since onCreateOptionsMenu and onResume
     * both call this.
     */
    final void refreshBadge() {
        if (bookcaseMenuHelper != null) {
            bookcaseMenuHelper.refresh(BookcaseActivity.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookcase);

        initIndicator();
        menuTab1 = (TextView) findViewById(R.id.menu1);
        menuTab2 = (TextView) findViewById(R.id.menu2);
        menuTab3 = (TextView) findViewById(R.id.menu3);
        viewPager = (ViewPager) findViewById(R.id.bookcasePager);
        viewPager.setAdapter(new BookcasePagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new TabPageChangeListener());
        //说明该页由第三方导入图书页面启动
        if (this.getIntent().getBooleanExtra("From3rdImportKey",false)){
            viewPager.setCurrentItem(0);
            highlightTab(0);
            new FileBrowserActivity.ImportTask(this, getIntent().getStringExtra("BookNameKey"))
                    .execute(new File(getIntent().getData().getPath()));
        }
        else{
            viewPager.setCurrentItem(0);
            highlightTab(0);
        }

        bookcaseMenuHelper = new ActionBarHelper();
        bookcaseMenuHelper.attach(this);

        menuTab1.setOnClickListener(new TabClickListener(0));
        menuTab2.setOnClickListener(new TabClickListener(1));
        menuTab3.setOnClickListener(new TabClickListener(2));
        int userId = UserPreferences.getUserId(this);

        // Starts the sync service on every create, passing the current user id.
        Intent intent = new Intent(this, ReadNoteSyncService.class);
        intent.putExtra("UserIdKey",userId);
        startService(intent);

        //网络可用则批量上传阅读记录
        if (NetworkUtil.isNetworkAvailable(this)) {
            Logger.log("devlog", "网络已经可用，批量上传离线阅历数据");
            // The token travels in the query string, and the type extra marks the upload as a
            // batch for the service.
            String query= "?auth_token=" + UserPreferences.getUserToken(BookcaseActivity.this);
            String url="https://api.bookshelf.example/reading_data.json"+query;
            Intent postData=new Intent(this, PostDataService.class);
            postData.putExtra("PostUrlKey", url);
            postData.putExtra("type", "multitude");
            startService(postData);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BookcaseActivity"); //统计页面
        MobclickAgent.onResume(this);
        registerSyncReceiver();
        // Resetting on both resume and pause means a warning from an earlier visit never counts
        // toward leaving.
        backPressCount = 0;
        refreshBadge();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BookcaseActivity"); // 统计页面
        MobclickAgent.onPause(this);
        unregisterSyncReceiver();
        backPressCount = 0;
    }

    @Override
    public void onBackPressed() {
        // A press after the warning leaves; the first press shows the warning and arms the
        // counter.
        if (backPressCount > 0) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, getString(R.string.back_exit_warning), Toast.LENGTH_SHORT).show();
            backPressCount++;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        bookcaseMenuHelper.inflateMenu(this,menu);
        // The import item is added in code after the helper's menu; onOptionsItemSelected opens
        // the file browser for it.
        menu.add(Menu.NONE, R.id.import_book, Menu.NONE, R.string.import_book);
        refreshBadge();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Dropdown and import items are consumed here; anything else goes to the superclass.
        switch (item.getItemId()) {
            case R.id.dropdown_button:
                bookcaseMenuHelper.showDropdown(this, findViewById(R.id.actionbar_overlay));
                handled = true;
                break;
            case R.id.import_book:
                startActivity(new Intent(this, FileBrowserActivity.class));
                handled = true;
                break;
            default :
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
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
     * Marks the chosen tab with the accent color at 18 sp and resets the others to black at 14 sp;
     * indexes outside 0 to 2 change nothing.
     */
    public void highlightTab(int index){
        switch (index){
            case 0:
                menuTab1.setTextColor(Color.rgb(237, 112, 87));
                menuTab2.setTextColor(Color.BLACK);
                menuTab3.setTextColor(Color.BLACK);
                menuTab1.setTextSize(18.0f);
                menuTab2.setTextSize(14.0f);
                menuTab3.setTextSize(14.0f);
                break;
            case 1:
                menuTab1.setTextColor(Color.BLACK);
                menuTab2.setTextColor(Color.rgb(237,112,87));
                menuTab3.setTextColor(Color.BLACK);
                menuTab1.setTextSize(14.0f);
                menuTab2.setTextSize(18.0f);
                menuTab3.setTextSize(14.0f);
                break;
            case 2:
                menuTab1.setTextColor(Color.BLACK);
                menuTab2.setTextColor(Color.BLACK);
                menuTab3.setTextColor(Color.rgb(237,112,87));
                menuTab1.setTextSize(14.0f);
                menuTab2.setTextSize(14.0f);
                menuTab3.setTextSize(18.0f);
                break;
            default:
                break;
        }
    }
}
