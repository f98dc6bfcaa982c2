package com.zalrovik.mzbook.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.reading.ReadingData;
import com.zalrovik.mzbook.timeline.model.BaseModel;
import com.zalrovik.mzbook.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 上传阅读记录：posts the reading sessions kept offline (table readingdata) to PostUrlKey in one
 * batch (type multitude), and forgets them once the server has them.
 */
public class PostDataService extends IntentService {

    public PostDataService() {
        super("PostDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        BookDatabase.open(this);
        List<ReadingData> sessions = BookDatabase.INSTANCE.listReadingData();
        if (sessions == null || sessions.isEmpty()) {
            return;
        }
        JSONArray data = new JSONArray();
        try {
            for (ReadingData session : sessions) {
                data.put(new JSONObject().put("ebook_id", session.getEbookId())
                        .put("document_id", session.getDocumentId()).put("sign", session.getSign())
                        .put("start_time", session.getStartTime()).put("start_chapter", session.getStartChapter())
                        .put("start_para_idx", session.getStartParaIdx()).put("end_time", session.getEndTime())
                        .put("end_chapter", session.getEndChapter()).put("end_para_idx", session.getEndParaIdx())
                        .put("length", session.getLength()));
            }
        } catch (JSONException e) {
            Logger.error("PostDataService", e.getMessage());
            return;
        }
        String answer = ResponseParser.post(this, intent.getStringExtra("PostUrlKey"),
                "reading_data=" + Uri.encode(data.toString()));
        if (BaseModel.parseSuccess(answer)) {
            for (ReadingData session : sessions) {
                BookDatabase.INSTANCE.deleteReadingData(session.getId());
            }
        }
    }
}
