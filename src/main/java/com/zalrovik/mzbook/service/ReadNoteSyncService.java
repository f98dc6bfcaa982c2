package com.zalrovik.mzbook.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import com.zalrovik.mzbook.book.EBook;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.reading.ReadingNote;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * 同步笔记：sends the user's (UserIdKey) notes written, changed or deleted here, then takes the notes
 * on each of the user's ebooks that changed on the server since the last sync.
 */
public class ReadNoteSyncService extends IntentService {
    private static final String TAG = "ReadNoteSyncService";

    public ReadNoteSyncService() {
        super("ReadNoteSyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        BookDatabase.open(this);
        int userId = intent.getIntExtra("UserIdKey", -1);
        String auth = "?auth_token=" + UserPreferences.getUserToken(this);
        try {
            List<ReadingNote> notes = BookDatabase.INSTANCE.listModifiedNotes(userId);
            if (!notes.isEmpty()) {
                JSONArray sent = new JSONArray();
                for (ReadingNote note : notes) {
                    sent.put(note.toJson().put("local_id", note.id));
                }
                JSONArray saved = new JSONObject(ResponseParser.post(this, ApiUrls.syncNotesUrl + auth,
                        "notes=" + Uri.encode(sent.toString()))).getJSONArray("notes");
                for (int i = 0; i < saved.length(); i++) {
                    for (ReadingNote note : notes) {
                        if (note.id == saved.getJSONObject(i).getInt("local_id")) {
                            note.serverNoteId = saved.getJSONObject(i).getInt("id");
                            note.modified = false;
                            BookDatabase.INSTANCE.saveNote(note);
                        }
                    }
                }
                BookDatabase.INSTANCE.deleteDeletedNotes();
            }
            for (EBook book : BookDatabase.INSTANCE.listPurchasedEbooks(userId)) {
                String url = String.format(Locale.US, ApiUrls.pullEbookNotesUrl, book.id, userId) + auth
                        + "&since=" + BookDatabase.INSTANCE.getNotesSyncTime(userId, book.id, 0);
                JSONObject pulled = new JSONObject(ResponseParser.get(this, url));
                JSONArray changed = pulled.getJSONArray("notes");
                for (int i = 0; i < changed.length(); i++) {
                    ReadingNote note = ReadingNote.fromJson(changed.getJSONObject(i));
                    note.userId = userId;
                    if (note.deleted) {
                        BookDatabase.INSTANCE.deleteNoteByServerId(note.serverNoteId);
                    } else {
                        BookDatabase.INSTANCE.saveNote(note);
                    }
                }
                BookDatabase.INSTANCE.saveNotesSyncTime(userId, book.id, 0, pulled.getLong("time"));
            }
        } catch (JSONException e) {
            Logger.error(TAG, "notes not synced: " + e.getMessage());
        }
    }
}
