/*
 * Page paths are keyed by text size and by either a book entity or a document, saving under each
 * one that is set. The pager refresh happens only while the activity is not destroyed.
 */
package com.zalrovik.mzbook;

import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.user.UserPreferences;

// stores the page path for the current text size and refreshes the pager
class RefreshPageRunnable implements Runnable {
    final BookPageViewActivity.PageCountTask task;
    private final String path;

     RefreshPageRunnable(BookPageViewActivity.PageCountTask task, String path) {
        this.task = task;

         this.path = path;
     }

     @Override
     public void run() {
         if (!task.activity.destroyed) {
             int textSizeLevel = UserPreferences.getTextSizeLevel(task.activity);
             // The preference is a level index into textSizes, so level 2 saves under
             // textSizes[2].
             int textSize = task.activity.textSizes[textSizeLevel];
             if (task.activity.bookEntity != null) {
                 // A book entity is saved with document id 0, and a document with entity id 0.
                 BookDatabase.INSTANCE.saveBookPage(task.activity.bookEntity.id, 0, textSize, path);
             }
             if (task.activity.document != null) {
                 BookDatabase.INSTANCE.saveBookPage(0, task.activity.document.id, textSize, path);
             }
             // notifyDataSetChanged runs before the visible pages are refreshed, so the redraw
             // sees the updated adapter data.
             task.activity.pageAdapter.notifyDataSetChanged();

             task.activity.pageAdapter.refreshVisiblePages();
         }
     }
 }
