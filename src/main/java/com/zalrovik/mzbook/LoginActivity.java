/*
 * Signs a user in and reports it to the caller through setResult(1). Both the e-mail form and the
 * Weibo path end in LoginTask.onPostExecute, which saves the returned user. It then either
 * finishes at once or, for a user the server marks as newly registered, keeps the screen open. In
 * that case it registers as observer of AccountSettings, saves the account on the notification
 * scheduler, and finishes only when update() arrives. Weibo authorization results reach
 * AuthListener only after onActivityResult forwards them to authHelper.
 */
package com.zalrovik.mzbook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.f.a.a.b_2;
import com.f.a.a.f;
import com.f.a.a.i;
import com.f.a.a.j;
import com.zalrovik.mzbook.base.ExitActivity;
import com.zalrovik.mzbook.me.activity.UserListActivity;
import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.service.NotificationService;
import com.zalrovik.mzbook.setting.account.AccountSettings;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.SearchViewUtil;
import com.zalrovik.mzbook.weibo.WeiboAuthHelper;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in screen: with e-mail and password (LoginClickListener) or with Sina Weibo
 * (LoginOpenClickListener). Result code 1 tells the caller that the user signed in. A new Weibo user
 * (register:true) gets its account saved and the friends the server recommends, as on RegisterActivity.
 */
