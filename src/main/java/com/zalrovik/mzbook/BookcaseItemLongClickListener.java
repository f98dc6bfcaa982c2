/*
 * Shows the bookcase popup menu anchored to the long-pressed row and passes that row's position
 * on, so the chosen action applies to that document.
 */
package com.zalrovik.mzbook;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupMenu;

class BookcaseItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final Bookcase3rdFragment fragment;

  BookcaseItemLongClickListener(Bookcase3rdFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    PopupMenu popupMenu = new PopupMenu(fragment.getActivity(), view);
    popupMenu.getMenuInflater().inflate(R.menu.bookcase_3rd_popup, popupMenu.getMenu());
    popupMenu.setOnMenuItemClickListener(new BookcasePopupMenuListener(this, position));
    popupMenu.show();
    // Returning true consumes the long press, so no ordinary item click follows.
    return true;
  }
}
