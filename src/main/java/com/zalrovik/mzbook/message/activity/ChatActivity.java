package com.zalrovik.mzbook.message.activity;

import android.app.Activity;

/** Opened from several areas; the issue that owns this screen writes it. */
public class ChatActivity extends Activity {
}
