/*
 * Starts Weibo sign-in when pressed. A new WeiboAuthHelper built with the activity's AuthListener
 * is stored on the activity before authorize is called.
 */
package com.zalrovik.mzbook;

import android.view.View;

import com.zalrovik.mzbook.weibo.WeiboAuthHelper;

class LoginOpenClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginOpenClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.authHelper = new WeiboAuthHelper(activity, activity.new AuthListener());
        activity.authHelper.authorize();
    }
}
