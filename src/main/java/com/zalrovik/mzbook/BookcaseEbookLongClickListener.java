/*
 * Shows a popup menu on a long press of a local book row and passes the pressed position to
 * DeleteBookMenuListener, which acts on the fragment this listener holds.
 */
package com.zalrovik.mzbook;

import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupMenu;

class BookcaseEbookLongClickListener implements AdapterView.OnItemLongClickListener {
    final BookcaseEbookFragment fragment;

    BookcaseEbookLongClickListener(BookcaseEbookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        PopupMenu popup = new PopupMenu(fragment.getActivity(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.bookcase_popup, popup.getMenu());
        popup.setOnMenuItemClickListener(new DeleteBookMenuListener(this, position));
        popup.show();
        // Returning true consumes the long press, so a normal item click does not follow it.
        return true;
    }
}
