/*
 * Switches the TabStrip's ViewPager to this button's fixed index when the tab button is clicked.
 */
package com.zalrovik.mzbook.navigation;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final TabStrip tabStrip;
    private final int index;

    TabClickListener(TabStrip host, int index) {
        this.tabStrip = host;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        tabStrip.pager.setCurrentItem(index);
    }
}
