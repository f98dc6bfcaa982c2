/*
 * Selects the night reading style by marking the night button as the only active one of the three.
 * Only when the stored style differs does it save style 2 and send the style-change action through
 * the local broadcast manager; re-tapping the current style just refreshes the buttons.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.zalrovik.mzbook.user.UserPreferences;

class ReadStyleNightClickListener implements View.OnClickListener {
    final ReadOverlayActivity activity;

    ReadStyleNightClickListener(ReadOverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.readSettingWhiteView.setActivated(false);
        activity.readSettingYellowView.setActivated(false);
        activity.readSettingNightView.setActivated(true);
        if(UserPreferences.readStyle != 2){
            UserPreferences.setReadStyle(activity, 2);
            Intent intent = new Intent(ReadOverlayActivity.READ_STYLE_CHANGE_ACTION);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }
}
