package com.zalrovik.mzbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.parser.BaseParserCreator;
import com.zalrovik.mzbook.parser.creator.JsonArrayParser;
import com.zalrovik.mzbook.parser.model.BeforeGuidRequestBuilder;
import com.zalrovik.mzbook.timeline.actiivity.TweetListActivity;

class OpenTimelineClickListener implements View.OnClickListener {
    private final String bookId;
    final BookInfoActivity activity;

    OpenTimelineClickListener(BookInfoActivity activity, String bookId) {
        this.activity = activity;
        this.bookId = bookId;
    }

    @Override
    public void onClick(View v) {
        // The book's timeline: the posts that name the book, listed as the timeline lists posts (a tap
        // opens one in TimelineTweetActivity, by its guid under "index").
        Bundle args = new Bundle();
        args.putString("baseURL", ApiUrls.bookCommentEntityUrl.replace("%d", bookId));
        Intent mIntent = new Intent(activity, TweetListActivity.class);
        mIntent.putExtra("parserCreator", new BaseParserCreator(BeforeGuidRequestBuilder.class, JsonArrayParser.class, args));
        activity.startActivity(mIntent);
    }
}
