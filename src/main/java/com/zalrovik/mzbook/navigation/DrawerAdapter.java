/*
 * Supplies the navigation drawer rows, each pairing a title string and an icon taken by position
 * from two parallel arrays. Each row also has a number badge read from the shared MessageCounter
 * instance: the first row shows the timeline count, the second the sum of notification counts, and
 * the rest show none. Large counts are capped to an overflow text.
 */
package com.zalrovik.mzbook.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.message.model.MessageCounter;

/**
 * 侧滑栏的adapter
 *
 */
public class DrawerAdapter extends BaseAdapter {

    //标题
    int[] titleIds = {
            R.string.timeline, R.string.notification, R.string.book_case,
            R.string.book_store, R.string.my_profile, R.string.search,
            R.string.settings
    };
    //图标
    int[] iconIds = {
            R.drawable.tabbar_icon_home, R.drawable.tabbar_icon_notification,
            R.drawable.tabbar_icon_bookshelf, R.drawable.tabbar_icon_bookstore,
            R.drawable.tabbar_icon_profile, R.drawable.tabbar_icon_search,
            R.drawable.tabbar_icon_settings
    };

    Context context;
    private MessageCounter messageCounter;

    public DrawerAdapter(Context context) {
        this.context = context;
        // Counts are read during getView, so badges change only when the rows are bound again, for
        // example after notifyDataSetChanged.
        this.messageCounter = MessageCounter.getInstance();
    }

    @Override
    public int getCount() {
        // Rows are counted from titleIds but icons are indexed by the same position, so iconIds
        // must be at least as long.
        return titleIds.length;
    }

    @Override
    public Object getItem(int position) {
        // An item is just its position; callers identify the row by index into the arrays.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);

        ((ImageView) convertView.findViewById(R.id.drawer_list_item_icon)).setImageResource(iconIds[position]);
        ((TextView) convertView.findViewById(R.id.drawer_list_item_text)).setText(titleIds[position]);

        TextView numberView = ((TextView) convertView.findViewById(R.id.drawer_notification_number));
        int count = getBadgeCount(position);
        // INVISIBLE hides the badge yet keeps its space, so the row layout does not shift between
        // zero and non-zero counts.
        if (count == 0) {
            numberView.setVisibility(View.INVISIBLE);
        } else {
            numberView.setVisibility(View.VISIBLE);
            // Counts up to 50 show as digits; 51 or more show the overflow text instead.
            if (count <= MAX_BADGE_COUNT) {
                numberView.setText(Integer.toString(count));
            } else {
                numberView.setText(BADGE_OVERFLOW_TEXT);
            }
        }

        return convertView;
    }

    private static final int MAX_BADGE_COUNT = 50;
    private static final String BADGE_OVERFLOW_TEXT = "n";

    private int getBadgeCount(int position) {
        int num;
        switch (position) {
            case 0:
                num = messageCounter.getTimelineCount();
                break;
            case 1:
                // The notification badge is the sum of comment, mention, like, follower and
                // private message counts, for example 3 + 2 + 10 + 0 + 1 = 16.
                num = messageCounter.getCommentCount()
                        + messageCounter.getMentionCount()
                        + messageCounter.getLikeCount()
                        + messageCounter.getFollowerCount()
                        + messageCounter.getMessageCount();
                break;
            // Rows from index 2 onward never show a badge.
            default:
                num = 0;
                break;
        }

        return num;
    }
}
