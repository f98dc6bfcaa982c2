package com.zalrovik.mzbook.me.activity;

import android.net.Uri;
import android.os.Bundle;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.ExitActivity;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.reading.ReadingDataView;

/**
 * 阅读数据：how long a user (user_name) read a book or a document, from the reading data the server
 * keeps at the URL readingData, or at the one a link (books or documents/id/users/id/reading_data) names.
 */
public class ReadingDataActivity extends ExitActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri link = getIntent().getData();
        final String url = link == null ? getIntent().getStringExtra("readingData")
                : "https://android.bookshelf.example/" + link.getHost() + link.getPath() + ".json";
        String userName = getIntent().getStringExtra("user_name");
        // Without "user_name" the title is the plain "reading data" string.
        setTitle(userName == null ? getString(R.string.reading_data) : getString(R.string.reading_data_title, userName));
        ReadingDataView view = new ReadingDataView(this);
        setContentView(view);
        view.new ReadingDataLoader() {
            @Override
            protected String loadReadingData(Void... params) {
                return ResponseParser.fetchString(ReadingDataActivity.this, url);
            }
        }.execute();
    }
}
