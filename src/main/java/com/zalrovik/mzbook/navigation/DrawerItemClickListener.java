/*
 * On a drawer row tap, stores the position in the host's selectedPosition and closes the host's
 * drawer list; it does not switch screens itself.
 */
package com.zalrovik.mzbook.navigation;

import android.view.View;
import android.widget.AdapterView;

/**
 * 侧滑栏点击事件
 *
 */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    final DrawerNavigator host;

    DrawerItemClickListener(DrawerNavigator host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        host.selectedPosition = position;
        host.drawerLayout.closeDrawer(host.drawerList);
    }
}
