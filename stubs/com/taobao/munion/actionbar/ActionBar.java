// Stand-in for the Taobao Munion ad SDK (an ad service, not served by any registry): the bar of its own pages
// and the bar's items.
package com.taobao.munion.actionbar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ActionBar extends LinearLayout {

    public ActionBar(Context context) {
        super(context);
    }

    /** Puts the item on the bar: its view, or else its drawable; a tap on it runs the item. */
    public void addAction(final a_2 item) {
        View view = item.view;
        if (view == null) {
            ImageView image = new ImageView(getContext());
            image.setImageDrawable(getResources().getDrawable(item.drawable));
            view = image;
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                item.a(v);
            }
        });
        addView(view);
    }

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
