/*
 * An action-bar item, built from a drawable id or a view, that ignores clicks.
 */
package com.taobao.munion.actionbar;

import android.view.View;

public class c extends com.taobao.munion.actionbar.ActionBar.a_2 {

	public c(int drawable) {
		super(drawable);
	}

	@Override
	public void a(View v) {
		// no action
	}
	
	public c(View view,boolean isLayout){
		super(view, isLayout);
	}
}
