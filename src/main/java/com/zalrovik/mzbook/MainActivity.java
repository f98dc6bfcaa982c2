/*
 * Runs the launch screen. It prepares storage directories and the book database, binds the
 * notification service, and posts SplashRunnable to its handler. MainLoadTask fetches splash cards
 * newer than the cached ones and the latest version in the background. It then posts
 * HideSplashOverlayRunnable and, after SPLASH_MILLIS, SwitchPanelRunnable, and it messages the
 * handler to show a retry or update dialog. The handler is the single queue for this timed UI
 * work, and onDestroy empties it and unbinds the service. Each finished load also passes any
 * pending epub import on to the bookcase.
 */
package com.zalrovik.mzbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.io.StorageDirs;
import com.zalrovik.mzbook.model.CardInfo;
import com.zalrovik.mzbook.navigation.ActionBarHelper;
import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.service.NotificationService;
import com.zalrovik.mzbook.splash.SplashCache;
import com.zalrovik.mzbook.user.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页：闪屏，后台加载闪屏卡片并检查新版本，然后显示各个栏目和登录、注册入口
 */
public class MainActivity extends Activity {

    /** The bundled splash pictures, shown while no card of the server is cached. */
    static final int[] splashDefaults = {R.drawable.default_splash_0, R.drawable.default_splash_1,
            R.drawable.default_splash_2};

    /** How long the splash stays after loading, before the sections show. */
    private static final long SPLASH_MILLIS = 1500;

    ImageView splashImage;
    TextView splashText;
    View splashOverlay;
    View mainContent;
    private View loginPanel;
    /**
     * reload() starts a load only while this is true.
     */
    boolean needsReload = false;

    /**
     * Every delayed or posted UI step goes through this handler, so onDestroy can cancel all of
     * them with one call.
     */
    private final Handler handler = new MainActivityHandler(this);
    private final MainServiceConnection serviceConnection = new MainServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        splashImage = (ImageView) findViewById(R.id.splashImageView);
        splashText = (TextView) findViewById(R.id.sloganTextView);
        splashOverlay = findViewById(R.id.updateProgress);
        mainContent = findViewById(R.id.appPanel);
        loginPanel = findViewById(R.id.loginPanel);
        ((TextView) findViewById(R.id.mainVersionText)).setText(getString(R.string.current_version, versionName()));

        findViewById(R.id.toLoginButton).setOnClickListener(new MainLoginClickListener(this));
        findViewById(R.id.toRegisterButton).setOnClickListener(new MainRegisterClickListener(this));
        findViewById(R.id.bookstoreButton).setOnClickListener(
                new SectionClickListener(this, "com.zalrovik.mzbook.BookStoreActivity"));
        findViewById(R.id.bookcaseButton).setOnClickListener(
                new SectionClickListener(this, "com.zalrovik.mzbook.BookcaseActivity"));
        findViewById(R.id.booksbarButton).setOnClickListener(
                new SectionClickListener(this, "com.android.zalrovik.bookbar.activity.BooksBarActivity"));

        // Directories and the database are prepared before any splash work is posted, because
        // MainLoadTask writes cards through BookDatabase.INSTANCE.
        StorageDirs.ensureDirs(this);
        BookDatabase.open(this);
        // BIND_AUTO_CREATE starts the service if needed; the matching unbindService is in
        // onDestroy.
        bindService(new Intent(this, NotificationService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        handler.post(new SplashRunnable(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so returning after signing in hides the login and register
        // buttons.
        loginPanel.setVisibility(UserPreferences.isLoggedIn(this) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Drops pending posts and messages, such as a delayed SwitchPanelRunnable or a dialog
        // message, so none of them runs on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        unbindService(serviceConnection);
        super.onDestroy();
    }

    /** Loads the splash cards again, once the retry dialog asked for it. */
    void reload() {
        if (needsReload) {
            // Cleared before the task starts, so a second call starts no second load.
            needsReload = false;
            new MainLoadTask().execute();
        }
    }

    /** An epub handed on by WXEntryActivity goes on to the bookcase, once, with its file and name. */
    private void handOnImport() {
        // onPostExecute calls this after every load, including each retry.
        if (getIntent().getBooleanExtra("From3rdImportKey", false)) {
            Intent intent = new Intent(getIntent());
            intent.setClassName(this, "com.zalrovik.mzbook.BookcaseActivity");
            // The copy keeps the extras but drops the flags it took over from the intent that
            // started this screen.
            intent.setFlags(0);
            ActionBarHelper.open(this, intent);
            // Removing the extra from this screen's own intent means a later load hands nothing on
            // again.
            getIntent().removeExtra("From3rdImportKey");
        }
    }

    private String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name is shown when the package cannot be found.
            return "";
        }
    }

    private int versionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // With a fallback of 0, any version_code above 0 from the server counts as newer.
            return 0;
        }
    }

