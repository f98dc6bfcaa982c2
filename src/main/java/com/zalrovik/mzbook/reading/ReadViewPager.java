/*
 * ViewPager whose swipe paging can be switched off. When it is off, touches are neither
 * intercepted nor consumed, so children still get them and only finger swipes stop turning pages.
 */
package com.zalrovik.mzbook.reading;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ReadViewPager extends ViewPager {
	private boolean pagingEnabled = true;
	
	public ReadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	@Override
    public boolean onTouchEvent(MotionEvent event) {
		if (this.pagingEnabled) {
			return super.onTouchEvent(event);
		}
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	// Returning false here leaves the touch with the child views instead of the pager.
    	if (this.pagingEnabled) {
			return super.onInterceptTouchEvent(event);
		}
        return false;
    }
    
    /**
     * Affects only touch handling, so page changes made from code still work.
     */
    public void setPagingEnabled(boolean enabled) {
    	this.pagingEnabled = enabled;
    }
}
