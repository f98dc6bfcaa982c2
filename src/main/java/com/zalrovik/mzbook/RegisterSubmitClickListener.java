/*
 * Builds a form-encoded sign-up request from the email, password and nickname fields and runs the
 * register task with it; if any trimmed field is empty, nothing is sent.
 */
package com.zalrovik.mzbook;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.zalrovik.mzbook.util.SearchViewUtil;

class RegisterSubmitClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterSubmitClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String emailStr = activity.emailField.getText().toString().trim();
        String passwordStr = activity.passwordField.getText().toString().trim();
        String nameStr = activity.nicknameField.getText().toString().trim();
        // The static friends flag is cleared on every tap, even when a field is empty and nothing
        // is sent.
        RegisterActivity.friendsRecommendShown = false;
        if (!(TextUtils.isEmpty(emailStr) || TextUtils.isEmpty(passwordStr) || TextUtils.isEmpty(nameStr))) {
            // The values are URL-encoded so characters such as & or + cannot break the form body.
            String params = new StringBuilder("user[email]=").append(Uri.encode(emailStr)).append("&user[password]=").append(Uri.encode(passwordStr)).append("&user[name]=").append(Uri.encode(nameStr)).toString();
            String channel = SearchViewUtil.getChannel(activity);
            if (channel != null) {
                // The channel field is added last and only when a channel is found, so a null
                // channel leaves just the three fields.
                params = new StringBuilder(params).append("&user[channel]=").append(channel).toString();
            }
            activity.new RegisterTask().execute(params);
        }
    }
}
