// Stand-in for ActionBar-PullToRefresh (its needed version is not served): who is told of a pull.
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {
    void onRefreshStarted(View view);
}
