package com.zalrovik.mzbook.timeline.actiivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.SupportExitActivity;
import com.zalrovik.mzbook.timeline.model.TweetModel;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;

/**
 * Comments on a post, or forwards it with a few words, naming books and people; closes with
 * RESULT_OK once sent. A comment must not be empty; a forward may be.
 */
public class TimelineCommentsActivity extends SupportExitActivity {
    static final String ENTITY_ID_KEY = "entity_id";
    static final String FORWARD_KEY = "forward";
    private static final String PAGE_NAME = "TimelineCommentsActivity";
    private static final int MAX_LENGTH = 60000;

    private EditText contentEdit;
    private final JSONArray mentionedBooks = new JSONArray();
    private String entityId;
    private boolean forward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline_compose);
        entityId = getIntent().getStringExtra(ENTITY_ID_KEY);
        forward = getIntent().getBooleanExtra(FORWARD_KEY, false);
        setTitle(forward ? R.string.forward : R.string.postComment);
        contentEdit = (EditText) findViewById(R.id.timeline_comments_content);
        findViewById(R.id.mention_book).setOnClickListener(new CommentsSearchBookClickListener(this));
        findViewById(R.id.timeline_tweet_at).setOnClickListener(new CommentsSearchPeopleClickListener(this));
        findViewById(R.id.sendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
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
        TimelinePostTweetActivity.mention(contentEdit, mentionedBooks, resultCode, data);
    }

    private void send() {
        final String content = contentEdit.getText().toString().trim();
        if (content.isEmpty() && !forward) {
            Toast.makeText(this, R.string.post_without_word, Toast.LENGTH_SHORT).show();
        } else if (content.length() > MAX_LENGTH) {
            Toast.makeText(this, R.string.max_comment_text, Toast.LENGTH_SHORT).show();
        } else {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    if (!forward) {
                        return TweetModel.comment(TimelineCommentsActivity.this, entityId, content);
                    }
                    Bundle tweet = new Bundle();
                    tweet.putString("user_tweet[content]", content);
                    tweet.putString("user_tweet[books]", mentionedBooks.toString());
                    tweet.putString("forward_id", entityId);
                    return TweetModel.postTweet(TimelineCommentsActivity.this, tweet);
                }

                @Override
                protected void onPostExecute(Boolean sent) {
                    Toast.makeText(TimelineCommentsActivity.this, forward
                            ? (sent ? R.string.post_forward_or_invited_ok : R.string.post_forward_or_invited_error)
                            : (sent ? R.string.comment_success : R.string.comment_fail), Toast.LENGTH_SHORT).show();
                    if (sent) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }.execute();
        }
    }
}
