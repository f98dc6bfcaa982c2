/*
 * Tells whether the device has a connected network, by asking the connectivity service for the
 * active network and checking that it exists and is connected.
 */
package com.zalrovik.mzbook.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /** True when there is an active, connected network (needs ACCESS_NETWORK_STATE). */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
