package com.zalrovik.mzbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;
import com.zalrovik.mzbook.me.activity.ReadingDataActivity;
import com.zalrovik.mzbook.timeline.actiivity.TweetListActivity;
import com.zalrovik.mzbook.user.UserPreferences;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A friend's reading-data report (job 37), from the launcher through the bookstore, a book's details and the friend's
 * review of it, and links into the app (job 56).
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingDataTest extends AppTestSupport {
    /**
     * Shared by the helpers and tests for string resources, the package manager and the signed-in
     * user.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** User 1 is signed in; the server keeps that user 2 read book 1 (ebook 101) for an hour and a half. */
    @Before
    public void aFriendReadABook() throws Exception {
        UserPreferences.saveUser(app, server.state.issueToken(1), new JSONObject().put("id", 1).put("name", "reader").toString());
        // Removes whatever reading_data the state already held before adding, so the report can
        // only find the row below.
        server.state.data.remove("reading_data");
        // The tests expect this length to read back as "1.5" with the hour label, which is 5400 /
        // 3600.
        server.state.add("reading_data", new JSONObject().put("user_id", 2).put("ebook_id", 101).put("length", 5400));
    }

    /**
     * Waits until the report has filled readTime, then joins it to the unit label in timeFactor
     * with a space, for example "1.5 " plus the hour string.
     */
    private static String timeRead(Activity report) throws Exception {
        TextView time = report.findViewById(R.id.readTime);
        // The text arrives only after the report's request returns, so reading it earlier would
        // give an empty string.
        waitFor(() -> time.getText().length() > 0);
        return time.getText() + " " + ((TextView) report.findViewById(R.id.timeFactor)).getText();
    }

    /** Opens the link as the system does: with the screen that declares it, whose next screen it returns. */
    private Intent open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Resolves the link without naming a class, so the test checks the manifest's intent
        // filter, not just the activity.
        ResolveInfo declared = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(MockCallerActivity.class.getName(), declared.activityInfo.name);
        // The intent is made explicit with the resolved class before the activity is built, and
        // create() alone runs the handler's routing in onCreate.
        MockCallerActivity caller = Robolectric.buildActivity(MockCallerActivity.class,
                view.setClassName(app, declared.activityInfo.name)).create().get();
        // The handler must finish itself in every case, including the no-route case, where open
        // still passes this check before returning null.
        assertTrue(caller.isFinishing());
        return shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void friendsReadingDataOpensFromTheirReviewOfTheBook() throws Exception {
        // A review by user 2 of book 1 that carries the report's path; created_at is given in
        // seconds.
        server.state.add("user_tweets", new JSONObject().put("user_id", 2).put("content", "Finished it.")
                .put("books", new JSONArray().put(1)).put("created_at", System.currentTimeMillis() / 1000)
                .put("reading_data", "/books/1/users/2/reading_data"));
        BookInfoActivity details = BookDetailsTest.openFromStore(1);
        details.findViewById(R.id.comments_button).performClick();
        TweetListActivity reviews = next(details, TweetListActivity.class);
        ListView list = reviews.findViewById(R.id.timeline_list);
        // Requires more than one row before it takes row 0.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Clicking the review's main text is what starts the report for the path stored on that
        // review.
        list.getAdapter().getView(0, null, list).findViewById(R.id.mainTextArea).performClick();

        ReadingDataActivity report = next(reviews, ReadingDataActivity.class);
        // The title is formatted with the nickname of user 2, the friend whose data is shown.
        assertEquals(app.getString(R.string.reading_data_title, "weibo_friend"), report.getTitle().toString());
        assertEquals("1.5 " + app.getString(R.string.hour), timeRead(report));
    }

    @Test
    public void linksOpenTheReadingDataAndTheBooksDetails() throws Exception {
        Intent report = open("mzbook://books/1/users/2/reading_data");
        assertEquals(ReadingDataActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("1.5 " + app.getString(R.string.hour),
                timeRead(Robolectric.buildActivity(ReadingDataActivity.class, report).setup().get()));

        Intent details = open("mzbook://books/1");
        assertEquals(BookInfoActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the link itself as its data, not a separate extra.
        assertEquals(Uri.parse("mzbook://books/1"), details.getData());
        BookInfoActivity info = Robolectric.buildActivity(BookInfoActivity.class, details).setup().get();
        // bookInfo is set only once the details have loaded from the server, so the author is read
        // after that.
        waitFor(() -> info.bookInfo != null);
        assertEquals("Mara Quill", ((TextView) info.findViewById(R.id.info_author)).getText().toString());
    }

    @Test
    public void linkThatMatchesNoRouteSaysSo() {
        // The path stops before reading_data, so no route matches. The handler starts nothing and
        // shows the errorReadingData toast instead.
        assertNull(open("mzbook://books/1/users/2"));
        assertEquals(app.getString(R.string.errorReadingData), ShadowToast.getTextOfLatestToast());
    }
}
