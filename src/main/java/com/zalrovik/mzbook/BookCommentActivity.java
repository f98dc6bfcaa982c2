/*
 * Lets the user rate and comment on a book. onCreate reads the intent's extras and hands the
 * rating bar, the submit button and the mention button to listener classes. submitComment builds a
 * form body from the text and the ratingValue field, not from the bar itself, and CommentTask
 * posts it off the main thread. If the server answers with an id, the caller gets RESULT_OK and
 * the screen closes; otherwise a toast shows and the screen stays open.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.zalrovik.mzbook.base.ExitActivity;
import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.timeline.actiivity.TimelinePostTweetActivity;
import com.zalrovik.mzbook.user.UserPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Comments on a book ("BookIdKey", titled "TitleKey") with a star rating, which starts at the one given
 * ("RatingValueKey"). A comment needs a rating or a text.
 */
public class BookCommentActivity extends ExitActivity {
    /**
     * Read by submitComment, where 0 counts as no rating at all.
     */
    float ratingValue;
    EditText contentEdit;
    private int bookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_comment);
        setTitle(getIntent().getStringExtra("TitleKey"));
        bookId = getIntent().getIntExtra("BookIdKey", 0);
        RatingBar rating = (RatingBar) findViewById(R.id.rating);
        rating.setOnRatingBarChangeListener(new BookCommentRatingListener(this));
        // This is set after the listener is attached, so the starting rating also passes through
        // that listener. With no extra, the bar starts at 0.
        rating.setRating(getIntent().getFloatExtra("RatingValueKey", 0));
        contentEdit = (EditText) findViewById(R.id.contentEdit);
        findViewById(R.id.submit).setOnClickListener(new BookCommentClickListener(this));
        findViewById(R.id.timeline_tweet_at).setOnClickListener(new CommentAddPeopleClickListener(this));
    }

    /** The people picker's answer: "@name " at the cursor. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on to TimelinePostTweetActivity.mention, which puts the picked name
        // into contentEdit at the cursor. The fresh JSONArray is not kept by this class.
        TimelinePostTweetActivity.mention(contentEdit, new JSONArray(), resultCode, data);
    }

    void submitComment() {
        String content = contentEdit.getText().toString().trim();
        // The comment is rejected only when both parts are empty: a rating of 0 together with
        // blank trimmed text. A rating alone or text alone is enough.
        if (ratingValue == 0 && content.length() == 0) {
            Toast.makeText(this, R.string.rating_please, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Only the content is URL-encoded; the id and the float rating go in as they are. For
            // example, book 42 rated 3.5 with the text "a b" gives
            // book_comment[book_id]=42&book_comment[rating]=3.5&book_comment[content]=a+b.
            new CommentTask().execute("book_comment[book_id]=" + bookId + "&book_comment[rating]=" + ratingValue
                    + "&book_comment[content]=" + URLEncoder.encode(content, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not expected to run. It is rethrown
            // unchecked rather than swallowed.
            throw new IllegalStateException(e);
        }
    }

    class CommentTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... body) {
            try {
                // The token goes in the query string and the form goes as the POST body. Success
                // means the JSON answer has an id field.
                return new JSONObject(ResponseParser.post(BookCommentActivity.this, ApiUrls.bookCommentsUrl
                        + "?auth_token=" + UserPreferences.getUserToken(BookCommentActivity.this), body[0])).has("id");
            } catch (JSONException e) {
                // An answer that doesn't parse as JSON counts as a failed post.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean posted) {
            Toast.makeText(BookCommentActivity.this, posted ? R.string.post_book_comment_ok
                    : R.string.post_book_comment_error, Toast.LENGTH_SHORT).show();
            // On failure the screen stays open with the text kept, so the user can submit again.
            if (posted) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
