package com.zalrovik.mzbook;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrovik.mzbook.base.ExitAwareActivity;
import com.zalrovik.mzbook.me.adapter.NoteListAdapter;
import com.zalrovik.mzbook.me.model.BookNotesModel;

/**
 * 目录：the book's title, then its contents (TOCListKey); a chosen row goes back to the reader. Under
 * them, the reader's notes on the book (UserIdKey, and DocumentIdKey or -1 for the ebook EbookIdKey) by
 * chapter.
 */
public class BookTOCActivity extends ExitAwareActivity {
    static final String TOC_LIST_KEY = "TOCListKey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_toc);
        ListView list = (ListView) findViewById(R.id.tocList);
        TextView title = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, list, false);
        title.setText(getIntent().getStringExtra("TitleKey"));
        // The title row is position 0 in the list, so contents entry i reaches the click listener
        // as position i + 1. On older Android the header must be added before setAdapter.
        list.addHeaderView(title);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getIntent().getStringArrayListExtra(TOC_LIST_KEY)));
        list.setOnItemClickListener(new TocItemClickListener(this));
        ((ListView) findViewById(R.id.noteList)).setAdapter(new NoteListAdapter(this, new BookNotesModel(this,
                getIntent().getIntExtra("UserIdKey", -1), getIntent().getIntExtra("DocumentIdKey", -1),
                getIntent().getIntExtra("EbookIdKey", 0))));
        findViewById(R.id.tocBack).setOnClickListener(new TocBackClickListener(this));
    }
}
