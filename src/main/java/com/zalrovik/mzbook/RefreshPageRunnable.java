package com.zalrovik.mzbook;

import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.user.UserPreferences;

// stores the page path for the current text size and refreshes the pager
class RefreshPageRunnable implements Runnable {
    final BookPageViewActivity.PageImageTask activity;
    private final String path;

     RefreshPageRunnable(BookPageViewActivity.PageImageTask activity, String path_) {
        this.activity = activity;

         this.path = path_;
     }

     @Override
     public void run() {
         // After the activity is destroyed, nothing is saved or refreshed.
         if (!activity.activity.destroyed) {
             int textSizeLevel = UserPreferences.getTextSizeLevel(activity.activity);
             // The page is stored under the textSizes value for the current text size level, so
             // each level keeps its own page path.
             int imageUrls = activity.activity.textSizes[textSizeLevel];
             if (activity.activity.bookEntity != null) {
                 // The book and the media entity are saved separately, each with 0 for the other
                 // id. When both are set, two records are written.
                 BookDatabase.INSTANCE.saveBookPage(activity.activity.bookEntity.id, 0, imageUrls, path);
             }
             if (activity.activity.mediaEntity != null) {
                 BookDatabase.INSTANCE.saveBookPage(0, activity.activity.mediaEntity.id, imageUrls, path);
             }
             activity.activity.pageAdapter.notifyDataSetChanged();

             // After the data change, the pages already on screen are redrawn with the new path.
             activity.activity.pageAdapter.refreshVisiblePages();
         }
     }
 }
