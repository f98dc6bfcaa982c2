package com.zalrovik.mzbook.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.zalrovik.mzbook.R;

public class ThemeUtils {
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
}
