/*
 * Starts a third-party authorization from the register screen. It first sets the static
 * friends-recommendation flag to true, then keeps the new helper on the activity before calling
 * authorize.
 */
package com.zalrovik.mzbook;

import android.view.View;

import com.zalrovik.mzbook.weibo.WeiboAuthHelper;

class RegisterSinaLoginClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterSinaLoginClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RegisterActivity.friendsRecommendShown = true;
        activity.sinaClient = new WeiboAuthHelper(activity, activity.new SinaLoginListener());
        activity.sinaClient.authorize();
    }
}
