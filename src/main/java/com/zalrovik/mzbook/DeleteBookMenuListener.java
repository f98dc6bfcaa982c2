/*
 * Deletes a local e-book chosen from the long-press popup menu: database rows by user, book id and
 * edition, then its content folder, then reloads the fragment's list.
 */
package com.zalrovik.mzbook;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.zalrovik.mzbook.book.EBook;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.io.IoUtils;
import com.zalrovik.mzbook.io.StorageDirs;

import java.io.File;

class DeleteBookMenuListener implements PopupMenu.OnMenuItemClickListener  {
    final BookcaseEbookLongClickListener listener;
    private final int position;

    DeleteBookMenuListener(BookcaseEbookLongClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The position was captured when the menu opened and indexes the fragment's current books
        // list.
        EBook book = this.listener.fragment.books.get( position );
        BookDatabase.INSTANCE.deleteEbookData( this.listener. fragment.userId, book.id, book.edition);

        // 删除书的内容
        File bookDir = new File(StorageDirs.getBookDir(this.listener.fragment.getActivity()), String.valueOf(book.entityId));
        if ( bookDir.exists() )
        {
            IoUtils.deleteRecursively(bookDir);
        }
        // Reloading from the database, not removing one entry, keeps the list matching what is
        // stored.
        this.listener.fragment.books = BookDatabase.INSTANCE.listEbooksWithProgress( this.listener.fragment.userId);
        this.listener.fragment.adapter.notifyDataSetChanged();

        return true;
    }
}
