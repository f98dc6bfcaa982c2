/*
 * Hosts a TimelineFragment in the activity_timeline layout, built from the intent's ParserCreator,
 * and reports each visit to this page to analytics: a start on resume and an end on pause.
 */
package com.zalrovik.mzbook.timeline.actiivity;

import android.os.Bundle;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.SupportExitActivity;
import com.zalrovik.mzbook.parser.ParserCreator;
import com.zalrovik.mzbook.timeline.fragment.TimelineFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * A list of posts that the intent's "parserCreator" requests and reads, such as the reviews of a
 * book.
 */
public class TweetListActivity extends SupportExitActivity {
    private static final String PAGE_NAME = "TweetListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline);
        ParserCreator parserCreator = getIntent().getParcelableExtra("parserCreator");
        // A fragment already in the container after a restart is kept, so the extra is only used
        // on a fresh start.
        TimelineFragment.show(this, parserCreator);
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
}
