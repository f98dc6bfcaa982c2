/*
 * Keeps the reader's adapter in step with the ViewPager selection: its current page, its position
 * and its first and last flags. A move past a boundary, or one for which the activity loads no
 * page, snaps the pager back to the stored position. Otherwise the new page is recorded and handed
 * to any view that was waiting for that position. Pagination of the page's chapter then starts on
 * the thread pool.
 */
package com.zalrovik.mzbook;

import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.zalrovik.mzbook.reading.PageWrapper;
import com.zalrovik.mzbook.util.Logger;

import org.telnevex.libkit42.paging.ChapterPages;
import org.telnevex.libkit42.paging.Page;
import org.telnevex.libkit42.paging.PageView;

class BookPageChangeListener implements ViewPager.OnPageChangeListener {

    final BookPageViewActivity.PageAdapter adapter;

    BookPageChangeListener(BookPageViewActivity.PageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // paging is blocked before the first page and after the last one
        if (adapter.atFirstPage && position < adapter.currentPosition) {
            adapter.activity.pager.setCurrentItem(adapter.currentPosition);
            Toast.makeText(adapter.activity, adapter.activity.getString(R.string.reach_book_start_page), Toast.LENGTH_SHORT).show();
        } else if (adapter.atLastPage && position > adapter.currentPosition) {
            adapter.activity.pager.setCurrentItem(adapter.currentPosition);
        } else {
            // loadPage gets both the stored and the newly selected position. A null result means
            // there is no page there, so the pager is put back and no adapter state changes.
            Page page = adapter.activity.loadPage(adapter.currentPosition, position);
            if (page == null) {
                adapter.activity.pager.setCurrentItem(adapter.currentPosition);
            } else {
                adapter.currentPage = page;
                adapter.currentPosition = position;
                Logger.d("pagedev", "===pagedev=== onPageSelected: " + position
                        + "   total views: " + adapter.pageViews.size());
                // a view created for this position before its page was known gets the page now
                if (!adapter.pendingViews.isEmpty() && adapter.pendingViews.containsKey(position)) {
                    PageView pendingView = adapter.pendingViews.remove(position);
                    if (pendingView != null) {
                        pendingView.setPage(page);
                    }
                }


                // A PageWrapper page is treated as the end of the book. Only atLastPage is set,
                // atFirstPage keeps its earlier value, and no pagination task runs for it.
                if (adapter.currentPage instanceof PageWrapper) {
                    adapter.atLastPage = true;
                } else {
                    // Both flags are cleared first so a page in a later chapter never keeps a
                    // stale boundary. atFirstPage can become true again only inside the first
                    // chapter.
                    adapter.atFirstPage = false;
                    adapter.atLastPage = false;
                    ChapterPages book = adapter.currentPage.getChapterPages();
                    if (book.isFirstChapter()) {
                        adapter.atFirstPage = book.isFirstPage(adapter.currentPage);
                    }

                    // THREAD_POOL_EXECUTOR lets this pagination run alongside other AsyncTasks
                    // instead of queuing behind them on the default serial executor.
                    adapter.activity. new PaginateTask(adapter.paginationConfig).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            book);

                }

            }

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
