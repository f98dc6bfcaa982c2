package com.zalrovik.mzbook.timeline.actiivity;

import android.app.Activity;

/** Opened from several areas; the issue that owns this screen writes it. */
public class TweetListActivity extends Activity {
}
