// Stand-in for the Taobao Munion ad SDK (an ad service, not served by any registry): its action bar's items.
package com.taobao.munion.actionbar;

import android.view.View;

public class ActionBar {

    /** An item of the bar: a drawable or a view, and what a tap on it does. */
    public abstract static class a_2 {
        public final int drawable;
        public final View view;
        public final boolean isLayout;

        public a_2(int drawable) {
            this.drawable = drawable;
            this.view = null;
            this.isLayout = false;
        }

        public a_2(View view) {
            this(view, false);
        }

        public a_2(View view, boolean isLayout) {
            this.drawable = 0;
            this.view = view;
            this.isLayout = isLayout;
        }

        public abstract void a(View v);
    }
}
