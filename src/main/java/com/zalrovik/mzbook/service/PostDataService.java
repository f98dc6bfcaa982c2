package com.zalrovik.mzbook.service;

import android.app.IntentService;
import android.content.Intent;

/** Started from several areas; the issue that owns this service writes it. */
public class PostDataService extends IntentService {

    public PostDataService() {
        super("PostDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
