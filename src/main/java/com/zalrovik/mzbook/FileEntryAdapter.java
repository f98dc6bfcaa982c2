/*
 * Lists the file browser's entries as text rows with a leading icon. The base ArrayAdapter fills
 * in the text, and getView then sets the left drawable from the activity's fileList at the same
 * position. That list must therefore stay in the same order as the adapter's objects.
 */
package com.zalrovik.mzbook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class FileEntryAdapter extends ArrayAdapter<FileBrowserActivity.FileEntry> {
    final FileBrowserActivity activity;

    FileEntryAdapter(FileBrowserActivity activity, Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);
        TextView textView = (TextView) view;
        // An iconRes of -1 becomes 0, which tells the TextView to show no left drawable.
        int icon = activity.fileList.get(position).iconRes != -1
                ? activity.fileList.get(position).iconRes : 0;
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        return view;
    }
}
