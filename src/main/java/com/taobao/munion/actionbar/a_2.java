/*
 * An action-bar item whose click handler opens one of two pages through the FragmentPageManager
 * singleton. When r.a() returns false it pushes Ewall2LoginWebView with request code 2. Otherwise
 * it pushes MyMunionFragment with request code 3 and a Bundle built from values given to the
 * constructor. All three constructors pass the same selector name string to the superclass, and
 * listener b is handed the page result in both branches.
 */
package com.taobao.munion.actionbar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.taobao.munion.common.fragment.BaseFragment;
import com.taobao.munion.common.fragment.FragmentPageManager;
import com.taobao.munion.ewall.ui.fragments.MyMunionFragment;
import com.taobao.munion.ewall2.Ewall2LoginWebView;
import com.taobao.munion.utils.r;

public class a_2 extends com.taobao.munion.actionbar.ActionBar.a_2 {
	Activity a; 
	BaseFragment.OnFragmentFinishListener b;

	String d;

	String c;

	int e;

	public a_2(Activity activity) {
		super(com.taobao.munion.restool.a_2.e("munion_actionbar_account_unlogin_selector"));
		this.a = activity;

	}

	public a_2(Activity activity, BaseFragment.OnFragmentFinishListener finishListener) {
		super(com.taobao.munion.restool.a_2.e("munion_actionbar_account_unlogin_selector"));
		this.a = activity;
		this.b = finishListener;
	}
	
	public a_2(Activity activity, BaseFragment.OnFragmentFinishListener finishListener,String like,String history,int jifenbaoStatus) {
		super(com.taobao.munion.restool.a_2.e("munion_actionbar_account_unlogin_selector"));
		this.a = activity;
		this.b = finishListener;
		this.d = history;
		this.c = like;
		this.e = jifenbaoStatus;
	}

	@Override
	public void a(View v) {

		if (!r.a()) {
			// 未登录时先打开登录页
			FragmentPageManager.getInstance().pushPageForResult(Ewall2LoginWebView.class.getName(),
					2, b);
		} else {
			// Under the keys like, history and jifenbao_status the Bundle carries c, d and e. If
			// the item was built with either of the two shorter constructors, these are null, null
			// and 0.
			Bundle args = new Bundle();
			args.putString("like", c);
			args.putString("history", d);
			args.putInt("jifenbao_status", e);
			FragmentPageManager.getInstance().pushPageForResult(MyMunionFragment.class.getName(),
					3, b,args);
		}
	}

}
