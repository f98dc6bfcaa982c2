/*
 * Drives the club screens under Robolectric against the test server's shared state, then checks
 * both the views and the server's tables. The screens covered are the club list, the all-clubs and
 * search screens, a club's timeline, its info, members and recommended books. Helpers read rows
 * through the wrapped adapter of each list's HeaderViewListAdapter, so header and footer views are
 * not counted. They follow screen changes with next, forResult and start. Tests add clubs, posts
 * and members to the server without resetting it, and the test that edits a membership row puts it
 * back in a finally block.
 */
package com.zalrovik.mzbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.android.zalrovik.bookbar.activity.BooksBarActivity;
import com.android.zalrovik.bookbar.activity.BooksBarChannelsActivity;
import com.android.zalrovik.bookbar.activity.BooksBarMembersActivity;
import com.android.zalrovik.bookbar.activity.BooksBarRecommendBooksActivity;
import com.android.zalrovik.bookbar.activity.BooksBarSearchActivity;
import com.android.zalrovik.bookbar.activity.BooksBarTimelineActivity;
import com.android.zalrovik.bookbar.activity.BooksbarInSearchActivity;
import com.zalrovik.mzbook.message.activity.ChatActivity;
import com.zalrovik.mzbook.service.NotificationService;
import com.zalrovik.mzbook.timeline.actiivity.TimelineActivity;
import com.zalrovik.mzbook.timeline.actiivity.TimelinePostTweetActivity;
import com.zalrovik.mzbook.timeline.actiivity.TimelineSearchPeopleActivity;
import com.zalrovik.mzbook.timeline.model.core.Entity;
import com.zalrovik.mzbook.timeline.selected.activity.BooksSelectedTimelineActivity;
import com.zalrovik.mzbook.user.UserInfo;
import com.zalrovik.mzbook.user.UserPreferences;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * Book clubs (jobs 49-54), from the launcher's Book clubs entry, signed in as user 1 ("reader"), who is a member of
 * clubs 1 and 3 of the seed but not of club 2 ("Star Gazers").
 */
@RunWith(RobolectricTestRunner.class)
public class ClubsTest extends AppTestSupport {

    /**
     * Runs before every test, so each starts as user 1; clubsOf(1), openMyClub and the
     * isViewerJoined checks all assume that viewer.
     */
    @Before
    public void signIn() throws Exception {
        signIn(1);
    }

