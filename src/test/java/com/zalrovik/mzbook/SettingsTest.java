/*
 * Drives the sign-in, settings, profile and cache screens under Robolectric against the server
 * object that AppTestSupport exposes as server, whose data in server.state is used both to set up
 * and to check each result. Tests either build an activity directly or walk to it from the
 * launcher with next(...), click views by id, and wait with waitFor for background work before
 * asserting on UserPreferences, toasts and server records. Tests that change shared server data
 * put it back in a finally block, so later tests see the seeded data.
 */
package com.zalrovik.mzbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.io.StorageDirs;
import com.zalrovik.mzbook.me.activity.UserListActivity;
import com.zalrovik.mzbook.user.EditProfileActivity;
import com.zalrovik.mzbook.user.UserPreferences;
import java.io.File;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sina Weibo sign-in (job 4); settings, profile, sign-out and the exit broadcast (job 6). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    /** Signs in user 1 ("reader") with a token the server issued; returns the token. */
    private static String signIn() throws Exception {
        // The token is issued by the server, so later calls made with it resolve to user 1 on the
        // server side.
        String token = server.state.issueToken(1);
        // Re-parsing the record's text gives a separate JSONObject, so adding auth_token leaves
        // the server's own users record unchanged.
        JSONObject user = new JSONObject(server.state.find("users", 1).toString()).put("auth_token", token);
        UserPreferences.saveUser(RuntimeEnvironment.getApplication(), token, user.toString());
        return token;
    }

    @Test
    public void weiboSignInRegistersAndOffersFriendsThenSignsInAgain() throws Exception {
        MainActivity main = launcher();
        main.findViewById(R.id.toRegisterButton).performClick();
        RegisterActivity register = next(main, RegisterActivity.class);
        register.findViewById(R.id.loginSina).performClick();
        // The sign-in runs in the background; peek only checks that some activity was started and
        // leaves the intent queued for the next line to take.
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);

        Intent friends = shadowOf(register).getNextStartedActivity();
        assertEquals(UserListActivity.class.getName(), friends.getComponent().getClassName());
        // The friend list is handed over as one JSON string extra, so checking for a known name
        // inside it is enough.
        assertTrue(friends.getStringExtra("jsonString").contains("weibo_friend"));
        // The new account's id is read from the saved user, then its server record is checked for
        // the name and sex the test expects.
        int me = UserPreferences.getUserId(register);
        assertEquals("lantern_fan", server.state.find("users", me).getString("name"));
        assertEquals(1, server.state.find("users", me).getInt("sex"));

        // Clearing the saved user makes the second tap a fresh sign-in through LoginActivity; the
        // id check at the end shows it reused the account made above instead of creating another.
        UserPreferences.clearUser(register);
        main.findViewById(R.id.toLoginButton).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        login.findViewById(R.id.loginSina).performClick();
        waitFor(login::isFinishing);
        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals(me, UserPreferences.getUserId(login));
    }

    @Test
    public void weiboSignInRefusedByWeiboClosesTheRegisterScreen() throws Exception {
        // Removing weibo_users makes the server refuse the sign-in; the removed value is kept so
        // the finally block can restore it for the other tests.
        Object weiboUsers = server.state.data.remove("weibo_users");
        try {
            RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            register.findViewById(R.id.loginSina).performClick();
            waitFor(register::isFinishing);
            assertEquals("no Weibo user is signed in(21302)", ShadowToast.getTextOfLatestToast());
            assertFalse(UserPreferences.isLoggedIn(register));
        } finally {
            server.state.data.put("weibo_users", weiboUsers);
        }
    }

    @Test
    public void settingsFromTheDropDownThenSignOutClosesTheAppsScreens() throws Exception {
        String token = signIn();
        // dropDownRow returns the bookcase from which the settings row was chosen; it is kept
        // because sign-out must close it as well.
        BookcaseActivity bookcase = dropDownRow(R.id.pop_item_settings);
        SettingsActivity settings = next(bookcase, SettingsActivity.class);

        // The switch starts on, so a single click turns hardware rendering off.
        settings.findViewById(R.id.hardwareRenderSwitch).performClick();
        assertFalse(UserPreferences.isHardRender(settings));
        settings.findViewById(R.id.supplement).performClick();
        // The profile screen is left open so the sign-out can be shown to close it too, along with
        // settings and the bookcase.
        EditProfileActivity profile = next(settings, EditProfileActivity.class);

        settings.findViewById(R.id.settingsLogout).performClick();
        // The three screens close asynchronously, so the test polls until every one of them is
        // finishing.
        waitFor(() -> settings.isFinishing() && profile.isFinishing() && bookcase.isFinishing());
        assertFalse(UserPreferences.isLoggedIn(settings));
        // A null lookup shows the sign-out also ended the token on the server, not only in the
        // local preferences.
        assertNull(server.state.user(token));
    }

    @Test
    public void databaseGoesToAnEmailAppAsAnAttachment() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.database_email).performClick();
        // Before any database file exists, the button only shows this toast and sends nothing.
        assertEquals(settings.getString(R.string.database_not_exist), ShadowToast.getTextOfLatestToast());

        // Opening the database creates its file under the database directory, which the attachment
        // path is checked against below.
        BookDatabase.open(settings);
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // Robolectric's package manager knows no apps by default, so an activity with a SEND
        // filter for application/octet-stream is registered to give the send intent somewhere to
        // resolve.
        shadowOf(settings.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("application/octet-stream");
        shadowOf(settings.getPackageManager()).addIntentFilterForActivity(mail, send);
        settings.findViewById(R.id.database_email).performClick();
        // The send goes through a confirmation dialog; idling the main looper afterwards runs the
        // work the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent email = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(new File(StorageDirs.getDbDir(settings), "BookDatabase").getPath(),
                ((Uri) email.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void profileIsSavedOnTheServerAndKeptAsTheSignedInUser() throws Exception {
        signIn();
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // The form is filled from the saved user, which signIn copied from server record 1.
        assertEquals("reader@example.com", ((EditText) profile.findViewById(R.id.edit_email)).getText().toString());
        ((EditText) profile.findViewById(R.id.edit_name)).setText("night reader");
        ((RadioGroup) profile.findViewById(R.id.sex_radio_group)).check(R.id.female);
        ((EditText) profile.findViewById(R.id.edit_pwd)).setText("secret9");
        // The save action is the action bar's custom view, not a menu item.
        profile.getActionBar().getCustomView().performClick();
        waitFor(profile::isFinishing);

        assertEquals("night reader", UserPreferences.getUserName(profile));
        JSONObject user = server.state.find("users", 1);
        // Choosing the female button is stored on the server as sex 1.
        assertEquals(1, user.getInt("sex"));
        assertEquals("secret9", user.getString("password"));
    }

    @Test
    public void emptyProfileNameIsNotSent() throws Exception {
        signIn();
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((EditText) profile.findViewById(R.id.edit_name)).setText("  ");
        profile.getActionBar().getCustomView().performClick();
        assertEquals(profile.getString(R.string.no_user_name), ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
    }

    @Test
    public void clearCacheKeepsTheLastThreeSplashPictures() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        File images = StorageDirs.getImageDir(settings);
        images.mkdirs();
        // Five splash pictures with ids 1 to 5 and a since id of 5: clearing the cache keeps only
        // the three newest, splash_3 to splash_5, and deletes splash_1 and splash_2.
        for (int id = 1; id <= 5; id++) {
            new File(images, "splash_" + id + ".png").createNewFile();
        }
        UserPreferences.setSplashSinceId(settings, 5);
        settings.findViewById(R.id.clear_cache).performClick();

        String[] left = images.list();
        // File.list returns names in no fixed order, so they are sorted before the list
        // comparison.
        Arrays.sort(left);
        assertEquals(Arrays.asList("splash_3.png", "splash_4.png", "splash_5.png"), Arrays.asList(left));
    }
}
