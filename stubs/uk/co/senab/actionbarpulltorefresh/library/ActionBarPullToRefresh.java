// Stand-in for ActionBar-PullToRefresh (its needed version is not served): sets up a PullToRefreshLayout.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ActionBarPullToRefresh {
    private Options options = Options.create();
    private OnRefreshListener listener;

    /**
     * The activity is ignored here; the library uses it to show its header view.
     */
    public static ActionBarPullToRefresh from(Activity activity) {
        return new ActionBarPullToRefresh();
    }

    public ActionBarPullToRefresh options(Options options) {
        this.options = options;
        return this;
    }

    /** Every child can be pulled; the layout only pulls when its first child is scrolled to the top. */
    public ActionBarPullToRefresh allChildrenArePullable() {
        return this;
    }

    public ActionBarPullToRefresh listener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    public void setup(PullToRefreshLayout layout) {
        layout.setup(options.scrollDistance, listener);
    }
}
