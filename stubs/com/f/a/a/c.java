// Stand-in for the Sina Weibo SDK (a sign-in service, not served by any registry): its authorization. It shows
// no sign-in page: the Weibo host (which the stand-in server answers) hands out a token of its stand-in user.
package com.f.a.a;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class c {
    private static final String TOKEN_URL = "https://api.weibo.com/oauth2/access_token";

    /**
     * Asks the Weibo host for a token. On the main thread the listener gets the token, expires_in and uid,
     * an i with the host's error when it refuses, or a j when it can't be reached.
     */
    public void a(final f listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(TOKEN_URL).openConnection();
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                boolean ok = connection.getResponseCode() == 200;
                JSONObject answer = new JSONObject(read(ok ? connection.getInputStream() : connection.getErrorStream()));
                if (!ok) {
                    i error = new i(answer.optString("error") + "(" + answer.optInt("error_code") + ")");
                    main.post(() -> listener.a(error));
                    return;
                }
                Bundle values = new Bundle();
                for (String key : new String[] {"access_token", "expires_in", "uid"}) {
                    values.putString(key, answer.getString(key));
                }
                main.post(() -> listener.a(values));
            } catch (IOException | JSONException e) {
                main.post(() -> listener.a(new j(e.toString())));
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
