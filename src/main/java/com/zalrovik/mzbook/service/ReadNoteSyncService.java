package com.zalrovik.mzbook.service;

import android.app.IntentService;
import android.content.Intent;

/** Started from several areas; the issue that owns this service writes it. */
public class ReadNoteSyncService extends IntentService {

    public ReadNoteSyncService() {
        super("ReadNoteSyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
