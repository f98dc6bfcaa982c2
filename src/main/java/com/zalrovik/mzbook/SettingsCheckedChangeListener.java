/*
 * Saves each change of a settings switch straight to the hard-render preference, so the stored
 * value follows the switch with no confirm step.
 */
package com.zalrovik.mzbook;

import android.widget.CompoundButton;

import com.zalrovik.mzbook.user.UserPreferences;

class SettingsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    SettingsCheckedChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserPreferences.setHardRender(activity, isChecked);
    }
}
