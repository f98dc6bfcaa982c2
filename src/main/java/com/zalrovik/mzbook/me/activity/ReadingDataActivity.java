package com.zalrovik.mzbook.me.activity;

import android.app.Activity;

/** Opened from several areas; the issue that owns this screen writes it. */
public class ReadingDataActivity extends Activity {
}
