package com.zalrovik.mzbook;

import android.app.Activity;

/** Opened from several areas; the issue that owns this screen writes it. */
public class BookPageViewActivity extends Activity {
}
