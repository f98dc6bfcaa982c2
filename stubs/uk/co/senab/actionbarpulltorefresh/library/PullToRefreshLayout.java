// Stand-in for ActionBar-PullToRefresh (its needed version is not served): a layout that tells its listener when its content,
// scrolled to the top, is pulled down far enough: it takes over a downward drag that starts there, in one move or many.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {
    private float scrollDistance;
    private OnRefreshListener listener;
    private float downY = -1;
    private boolean refreshing;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setup(float scrollDistance, OnRefreshListener listener) {
        this.scrollDistance = scrollDistance;
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            atTop(event);
            break;
        case MotionEvent.ACTION_MOVE:
            if (downY >= 0 && event.getY() - downY > scrollDistance * getHeight()) {
                refreshing = true;
                downY = -1;
                listener.onRefreshStarted(this);
            }
            return downY >= 0 && event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
        default:
            downY = -1;
        }
        return false;
    }

    /** The rest of a drag taken over from the content. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onInterceptTouchEvent(event);
        return downY >= 0;
    }

    private void atTop(MotionEvent event) {
        boolean top = getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
        downY = top && !refreshing && listener != null ? event.getY() : -1;
    }

    /**
     * This stub only clears the flag; the library also hides its header view.
     */
    public void setRefreshComplete() {
        refreshing = false;
    }
}
