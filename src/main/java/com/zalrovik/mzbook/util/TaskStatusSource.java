package com.zalrovik.mzbook.util;

import android.os.AsyncTask;

/**
 * A started task whose status can be asked, so that callers start no second one while it runs;
 * an AsyncTask that implements it answers with its own status.
 */
public interface TaskStatusSource {
    /**
     * This has the same signature as AsyncTask.getStatus, so an AsyncTask implements it with no
     * extra code.
     */
    AsyncTask.Status getStatus();
}
