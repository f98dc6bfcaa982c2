/*
 * Exercises the timeline screens: the feed, a post's detail with comments, forwards and deletion,
 * the compose screen with its book and people pickers, book lists and reviews, likes, the two
 * searches and the selected feed. signIn runs before each test, posting the credentials through
 * ResponseParser, saving the returned token and user and opening BookDatabase, so every screen
 * acts as user 1. Helpers seed posts into server.state and read back what the screens sent.
 * Pickers are run as their own activities and their results are handed back by hand with
 * receiveResult; background loads are awaited with waitFor, or by draining
 * AsyncTask.SERIAL_EXECUTOR when main-thread work must still be held back.
 */
package com.zalrovik.mzbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import com.android.zalrovik.bookbar.activity.BooksBarActivity;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.parser.BaseParserCreator;
import com.zalrovik.mzbook.parser.creator.JsonArrayParser;
import com.zalrovik.mzbook.parser.model.BeforeGuidRequestBuilder;
import com.zalrovik.mzbook.timeline.actiivity.TimelineActivity;
import com.zalrovik.mzbook.timeline.actiivity.TimelineBookListActivity;
import com.zalrovik.mzbook.timeline.actiivity.TimelineBookListCommentsActivity;
import com.zalrovik.mzbook.timeline.actiivity.TimelineCommentsActivity;
import com.zalrovik.mzbook.timeline.actiivity.TimelinePostTweetActivity;
import com.zalrovik.mzbook.timeline.actiivity.TimelineSearchBookActivity;
import com.zalrovik.mzbook.timeline.actiivity.TimelineSearchPeopleActivity;
import com.zalrovik.mzbook.timeline.actiivity.TimelineTweetActivity;
import com.zalrovik.mzbook.timeline.actiivity.TweetListActivity;
import com.zalrovik.mzbook.timeline.model.core.Entity;
import com.zalrovik.mzbook.timeline.selected.activity.BooksSelectedTimelineActivity;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.view.TextArea;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The social timeline (jobs 38-43), from the launcher's Book clubs entry and the clubs' header, signed in as user 1,
 * who follows user 2.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest extends AppTestSupport {
    /**
     * Set in signIn and used by the helpers and tests for string lookups and requests.
     */
    private Context app;

    /** What the start does for a signed-in user: the token and user are kept, the database is open. */
    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The body is form-encoded, so the @ of the email is written as %40.
        String user = ResponseParser.post(app, "https://api.booksite.example/api/tokens.json",
                "email=reader%40example.com&password=secret1");
        // The whole response body is saved as the user JSON, next to the auth_token read out of
        // it.
        UserPreferences.saveUser(app, new JSONObject(user).getString("auth_token"), user);
        BookDatabase.open(app);
    }

    private static JSONObject post(int userId, String content, long createdAt) throws Exception {
        // created_at is in seconds since the epoch. The returned object is the stored record
        // itself: tests change it with put, and the deletion test reads the server's deleted flag
        // back from it.
        return server.state.add("user_tweets", new JSONObject().put("user_id", userId).put("content", content)
                .put("books", new JSONArray()).put("created_at", createdAt));
    }

    private static ListView timeline(Activity activity) throws Exception {
        // Waits until the list has at least one data row, then looks the view up again to return
        // it.
        waitFor(() -> rows((ListView) activity.findViewById(R.id.timeline_list)) > 0);
        return (ListView) activity.findViewById(R.id.timeline_list);
    }

    private static int rows(ListView list) {
        // The adapter is a HeaderViewListAdapter because of the footer, so the wrapped adapter's
        // count leaves the footer out; the result is 0 while the list or its adapter does not
        // exist yet.
        return list == null || list.getAdapter() == null ? 0
                : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Chooses a row of the timeline's write button. */
    private static void write(TimelineActivity activity, int row) throws Exception {
        // Drains the activities earlier steps started, so the wait at the end sees only the one
        // this row starts; the loop body is empty on purpose.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the pickers other screens opened are on the same list
        }
        // The menu item opens a popup whose content children are its rows; the tests use row 0 for
        // a post, 1 for a new book list and 2 for a review.
        shadowOf(activity).clickMenuItem(R.id.timeline_post_tweet);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(row).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    /** Hands a picker's result to the screen that opened it. */
    private static void pick(Activity from, Activity picker) {
        // Takes the intent that was started for result and delivers the picker's result code and
        // intent to the opener; the picker must already have set its result.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void pickBook(Activity from, int bookId, String name) {
        from.findViewById(R.id.mention_book).performClick();
        // Delivers a chosen book without running the picker screen: the id goes as a string extra,
        // with result code 2100.
        Intent picked = new Intent().putExtra("book_id", String.valueOf(bookId)).putExtra("book_name", name);
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, 2100, picked);
    }

    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.timeline_comments_content)).append(text);
    }

    private static JSONObject lastPost() throws Exception {
        JSONArray posts = server.state.list("user_tweets");
        // The last element is the most recently added post.
        return posts.getJSONObject(posts.length() - 1);
    }

    @Test
    public void timelineShowsNewestFirstWithItsTimeAndCounts() throws Exception {
        // The new user is not followed by user 1, so its posts never show in user 1's timeline.
        JSONObject stranger = server.state.add("users", new JSONObject().put("name", "stranger"));
        // Posted two minutes ago, so the row shows the two-minutes-ago text.
        JSONObject post = post(2, "Rain on the harbour.", System.currentTimeMillis() / 1000 - 120);
        for (int i = 0; i < 2; i++) {
            // Two comments make the row's comment count 2.
            server.state.add("entity_comments", new JSONObject().put("entity_id", post.getInt("id")).put("user_id", 1)
                    .put("content", "Lovely").put("created_at", 1700000000));
        }
        // A forward by the unfollowed user still raises the post's forward count to 1, though the
        // forward itself is not listed.
        JSONObject forward = post(stranger.getInt("id"), "", 1700000000).put("forward_id", post.getInt("id"));
        post(stranger.getInt("id"), "Not followed, not shown", 1700000000);

        ListView list = timeline(openTimeline());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(post.getInt("id"), ((Entity) list.getItemAtPosition(0)).getId());
        assertEquals("Rain on the harbour.", ((TextView) row.findViewById(R.id.mainTextArea)).getText().toString());
        assertEquals("weibo_friend", ((TextView) row.findViewById(R.id.timeline_user_name)).getText().toString());
        assertEquals(app.getString(R.string.minutes_ago, 2), ((TextView) row.findViewById(R.id.timeline_update_time)).getText());
        assertEquals("2", ((TextView) row.findViewById(R.id.timeline_comment)).getText());
        assertEquals("1", ((TextView) row.findViewById(R.id.timeline_forward)).getText());
        // No row may be the forward, since its author is not followed.
        for (int i = 0; i < rows(list); i++) {
            assertTrue(((Entity) list.getItemAtPosition(i)).getId() != forward.getInt("id"));
        }
    }

    @Test
    public void loadMorePastTheLastPageStops() throws Exception {
        // Twelve more posts by user 2 push the feed past one page.
        for (int i = 0; i < 12; i++) {
            post(2, "Page filler " + i, 1700001000 + i);
        }
        int shown = 0;
        JSONArray posts = server.state.list("user_tweets");
        // The expected total counts every post by user 1 or 2 that is not flagged deleted,
        // matching what the feed shows.
        for (int i = 0; i < posts.length(); i++) {
            int author = posts.getJSONObject(i).getInt("user_id");
            shown += (author == 1 || author == 2) && !posts.getJSONObject(i).optBoolean("deleted") ? 1 : 0;
        }
        ListView list = timeline(openTimeline());
        // a full first page; a shown footer may already have asked for more
        assertTrue(rows(list) >= 10);
        // Asking the adapter for the view at position rows(list) returns the footer, whose first
        // child is its text.
        TextView footer = (TextView) ((ViewGroup) list.getAdapter().getView(rows(list), null, list)).getChildAt(0);
        String more = app.getString(R.string.more);
        // The footer is clicked only while it reads "more", never during a load; it is hidden once
        // the last page has arrived.
        waitFor(() -> {
            if (footer.getVisibility() == View.VISIBLE && footer.getText().toString().equals(more)) {
                list.performItemClick(footer, rows(list), 0);
            }
            return footer.getVisibility() == View.GONE;
        });
        // Every shown post was loaded, and ids fall strictly from row to row, so the pages neither
        // overlap nor come out of order.
        assertEquals(shown, rows(list));
        for (int i = 1; i < rows(list); i++) {
            assertTrue(((Entity) list.getItemAtPosition(i - 1)).getId() > ((Entity) list.getItemAtPosition(i)).getId());
        }
        list.performItemClick(footer, rows(list), 0);
        // A tap on the footer after the end leaves its text at "more", so no further load began.
        assertEquals(app.getString(R.string.more), footer.getText().toString());
    }

    @Test
    public void postShowsItsCommentsAndTakesACommentAForwardAndItsDeletion() throws Exception {
        // User 1's own post, with one comment by user 2, so the detail screen offers deletion.
        JSONObject mine = post(1, "My own words", 1700002000);
        server.state.add("entity_comments", new JSONObject().put("entity_id", mine.getInt("id")).put("user_id", 2)
                .put("content", "Agreed").put("created_at", 1700002100));
        TimelineActivity timeline = openTimeline();
        ListView list = timeline(timeline);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The detail screen is started for result from the tapped row and is then run directly
        // with start.
        TimelineTweetActivity tweet = start(TimelineTweetActivity.class, shadowOf(timeline).getNextStartedActivityForResult().intent);
        ListView comments = (ListView) tweet.findViewById(R.id.timeline_tweet_list);
        waitFor(() -> comments.getAdapter().getCount() == 2);
        assertEquals("My own words", ((TextView) tweet.findViewById(R.id.mainTextArea)).getText().toString());
        tweet.findViewById(R.id.timeline_forward).performClick();
        // Tapping the forward count switches the list from comments to forwards, which changes the
        // count to one.
        assertEquals(1, comments.getAdapter().getCount());

        shadowOf(tweet).clickMenuItem(R.id.timeline_tweet_comment);
        // Peek leaves the intent queued, so pick can take it after the comment screen has
        // finished.
        Intent toComment = shadowOf(tweet).peekNextStartedActivityForResult().intent;
        TimelineCommentsActivity comment = start(TimelineCommentsActivity.class, toComment);
        type(comment, "Thanks");
        comment.findViewById(R.id.sendBtn).performClick();
        waitFor(comment::isFinishing);
        pick(tweet, comment);
        shadowOf(tweet).clickMenuItem(R.id.timeline_tweet_forward);
        TimelineCommentsActivity forward = start(TimelineCommentsActivity.class, shadowOf(tweet).peekNextStartedActivityForResult().intent);
        // A forward may be sent with no text.
        forward.findViewById(R.id.sendBtn).performClick();
        waitFor(forward::isFinishing);
        pick(tweet, forward);
        // Once both results are handed back, the counts read 1 forward and 2 comments: the seeded
        // one and "Thanks".
        waitFor(() -> "1".equals(((TextView) tweet.findViewById(R.id.timeline_forward)).getText().toString()));
        assertEquals("2", ((TextView) tweet.findViewById(R.id.timeline_comment)).getText().toString());
        // The newest post on the server is the forward, pointing at the user's own post.
        assertEquals(mine.getInt("id"), lastPost().getInt("forward_id"));

        shadowOf(tweet).clickMenuItem(R.id.timeline_tweet_delte);
        // Deletion asks for confirmation; once confirmed the screen closes and the server record
        // is flagged deleted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(tweet::isFinishing);
        assertTrue(mine.getBoolean("deleted"));
    }

    @Test
    public void emptyTweetIsRefused() throws Exception {
        // Pressing send with no text shows a toast and keeps the screen open.
        TimelinePostTweetActivity compose = start(TimelinePostTweetActivity.class, new Intent());
        compose.findViewById(R.id.sendBtn).performClick();
        assertEquals(app.getString(R.string.post_without_word), ShadowToast.getTextOfLatestToast());
        assertFalse(compose.isFinishing());
    }

    @Test
    public void tweetNamingABookAndAPersonIsPostedAndShown() throws Exception {
        TimelineActivity timeline = openTimeline();
        timeline(timeline);
        write(timeline, 0);
        IntentForResult toCompose = shadowOf(timeline).getNextStartedActivityForResult();
        // Row 0 opens the compose screen for result with request code 101.
        assertEquals(101, toCompose.requestCode);
        TimelinePostTweetActivity compose = start(TimelinePostTweetActivity.class, toCompose.intent);

        compose.findViewById(R.id.mention_book).performClick();
        TimelineSearchBookActivity books = start(TimelineSearchBookActivity.class,
                shadowOf(compose).peekNextStartedActivityForResult().intent);
        ListView reading = (ListView) books.findViewById(R.id.recently_reading);
        // The picker lists three books user 1 is reading; the first row is chosen.
        waitFor(() -> reading.getAdapter() != null && reading.getAdapter().getCount() == 3);
        reading.performItemClick(null, 0, 0);
        pick(compose, books);
        compose.findViewById(R.id.timeline_tweet_at).performClick();
        TimelineSearchPeopleActivity people = start(TimelineSearchPeopleActivity.class,
                shadowOf(compose).peekNextStartedActivityForResult().intent);
        ListView users = (ListView) people.findViewById(R.id.timeline_list);
        // The people picker lists one row before any search; that row is chosen.
        waitFor(() -> users.getAdapter().getCount() == 1);
        users.performItemClick(null, 0, 0);
        pick(compose, people);
        type(compose, " is lovely");
        compose.findViewById(R.id.sendBtn).performClick();
        // Sending closes the compose screen at once, while the post itself goes out afterwards.
        assertTrue(compose.isFinishing());

        // The compose result is handed to the timeline, which loads again and shows the new post
        // first.
        shadowOf(timeline).receiveResult(toCompose.intent, shadowOf(compose).getResultCode(), shadowOf(compose).getResultIntent());
        ListView list = timeline(timeline);
        waitFor(() -> ((Entity) list.getItemAtPosition(0)).getRenderBody().getText().contains("is lovely"));
        String content = lastPost().getString("content");
        // The posted text carries the person as "@weibo_friend " and the book title in 《》, and the
        // post's books array holds book 1.
        assertTrue(content, content.contains("@weibo_friend ") && content.contains("《The Little Lantern》"));
        assertEquals(1, lastPost().getJSONArray("books").getInt(0));
        assertEquals(app.getString(R.string.successfully_posted_post), ShadowToast.getTextOfLatestToast());
        // The mentioned book is also saved locally as a mention.
        assertEquals("The Little Lantern", BookDatabase.INSTANCE.listMentions().get(0).getTitle());
    }

    /** The seeded book list 2 of user 2, opened as a tap on its text in the timeline opens it. */
    private TimelineBookListActivity openBookList() throws Exception {
        // Book list 2 is fetched from the server and rendered in a TextArea; clicking that text
        // starts the book list screen the same way a tap in the timeline does.
        Entity list = Entity.fromJson(new JSONObject(ResponseParser.get(app, "http://api.booksite.example/entities/s/2.json")));
        TimelineActivity timeline = openTimeline();
        TextArea text = new TextArea(timeline);
        text.setEntity(list, false);
        text.performClick();
        TimelineBookListActivity activity = start(TimelineBookListActivity.class, shadowOf(timeline).getNextStartedActivity());
        waitFor(() -> ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount() >= 2);
        return activity;
    }

    private static TextView likeCount(Activity activity, int row) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Builds the row's view anew from the adapter on each call; clicks on the returned count
        // update that same view.
        return (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.like_count);
    }

    private static int likesOf(int postId) throws Exception {
        int likes = 0;
        JSONArray all = server.state.list("recommends");
        for (int i = 0; i < all.length(); i++) {
            JSONObject like = all.getJSONObject(i);
            // Counts the likes by user 1 on a post that are not flagged deleted.
            likes += like.getInt("entity_id") == postId && like.getInt("user_id") == 1 && !like.optBoolean("deleted") ? 1 : 0;
        }
        return likes;
    }

    @Test
    public void likeAndUnlikeAPostOfABookList() throws Exception {
        TimelineBookListActivity list = openBookList();
        TextView likes = likeCount(list, 0);
        assertEquals("0", likes.getText().toString());
        // The count changes as soon as it is tapped, before the server has the like, so the server
        // side is polled separately; post 3 is row 0 of the list.
        likes.performClick();
        assertEquals("1", likes.getText().toString());
        waitFor(() -> likesOf(3) == 1);
        likes.performClick();
        assertEquals("0", likes.getText().toString());
        waitFor(() -> likesOf(3) == 0);
    }

    @Test
    public void onesOwnPostCantBeLiked() throws Exception {
        // A post of user 1 in book list 2, listed as the third row.
        JSONObject mine = server.state.add("user_tweets", new JSONObject().put("user_id", 1).put("content", "Mine too")
                .put("books", new JSONArray().put(1)).put("book_list_id", 2).put("created_at", 1700003000));
        TimelineBookListActivity list = openBookList();
        waitFor(() -> ((ListView) list.findViewById(R.id.list)).getAdapter().getCount() == 3);
        TextView likes = likeCount(list, 2);
        likes.performClick();
        assertEquals("0", likes.getText().toString());
        // Waits so that any like wrongly sent has time to reach the server before checking that
        // none exists.
        Thread.sleep(200);
        assertEquals(0, likesOf(mine.getInt("id")));
    }

    @Test
    public void bookListAndReviewArePostedAndTheReviewIsListed() throws Exception {
        TimelineActivity timeline = openTimeline();
        timeline(timeline);
        write(timeline, 1);
        TimelineBookListCommentsActivity newList = start(TimelineBookListCommentsActivity.class,
                shadowOf(timeline).getNextStartedActivity());
        // Book 4 is delivered to the new list's screen without running the book picker.
        pickBook(newList, 4, "Night Garden");
        type(newList, "Night reads");
        newList.findViewById(R.id.sendBtn).performClick();
        waitFor(newList::isFinishing);
        assertEquals(app.getString(R.string.post_book_list_ok), ShadowToast.getTextOfLatestToast());
        // The newest post's books array holds the chosen book 4.
        assertEquals(4, lastPost().getJSONArray("books").getInt(0));
        // the timeline shows the new list's text once
        TextArea created = new TextArea(timeline);
        created.setEntity(Entity.fromJson(new JSONObject(ResponseParser.get(app,
                "http://api.booksite.example/entities/s/" + lastPost().getInt("book_list_id") + ".json"))), false);
        String shown = created.getText().toString();
        // The description must appear once, at the end of the rendered text, not twice.
        assertTrue(shown, shown.endsWith("Night reads") && shown.indexOf("Night reads") == shown.lastIndexOf("Night reads"));

        write(timeline, 2);
        TimelineBookListCommentsActivity review = start(TimelineBookListCommentsActivity.class,
                shadowOf(timeline).getNextStartedActivity());
        type(review, "Clear and kind.");
        review.findViewById(R.id.sendBtn).performClick();
        // A review with no book is refused with a toast; after a book is picked, the same send
        // succeeds.
        assertEquals(app.getString(R.string.mention_somebook), ShadowToast.getTextOfLatestToast());
        pickBook(review, 3, "A Short Book of Stars");
        review.findViewById(R.id.sendBtn).performClick();
        waitFor(review::isFinishing);

        // as book details' CommentsClickListener opens the reviews of book 3
        Bundle args = new Bundle();
        args.putString("baseURL", "https://api.reader.example/books/comments/entities/3.json");
        Intent reviews = new Intent().putExtra("parserCreator",
                new BaseParserCreator(BeforeGuidRequestBuilder.class, JsonArrayParser.class, args));
        ListView listed = timeline(start(TweetListActivity.class, reviews));
        String text = ((Entity) listed.getItemAtPosition(0)).getRenderBody().getText();
        // The listed review carries its text and the book title in 《》.
        assertTrue(text, text.contains("Clear and kind.") && text.contains("《A Short Book of Stars》"));
    }

    @Test
    public void forwardShowsTheTitleOfThePostItQuotes() throws Exception {
        JSONObject titled = post(2, "Tides and lighthouses.", 1700004000).put("title", "Sea shelf");
        // A forward of a titled post by user 2, newest, so it is row 0.
        post(2, "", 1700004100).put("forward_id", titled.getInt("id"));
        ListView list = timeline(openTimeline());
        View row = list.getAdapter().getView(0, null, list);
        String quoted = ((TextView) row.findViewById(R.id.quotationTextArea)).getText().toString();
        // The quotation area shows the quoted post's title followed by its text.
        assertTrue(quoted, quoted.startsWith("Sea shelf") && quoted.contains("Tides and lighthouses."));
    }

    /** The list laid out as shown, scrolled to its last row. */
    private static void layOut(ListView list) {
        // Selecting the last row, then measuring and laying out at 480 by 800, makes the list
        // create row views and show its last row, which is what asks for the next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
    }

    /** The screens' background work has ended; what it hands to the main thread is still to be run. */
    private static void backgroundDone() throws Exception {
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so a task queued now runs only
        // after the tasks already queued there; the 20 second bound keeps a hung task from
        // blocking the test.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void peopleSearchPagesOnAfterASecondQuery() throws Exception {
        // Twelve users per name, more than the ten of one page.
        for (int i = 0; i < 12; i++) {
            server.state.add("users", new JSONObject().put("name", "walker " + i));
            server.state.add("users", new JSONObject().put("name", "rider " + i));
        }
        TimelineSearchPeopleActivity people = start(TimelineSearchPeopleActivity.class, new Intent());
        ListView users = (ListView) people.findViewById(R.id.timeline_list);
        waitFor(() -> users.getAdapter().getCount() == 1);
        SearchView search = (SearchView) shadowOf(people).getOptionsMenu().findItem(R.id.action_search).getActionView();
        for (String query : new String[] {"walker", "rider"}) {
            // Each query's first page has 10 rows; laying out shows the last row, which loads the
            // remaining 2. The second query checks that paging starts afresh for a new search.
            search.setQuery(query, true);
            waitFor(() -> users.getAdapter().getCount() == 10);
            layOut(users);
            waitFor(() -> users.getAdapter().getCount() == 12);
            assertTrue(((TextView) users.getAdapter().getView(11, null, users).findViewById(R.id.timeline_user_name))
                    .getText().toString().startsWith(query));
        }
    }

    @Test
    public void bookPickedWhileASecondSearchRunsIsTheBookShown() throws Exception {
        TimelineSearchBookActivity books = start(TimelineSearchBookActivity.class, new Intent());
        EditText input = (EditText) books.findViewById(R.id.search_book_name);
        ListView results = (ListView) books.findViewById(R.id.search_result);
        input.requestFocus();
        shadowOf(books).setCurrentFocus(input);
        input.setText("the");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search for "the" returns two books; after layout, the title of the first row shown
        // is recorded.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 2);
        layOut(results);
        View first = results.getChildAt(0);
        String shown = ((TextView) first.findViewById(R.id.bookItemTitle)).getText().toString();
        input.setText("night");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The second search has ended in the background, but its results are not yet on screen,
        // since main-thread work has not been run.
        backgroundDone();
        // the first row shown is tapped before the second search's results are shown
        results.performItemClick(first, 0, 0);
        // The result carries the title of the row the user saw, not the first row of the newer
        // results.
        assertEquals(shown, shadowOf(books).getResultIntent().getStringExtra("book_name"));
    }

    @Test
    public void bookPickerLoadsMoreBooksBeingReadWhileItsListIsLaidOut() throws Exception {
        JSONArray reading = server.state.list("reading_books");
        int seeded = reading.length();
        for (int i = 0; i < 5; i++) {
            // Five more books being read by user 1 are added; with those already seeded, the
            // picker lists seven at first and eight after loading more.
            server.state.add("reading_books", new JSONObject().put("user_id", 1).put("book_id", 4));
        }
        try {
            TimelineSearchBookActivity books = start(TimelineSearchBookActivity.class, new Intent());
            ListView list = (ListView) books.findViewById(R.id.recently_reading);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
            layOut(list); // its last row shown asks for more
            backgroundDone();
            // a touch after keys: the window enters touch mode, and the list lays out its rows again
            ReflectionHelpers.callInstanceMethod(list.getViewTreeObserver(), "dispatchOnTouchModeChanged",
                    ClassParameter.from(boolean.class, true));
            waitFor(() -> list.getAdapter().getCount() == 8);
        } finally {
            // Removes the added rows by index until the shared list is back to its seeded length.
            while (reading.length() > seeded) {
                reading.remove(seeded);
            }
        }
    }

    @Test
    public void selectedFeedShowsTheTopBannersPosts() throws Exception {
        BooksBarActivity clubs = openClubs();
        clubs.findViewById(R.id.selected_frameLayout).performClick();
        // The selected frame of the clubs screen opens the selected timeline.
        ListView list = timeline(next(clubs, BooksSelectedTimelineActivity.class));
        assertEquals(2, rows(list));
        // The feed shows the top banner's two posts, 5 before 1.
        assertEquals(5, ((Entity) list.getItemAtPosition(0)).getId());
        assertEquals(1, ((Entity) list.getItemAtPosition(1)).getId());
    }
}
