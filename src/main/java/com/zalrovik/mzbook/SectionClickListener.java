/*
 * Opens the activity whose class name it was given, by way of ActionBarHelper, each time the view
 * it is set on is clicked.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.navigation.ActionBarHelper;

/**
 * Opens one of the top-level sections from the launcher screen.
 */
class SectionClickListener implements View.OnClickListener {
    final MainActivity activity;
    /**
     * A full class name; setClassName pairs it with this app's package name, so it must name an
     * activity of this app.
     */
    private final String sectionClassName;

    SectionClickListener(MainActivity activity, String sectionClassName) {
        this.activity = activity;
        this.sectionClassName = sectionClassName;
    }

    @Override
    public void onClick(View v) {
        ActionBarHelper.open(activity, new Intent().setClassName(activity, sectionClassName));
    }
}
