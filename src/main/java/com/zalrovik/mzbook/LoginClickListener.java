/*
 * Starts an email login from the login screen's two inputs. Both values are trimmed and must be
 * non-empty. They are URL-encoded as UTF-8 into a form string such as email=a%40b.com&password=x,
 * which is passed to the activity's LoginTask.
 */
package com.zalrovik.mzbook;

import android.text.TextUtils;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        String email = activity.emailInput.getText().toString().trim();
        String password = activity.passwordInput.getText().toString().trim();
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            String params;
            try {
                params = "email=" + URLEncoder.encode(email, "UTF-8")
                        + "&password=" + URLEncoder.encode(password, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Java guarantees UTF-8, so this exit does not run in practice; if it did, no
                // login would start.
                return;
            }
            activity.new LoginTask().execute(params);
        }

    }
}
