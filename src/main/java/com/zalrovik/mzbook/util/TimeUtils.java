package com.zalrovik.mzbook.util;

import android.content.res.Resources;

import com.zalrovik.mzbook.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {

    /**
     * Formats a time in seconds since the epoch against now: "just now" under a minute (and for a
     * time ahead of the clock), "N minutes ago" under an hour, then the clock time on the same
     * day, month-day and time in the same year, and the date before that.
     */
    public static String formatRelativeTime(Resources resources, long seconds) {
        // Both sides are in seconds. A time ahead of the clock gives a negative elapsed and reads
        // as "just now".
        long elapsed = System.currentTimeMillis() / 1000 - seconds;
        if (elapsed < 60) {
            return resources.getString(R.string.justnow);
        }
        if (elapsed < 60 * 60) {
            // Integer division: 150 seconds shows as 2 minutes.
            return resources.getString(R.string.minutes_ago, elapsed / 60);
        }
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(seconds * 1000);
        Calendar now = Calendar.getInstance();
        String pattern;
        // The year is checked first, because the same DAY_OF_YEAR also matches that day in another
        // year.
        if (time.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (time.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        // A new formatter each call, since SimpleDateFormat is not safe to share between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(time.getTime());
    }
}
