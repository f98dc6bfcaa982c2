package com.zalrovik.mzbook.navigation;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.message.model.MessageCounter;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.ThemeUtils;

import java.util.List;
import java.util.Map;

/**
 * Sets up the framework action bar of the app's screens. An instance, kept by a top-level section
 * (bookstore, bookcase, book clubs), adds the drop-down button and its navigation pop-up.
 */
public class ActionBarHelper {

    // Screens are named, not referenced: each is started by its class name.
    static final String BOOKCASE = "com.zalrovik.mzbook.BookcaseActivity";
    static final String BOOKSTORE = "com.zalrovik.mzbook.BookStoreActivity";
    static final String BOOKSBAR = "com.android.zalrovik.bookbar.activity.BooksBarActivity";
    static final String SEARCH = "com.zalrovik.mzbook.search.activity.SearchActivity";
    static final String USER = "com.zalrovik.mzbook.me.activity.UserActivity";
    static final String SETTINGS = "com.zalrovik.mzbook.SettingsActivity";
    static final String NOTIFICATION = "com.zalrovik.mzbook.message.activity.NotificationActivity";

    private MenuItem dropdownButton;
    private Drawable buttonIcon;
    private View dropdownView;
    private PopupWindow dropdown;

    /**
     * Gives the action bar the app's icon and, on a light theme, the app's dark bar, on which the
     * screens put white icons and search text.
     */
    public static void init(Activity activity, boolean dark) {
        ActionBar bar = activity.getActionBar();
        if (bar == null) {
            return;
        }
        bar.setIcon(R.drawable.actionbar_zalrovik);
        if (!dark) {
            bar.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.navigationbar_bg));
        }
    }

    /** As init, for a window with the progress feature; the spinner starts hidden. */
    public static void initWithProgress(Activity activity) {
        init(activity, ThemeUtils.isDarkTheme(activity));
        activity.setProgressBarIndeterminateVisibility(false);
    }

    public static void setTitle(Activity activity, String title) {
        activity.setTitle(title);
    }

    public static void applyTitle(Activity activity, String title) {
        setTitle(activity, title);
    }

    /** Titles the screen with its own label from the manifest, or the app's name. */
    public static void setup(Activity activity) {
        setTitle(activity, ThemeUtils.getAppLabel(activity));
    }

    public static void setupActionBar(Activity activity) {
        setup(activity);
    }

    /** Puts a text button at the right end of the action bar. */
    public static void addActionButton(Activity activity, String text, View.OnClickListener listener) {
        ActionBar bar = activity.getActionBar();
        if (bar == null) {
            return;
        }
        Button button = new Button(activity);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(listener);
        bar.setCustomView(button, new ActionBar.LayoutParams(Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        bar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Starts the screen an explicit intent names. When there is no intent or the screen is not
     * declared, only a toast tells so. Returns whether the screen was started.
     */
    public static boolean open(Activity from, Intent intent) {
        if (intent == null || from.getPackageManager().resolveActivity(intent, 0) == null) {
            Toast.makeText(from, R.string.actionbar_activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
        from.startActivity(intent);
        return true;
    }

    /** Builds the section's navigation pop-up. */
    public void attach(Activity activity) {
        dropdownView = activity.getLayoutInflater().inflate(R.layout.actionbar_dropdown_popup, null);
        dropdown = newPopup(activity, dropdownView);
        bindRow(activity, R.id.pop_item_header, USER);
        bindRow(activity, R.id.bookcase_item, BOOKCASE);
        bindRow(activity, R.id.bookstore_item, BOOKSTORE);
        bindRow(activity, R.id.booksbar_item, BOOKSBAR);
        bindRow(activity, R.id.pop_item_notification, NOTIFICATION);
        bindRow(activity, R.id.pop_item_search, SEARCH);
        bindRow(activity, R.id.pop_item_my_profile, USER);
        bindRow(activity, R.id.pop_item_settings, SETTINGS);
    }

    private void bindRow(Activity activity, int id, String target) {
        dropdownView.findViewById(id).setOnClickListener(new RowClickListener(activity, dropdown, target));
    }

    /** Adds the drop-down button to the action bar's menu. */
    public void inflateMenu(Activity activity, Menu menu) {
        activity.getMenuInflater().inflate(R.menu.actionbar_dropdown_button, menu);
        dropdownButton = menu.findItem(R.id.dropdown_button);
        buttonIcon = dropdownButton.getIcon();
    }

    public void createMenu(Activity activity, Menu menu) {
        inflateMenu(activity, menu);
    }

    public void attachMenu(Activity activity, Menu menu) {
        inflateMenu(activity, menu);
    }

    public void setupMenu(Activity activity, Menu menu) {
        inflateMenu(activity, menu);
    }

    /** Puts a red dot on the drop-down button while the pop-up has anything unread to show. */
    public void refresh(Activity activity) {
        if (dropdownButton == null) {
            return;
        }
        MessageCounter counter = MessageCounter.getInstance();
        Drawable icon = buttonIcon;
        if (counter.getTimelineCount() + notificationCount(counter) > 0) {
            LayerDrawable dotted = new LayerDrawable(new Drawable[] {buttonIcon,
                    activity.getResources().getDrawable(R.drawable.tabbar_icon_reddot)});
            // the dot takes the top right quarter
            dotted.setLayerInset(1, buttonIcon.getIntrinsicWidth() / 2, 0, 0, buttonIcon.getIntrinsicHeight() / 2);
            icon = dotted;
        }
        dropdownButton.setIcon(icon);
    }

    /**
     * Shows the navigation pop-up with the signed-in user's name and the unread counts: new
     * timeline posts by the name, notifications, and new followers by "my profile".
     */
    public void showDropdown(Activity activity, View anchor) {
        MessageCounter counter = MessageCounter.getInstance();
        ((TextView) dropdownView.findViewById(R.id.pop_item_name)).setText(UserPreferences.getUserName(activity));
        showCount(R.id.pop_item_count, counter.getTimelineCount());
        showCount(R.id.notification_count, notificationCount(counter));
        showCount(R.id.follow_count, counter.getFollowerCount());
        show(activity, dropdown, anchor);
    }

    /**
     * Shows the screen's own actions, rows of {"pop_menu_name", "pop_menu_action"}; choosing one
     * sends its action as a broadcast, through LocalBroadcastManager when local is true.
     */
    public void showDropdown(Activity activity, View anchor, List<Map<String, String>> items, boolean local) {
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        PopupWindow window = newPopup(activity, rows);
        for (Map<String, String> item : items) {
            TextView row = (TextView) activity.getLayoutInflater().inflate(
                    android.R.layout.simple_list_item_1, rows, false);
            row.setText(item.get("pop_menu_name"));
            row.setOnClickListener(new ActionClickListener(activity, window, item.get("pop_menu_action"), local));
            rows.addView(row);
        }
        show(activity, window, anchor);
    }

    private void showCount(int id, int count) {
        TextView view = (TextView) dropdownView.findViewById(id);
        view.setText(Integer.toString(count));
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /** The notification count, summed as navigation/DrawerAdapter does. */
    private static int notificationCount(MessageCounter counter) {
        return counter.getCommentCount() + counter.getMentionCount() + counter.getLikeCount()
                + counter.getFollowerCount() + counter.getMessageCount();
    }

    private static PopupWindow newPopup(Activity activity, View content) {
        PopupWindow window = new PopupWindow(activity);
        window.setContentView(content);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        return window;
    }

    /** Drops the pop-up below the anchor, or, without one, below the action bar at the right. */
    private static void show(Activity activity, PopupWindow window, View anchor) {
        if (anchor != null) {
            window.showAsDropDown(anchor);
        } else {
            ActionBar bar = activity.getActionBar();
            window.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 0,
                    bar == null ? 0 : bar.getHeight());
        }
    }

    /** A navigation row: opens its screen; the current section's own row only closes the pop-up. */
    static class RowClickListener implements View.OnClickListener {
        private final Activity activity;
        private final PopupWindow window;
        private final String target;

        RowClickListener(Activity activity, PopupWindow window, String target) {
            this.activity = activity;
            this.window = window;
            this.target = target;
        }

        @Override
        public void onClick(View v) {
            window.dismiss();
            if (activity.getClass().getName().equals(target)) {
                return;
            }
            Intent intent = null;
            if (target != null) {
                intent = new Intent().setClassName(activity, target);
                if (USER.equals(target)) {
                    intent.putExtra("user_id", (long) UserPreferences.getUserId(activity));
                }
            }
            open(activity, intent);
        }
    }

    /** A row of a screen's own actions: sends the row's action. */
    static class ActionClickListener implements View.OnClickListener {
        private final Activity activity;
        private final PopupWindow window;
        private final String action;
        private final boolean local;

        ActionClickListener(Activity activity, PopupWindow window, String action, boolean local) {
            this.activity = activity;
            this.window = window;
            this.action = action;
            this.local = local;
        }

        @Override
        public void onClick(View v) {
            window.dismiss();
            if (local) {
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(action));
            } else {
                activity.sendBroadcast(new Intent(action));
            }
        }
    }
}
