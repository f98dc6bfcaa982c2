/*
 * Builds the settings screen from four click targets and two switches, and keeps the Weibo switch
 * in step with what AccountSettings holds. Turning the switch on runs WeiboAuthHelper
 * authorization. SinaBindListener then saves the returned values and hands the account to
 * AccountSettings.saveAccount on the NotificationService scheduler, whose outcome comes back
 * through update. A refused authorization, a null account or a failed bind ends in bindFailed,
 * which unchecks the switch. The observer and the local receiver are attached in onCreate and
 * detached in onDestroy, so both last as long as the activity.
 */
package com.zalrovik.mzbook;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.f.a.a.b_2;
import com.f.a.a.f;
import com.f.a.a.i;
import com.f.a.a.j;
import com.zalrovik.mzbook.base.ExitActivity;
import com.zalrovik.mzbook.io.StorageDirs;
import com.zalrovik.mzbook.message.model.DatabaseEmailSender;
import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.service.NotificationService;
import com.zalrovik.mzbook.setting.account.AccountSettings;
import com.zalrovik.mzbook.splash.SplashCache;
import com.zalrovik.mzbook.user.EditProfileActivity;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.weibo.WeiboAuthHelper;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

/**
 * 设置：硬件渲染、绑定新浪微博、账户资料、清除缓存、用邮件发送数据库、退出登录
 */
public class SettingsActivity extends ExitActivity implements View.OnClickListener, Observer {
    private CompoundButton sinaSwitch;
    private AccountSettings accountSettings;
    WeiboAuthHelper authHelper = null;
    private BroadcastReceiver settingsReceiver = new SettingsBroadcastReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        CompoundButton hardRender = (CompoundButton) findViewById(R.id.hardwareRenderSwitch);
        // The stored state is set before the listener is attached, so this setChecked fires no
        // listener.
        hardRender.setChecked(UserPreferences.isHardRender(this));
        hardRender.setOnCheckedChangeListener(new SettingsCheckedChangeListener(this));

        accountSettings = new AccountSettings(this);
        accountSettings.addObserver(this);
        sinaSwitch = (CompoundButton) findViewById(R.id.sinaSwitch);
        // Checked only when AccountSettings already yields accounts. Setting it before attaching
        // SinaSwitchListener keeps this first state from starting authorization or clearing the
        // token.
        sinaSwitch.setChecked(accountSettings.loadAccounts() != null);
        sinaSwitch.setOnCheckedChangeListener(new SinaSwitchListener());

        // All four targets share this activity's onClick, which tells them apart by view id.
        for (int id : new int[] {R.id.supplement, R.id.clear_cache, R.id.database_email, R.id.settingsLogout}) {
            findViewById(id).setOnClickListener(this);
        }
        // Registered with the local broadcast manager, so only broadcasts sent inside this app
        // reach SettingsBroadcastReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(settingsReceiver,
                new IntentFilter("com.sina.auth.error"));
    }

    @Override
    protected void onDestroy() {
        // Both registrations are dropped before super.onDestroy, so AccountSettings and
        // LocalBroadcastManager stop holding this activity.
        accountSettings.deleteObserver(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(settingsReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.supplement:
            startActivity(new Intent(this, EditProfileActivity.class));
            break;
        case R.id.clear_cache:
            SplashCache.clearSplashCache(this, false);
            Toast.makeText(this, R.string.cache_cleared, Toast.LENGTH_SHORT).show();
            break;
        case R.id.database_email:
            // where BookDatabase keeps its file
            new DatabaseEmailSender(this).show(new File(StorageDirs.getDbDir(this), "BookDatabase"));
            break;
        case R.id.settingsLogout:
            // The token is read on the UI thread and reaches doInBackground as token[0].
            new LogoutTask().execute(UserPreferences.getUserToken(this));
            break;
        }
    }

    /** AccountSettings has bound the Weibo account on the server (arg1 1), or failed to. */
    @Override
    public void update(Observable observable, Object data) {
        // Only a failure is acted on; with arg1 1 the switch is left checked as it is.
        if (((Message) data).arg1 != 1) {
            // The notice can arrive on the scheduler thread where saveAccount runs, so the views
            // are changed on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bindFailed();
                }
            });
        }
    }

    void bindFailed() {
        // When the switch was on, setChecked(false) fires SinaSwitchListener, which also clears
        // the saved Sina token; when it was already off, no listener fires.
        sinaSwitch.setChecked(false);
        Toast.makeText(this, R.string.sina_error, Toast.LENGTH_SHORT).show();
    }

    /** On: Weibo authorization, then the account is bound on the server. Off: it is forgotten here. */
    class SinaSwitchListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!isChecked) {
                UserPreferences.clearSinaToken(SettingsActivity.this);
            } else if (accountSettings.loadAccounts() == null) {
                authHelper = new WeiboAuthHelper(SettingsActivity.this, new SinaBindListener());
                authHelper.authorize();
            }
        }
    }

    class SinaBindListener implements f {

        @Override
        public void a() {
            // Unchecking here also clears the saved token, through SinaSwitchListener.
            sinaSwitch.setChecked(false);
        }

        @Override
        public void a(Bundle values) {
            String uid = values.getString(WeiboAuthHelper.uidParam);
            b_2 accessToken = new b_2(values.getString(WeiboAuthHelper.accessTokenParam),
                    values.getString(WeiboAuthHelper.expiresInParam));
            // The token and uid are saved before loadAccounts is called; a null result from it is
            // treated as a failed bind.
            UserPreferences.saveSinaToken(SettingsActivity.this, accessToken);
            UserPreferences.setSinaUid(SettingsActivity.this, uid);
            final String[] account = accountSettings.loadAccounts();
            if (account == null) {
                bindFailed();
                return;
            }
            // saveAccount runs off the UI thread, and its result reaches update through the
            // observer.
            NotificationService.getScheduler().execute(new Runnable() {
                @Override
                public void run() {
                    accountSettings.saveAccount(account);
                }
            });
        }

        @Override
        public void a(i e) {
            // Both error callbacks end the same way as a failed bind.
            bindFailed();
        }

        @Override
        public void a(j e) {
            bindFailed();
        }
    }

    /**
     * Signs out on the server (the token is refused from then on) and here; every screen that
     * listens for the exit broadcast closes. Only when the server can't be reached does the user
     * stay signed in.
     */
    class LogoutTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... token) {
            // A POST carrying the form field _method=delete, sent to tokenUrl followed by the
            // token and ".json".
            return ResponseParser.post(SettingsActivity.this, ApiUrls.tokenUrl + token[0] + ".json", "_method=delete");
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty result is the no-response case: local user data is kept and only a toast is
            // shown.
            if (result.length() == 0) {
                Toast.makeText(SettingsActivity.this, R.string.logout_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // Local user data is cleared before the exit broadcast goes out.
            UserPreferences.clearUser(SettingsActivity.this);
            LocalBroadcastManager.getInstance(SettingsActivity.this).sendBroadcast(
                    new Intent("com.mzbook.notification.action.exitApp"));
        }
    }
}
