/*
 * Applies a brightness slider to the activity's window while the user drags it, and saves the last
 * applied value to user preferences once the drag ends.
 */
package com.zalrovik.mzbook;

import android.view.WindowManager;
import android.widget.SeekBar;

import com.zalrovik.mzbook.user.UserPreferences;

class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ReadOverlayActivity activity;
    /**
     * Last value written to the window, -1 until a user drag changes it; this is the value saved
     * when the drag ends.
     */
    float brightness;

    BrightnessSeekBarListener(ReadOverlayActivity activity) {
        this.activity = activity;
        brightness = -1;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            // Progress is divided by 100, so 40 gives 0.4.
            params.screenBrightness = progress / 100.0f;
            // zero falls back to the system brightness
            if (params.screenBrightness == 0) {
                params.screenBrightness = -1;
            }
            activity.getWindow().setAttributes(params);
            brightness = params.screenBrightness;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        UserPreferences.setBrightness(activity, brightness);
    }
}
