/*
 * An action-bar item that steps back through FragmentPageManager pages when clicked. The
 * constructors decide the superclass argument: the back selector name, a drawable id, or a view
 * with its layout flag.
 */
package com.taobao.munion.actionbar;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.taobao.munion.common.fragment.FragmentPageManager;

public class b extends ActionBar.a_2 {

	private Activity a;
	private FragmentManager c;
	private String b;

	public b(Activity activity) {
		super(com.taobao.munion.restool.a_2.e("munion_actionbar_back_selector"));
		this.a = activity;
	}
	
	public b(Activity activity, String title) {
		super(com.taobao.munion.restool.a_2.e("munion_actionbar_back_selector"));
		this.a = activity;
		this.b = title;
	}
	
	public b(Activity activity, int drawable) {
		super(drawable);
		this.a = activity;
	}
	
	public b(Activity activity, View view, boolean isLayout) {
		super(view, isLayout);
		this.a = activity;
	}

	@Override
	public void a(View v) {
		// popToBack runs only when canGoBack() returns true; otherwise the click has no effect.
		if(FragmentPageManager.getInstance().canGoBack()){
			FragmentPageManager.getInstance().popToBack();
		}
	}

}
