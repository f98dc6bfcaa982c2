package com.zalrovik.mzbook;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrovik.mzbook.base.ExitAwareActivity;

/**
 * 写笔记：the quote from the page (BookNoteQuoteKey) and what the reader writes on it; private
 * unless made public. Submitting returns result 5 to the reader.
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
    }
}
