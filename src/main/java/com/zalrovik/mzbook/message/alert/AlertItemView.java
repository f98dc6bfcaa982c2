/*
 * Renders one alert as a list row. Construction inflates the row layout into this LinearLayout,
 * keeps its two text views in a holder stored as the view tag, and bind later fills them from an
 * entity. Every constructor path runs init once, so bind can rely on the tag. bind assumes the
 * entity is an Alert. It shows the message through the shared user-text binder and the time as
 * relative text.
 */
package com.zalrovik.mzbook.message.alert;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.message.model.Alert;
import com.zalrovik.mzbook.timeline.model.core.Entity;
import com.zalrovik.mzbook.util.TimeUtils;
import com.zalrovik.mzbook.util.UserViews;

public class AlertItemView extends LinearLayout {

    /**
     * Fills the parent list's width and height, and is applied to the row during init.
     */
    private final AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
            AbsListView.LayoutParams.MATCH_PARENT,
            AbsListView.LayoutParams.MATCH_PARENT
    );


    public AlertItemView(Context context) {
        super(context);
        init();
    }

    public AlertItemView(Context context, AttributeSet attrs) {
        // Passes default style 0, so this path also reaches init through the three-argument
        // constructor.
        this(context, attrs, 0);
    }

    public AlertItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.item_message, this);
        setLayoutParams(layoutParams);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.messageText = (TextView) findViewById(R.id.message_text);
        viewHolder.timeText = (TextView) findViewById(R.id.message_time);
        setTag(viewHolder);
    }

    public void bind(Entity entity) {
        // The cast throws ClassCastException for any other entity type.
        Alert alert = (Alert) entity;
        ViewHolder viewHolder = (ViewHolder) getTag();
        UserViews.bindUserText(getContext(), viewHolder.messageText, alert.getMessage());
        viewHolder.timeText.setText(TimeUtils.formatRelativeTime(getContext().getResources(), alert.getTime()));
    }

    private static class ViewHolder {
        public TextView timeText, messageText;

    }

}
