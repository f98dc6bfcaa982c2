package com.taobao.munion.actionbar;

import android.app.Activity;
import android.view.View;

import com.umeng.newxp.controller.ExchangeDataService;

public class d extends com.taobao.munion.actionbar.ActionBar.a_2 {

	protected Activity a;
	String slotId;
	
	public d(Activity activity,View view, String slotId) {
		super(view);
		this.a = activity;
		this.slotId = slotId;
	}

	public d(Activity activity, int drawable, String slotId) {
		super(drawable);
		this.a = activity;
		this.slotId = slotId;
	}
	
	
	@Override
	public void a(View v){
		// Each tap builds a new service for slot slotId and sets layout type 17 and landing type 6
		// before handing it off.
		ExchangeDataService ads = new ExchangeDataService(slotId);
        ads.layoutType = 17;
        ads.setLandingType(6);
        com.umeng.newxp.view.handler.b.a(a, ads, null);
	}
}
