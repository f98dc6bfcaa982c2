package org.telnevex.libkit42.paging;

import java.util.ArrayList;
import java.util.List;

/** Keeps recycled pages, so that laying a chapter out again reuses them. */
public class PagePool {
    public final Recycler recycler = new Recycler();
    private final List<Page> free = new ArrayList<Page>();

    public class Recycler {
        public void recycle(Page page) {
            // Cleared before it enters the pool, so obtain never hands out a page that still holds
            // the lines of an earlier layout.
            page.items.clear();
            synchronized (free) {
                free.add(page);
            }
        }
    }

    Page obtain() {
        synchronized (free) {
            return free.isEmpty() ? new Page() : free.remove(free.size() - 1);
        }
    }
}
