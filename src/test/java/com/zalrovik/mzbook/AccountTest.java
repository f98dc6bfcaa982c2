/*
 * Robolectric tests of signing in, registering, Weibo sign-in and the follow-all friend list. Each
 * test drives real activities against the server that AppTestSupport runs, then checks both the
 * saved preferences and the server's records. A result code of 1 is what these screens return on
 * success.
 */
package com.zalrovik.mzbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import com.zalrovik.mzbook.me.activity.UserListActivity;
import com.zalrovik.mzbook.user.UserPreferences;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign in (job 3), register (job 2), Sina Weibo sign-in and binding (job 4) and the recommended friends (job 5). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idling the main looper runs what the click posted before the test goes on.
     */
    private static void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers from the register screen and waits for the offer of friends that follows. */
    private static RegisterActivity register(String email, String password, String name) throws Exception {
        // setup() creates, starts and resumes the screen, so its views exist to type into.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.registerEmail, email);
        type(activity, R.id.registerPassword, password);
        type(activity, R.id.registerNickname, name);
        activity.findViewById(R.id.registerButton).performClick();
        // Any alert dialog ends the wait; callers then check the sign-in state themselves.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return activity;
    }

    @Test
    public void signInWithEmailReturnsSignedIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.loginEmail, "reader@example.com");
        type(activity, R.id.loginPassword, "secret1");
        activity.findViewById(R.id.loginButton).performClick();
        waitFor(activity::isFinishing);

        // The token saved on the device belongs, on the server, to user 1.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(UserPreferences.isLoggedIn(activity));
        assertEquals("reader", UserPreferences.getUserName(activity));
        assertEquals(1, server.state.user(UserPreferences.getUserToken(activity)).getInt("id"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.loginEmail, "reader@example.com");
        type(activity, R.id.loginPassword, "wrong");
        activity.findViewById(R.id.loginButton).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server's message comes with its status code in parentheses.
        assertEquals("invalid email or password(401)", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(UserPreferences.isLoggedIn(activity));
    }

    @Test
    public void registerSignsInAndOffersFriendsThenTakenEmailIsRefused() throws Exception {
        RegisterActivity activity = register("new@example.com", "secret2", "newbie");
        assertTrue(UserPreferences.isLoggedIn(activity));
        assertEquals("newbie", UserPreferences.getUserName(activity));

        // The screen still holds the same email, so this second registration is refused. The
        // friends dialog from the first registration stays open, and declining it finishes the
        // screen with result 1.
        activity.findViewById(R.id.registerButton).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("has already been taken"));

        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void aPasswordAndNameWithAmpersandOrPlusAreRegisteredAsTyped() throws Exception {
        // In form encoding, & separates fields and + stands for a space, so these values show
        // whether the app escapes what it sends. The name must come back unchanged, and the
        // password must sign in.
        RegisterActivity activity = register("salt@example.com", "pepper&salt+1", "Salt+Pepper");
        assertEquals("Salt+Pepper", UserPreferences.getUserName(activity));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.loginEmail, "salt@example.com");
        type(login, R.id.loginPassword, "pepper&salt+1");
        login.findViewById(R.id.loginButton).performClick();
        // A refusal also ends the wait, so a refused login fails at the assert rather than timing
        // out.
        waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        assertEquals(1, shadowOf(login).getResultCode());
    }

    @Test
    public void newWeiboUserFromSignInGetsTheRecommendedFriends() throws Exception {
        MainActivity main = launcher();
        main.findViewById(R.id.toLoginButton).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        // The server's state lives for the whole class. So the seeded Weibo user's name is changed
        // in place and put back in finally, and the account binding this sign-in adds, at index 1,
        // is removed.
        JSONObject weiboUser = server.state.list("weibo_users").getJSONObject(0);
        weiboUser.put("screen_name", "Salt & Pepper");
        try {
            login.findViewById(R.id.loginSina).performClick();
            waitFor(login::isFinishing);
            assertEquals(1, shadowOf(login).getResultCode());
            assertEquals("Salt & Pepper", UserPreferences.getUserName(login));
            // After sign-in the screen also starts the friend list, passing the friends as JSON.
            Intent friends = shadowOf(login).getNextStartedActivity();
            assertEquals(UserListActivity.class.getName(), friends.getComponent().getClassName());
            assertTrue(friends.getStringExtra("jsonString").contains("weibo_friend"));
        } finally {
            server.state.list("social_accounts").remove(1);
            weiboUser.put("screen_name", "lantern_fan");
        }
    }

    @Test
    public void acceptedRecommendationListsWeiboFriendsToFollowAll() throws Exception {
        RegisterActivity activity = register("weibo@example.com", "secret3", "weibo_reader");

        // no Weibo account is stored yet: Weibo authorizes, then the account is bound to the new user
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Accepting the offer leads, after binding, to the friend list, which is started for a
        // result.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent list = shadowOf(activity).getNextStartedActivityForResult().intent;
        UserListActivity friends = Robolectric.buildActivity(UserListActivity.class, list).setup().get();
        assertEquals(1, ((ListView) friends.findViewById(R.id.timeline_list)).getAdapter().getCount());

        friends.findViewById(R.id.follow_button).performClick();
        waitFor(friends::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(friends).getResultCode());
        // The new user's id, looked up on the server from the saved token.
        int me = server.state.user(UserPreferences.getUserToken(activity)).getInt("id");
        assertTrue(server.state.list("follows").toString().contains("\"follower_id\":" + me));
    }
}
