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
        // info is fetched on the executor with mode 1.
        if (tokenInfo == null) {
            activity.sinaLogin = new WeiboAuthHelper(activity, activity.new SinaAuthRetryCallback());
            activity.sinaLogin.authorize();
            return;
        }
        activity.executor.execute(activity.new SinaTokenFetchTask(1, tokenInfo));
    }
}
