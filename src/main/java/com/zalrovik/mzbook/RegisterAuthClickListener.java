package com.zalrovik.mzbook;

import android.content.DialogInterface;

import com.zalrovik.mzbook.weibo.WeiboAuthHelper;

class RegisterAuthClickListener implements DialogInterface.OnClickListener {
    final RegisterActivity activity;

    RegisterAuthClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] tokenInfo = activity.accountSettings.loadAccounts();
        // With no stored accounts, a fresh Sina authorization starts; otherwise the stored token
        // info is saved on the executor with action 1 (UPDATE_WEIBO_SINA).
        if (tokenInfo == null) {
            activity.sinaLogin = new WeiboAuthHelper(activity, activity.new SinaRegisterListener());
            activity.sinaLogin.authorize();
            return;
        }
        activity.executor.execute(activity.new DeferredRunnable(1, tokenInfo));
    }
}
