/*
 * Sends a request that shares a local document with another user in a private message, then
 * navigates based on the reply. start() creates and runs a ShareTask, which shows a cancellable
 * progress dialog, posts the receiver id, the document's remote id and an optional message, and
 * dismisses the dialog when the reply arrives. A reply that parses as an error opens the upload
 * screen for the document, and one that parses as a download response opens the chat with the
 * receiver. The outer object holds the state that the inner task reads, and its shareTask field is
 * what the cancel listener reaches.
 */
package com.zalrovik.mzbook.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.zalrovik.mzbook.BookcaseLocalFragment;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.UploadActivity;
import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.message.activity.ChatActivity;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.response.DownloadResponse;
import com.zalrovik.mzbook.response.ErrorResponse;
import com.zalrovik.mzbook.user.UserPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Shares a document with a user through a private message.
 */
public final class ShareDocumentTask {

    /**
     * Inner class, so it reads the fragment, receiver, document and message of the enclosing
     * object.
     */
    class ShareTask extends AsyncTask<Void, Void, String> {

        private final String title;
        private final String progressText;
        private static final String RECEIVER_KEY = "receiver_id";
        private static final String DOCUMENT_KEY = "document_id";
        private static final String MESSAGE_KEY = "message";
        private Dialog progressDialog;

        private ShareTask() {
            // Strings are resolved when the task is built, so the fragment must be attached to a
            // host when start() is called.
            Resources res = fragment.getResources();
            title = res.getString(R.string.private_msg_share_book);
            progressText = res.getString(R.string.private_msg_sharing);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is indeterminate and cancellable. Cancelling it only calls cancel(false),
            // so the request still finishes, but AsyncTask then skips onPostExecute and no screen
            // opens.
            progressDialog = ProgressDialog.show(fragment.getActivity(),
                    title, progressText, true, true, createCancelListener());
        }

        @Override
        protected String doInBackground(Void... arg) {

            // generate share by message url
            HashMap<String, String> params = new HashMap<String, String>();
            // The auth token goes in the URL query, while the share fields travel in the POST
            // body.
            params.put("auth_token",
                    UserPreferences.getUserToken(fragment.getActivity()));
            String uploadUrl = QueryBuilder.appendParams(
                    "https://android.shelf.example/documents/share_by_message.json", params);

            // query params
            String queryParams = buildShareParams();

            // send request
            return ResponseParser.post(fragment.getActivity(),
                    uploadUrl, queryParams);
        }

        @Override
        protected void onPostExecute(String response) {
            handleResult(response);
        }

        protected void handleResult(String response) {
            // The dialog is dismissed first. The error check runs before the download check, and a
            // reply matching neither only closes the dialog.
            progressDialog.dismiss();

            if (ErrorResponse.parse(response) != null) {
                openUpload();
            } else if (DownloadResponse.parse(response) != null) {
                openChat();
            }
        }

        private String buildShareParams() {
            Map<String, String> params = new HashMap<String, String>();
            // Receiver and document ids are always sent. The message is only added when it is
            // non-null and non-empty.
            params.put(RECEIVER_KEY, String.valueOf(receiverId));
            params.put(DOCUMENT_KEY, String.valueOf(getDocumentId()));
            if (message != null && !message.equals("")) {
                try {
                    // The message is URL-encoded, e.g. "hi there" becomes "hi+there". If encoding
                    // throws, the message is left out and the share still goes out.
                    params.put(MESSAGE_KEY,
                            URLEncoder.encode(message, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Logger.ignoreError("Encode", Log.getStackTraceString(e));
                }
            }

            return QueryBuilder.toQueryStringOrEmpty(params);
        }

        private int getDocumentId() {
            // Runs on the background thread through buildShareParams. The document must already
            // have a bind for the current user, since its remoteDocumentId is read directly.
            return BookDatabase.INSTANCE.getDocumentBind(document.id,
                    UserPreferences.getUserId(fragment.getActivity())).remoteDocumentId;
        }
    }

    private final Fragment fragment;
    private final long receiverId;
    private final Document document;
    private String message;
    /**
     * Package-private so ShareCancelListener can reach it. It stays null until start() runs.
     */
    ShareTask shareTask;

    public ShareDocumentTask(Fragment fragment, long receiverId,
            Document document, String message) {
        super();
        this.fragment = fragment;
        this.receiverId = receiverId;
        this.document = document;
        this.message = message;
    }

    public void start() {
        // A new task is made on every call, since an AsyncTask can run only once. A second start
        // replaces this field, so the cancel listener then reaches only the newest task.
        shareTask = new ShareTask();
        shareTask.execute();
    }

    private DialogInterface.OnCancelListener createCancelListener() {
        return new ShareCancelListener(this);
    }

    private void openChat() {
        Intent i = new Intent(fragment.getActivity(), ChatActivity.class);
        i.putExtra("user_id", receiverId);
        fragment.startActivity(i);
    }

    private void openUpload() {
        Intent i = new Intent(fragment.getActivity(), UploadActivity.class);
        i.putExtra("type", "OtherWay");
        i.putExtra("document", document);
        // Started from the fragment so the result comes back to the fragment under
        // UPLOAD_REQUEST_CODE.
        fragment.startActivityForResult(i, BookcaseLocalFragment.UPLOAD_REQUEST_CODE);
    }

}
