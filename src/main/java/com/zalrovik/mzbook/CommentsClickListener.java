/*
 * Opens the comment timeline of the displayed book. The comments endpoint is built from the book
 * id and stored under baseURL in a Bundle. That Bundle is wrapped in a parser creator that pairs
 * BeforeGuidRequestBuilder with JsonArrayParser, and the creator is passed to TweetListActivity as
 * an intent extra.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalrovik.mzbook.parser.BaseParserCreator;
import com.zalrovik.mzbook.parser.creator.JsonArrayParser;
import com.zalrovik.mzbook.parser.model.BeforeGuidRequestBuilder;
import com.zalrovik.mzbook.timeline.actiivity.TweetListActivity;

import java.util.Locale;

class CommentsClickListener implements View.OnClickListener{
    final BookInfoActivity activity;
    CommentsClickListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String urlFormat = "https://api.reader.example/books/comments/entities/%d.json";
        // This endpoint is keyed by bookInfo.id, unlike the borrow list, which uses the borrow
        // book id. Locale.US keeps the digits ASCII.
        String commentUrl = String.format(Locale.US, urlFormat, activity.bookInfo.id);

        Bundle args = new Bundle();
        args.putString("baseURL", commentUrl);

        Intent intent = new Intent(activity, TweetListActivity.class);
        // Because the creator travels inside the intent, it has to be Parcelable or Serializable.
        // The args Bundle is the only way the endpoint reaches it.
        intent.putExtra("parserCreator", new BaseParserCreator(BeforeGuidRequestBuilder.class,
                JsonArrayParser.class, args));
        activity.startActivity(intent);


    }
}
