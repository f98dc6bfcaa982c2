// Stand-in for the Umeng exchange ad SDK (an ad service, not served by any registry): opening an ad slot shows nothing.
package com.umeng.newxp.view.handler;

import android.app.Activity;

import com.umeng.newxp.controller.ExchangeDataService;

public class b {

    public static void a(Activity activity, ExchangeDataService service, Object listener) {
    }
}
