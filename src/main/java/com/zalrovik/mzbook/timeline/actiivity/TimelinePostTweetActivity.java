package com.zalrovik.mzbook.timeline.actiivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.SupportExitActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;

/**
 * Writes a post, which goes back to the caller to be sent (result 1000). In compose mode (unless
 * "showAt" is false) the post may name books and people, must not be empty, and its books go
 * along; otherwise it is a plain message under the caller's "title".
 */
public class TimelinePostTweetActivity extends SupportExitActivity {
    private static final String PAGE_NAME = "TimelinePostTweetActivity";

    boolean composeMode;
    EditText contentEdit;
    /** The ids of the books the post names. */
    final JSONArray mentionedBooks = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline_compose);
        composeMode = getIntent().getBooleanExtra("showAt", true);
        if (getIntent().hasExtra("title")) {
            setTitle(getIntent().getStringExtra("title"));
        }
        contentEdit = (EditText) findViewById(R.id.timeline_comments_content);
        View mentionBook = findViewById(R.id.mention_book);
        View mentionPeople = findViewById(R.id.timeline_tweet_at);
        if (composeMode) {
            mentionBook.setOnClickListener(new PostTweetSearchBookClickListener(this));
            mentionPeople.setOnClickListener(new PostTweetSearchPeopleClickListener(this));
        } else {
            mentionBook.setVisibility(View.GONE);
            mentionPeople.setVisibility(View.GONE);
        }
        findViewById(R.id.sendBtn).setOnClickListener(new PostTweetSubmitClickListener(this));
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
        mention(contentEdit, mentionedBooks, resultCode, data);
    }

    /**
     * The text as it is sent: without blanks at its ends.
     */
    String formatContent(String content) {
        return content.trim();
    }

    /**
     * Puts what a picker returned where the text is being written: a book as «name», whose id
     * joins books, or a person as @name.
     */
    public static void mention(EditText edit, JSONArray books, int resultCode, Intent data) {
        String mention;
        if (resultCode == TimelineSearchBookActivity.RESULT_SELECT_BOOK) {
            books.put(Integer.parseInt(data.getStringExtra("book_id")));
            mention = "《" + data.getStringExtra("book_name") + "》";
        } else if (resultCode == TimelineSearchPeopleActivity.RESULT_SELECT_USER) {
            mention = "@" + data.getStringExtra(TimelineSearchPeopleActivity.EXTRA_USER_NAME) + " ";
        } else {
            return;
        }
        edit.getText().insert(Math.max(edit.getSelectionStart(), 0), mention);
    }
}
