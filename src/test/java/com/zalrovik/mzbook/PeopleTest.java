/*
 * Exercises the profile screens for a signed-in user. It covers the user's own profile reached
 * from the bookcase drop-down, the followings list with its follow toggle, and another user's
 * profile. It also covers an unfollow that fails and marking a friend's shelf book on the user's
 * own shelf. Each test signs user 1 in with a freshly issued token. Follow changes are checked
 * against the server's follows table through the follows helper, after settle has let the requests
 * and their screen updates finish.
 */
package com.zalrovik.mzbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.zalrovik.mzbook.me.activity.UserActivity;
import com.zalrovik.mzbook.me.activity.UserListActivity;
import com.zalrovik.mzbook.me.model.UserBookModel;
import com.zalrovik.mzbook.service.NotificationService;
import com.zalrovik.mzbook.user.UserPreferences;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * People (issue 14): profiles with follow and unfollow (job 44) and marks on the shelf (45), signed in as user 1
 * ("reader"), who follows user 2 ("weibo_friend"). The profile is the drop-down's "my profile" of the bookcase.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest extends AppTestSupport {

    @Before
    public void signIn() throws Exception {
        // Issues a server token for user 1 and stores it with that user's record from the users
        // table, so every request runs as user 1.
        UserPreferences.saveUser(RuntimeEnvironment.getApplication(), server.state.issueToken(1),
                server.state.find("users", 1).toString());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The profile once its user and its shelf have loaded. */
    private static UserActivity loaded(UserActivity profile) throws Exception {
        // The user name and the shelf adapter load separately; waiting on only one could leave the
        // other unset when the assertions run.
        waitFor(() -> !text(profile, R.id.timeline_user_name).isEmpty()
                && ((GridView) profile.findViewById(R.id.me_book_list)).getAdapter() != null);
        return profile;
    }

    /** The follows sent have been answered, and the answers shown. */
    private static void settle() throws Exception {
        // Waits for an empty task on NotificationService's scheduler, then idles the main looper,
        // so queued background work ends and the main-thread callbacks it posted run.
        NotificationService.getScheduler().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean follows(int follower, int user) throws Exception {
        // Scans the follows table row by row and returns true at the first row whose follower and
        // user ids both match, so duplicate rows do not change the answer.
        JSONArray follows = server.state.list("follows");
        for (int i = 0; i < follows.length(); i++) {
            if (follows.getJSONObject(i).getInt("follower_id") == follower && follows.getJSONObject(i).getInt("user_id") == user) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void myProfileListsWhomIFollowWhoAreUnfollowedFollowedAndOpened() throws Exception {
        UserActivity mine = loaded(next(dropDownRow(R.id.pop_item_my_profile), UserActivity.class));
        assertEquals("reader", text(mine, R.id.timeline_user_name));
        // The follow toggle is hidden on the signed-in user's own profile.
        assertEquals(View.GONE, mine.findViewById(R.id.user_follow_button).getVisibility());
        // The following count of 1 comes from the seeded follow of user 2 by user 1.
        assertEquals(mine.getString(R.string.user_followings_count, 1), text(mine, R.id.timeline_following));

        mine.findViewById(R.id.timeline_following).performClick();
        UserListActivity followings = next(mine, UserListActivity.class);
        assertEquals(mine.getString(R.string.followings_list_title), followings.getTitle().toString());
        ListView list = (ListView) followings.findViewById(R.id.timeline_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The ListView creates its child rows only after measure and layout; without these calls
        // getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        ToggleButton follow = (ToggleButton) list.getChildAt(0).findViewById(R.id.user_follow_button);
        assertTrue(follow.isChecked());
        // The toggle starts checked because user 1 follows user 2; this click unfollows, and after
        // settle the server has no such row and the toggle is unchecked.
        follow.performClick();
        settle();
        assertFalse(follows(1, 2));
        assertFalse(follow.isChecked());
        // A second click follows again, restoring the seeded row that later steps and tests rely
        // on.
        follow.performClick();
        settle();
        assertTrue(follows(1, 2));

        // Clicking the row opens the followed user's profile.
        shadowOf(list).performItemClick(0);
        UserActivity friend = loaded(next(followings, UserActivity.class));
        assertEquals("weibo_friend", text(friend, R.id.timeline_user_name));
        assertTrue(((ToggleButton) friend.findViewById(R.id.user_follow_button)).isChecked());
        // User 2 has one follower, user 1, because of the follow restored above.
        assertEquals(friend.getString(R.string.user_followers_count, 1), text(friend, R.id.user_followers));
    }

    @Test
    public void unfollowingSomeoneNotFollowedFailsAndShowsTheTruth() throws Exception {
        UserActivity friend = loaded(Robolectric.buildActivity(UserActivity.class,
                new Intent().putExtra("user_id", 2L)).setup().get());
        // Keeps the row about to be removed so the finally block can put it back.
        JSONObject follow = server.state.list("follows").getJSONObject(0);
        server.state.list("follows").remove(0); // unfollowed elsewhere meanwhile
        try {
            ((ToggleButton) friend.findViewById(R.id.user_follow_button)).performClick();
            // The toggle still shows followed, so the click sends an unfollow; the server has no
            // such row and refuses it, and the screen then shows the fail toast with the toggle
            // unchecked.
            waitFor(() -> friend.getString(R.string.user_follow_fail).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(((ToggleButton) friend.findViewById(R.id.user_follow_button)).isChecked());
            assertFalse(follows(1, 2));
        } finally {
            // put appends the saved follow at the end of the table, not at index 0.
            server.state.list("follows").put(follow);
        }
    }

    @Test
    public void bookOnAFriendsShelfIsMarkedReadOnMine() throws Exception {
        UserActivity friend = loaded(Robolectric.buildActivity(UserActivity.class,
                new Intent().putExtra("user_id", 2L)).setup().get());
        GridView shelf = (GridView) friend.findViewById(R.id.me_book_list);
        // User 2's shelf holds two books.
        assertEquals(2, shelf.getAdapter().getCount());
        // Measure and layout create the grid's child views, so the first cover can be clicked.
        shelf.measure(0, 0);
        shelf.layout(0, 0, 480, 800);
        View cover = shelf.getChildAt(0).findViewById(R.id.user_book_cover);
        cover.performClick();
        // Tapping a cover opens a list dialog; position 1 is the choice that marks the book as
        // read on the user's own shelf.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        waitFor(() -> friend.getString(R.string.shelf_marked).equals(ShadowToast.getTextOfLatestToast()));

        // Built without a user_id extra, the profile shows the signed-in user's own shelf.
        UserActivity mine = loaded(Robolectric.buildActivity(UserActivity.class).setup().get());
        GridView myShelf = (GridView) mine.findViewById(R.id.me_book_list);
        assertEquals(2, myShelf.getAdapter().getCount());
        // The marked book is the first item of the user's own shelf, and its status is READ.
        UserBookModel.ShelfBook marked = (UserBookModel.ShelfBook) myShelf.getAdapter().getItem(0);
        assertEquals("A Short Book of Stars", marked.name);
        assertEquals(UserBookModel.READ, marked.status);
    }
}
