/*
 * Shows a popup menu for a long-pressed bookcase tile, picking the ebook menu or the document menu
 * by the row's type. The menu listener gets this listener and the row position, and reaches the
 * fragment and its items through it when an entry is picked.
 */
package com.zalrovik.mzbook;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupMenu;

class BookItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BookcaseLocalFragment fragment;

    BookItemLongClickListener(BookcaseLocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        PopupMenu popup = new PopupMenu(fragment.getActivity(), view);
        if (fragment.isEbookItem(fragment.items.get(position))) {
            popup.getMenuInflater().inflate(R.menu.bookcase_popup, popup.getMenu());
            popup.setOnMenuItemClickListener(new EBookMenuClickListener(this, position));
            popup.show();
        } else {
            popup.getMenuInflater().inflate(R.menu.bookcase_3rd_popup, popup.getMenu());
            popup.setOnMenuItemClickListener(new DocumentMenuClickListener(this, position));
            popup.show();
        }
        // Returning true consumes the long press, so the grid does not also deliver a normal item
        // click.
        return true;
    }
}
