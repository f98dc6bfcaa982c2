/*
 * Picks and shows the splash picture, then animates it and starts the main load task. A stored
 * since-id of -1 means no splashes were ever fetched, so one of three built-in images is chosen at
 * random. Otherwise a rotating show-id walks through the cached splash files, showing each image
 * with its saying, and the show-id is advanced for the next launch. The animation and the load
 * task start after the branches, whichever one ran.
 */
package com.zalrovik.mzbook;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.model.CardInfo;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.BitmapFiles;
import com.zalrovik.mzbook.util.Logger;

import java.util.Random;

class SplashRunnable implements Runnable {
    final MainActivity activity;

    SplashRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (UserPreferences.getSplashSinceId(activity) == -1) {
            int id = new Random().nextInt(3);
            activity.splashImage.setImageResource(MainActivity.splashDefaults[id]);
        } else {
            int splashNowId = UserPreferences.getSplashShowId(activity);
            int splashSinceId = UserPreferences.getSplashSinceId(activity);
            // A show-id of -1 means the rotation has not started: the default image shows now, and
            // the rotation starts two below the since-id, so a since-id of 7 gives 5.
            if (splashNowId == -1) {
                UserPreferences.setSplashShowId(activity, splashSinceId - 2);
                activity.splashImage.setImageResource(MainActivity.splashDefaults[0]);
            } else if (splashNowId <= splashSinceId) {
                Bitmap bitmap = BitmapFiles.loadBitmap(activity, "splash_" + splashNowId);
                if (bitmap != null) {
                    CardInfo splash = BookDatabase.INSTANCE.getSplash(splashNowId);
                    if (splash != null) {
                        activity.splashText.setText(splash.getSaying());
                        float screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
                        // the stored percent is a fraction of the screen height
                        int splashTextHeight = (int) (screenHeight * Float.valueOf(splash.getPercent())) ;
                        Logger.ignoreDebug("devtester", "悬浮图片文字位置：" + splashTextHeight);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.splashText.getLayoutParams();
                        layoutParams.height = splashTextHeight;
                        activity.splashText.setLayoutParams(layoutParams);
                    }
                    activity.splashImage.setImageBitmap(bitmap);
                } else {
                    activity.splashImage.setImageResource(MainActivity.splashDefaults[0]);
                }
                // advance to the next cached splash, or wrap back
                if (splashNowId + 1 <= splashSinceId) {
                    UserPreferences.setSplashShowId(activity, splashNowId + 1);
                } else {
                    UserPreferences.setSplashShowId(activity, splashSinceId - 2);
                }
            }
        }
        Animation anim = new ScaleAnimation(1, 1.5f, 1, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(5000);
        anim.setFillAfter(true);
        activity.splashImage.setAnimation(anim);
        anim.startNow();

        activity.splashImage.setVisibility(View.VISIBLE);
        activity.splashText.setVisibility(View.VISIBLE);
        activity.new MainLoadTask().execute();
    }
}