    /**
     * Counts only the wrapped adapter's items, because the list's own adapter also counts header
     * and footer views such as the loading footer; a list showing 8 clubs and a footer gives 8
     * here.
     */
    private static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Builds the row view fresh from the wrapped adapter instead of reading an on-screen child, so
     * any loaded row can be read whether or not it has been laid out; the row must contain a
     * channel_name TextView.
     */
    private static String name(ListView list, int row) {
        View view = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.channel_name)).getText().toString();
    }

    /**
     * The club is created by user 2 with an empty book list, and the server assigns its id, which
     * is read back from the returned object to link the membership row.
     */
    private static void club(String name, int member) throws Exception {
        JSONObject club = server.state.add("bars", new JSONObject().put("name", name).put("creater_id", 2)
                .put("books", new JSONArray()));
        server.state.add("bar_members", new JSONObject().put("bar_id", club.getInt("id")).put("user_id", member));
    }

    /**
     * Counts membership rows for that user over every club, so two rows for the same club count
     * twice; for user 1 before any club() call the class doc's two memberships give 2.
     */
    private static int clubsOf(int userId) throws Exception {
        int count = 0;
        JSONArray members = server.state.list("bar_members");
        for (int i = 0; i < members.length(); i++) {
            count += members.getJSONObject(i).getInt("user_id") == userId ? 1 : 0;
        }
        return count;
    }

    /**
     * Returns the first membership row linking that user to that club, or null when there is none;
     * a linear scan over every bar_members row.
     */
    private static JSONObject member(int clubId, int userId) throws Exception {
        JSONArray members = server.state.list("bar_members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            if (member.getInt("bar_id") == clubId && member.getInt("user_id") == userId) {
                return member;
            }
        }
        return null;
    }

    /** Taps the club of that name in a list of clubs, which opens its timeline. */
    private BooksBarTimelineActivity openClub(Activity from, ListView list, String name) throws Exception {
        // Waits for the first page to load, since scanning zero rows would fall straight through
        // to the failure below.
        waitFor(() -> rows(list) > 0);
        for (int i = 0; i < rows(list); i++) {
            if (name(list, i).equals(name)) {
                ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list).performClick();
                // The tapped row starts the timeline from the activity holding the list, so the
                // next screen is taken from that activity.
                return next(from, BooksBarTimelineActivity.class);
            }
        }
        // Also reached when the club exists but lies beyond the rows loaded so far, since only
        // loaded rows are scanned.
        throw new AssertionError("no club " + name);
    }

    /**
     * The name must be a club the signed-in user has joined and that appears in the first loaded
     * rows of their club list.
     */
    private BooksBarTimelineActivity openMyClub(String name) throws Exception {
        BooksBarActivity clubs = openClubs();
        return openClub(clubs, (ListView) clubs.findViewById(R.id.booksbars), name);
    }

    /** Submits a search for clubs on the all-clubs screen, which opens the search's own screen. */
    private BooksbarInSearchActivity search(String query) throws Exception {
        BooksBarActivity clubs = openClubs();
        // On the club list this menu item leads to the all-clubs screen, as the type taken next
        // confirms.
        shadowOf(clubs).clickMenuItem(R.id.create_booksbar);
        BooksBarSearchActivity all = next(clubs, BooksBarSearchActivity.class);
        ((SearchView) shadowOf(all).getOptionsMenu().findItem(R.id.booksbar_search).getActionView()).setQuery(query, true);
        return next(all, BooksbarInSearchActivity.class);
    }

    /** The next screen that from started for a result, which must be of that type; screens started without one are passed over. */
    private static IntentForResult forResult(Activity from, Class<? extends Activity> type) throws Exception {
        // A one-slot array lets the lambda keep what it found, since a local captured by a lambda
        // must be effectively final.
        IntentForResult[] found = new IntentForResult[1];
        waitFor(() -> {
            // Takes started activities one at a time: an entry with a negative request code is
            // dropped and the loop goes on, and it stops once one is kept or none remain, so
            // waitFor keeps retrying until one arrives.
            for (IntentForResult next; found[0] == null && (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                found[0] = next.requestCode >= 0 ? next : null;
            }
            return found[0] != null;
        });
        // Fails when the first screen started for a result is of another type, rather than looking
        // further.
        assertEquals(type.getName(), found[0].intent.getComponent().getClassName());
        return found[0];
    }

    /** Chooses a row of the screen's drop-down menu. */
    private static void dropdown(Activity activity, int row) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.dropdown_button);
        // Row 0 is the first choice of the popup that the menu click just opened.
        popupRow(row).performClick();
        // Runs what the click posted to the main looper, so its effects are visible before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView popupRow(int row) {
        // Reads the latest popup window shown anywhere in the app, so it must come right after the
        // click that opened the wanted menu; each row is a direct child of its content view.
        return (TextView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView()).getChildAt(row);
    }

    private static ListView timeline(Activity activity) throws Exception {
        // Waits both for the list view to exist and for it to hold a post, since the timeline's
        // layout may appear only after the screen starts.
        waitFor(() -> activity.findViewById(R.id.timeline_list) != null
                && rows((ListView) activity.findViewById(R.id.timeline_list)) > 0);
        return (ListView) activity.findViewById(R.id.timeline_list);
    }

    /** A pull from the middle of the layout down by its height, in several moves. */
    private static void pull(View layout) {
        // One timestamp serves every event, so the gesture's order comes only from the order of
        // dispatch.
        long t = SystemClock.uptimeMillis();
        // The pull runs from half the height to one and a half heights; for a 400-pixel layout y
        // goes 200, 240, 280 and on to 600 over ten moves, then lifts at 600.
        int y = layout.getHeight() / 2;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + i * layout.getHeight() / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y + layout.getHeight(), 0));
    }

    @Test
    public void myClubsShowUnreadDotsRefreshAndLoadMore() throws Exception {
        // Tops user 1's memberships up to 9, one more than the 8 rows the list first shows, so
        // scrolling to the end has a further page to load; with the two seeded memberships it adds
        // seven clubs.
        for (int i = clubsOf(1); i < 9; i++) {
            club("Club " + i, 1);
        }
        // A new post in club 1 is what should light the unread dot on Harbour Readers' row.
        server.state.add("user_tweets", new JSONObject().put("user_id", 2).put("content", "Tide tables")
                .put("books", new JSONArray()).put("bar_id", 1).put("created_at", 1700003000));
        BooksBarActivity clubs = openClubs();
        ListView list = (ListView) clubs.findViewById(R.id.booksbars);
        waitFor(() -> rows(list) == 8);
        assertEquals("Harbour Readers", name(list, 0));
        View harbour = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, harbour.findViewById(R.id.books_bar_timeline_dot).getVisibility());
        // Selecting the last item brings the loading footer into view, which loads the next page
        // until every membership of user 1 is listed.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> rows(list) == clubsOf(1));

        // A new club after the list is complete; the pull refreshes it back to a first page of 8
        // rows, replacing the 9 or more loaded before.
        club("Newest club", 1);
        pull(clubs.findViewById(R.id.ptr_layout));
        waitFor(() -> rows(list) == 8);

        // A notification broadcast should light the header's timeline and selected dots, and
        // idling the looper delivers it.
        LocalBroadcastManager.getInstance(clubs).sendBroadcast(new Intent(NotificationService.ACTION_NOTIFICATION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, clubs.findViewById(R.id.books_bar_timeline_dot).getVisibility());
        assertEquals(View.VISIBLE, clubs.findViewById(R.id.books_bar_selected_dot).getVisibility());
        // Tapping the timeline entry both opens the timeline and sets the stored timeline
        // notification count to 0.
        clubs.findViewById(R.id.timeline_frameLayout).performClick();
        assertEquals(TimelineActivity.class.getName(), shadowOf(clubs).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, UserPreferences.getTimelineNotification(clubs));
        clubs.findViewById(R.id.selected_frameLayout).performClick();
        assertEquals(BooksSelectedTimelineActivity.class.getName(), shadowOf(clubs).getNextStartedActivity().getComponent().getClassName());

        // Opening Harbour Readers from its row marks it read, so the dot on the rebuilt row 0 is
        // gone, and user 1's membership reaches the timeline as isViewerJoined.
        BooksBarTimelineActivity harbourTimeline = openClub(clubs, list, "Harbour Readers");
        assertTrue(harbourTimeline.getIntent().getBooleanExtra("isViewerJoined", false));
        View opened = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals(View.GONE, opened.findViewById(R.id.books_bar_timeline_dot).getVisibility());
    }

    @Test
    public void allClubsAndASearchByName() throws Exception {
        // Adds clubs created by and joined by user 2 until the server holds 11, more than a first
        // page of 10; with three seeded clubs, i runs from 3 to 10 and adds eight.
        for (int i = server.state.list("bars").length(); i <= 10; i++) {
            club("Reading room " + i, 2);
        }
        BooksBarActivity clubs = openClubs();
        shadowOf(clubs).clickMenuItem(R.id.create_booksbar);
        BooksBarSearchActivity all = next(clubs, BooksBarSearchActivity.class);
        ListView list = (ListView) all.findViewById(R.id.recommed_id);
        // At least 10 rows mark the first page; selecting the last item then loads the rest until
        // every club on the server is listed.
        waitFor(() -> rows(list) >= 10);
        list.setSelection(list.getCount() - 1);
        waitFor(() -> rows(list) == server.state.list("bars").length());

        // The query is lower case yet finds exactly the one club named Star Gazers.
        BooksbarInSearchActivity found = search("star gazers");
        ListView hits = (ListView) found.findViewById(R.id.bars_list);
        waitFor(() -> rows(hits) == 1);
        View row = ((HeaderViewListAdapter) hits.getAdapter()).getWrappedAdapter().getView(0, null, hits);
        assertEquals("Star Gazers", ((TextView) row.findViewById(R.id.channel_name)).getText().toString());
        BooksBarTimelineActivity timeline = openClub(found, hits, "Star Gazers");
        // The default of true makes the check fail when the extra is missing, not only when it is
        // true; user 1 is not a member of club 2.
        assertEquals(2, timeline.getIntent().getIntExtra("barsId", -1));
        assertFalse(timeline.getIntent().getBooleanExtra("isViewerJoined", true));
    }

    @Test
    public void aSearchWithNoHitShowsNoClubAndStopsLoading() throws Exception {
        BooksbarInSearchActivity found = search("no such club");
        ListView hits = (ListView) found.findViewById(R.id.bars_list);
        // The footer is the loading indicator; its removal marks the search as finished even
        // though no rows ever came.
        waitFor(() -> hits.getFooterViewsCount() == 0);
        assertEquals(0, rows(hits));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void clubTimelineShowsItsPostsAndTakesANewOne() throws Exception {
        // A post in club 1 makes sure the club's timeline has at least one row.
        server.state.add("user_tweets", new JSONObject().put("user_id", 2).put("content", "Harbour lights")
                .put("books", new JSONArray()).put("bar_id", 1).put("created_at", 1700004000));
        BooksBarTimelineActivity club = openMyClub("Harbour Readers");
        ListView posts = timeline(club);
        // Each listed post is looked up on the server by its id and must belong to club 1, so
        // posts from other clubs would fail here.
        for (int i = 0; i < rows(posts); i++) {
            int id = (int) ((Entity) posts.getItemAtPosition(i)).getId();
            assertEquals(1, server.state.find("user_tweets", id).optInt("bar_id"));
        }

        // For a member this item opens a popup whose row 0 writes a post, while for a non-member
        // the same item joins at once, as the join test shows.
        shadowOf(club).clickMenuItem(R.id.booksbar_join_or_write);
        popupRow(0).performClick();
        IntentForResult toCompose = forResult(club, TimelinePostTweetActivity.class);
        assertEquals(1, toCompose.intent.getIntExtra("bar_id", -1));
        // Robolectric only records the started intent, so the compose screen is started by hand
        // from it.
        TimelinePostTweetActivity compose = start(TimelinePostTweetActivity.class, toCompose.intent);
        ((EditText) compose.findViewById(R.id.timeline_comments_content)).append("Low tide reading");
        compose.findViewById(R.id.sendBtn).performClick();
        // Hands the compose screen's result back to the timeline as the system would, which should
        // put the new post at the top of the list.
        shadowOf(club).receiveResult(toCompose.intent, shadowOf(compose).getResultCode(), shadowOf(compose).getResultIntent());
        waitFor(() -> ((Entity) posts.getItemAtPosition(0)).getRenderBody().getText().equals("Low tide reading"));
        JSONArray all = server.state.list("user_tweets");
        // The newest post on the server carries the club id that the compose intent was given.
        assertEquals(1, all.getJSONObject(all.length() - 1).getInt("bar_id"));
    }

    @Test
    public void joinAClubFromItsTimelineAndLeaveAndJoinItFromItsInfo() throws Exception {
        // A partial name still finds Star Gazers.
        BooksbarInSearchActivity found = search("star");
        BooksBarTimelineActivity timeline = openClub(found, (ListView) found.findViewById(R.id.bars_list), "Star Gazers");
        // As a non-member, user 1 joins with this one click; settle lets the join request and its
        // result run before the server is checked.
        shadowOf(timeline).clickMenuItem(R.id.booksbar_join_or_write);
        settle();
        assertNotNull(member(2, 1));
        shadowOf(timeline).clickMenuItem(R.id.dropdown_button);
        // After joining, the third drop-down row shows the leave label; row 0 opens the club's
        // info.
        assertEquals("退出书吧", popupRow(2).getText().toString());
        popupRow(0).performClick();
        IntentForResult toInfo = forResult(timeline, BooksBarChannelsActivity.class);
        assertTrue(toInfo.intent.getBooleanExtra("isViewerJoined", false));
        BooksBarChannelsActivity info = start(BooksBarChannelsActivity.class, toInfo.intent);
        TextView joinButton = (TextView) info.findViewById(R.id.isJoin);
        // The button reads exit while the viewer is a member and join_booksbar once they have
        // left, and each click flips both it and the server's membership.
        waitFor(() -> joinButton.getText().toString().equals(info.getString(R.string.exit)));
        joinButton.performClick();
        waitFor(() -> joinButton.getText().toString().equals(info.getString(R.string.join_booksbar)));
        assertNull(member(2, 1));
        joinButton.performClick(); // joins again from the info
        waitFor(() -> joinButton.getText().toString().equals(info.getString(R.string.exit)));
        assertNotNull(member(2, 1));
    }

    @Test
    public void leavingAClubOneHasNotJoinedIsRefused() throws Exception {
        BooksBarTimelineActivity timeline = openMyClub("Night Garden Circle");
        // Setting user_id to 0 on user 1's row in club 3 makes the server see no such membership
        // while the screen still thinks it joined; the finally block puts the row back to user 1,
        // because the server is not reset between these tests.
        JSONObject membership = member(3, 1).put("user_id", 0); // left it elsewhere
        try {
            // Row 2 asks to leave; with no membership on the server the request is refused, and
            // the leave label stays in place.
            dropdown(timeline, 2);
            settle();
            assertNull(member(3, 1));
            shadowOf(timeline).clickMenuItem(R.id.dropdown_button);
            assertEquals("退出书吧", popupRow(2).getText().toString());
        } finally {
            membership.put("user_id", 1);
        }
    }

    @Test
    public void clubInfoShowsMembersToFollowAndRecommendedBooks() throws Exception {
        BooksBarTimelineActivity timeline = openMyClub("Harbour Readers");
        // Row 0 of the drop-down opens the club's info for a result.
        dropdown(timeline, 0);
        BooksBarChannelsActivity info = start(BooksBarChannelsActivity.class,
                forResult(timeline, BooksBarChannelsActivity.class).intent);
        TextView members = (TextView) info.findViewById(R.id.users_count);
        waitFor(() -> members.getText().toString().equals("2"));
        assertEquals("weibo_friend", ((TextView) info.findViewById(R.id.creater)).getText().toString());
        assertEquals(info.getString(R.string.channel_summary) + "Slow books by the sea.",
                ((TextView) info.findViewById(R.id.channel_description)).getText().toString());
        // The info shows two recommended books in its gallery.
        assertEquals(2, ((ViewGroup) info.findViewById(R.id.books_gallery_content)).getChildCount());

        members.performClick();
        BooksBarMembersActivity people = next(info, BooksBarMembersActivity.class);
        ListView list = (ListView) people.findViewById(R.id.members);
        // Two members and no loading footer left mean the member list is fully loaded.
        waitFor(() -> rows(list) == 2 && list.getFooterViewsCount() == 0);
        View friend = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        // Row 0 is user 2, whom user 1 already follows; two clicks unfollow and then follow again,
        // each checked against the follows table.
        ToggleButton follow = (ToggleButton) friend.findViewById(R.id.user_follow_button);
        assertTrue(follow.isChecked());
        follow.performClick();
        waitFor(() -> !following(1, 2));
        follow.performClick();
        waitFor(() -> following(1, 2));

        info.findViewById(R.id.books_count).performClick();
        BooksBarRecommendBooksActivity books = next(info, BooksBarRecommendBooksActivity.class);
        ListView shelf = (ListView) books.findViewById(R.id.recommed_books);
        waitFor(() -> rows(shelf) == 2);
        ((HeaderViewListAdapter) shelf.getAdapter()).getWrappedAdapter().getView(1, null, shelf).performClick();
        Intent bookInfo = shadowOf(books).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), bookInfo.getComponent().getClassName());
        assertEquals(2, bookInfo.getIntExtra("BookIdKey", -1));
    }

    @Test
    public void inviteAFriendOpensAChatWithTheClubsName() throws Exception {
        BooksBarTimelineActivity timeline = openMyClub("Harbour Readers");
        // Row 1 invites a friend, which first starts the people picker for a result.
        dropdown(timeline, 1);
        IntentForResult toPeople = forResult(timeline, TimelineSearchPeopleActivity.class);
        TimelineSearchPeopleActivity people = start(TimelineSearchPeopleActivity.class, toPeople.intent);
        ListView users = (ListView) people.findViewById(R.id.timeline_list);
        waitFor(() -> users.getAdapter() != null && users.getAdapter().getCount() == 1);
        // Picking the only person sets the picker's result, which is then handed back to the
        // timeline as the system would, leading it to open a chat.
        users.performItemClick(null, 0, 0);
        shadowOf(timeline).receiveResult(toPeople.intent, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        IntentForResult toChat = forResult(timeline, ChatActivity.class);
        assertEquals(10111, toChat.requestCode);
        assertEquals("weibo_friend", ((UserInfo) toChat.intent.getParcelableExtra("user_info")).getUserName());
        assertEquals(timeline.getString(R.string.default_message) + "Harbour Readers", toChat.intent.getStringExtra("default_message"));
    }

    /**
     * True when any follows row has that follower and followed user; a duplicate row changes
     * nothing.
     */
    private static boolean following(int follower, int user) throws Exception {
        JSONArray follows = server.state.list("follows");
        for (int i = 0; i < follows.length(); i++) {
            if (follows.getJSONObject(i).getInt("follower_id") == follower && follows.getJSONObject(i).getInt("user_id") == user) {
                return true;
            }
        }
        return false;
    }

    /** Waits until the app's tasks started so far have run and shown their results. */
    private static void settle() throws Exception {
        AtomicBoolean ran = new AtomicBoolean();
        // AsyncTask's serial executor runs tasks one at a time in the order given, so this marker
        // runs only after the serial tasks queued before it; idling the main looper then delivers
        // their results.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> ran.set(true));
        waitFor(ran::get);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
