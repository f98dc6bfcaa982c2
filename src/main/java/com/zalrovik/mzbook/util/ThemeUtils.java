package com.zalrovik.mzbook.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;

import com.zalrovik.mzbook.R;

public class ThemeUtils {
    /**
     * Uses this activity's own label resource. Any failure, such as an activity with no label
     * (labelRes 0), falls back to app_name.
     */
    public static String getAppLabel(Activity context) {
        String appName = null;
        try {
            final int res = context.getPackageManager().getActivityInfo(context.getComponentName(),
                    PackageManager.GET_META_DATA).labelRes;
            appName = context.getString(res);
        } catch (Exception e) {
            appName = context.getString(R.string.app_name);
        }
        return appName;
    }

    /**
     * Whether the activity's theme is a dark one, read from the theme's android:isLightTheme; a
     * theme that does not set it counts as light.
     */
    public static boolean isDarkTheme(Activity activity) {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.isLightTheme});
        boolean light = a.getBoolean(0, true);
        // Recycled right after the single read. The array must not be used after this.
        a.recycle();
        return !light;
    }
}
