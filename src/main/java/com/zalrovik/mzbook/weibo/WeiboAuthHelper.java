// Stand-in for the Sina Weibo sign-in (the SDK's authorization screen and the Weibo users/show call).
// Weibo is a sign-in service that can't be had here: this helper never authorizes (authorize() reports
// an error to the listener) and knows no Weibo user (fetchUserInfo answers "").
package com.zalrovik.mzbook.weibo;

import android.app.Activity;
import android.content.Intent;

import com.f.a.a.f;
import com.f.a.a.i;

/**
 * Weibo authorization for a screen. Its result would come back to the screen under request code
 * 32973, which the screen hands to onActivityResult.
 */
public class WeiboAuthHelper {
    /** Keys of the values that a successful authorization hands to the listener. */
    public static final String accessTokenParam = "access_token";
    public static final String expiresInParam = "expires_in";
    public static final String uidParam = "uid";

    private final f listener;

    public WeiboAuthHelper(Activity activity, f listener) {
        this.listener = listener;
    }

    /** Weibo can't be reached, so the listener is told of an error at once. */
    public void authorize() {
        listener.a(new i());
    }

    /** authorize() starts no screen, so there is no result to handle. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The Weibo user (screen_name, avatar_large, gender) of that token and uid: none here, "". */
    public String fetchUserInfo(String token, String uid) {
        return "";
    }
}
