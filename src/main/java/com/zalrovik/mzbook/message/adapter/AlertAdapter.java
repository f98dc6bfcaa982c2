/*
 * Feeds a list view with alert rows: each row is an AlertItemView, reused from the recycled view
 * when one is given, and getView casts the item at that position in the shared TimelineList to
 * Alert and binds it.
 */
package com.zalrovik.mzbook.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalrovik.mzbook.message.alert.AlertItemView;
import com.zalrovik.mzbook.message.model.Alert;
import com.zalrovik.mzbook.timeline.model.TimelineList;

/**
 * 显示所有alerts
 */
public class AlertAdapter extends BaseAdapter {
    private Context context;
    private TimelineList items;

    public AlertAdapter(Context context, TimelineList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // An item's id is its position, so ids are not stable when entries are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlertItemView view = (AlertItemView) convertView;
        if (view == null) {
            view = new AlertItemView(context);
        }
        if (getCount() == 0) {
            view.setVisibility(View.GONE);
        } else {
            // Every entry of the list must be an Alert, or this cast fails.
            Alert item = (Alert) items.get(position);
            view.setVisibility(View.VISIBLE);
            view.bind(item);
        }
        return view;
    }
}
