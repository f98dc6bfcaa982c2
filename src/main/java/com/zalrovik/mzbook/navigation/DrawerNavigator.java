package com.zalrovik.mzbook.navigation;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.user.UserPreferences;

/**
 * The side drawer of a screen whose layout holds drawer_layout and its list drawer_list: the rows
 * of DrawerAdapter with their unread counts, fresh each time it opens. The screen of the chosen
 * row opens once the drawer has closed; the screen's own row only closes it.
 */
public class DrawerNavigator extends DrawerLayout.SimpleDrawerListener {
    static final String TIMELINE = "com.zalrovik.mzbook.timeline.actiivity.TimelineActivity";
    /** The screens of DrawerAdapter's rows, in its order. */
    private static final String[] TARGETS = {TIMELINE, ActionBarHelper.NOTIFICATION, ActionBarHelper.BOOKCASE,
            ActionBarHelper.BOOKSTORE, ActionBarHelper.USER, ActionBarHelper.SEARCH, ActionBarHelper.SETTINGS};

    private final Activity activity;
    private final DrawerAdapter adapter;
    final DrawerLayout drawerLayout;
    final ListView drawerList;
    /** The row chosen, -1 for none. */
    int selectedPosition = -1;

    public DrawerNavigator(Activity activity) {
        this.activity = activity;
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawerList = (ListView) activity.findViewById(R.id.drawer_list);
        adapter = new DrawerAdapter(activity);
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
        drawerLayout.setDrawerListener(this);
    }

    /** Opens the drawer, or closes it when open. */
    public void toggle() {
        if (drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawer(drawerList);
        } else {
            drawerLayout.openDrawer(drawerList);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        int position = selectedPosition;
        selectedPosition = -1;
        if (position < 0 || activity.getClass().getName().equals(TARGETS[position])) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, TARGETS[position]);
        if (ActionBarHelper.USER.equals(TARGETS[position])) {
            intent.putExtra("user_id", (long) UserPreferences.getUserId(activity));
        }
        ActionBarHelper.open(activity, intent);
    }
}
