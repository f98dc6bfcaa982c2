package com.zalrovik.mzbook.message.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.SupportExitActivity;
import com.zalrovik.mzbook.message.adapter.MessagePagerAdapter;
import com.zalrovik.mzbook.navigation.DrawerNavigator;

/**
 * The notification centre: tabs of the posts that name the user, the comments on the user's
 * posts, the private conversations and the general alerts; the side drawer leads to the other
 * sections, from the action bar's home button.
 */
public class NotificationActivity extends SupportExitActivity {
    private static final String PAGE_NAME = "NotificationActivity";
    private DrawerNavigator drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Titles are listed in tab order.
        String[] titles = {getString(R.string.mention_me), getString(R.string.comment),
                getString(R.string.private_message), getString(R.string.system_alerts)};
        ((ViewPager) findViewById(R.id.pager)).setAdapter(new MessagePagerAdapter(getSupportFragmentManager(), titles));
        drawer = new DrawerNavigator(this);
        // The action bar can be absent, for example under a theme without one.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens or closes the side drawer instead of going up.
        if (item.getItemId() == android.R.id.home) {
            drawer.toggle();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
