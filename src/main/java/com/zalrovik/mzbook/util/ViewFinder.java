package com.zalrovik.mzbook.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a list row's child views once and keeps them in the row's tag, so that a reused row is
 * not searched again.
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static View findCachedView(View row, int id) {
        // The row's tag must be unset or this SparseArray. A tag of any other type makes this cast
        // throw.
        SparseArray<View> views = (SparseArray<View>) row.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            row.setTag(views);
        }
        View view = views.get(id);
        // An id the row lacks is stored as null, so it is searched again on every call.
        if (view == null) {
            view = row.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
