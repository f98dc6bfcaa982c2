package com.zalrovik.mzbook.timeline.fragment;

import android.support.v4.app.Fragment;

/** Opened from several areas; the issue that owns this screen writes it. */
public class TimelineFragment extends Fragment {
}
