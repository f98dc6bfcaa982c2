/*
 * Loads the conversation through HistoryTask into messages, the list that MessagePresenter also
 * draws, so each reload clears and refills that list before notifying. The send button and the
 * document callbacks both end in post, which runs a PostTask with the auth token added to the URL.
 * Each successful post starts HistoryTask again, so the list shows the server's state. Opening a
 * document runs OpenDocumentTask, which reuses a local copy with the same sign or downloads and
 * imports one, then starts the reader.
 */
package com.zalrovik.mzbook.message.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalrovik.mzbook.BookPageViewActivity;
import com.zalrovik.mzbook.FileBrowserActivity;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.SupportExitActivity;
import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.io.IoUtils;
import com.zalrovik.mzbook.message.adapter.MessagePresenter;
import com.zalrovik.mzbook.message.model.MessageSender;
import com.zalrovik.mzbook.message.model.MessageStore;
import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.privateMsg.DocumentRequest;
import com.zalrovik.mzbook.privateMsg.PrivateMessage;
import com.zalrovik.mzbook.user.UserInfo;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.Logger;
import com.zalrovik.mzbook.util.TaskStatusSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The private messages with one user ("user_info", or only its id, "user_id"), oldest first, and
 * a box to write a new one, which "default_message" fills. Once a message is sent the result is
 * RESULT_OK, so the conversation list reloads. The documents that messages carry are asked for,
 * given and opened here.
 */
