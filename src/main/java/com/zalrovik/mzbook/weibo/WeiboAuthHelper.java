package com.zalrovik.mzbook.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.f.a.a.c;
import com.f.a.a.f;
import com.f.a.a.i;
import com.f.a.a.j;
import com.zalrovik.mzbook.network.ResponseParser;

/**
 * The Sina Weibo sign-in of a screen, over the Weibo SDK: authorize() hands the listener the
 * token, uid and expiry; a refusal is also sent as the local broadcast "com.sina.auth.error"
 * with its reason in "msg". fetchUserInfo reads the signed-in Weibo user.
 */
public class WeiboAuthHelper {
    /** Keys of the values that a successful authorization hands to the listener. */
    public static final String accessTokenParam = "access_token";
    /**
     * These are the keys of the Bundle the listener receives on success.
     */
    public static final String expiresInParam = "expires_in";
    public static final String uidParam = "uid";
    private static final String USERS_SHOW_URL = "https://api.weibo.com/2/users/show.json";

    private final Activity activity;
    private final f listener;

    public WeiboAuthHelper(Activity activity, f listener) {
        // The helper keeps the activity, so it should not be kept past the screen.
        this.activity = activity;
        this.listener = listener;
    }

    public void authorize() {
        new c().a(new AuthListener());
    }

    /** The SDK's authorization starts no screen here, so no result of request 32973 comes back. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The Weibo user of that token and uid (screen_name, avatar_large, gender "m"/"f"), or the
     * Weibo error, as JSON text; "" when Weibo can't be reached. Blocks: run it off the main thread.
     */
    public String fetchUserInfo(String token, String uid) {
        // The token and uid are put into the query as given.
        return ResponseParser.get(activity, USERS_SHOW_URL + "?access_token=" + token + "&uid=" + uid);
    }

    private void sendAuthError(Exception e) {
        Intent intent = new Intent("com.sina.auth.error");
        // The extra is null when the exception has no message.
        intent.putExtra("msg", e.getMessage());
        // A local broadcast reaches only receivers inside this app.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /** Hands the SDK's answers on to the screen's listener. */
    class AuthListener implements f {

        @Override
        public void a() {
            // Each answer is passed on unchanged.
            listener.a();
        }

        @Override
        public void a(Bundle values) {
            listener.a(values);
        }

        @Override
        public void a(i e) {
            // The broadcast goes out before the screen's listener hears of the refusal.
            sendAuthError(e);
            listener.a(e);
        }

        @Override
        public void a(j e) {
            // This is handled the same way as the other refusal above.
            sendAuthError(e);
            listener.a(e);
        }
    }
}
