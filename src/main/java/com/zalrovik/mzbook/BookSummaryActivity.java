/*
 * Shows a book's summary text in a scrolling view, titled with the book name, and reads both from
 * the intent.
 */
package com.zalrovik.mzbook;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrovik.mzbook.base.ExitActivity;

/** A book's whole summary ("BookSummaryKey"), titled with the book's name ("BookNameKey"). */
public class BookSummaryActivity extends ExitActivity {
    TextView summaryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("BookNameKey"));
        summaryView = new TextView(this);
        // setPadding takes pixels, so this gap looks smaller on denser screens.
        summaryView.setPadding(24, 24, 24, 24);
        summaryView.setText(getIntent().getStringExtra("BookSummaryKey"));
        // A ScrollView takes a single child, and it lets a long summary scroll.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(summaryView);
        setContentView(scroll);
    }
}