public class ChatActivity extends SupportExitActivity implements MessageSender, MessagePresenter.ActionListener,
        View.OnClickListener {
    /**
     * Used as the page name for analytics and as the tag for logged errors.
     */
    private static final String PAGE_NAME = "ChatActivity";

    /**
     * The same list object the presenter shows; HistoryTask.onPostExecute refills it on the UI
     * thread.
     */
    private final List<PrivateMessage> messages = new ArrayList<PrivateMessage>();
    private long userId;
    private MessagePresenter presenter;
    private EditText input;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        UserInfo user = getIntent().getParcelableExtra("user_info");
        // Without either extra the id is 0.
        userId = user != null ? user.getId() : getIntent().getLongExtra("user_id", 0);
        input = (EditText) findViewById(R.id.send_text);
        list = (ListView) findViewById(R.id.list);
        if (getIntent().getStringExtra("default_message") != null) {
            input.setText(getIntent().getStringExtra("default_message"));
        }
        presenter = new MessagePresenter(this, messages, UserPreferences.getUserId(this),
                UserPreferences.getUserName(this), this);
        list.setAdapter(presenter);
        findViewById(R.id.submit).setOnClickListener(this);
        new HistoryTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start here pairs with the page end in onPause, so each visit is counted once.
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    private void showUser(String name) {
        setTitle(name);
        presenter.setOtherName(name);
    }

    /** Sends what is written; an empty message is not sent. */
    @Override
    public void onClick(View v) {
        // The text is trimmed, so a message of only spaces counts as empty.
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.post_without_word, Toast.LENGTH_SHORT).show();
            return;
        }
        sendMessage(userId, text);
    }

    @Override
    public TaskStatusSource sendMessage(long userId, String messageText) {
        try {
            // For example, user 42 and "Hi there" give receiver_id=42&body=Hi+there. message is
            // true, so a success clears the box and sets the result.
            return post(ApiUrls.messagesUrl, "receiver_id=" + userId + "&body=" + URLEncoder.encode(messageText, "UTF-8"),
                    true);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Asks for the document of a message, or, for a request with an id, sends its owner's answer.
     */
    @Override
    public TaskStatusSource sendDocumentRequest(Document document, DocumentRequest documentRequest) {
        // An id of 0 marks a request that has not been made yet.
        if (documentRequest.getId() == 0) {
            return post(ApiUrls.documentRequestsUrl,
                    "message_id=" + documentRequest.getMessageId() + "&document_id=" + document.getId(), false);
        }
        // The APPROVED state picks the approve URL, and any other state picks the deny URL.
        return post(DocumentRequest.APPROVED.equals(documentRequest.getState()) ? ApiUrls.approveDocumentRequestUrl
                : ApiUrls.denyDocumentRequestUrl, "id=" + documentRequest.getId(), false);
    }

    @Override
    public void requestDocument(Document document, DocumentRequest request) {
        // The returned task status is not kept.
        sendDocumentRequest(document, request);
    }

    @Override
    public void openDocument(long messageId, int documentId) {
        // The download URL is built from the message id alone.
        new OpenDocumentTask(messageId).execute();
    }

    private String withToken(String url) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("auth_token", UserPreferences.getUserToken(this));
        return QueryBuilder.appendParams(url, params);
    }

    private TaskStatusSource post(String url, String body, boolean message) {
        // The task is returned as its TaskStatusSource, so a caller can follow its state.
        PostTask task = new PostTask(withToken(url), body, message);
        task.execute();
        return task;
    }

    /** Loads the messages with the user, and the user, again. */
    private class HistoryTask extends AsyncTask<Void, Void, JSONObject> {
        /**
         * Built when the task is made, on the UI thread; Locale.US keeps the id's digits ASCII
         * whatever the device language.
         */
        private final String url = withToken(String.format(Locale.US, ApiUrls.messageHistoryUrl, userId));

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                return new JSONObject(ResponseParser.get(ChatActivity.this, url));
            } catch (Exception e) {
                // Any failure, from the network or from JSON, gives null and so the loading toast.
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject history) {
            if (history == null || history.optJSONArray("messages") == null) {
                Toast.makeText(ChatActivity.this, R.string.loading_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // A missing user or name throws before messages is cleared, which keeps the old
                // list; an error among the items keeps those parsed before it.
                showUser(history.getJSONObject("user").getString("name"));
                JSONArray array = history.getJSONArray("messages");
                messages.clear();
                for (int i = 0; i < array.length(); i++) {
                    messages.add(PrivateMessage.fromJson(array.getJSONObject(i)));
                }
            } catch (Exception e) {
                Logger.ignoreError(PAGE_NAME, Log.getStackTraceString(e));
            }
            presenter.notifyDataSetChanged();
            // Scrolls to the newest message, which is last.
            list.setSelection(messages.size() - 1);
        }
    }

    /** Posts a message or a request; on success the written text goes and the messages reload. */
    private class PostTask extends AsyncTask<Void, Void, Boolean> implements TaskStatusSource {
        private final String url;
        private final String body;
        private final boolean message;

        PostTask(String url, String body, boolean message) {
            this.url = url;
            this.body = body;
            this.message = message;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return MessageStore.succeeded(ResponseParser.post(ChatActivity.this, url, body));
        }

        @Override
        protected void onPostExecute(Boolean sent) {
            // On failure the written text stays, so it can be sent again.
            if (!sent) {
                Toast.makeText(ChatActivity.this, R.string.post_forward_or_invited_error, Toast.LENGTH_SHORT).show();
                return;
            }
            if (message) {
                input.setText("");
                // Only for messages, not for document requests.
                setResult(RESULT_OK);
            }
            // Reloads the history, so the list shows the post as the server has it.
            new HistoryTask().execute();
        }
    }

    /**
     * Downloads a document a message gave into the documents of the device, unless it is there
     * already (by its sign), and opens it in the reader.
     */
    private class OpenDocumentTask extends AsyncTask<Void, Void, Document> {
        private final String url;

        OpenDocumentTask(long messageId) {
            url = withToken(String.format(Locale.US, ApiUrls.downloadDocumentMessageUrl, messageId));
            // The database is opened here, on the UI thread, before doInBackground reads
            // BookDatabase.INSTANCE.
            BookDatabase.open(ChatActivity.this);
        }

        @Override
        protected Document doInBackground(Void... params) {
            File download = null;
            try {
                JSONObject answer = new JSONObject(ResponseParser.get(ChatActivity.this, url));
                Document shared = Document.fromJson(answer.getJSONObject("document"));
                // A local document with the same sign is opened without a download.
                Document local = BookDatabase.INSTANCE.getDocumentByMd5(shared.sign);
                if (local != null) {
                    return local;
                }
                // saved as the bookcase imports an epub
                download = File.createTempFile("shared", ".epub", getCacheDir());
                // The download URL gets the auth token as well.
                InputStream in = new URL(withToken(answer.getString("download_url"))).openStream();
                OutputStream out = new FileOutputStream(download);
                try {
                    IoUtils.copy(in, out);
                } finally {
                    // Both streams are closed before the import reads the file.
                    IoUtils.closeQuietly(in);
                    IoUtils.closeQuietly(out);
                }
                return FileBrowserActivity.ImportTask.importDocument(ChatActivity.this, download, shared.name + ".epub");
            } catch (Exception e) {
                Logger.ignoreError(PAGE_NAME, Log.getStackTraceString(e));
                return null;
            } finally {
                if (download != null) {
                    // The temporary file is removed after the import, after a failure or after an
                    // exception, so nothing stays in the cache directory.
                    download.delete();
                }
            }
        }

        @Override
        protected void onPostExecute(Document document) {
            // null stands for any failure in doInBackground.
            if (document == null) {
                Toast.makeText(ChatActivity.this, R.string.can_not_open, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(ChatActivity.this, BookPageViewActivity.class);
            intent.putExtra("DocumentKey", document);
            startActivity(intent);
        }
    }
}
