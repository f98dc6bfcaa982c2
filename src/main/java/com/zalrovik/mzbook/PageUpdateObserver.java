/*
 * An Observer that reacts to any update by posting a PageUpdateRunnable to the activity's UI
 * thread, because the pager and its views may only be changed on that thread.
 */
package com.zalrovik.mzbook;

import java.util.Observable;
import java.util.Observer;

class PageUpdateObserver implements Observer {

    final BookPageViewActivity activity;

    PageUpdateObserver(BookPageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        // hand the update over to the UI thread
        activity.runOnUiThread(new PageUpdateRunnable(this));

    }
}
