package com.zalrovik.mzbook.timeline.actiivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.SupportExitActivity;
import com.zalrovik.mzbook.timeline.model.TweetModel;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

import org.json.JSONArray;

/**
 * Writes what its "type" (one of TimelineBookListActivity.TYPES) says: a comment on a book list
 * or its forward ("guid"), a book added to it ("book_list_id"), a book review, or a new book list,
 * in a book club when "bar_id" is given. Books and people are named
 * through the pickers; a review and an added book need a book. Closes once sent.
 */
public class TimelineBookListCommentsActivity extends SupportExitActivity {
    private static final String PAGE_NAME = "TimelineBookListCommentsActivity";
    private static final int COMMENT = 0;
    private static final int FORWARD = 1;
    private static final int ADD = 2;
    private static final int REVIEW = 3;
    private static final int BOOK_LIST = 4;
    private static final int MAX_LENGTH = 60000;
    private static final int[] TITLES = {R.string.postComment, R.string.forward, R.string.add_book_to_list,
            R.string.postBookComment, R.string.post_book_list};
    private static final int[] SENT = {R.string.comment_success, R.string.post_forward_or_invited_ok,
            R.string.post_book_list_ok, R.string.post_book_comment_ok, R.string.post_book_list_ok};
    private static final int[] FAILED = {R.string.comment_fail, R.string.post_forward_or_invited_error,
            R.string.post_book_list_error, R.string.post_book_comment_error, R.string.post_book_list_error};

    EditText commentEdit;
    private final JSONArray mentionedBooks = new JSONArray();
    private int type;
    private String guid;
    private int bookListId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline_compose);
        type = Arrays.asList(TimelineBookListActivity.TYPES).indexOf(getIntent().getStringExtra("type"));
        guid = getIntent().getStringExtra("guid");
        bookListId = getIntent().getIntExtra("book_list_id", -1);
        setTitle(TITLES[type]);
        commentEdit = (EditText) findViewById(R.id.timeline_comments_content);
        findViewById(R.id.mention_book).setOnClickListener(new BookListCommentsSearchBookClickListener(this));
        findViewById(R.id.timeline_tweet_at).setOnClickListener(new BookListCommentsSearchPeopleClickListener(this));
        findViewById(R.id.sendBtn).setOnClickListener(new BookListCommentsSubmitClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TimelinePostTweetActivity.mention(commentEdit, mentionedBooks, resultCode, data);
    }

    void sendComment(EditText edit) {
        final String content = edit.getText().toString().trim();
        if (content.isEmpty()) {
            Toast.makeText(this, R.string.post_without_word, Toast.LENGTH_SHORT).show();
        } else if (content.length() > MAX_LENGTH) {
            Toast.makeText(this, R.string.max_comment_text, Toast.LENGTH_SHORT).show();
        } else if ((type == ADD || type == REVIEW) && mentionedBooks.length() == 0) {
            Toast.makeText(this, R.string.mention_somebook, Toast.LENGTH_SHORT).show();
        } else {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    if (type == COMMENT) {
                        return TweetModel.comment(TimelineBookListCommentsActivity.this, guid, content);
                    }
                    Bundle tweet = new Bundle();
                    tweet.putString("user_tweet[content]", content);
                    tweet.putString("user_tweet[books]", mentionedBooks.toString());
                    tweet.putBoolean("is_book_list", type == BOOK_LIST);
                    // written in a book club, from its timeline
                    tweet.putInt("bar_id", getIntent().getIntExtra("bar_id", -1));
                    if (type == FORWARD) {
                        tweet.putString("forward_id", guid);
                    } else if (type == ADD) {
                        tweet.putString("book_list_id", String.valueOf(bookListId));
                    }
                    return TweetModel.postTweet(TimelineBookListCommentsActivity.this, tweet);
                }

                @Override
                protected void onPostExecute(Boolean sent) {
                    Toast.makeText(TimelineBookListCommentsActivity.this, sent ? SENT[type] : FAILED[type],
                            Toast.LENGTH_SHORT).show();
                    if (sent) {
                        finish();
                    }
                }
            }.execute();
        }
    }
}
