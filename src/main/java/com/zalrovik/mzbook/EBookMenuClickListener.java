/*
 * Deletes one ebook from the bookcase whichever popup entry is picked, since the menu id is not
 * checked. It removes the user's record for that book and edition, its cached pages and its file
 * folder, then reloads the fragment's grid so the row disappears.
 */
package com.zalrovik.mzbook;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.zalrovik.mzbook.book.EBook;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.io.IoUtils;
import com.zalrovik.mzbook.io.StorageDirs;

import java.io.File;

class EBookMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    final BookItemLongClickListener parent;
    private final int position;

    EBookMenuClickListener(BookItemLongClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    public boolean onMenuItemClick(MenuItem item) {
        EBook book = (EBook) parent.fragment.items.get(position).get(
                "ebook");
        BookDatabase.INSTANCE.deleteEbookData(parent.fragment.userId,book.id, book.edition);
        // Pages are removed by book id, with 0 in the document-id slot, the reverse of the
        // document listener's call.
        BookDatabase.INSTANCE.deleteBookPages(book.id, 0);
        // The book's files live under a folder named by its entity id, not by the book id.
        File dir = new File(StorageDirs.getBookDir(parent.fragment.getActivity()),
                String.valueOf(book.entityId));
        if (dir.exists()) {
            IoUtils.deleteRecursively(dir);
        }

        // The reload rebuilds items, so the rows after the deleted one shift back one position.
        parent.fragment.reloadItems();
        return true;
    }
}