public class LoginActivity extends ExitActivity implements Observer {
    EditText emailInput;
    EditText passwordInput;
    /**
     * onActivityResult forwards nothing while authHelper is still null.
     */
    WeiboAuthHelper authHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        emailInput = (EditText) findViewById(R.id.loginEmail);
        passwordInput = (EditText) findViewById(R.id.loginPassword);
        findViewById(R.id.loginButton).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.loginSina).setOnClickListener(new LoginOpenClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 32973 go to authHelper, and only once it exists; every
        // other result stops at the superclass.
        if (requestCode == 32973 && authHelper != null) {
            authHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Posts the sign-in form to the server. The answer is the user with its auth_token, or
     * {"error":{"message","code"}}, whose message is shown.
     */
    public class LoginTask extends AsyncTask<String, Void, String> {
        /**
         * Created along with the task, shown in onPreExecute and dismissed in onPostExecute;
         * SinaLoginTask inherits both, so the Weibo path shows it too.
         */
        private ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getString(R.string.logging_in));
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is posted as the request body exactly as the caller built it.
            return ResponseParser.post(LoginActivity.this, ApiUrls.tokensUrl, params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            String errorMessage;
            try {
                JSONObject jsonObject = new JSONObject(result);
                // isNull is true both when "error" is absent and when it is JSON null, so either
                // case counts as success.
                if (jsonObject.isNull("error")) {
                    UserPreferences.saveUser(LoginActivity.this, jsonObject.getString("auth_token"), result);
                    // The result is set before branching, so the caller receives 1 whether this
                    // screen closes now or later in update().
                    setResult(1);
                    // A newly registered Weibo user leaves the screen open. saveAccount runs off
                    // the UI thread, and update() does the finishing once AccountSettings notifies
                    // its observers.
                    if (jsonObject.optBoolean("register")) {
                        final AccountSettings accountSettings = new AccountSettings(LoginActivity.this);
                        accountSettings.addObserver(LoginActivity.this);
                        NotificationService.getScheduler().execute(new Runnable() {
                            @Override
                            public void run() {
                                accountSettings.saveAccount(accountSettings.getAccount());
                            }
                        });
                        return;
                    }
                    finish();
                    return;
                }
                JSONObject error = jsonObject.getJSONObject("error");
                // For example, {"error":{"message":"Wrong password","code":401}} produces the
                // toast "Wrong password(401)".
                errorMessage = error.optString("message") + "(" + error.optInt("code") + ")";
            } catch (JSONException e) {
                // A body that is not JSON ends here, including the "" that SinaLoginTask returns
                // when the Weibo user info cannot be parsed.
                errorMessage = getString(R.string.unknown_error);
            }
            Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Signs in with an authorized Weibo account: params are token, uid and expiry in seconds; the
     * form is the one RegisterActivity.SinaLoginTask sends.
     */
    class SinaLoginTask extends LoginTask {
        @Override
        protected String doInBackground(String... params) {
            try {
                // Fetches the Weibo profile for this token and uid; a profile that is not JSON
                // makes the task return "".
                JSONObject user = new JSONObject(authHelper.fetchUserInfo(params[0], params[1]));
                String gender = user.optString("gender");
                // Token and uid go into the body unencoded, while name and avatar go through
                // Uri.encode. Gender "m" adds "&sex=0", "f" adds "&sex=1", and any other value
                // adds no sex field.
                String body = "access_token=" + params[0] + "&uid=" + params[1] + "&source=sina&expires_at="
                        + params[2] + "&name=" + Uri.encode(user.optString("screen_name")) + "&avatar="
                        + Uri.encode(user.optString("avatar_large")) + (gender.equalsIgnoreCase("m") ? "&sex=0"
                        : gender.equalsIgnoreCase("f") ? "&sex=1" : "");
                String channel = SearchViewUtil.getChannel(LoginActivity.this);
                // The channel field is sent only when SearchViewUtil reports one.
                if (channel != null) {
                    body += "&channel=" + channel;
                }
                return ResponseParser.post(LoginActivity.this, ApiUrls.saRegisterUrl, body);
            } catch (JSONException e) {
                return "";
            }
        }
    }

    /** AccountSettings has saved a new Weibo user's account (arg1 1) and found the users it recommends (obj). */
    @Override
    public void update(Observable observable, Object data) {
        // arg1 of 1 means the account was saved; obj carries the recommended users as a JSON array
        // string.
        final boolean saved = ((Message) data).arg1 == 1;
        final String friends = (String) ((Message) data).obj;
        // update() can arrive off the UI thread, so the token clearing, toasts, startActivity and
        // finish all run through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!saved) {
                    UserPreferences.clearSinaToken(LoginActivity.this);
                    Toast.makeText(LoginActivity.this, R.string.sina_error, Toast.LENGTH_SHORT).show();
                } else if (!friends.equals("[]")) {
                    startActivity(new Intent(LoginActivity.this, UserListActivity.class).putExtra("followAll", true)
                            .putExtra("showRightButton", true).putExtra("friendsNumber", true)
                            .putExtra("jsonString", friends));
                }
                // Every branch ends here, so the screen closes after update() whether saving
                // succeeded or not.
                finish();
            }
        });
    }

    /**
     * Receives the Weibo authorization outcome. a(Bundle) handles an authorized account, a() does
     * nothing, and the two callbacks taking i and j each show sina_error.
     */
    class AuthListener implements f {

        @Override
        public void a() {
        }

        @Override
        public void a(Bundle values) {
            String token = values.getString(WeiboAuthHelper.accessTokenParam);
            String uid = values.getString(WeiboAuthHelper.uidParam);
            b_2 accessToken = new b_2(token, values.getString(WeiboAuthHelper.expiresInParam));
            // The token is saved and the server sign-in started only when accessToken.a() is true;
            // otherwise nothing happens and no message appears.
            if (accessToken.a()) {
                UserPreferences.saveSinaToken(LoginActivity.this, accessToken);
                UserPreferences.setSinaUid(LoginActivity.this, uid);
                // The third argument is d() divided by 1000, which SinaLoginTask posts as
                // expires_at.
                new SinaLoginTask().execute(token, uid, String.valueOf(accessToken.d() / 1000));
            }
        }

        @Override
        public void a(i e) {
            Toast.makeText(LoginActivity.this, R.string.sina_error, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void a(j e) {
            Toast.makeText(LoginActivity.this, R.string.sina_error, Toast.LENGTH_SHORT).show();
        }
    }
}
