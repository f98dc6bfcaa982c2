package com.zalrovik.mzbook;

import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.zalrovik.mzbook.reading.PageWrapper;
import com.zalrovik.mzbook.util.Logger;

import org.telnevex.libkit42.paging.ChapterPages;
import org.telnevex.libkit42.paging.Page;
import org.telnevex.libkit42.paging.PageView;

class PageChangeListener2 implements ViewPager.OnPageChangeListener {

    final BookPageViewActivity.PageAdapter listener ;

    PageChangeListener2(BookPageViewActivity.PageAdapter listener_) {
        this.listener = listener_;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // paging is blocked before the first page and after the last one
        if (listener.atFirstPage && position < listener.currentPosition) {
            listener.activity.pager.setCurrentItem(listener.currentPosition);
            Toast.makeText(listener.activity, listener.activity.getString(R.string.reach_book_start_page), Toast.LENGTH_SHORT).show();
        } else if (listener.atLastPage && position > listener.currentPosition) {
            listener.activity.pager.setCurrentItem(listener.currentPosition);
        } else {
            // loadPage receives both the old and the new position. If no page comes back, the
            // pager returns to the current position and no state changes.
            Page page = listener.activity.loadPage(listener.currentPosition, position);
            if (page == null) {
                listener.activity.pager.setCurrentItem(listener.currentPosition);
            } else {
                listener.currentPage = page;
                listener.currentPosition = position;
                Logger.d("pagedev", "===pagedev=== onPageSelected: " + position
                        + "   total views: " + listener.pageViews.size());
                // a view created for this position before its page was known gets the page now
                if (!listener.pendingViews.isEmpty() && listener.pendingViews.containsKey(position)) {
                    PageView remove = listener.pendingViews.remove(position);
                    if (remove != null) {
                        remove.setPage(page);
                    }
                }


                // A PageWrapper counts as the end of the book, so further forward swipes are
                // blocked. atFirstPage keeps its previous value here.
                if (listener.currentPage instanceof PageWrapper) {
                    listener.atLastPage = true;
                } else {
                    // The flags are recomputed on every turn. atFirstPage can only become true on
                    // the first page of the first chapter.
                    listener.atFirstPage = false;
                    listener.atLastPage = false;
                    ChapterPages book = listener.currentPage.getChapterPages();
                    if (book.isFirstChapter()) {
                        listener.atFirstPage = book.isFirstPage(listener.currentPage);
                    }

                    // Chapter pagination runs on the shared thread pool, so it does not queue
                    // behind other AsyncTasks on the serial default executor. Each page turn
                    // starts one task.
                    listener.activity. new PaginateTask(listener.paginationConfig).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            book);

                }

            }

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