    /**
     * Downloads the splash cards newer than the cached ones (their pictures are saved as splash_<id>) and
     * asks for the latest version; the result is one of the LOAD_ codes.
     */
    class MainLoadTask extends AsyncTask<Void, Void, Integer> {
        static final int LOAD_OK = 0;
        static final int LOAD_FAILED = 1;
        static final int LOAD_UPDATE = 2;

        /**
         * The outer activity, used as context for the network calls and handed to the posted
         * runnables.
         */
        final MainActivity mainActivity = MainActivity.this;
        private String updateUrl;

        @Override
        protected void onPreExecute() {
            // Posted rather than run directly, like every other UI step of the load.
            handler.post(new ShowSplashOverlayRunnable(mainActivity));
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int sinceId = UserPreferences.getSplashSinceId(mainActivity);
            // Only cards after the last stored id are requested: with a stored since id of 5, the
            // request ends in "?since_id=5".
            String cards = ResponseParser.httpGet(mainActivity, ApiUrls.splashUrl + "?since_id=" + sinceId);
            String latest = ResponseParser.httpGet(mainActivity, ApiUrls.latestAndroidUrl);
            // If either request returns an empty body, the whole load fails and nothing is saved,
            // even when the other request succeeded.
            if (cards.length() == 0 || latest.length() == 0) {
                return LOAD_FAILED;
            }
            try {
                JSONArray array = new JSONArray(cards);
                List<CardInfo> items = new ArrayList<CardInfo>();
                for (int i = 0; i < array.length(); i++) {
                    CardInfo card = new CardInfo();
                    card.parseJson(array.getJSONObject(i).toString());
                    items.add(card);
                }
                // Each card is saved and its picture load posted to the handler, while sinceId
                // keeps the highest id seen: cards 7 and 9 after a stored 5 leave sinceId at 9.
                for (int i = 0; i < items.size(); i++) {
                    CardInfo card = items.get(i);
                    BookDatabase.INSTANCE.saveSplash(card);
                    handler.post(new LoadImageRunnable(this, items, i, card.getId()));
                    sinceId = Math.max(sinceId, card.getId());
                }
                // The since id and the splash cache change only when at least one new card
                // arrived.
                if (!items.isEmpty()) {
                    UserPreferences.setSplashSinceId(mainActivity, sinceId);
                    SplashCache.clearSplashCache(mainActivity, false);
                }
                JSONObject version = new JSONObject(latest);
                // A server version_code of 12 against an installed 11 returns LOAD_UPDATE with the
                // server's url; an equal or lower code returns LOAD_OK.
                if (version.optInt("version_code") > versionCode()) {
                    updateUrl = version.optString("url");
                    return LOAD_UPDATE;
                }
                return LOAD_OK;
            } catch (JSONException e) {
                // Cards that are already saved stay saved, but the stored since id may not have
                // advanced, so a retry fetches them again.
                e.printStackTrace();
                return LOAD_FAILED;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            handler.post(new HideSplashOverlayRunnable(mainActivity));
            // The panel switch waits SPLASH_MILLIS on every result, even when a retry or update
            // dialog is also shown.
            handler.postDelayed(new SwitchPanelRunnable(mainActivity), SPLASH_MILLIS);
            if (result == LOAD_FAILED) {
                handler.sendEmptyMessage(MainActivityHandler.MSG_RETRY);
            } else if (result == LOAD_UPDATE) {
                handler.obtainMessage(MainActivityHandler.MSG_UPDATE, updateUrl).sendToTarget();
            }
            // Runs after the dialog messages are queued, whatever the result.
            handOnImport();
        }
    }

    /** Shows the retry dialog after a failed load and the update dialog when a newer version is out. */
    static class MainActivityHandler extends Handler {
        static final int MSG_RETRY = 1;
        static final int MSG_UPDATE = 2;

        final MainActivity mainActivity;

        MainActivityHandler(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            // No dialog is built once the activity is finishing, since these messages can arrive
            // after it has begun to close.
            if (mainActivity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_RETRY:
                    // The positive button goes to ConfirmRetryClickListener; cancel only closes
                    // the dialog.
                    new AlertDialog.Builder(mainActivity).setTitle(R.string.error)
                            .setMessage(R.string.loading_fail)
                            .setPositiveButton(R.string.ok, new ConfirmRetryClickListener(this))
                            .setNegativeButton(R.string.cancel, null).show();
                    break;
                case MSG_UPDATE:
                    // msg.obj carries the download URL that MainLoadTask put into the MSG_UPDATE
                    // message.
                    new AlertDialog.Builder(mainActivity).setTitle(R.string.find_new_version)
                            .setMessage(R.string.can_update)
                            .setPositiveButton(R.string.download, new OpenUrlClickListener(this, (String) msg.obj))
                            .setNegativeButton(R.string.cancel, null).show();
                    break;
            }
        }
    }
}
