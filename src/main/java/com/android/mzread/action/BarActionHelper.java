package com.android.mzread.action;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrovik.mzbook.R;

/**
 * The floating write panel of a book club's timeline: a post, a book list or a book review. A
 * choice closes the panel and is sent as its local broadcast, which the club's screen turns into
 * the matching composer.
 */
public class BarActionHelper {
    private static final String[] ACTIONS = {"com.zalrovik.flowwindow.composetext",
            "com.zalrovik.flowwindow.booklist", "com.zalrovik.flowwindow.bookcomment"};
    private static final int[] ACTION_NAMES = {R.string.postTweet, R.string.post_book_list,
            R.string.flow_window_review};

    private PopupWindow panel;

    /** Shows the panel below the action bar, at the right. */
    public void showActions(final Activity activity) {
        release();
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        panel = new PopupWindow(rows, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < ACTIONS.length; i++) {
            TextView row = (TextView) activity.getLayoutInflater().inflate(
                    android.R.layout.simple_list_item_1, rows, false);
            row.setText(ACTION_NAMES[i]);
            final String action = ACTIONS[i];
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    release();
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(action));
                }
            });
            rows.addView(row);
        }
        ActionBar bar = activity.getActionBar();
        panel.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 0,
                bar == null ? 0 : bar.getHeight());
    }

    /** Closes the panel, if it shows. */
    public void release() {
        if (panel != null) {
            panel.dismiss();
            panel = null;
        }
    }
}
