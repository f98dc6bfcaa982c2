/*
 * Lets the reader write a note on a quoted passage. onCreate shows the quote from the intent and
 * gives this activity to the privacy, submit, cancel and mention handlers, which work through its
 * fields. Results from the mention picker come back through onActivityResult.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrovik.mzbook.base.ExitAwareActivity;
import com.zalrovik.mzbook.timeline.actiivity.TimelinePostTweetActivity;

import org.json.JSONArray;

/**
 * 写笔记：the quote from the page (BookNoteQuoteKey) and what the reader writes on it; private
 * unless made public; @ names a person picked from the people picker. Submitting returns result 5 to
 * the reader.
 */
public class BookReadNoteActivity extends ExitAwareActivity {
    static final String QUOTE_KEY = "BookNoteQuoteKey";

    String quote;
    EditText contentInput;
    View privateToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_read_note);
        quote = getIntent().getStringExtra(QUOTE_KEY);
        ((TextView) findViewById(R.id.quotation)).setText(quote);
        contentInput = (EditText) findViewById(R.id.contentEdit);
        privateToggle = findViewById(R.id.make_public);
        privateToggle.setOnClickListener(new ReadNotePrivacyToggleListener(this));
        findViewById(R.id.submit).setOnClickListener(new ReadNoteSubmitClickListener(this));
        findViewById(R.id.cancelBtn).setOnClickListener(new ReadNoteCancelClickListener(this));
        findViewById(R.id.timeline_tweet_at).setOnClickListener(new ReadNoteSearchPeopleClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed to the shared mention helper together
        // with the note field and a newly created empty JSONArray.
        TimelinePostTweetActivity.mention(contentInput, new JSONArray(), resultCode, data);
    }
}
