/*
 * Looks for the first .epub in the document's numbered folder when the screen opens. UploadTask
 * runs the static upload off the UI thread. upload first makes sure the document has a server id
 * in its DocumentBind, storing a newly assigned id in BookDatabase, then streams the file's bytes
 * to the server and checks the JSON reply. The status line shows the document name until
 * UploadTask writes the outcome. UploadToCloudDiskActivity calls the same static method for each
 * file it sends.
 */
package com.zalrovik.mzbook;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.zalrovik.mzbook.base.ExitActivity;
import com.zalrovik.mzbook.book.DocumentBind;
import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.io.IoUtils;
import com.zalrovik.mzbook.io.StorageDirs;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.user.UserPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uploads an imported document's epub to the server, which a document needs before it can be sent
 * to someone. Started by the share ("type" OtherWay), it closes with RESULT_OK once uploaded.
 */
public class UploadActivity extends ExitActivity {

    TextView statusView;
    /** The epub in the document's folder, or null when there is none. */
    File uploadFile;
    private Document document;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        document = (Document) getIntent().getParcelableExtra("document");
        statusView = (TextView) findViewById(R.id.upload_status);
        statusView.setText(document.name);
        // The folder is named by the local id, e.g. a document with id 17 is looked for in the
        // "17" folder of the document directory.
        File dir = new File(StorageDirs.getDocumentDir(this), String.valueOf(document.id));
        List<File> epubs = IoUtils.findFilesBySuffix(dir, ".epub");
        // With several epubs the first one listed is used. With none, uploadFile is null; new
        // FileInputStream then throws, upload returns false, and the error text is shown.
        uploadFile = epubs.isEmpty() ? null : epubs.get(0);
        findViewById(R.id.upload_file).setOnClickListener(new UploadFileClickListener(this));
    }

    /**
     * Registers the document on the server when it has no server id yet, then sends the file to
     * it; true when the server kept the file.
     */
    static boolean upload(Context context, Document document, File file) {
        String token = UserPreferences.getUserToken(context);
        // The bind is looked up by local document id and signed-in user id.
        DocumentBind bind = BookDatabase.INSTANCE.getDocumentBind(document.id,
                UserPreferences.getUserId(context));
        try {
            if (bind.remoteDocumentId == 0) {
                Map<String, String> query = new HashMap<String, String>();
                query.put("auth_token", token);
                query.put("sign", document.sign);
                query.put("name", URLEncoder.encode(document.name, "utf-8"));
                // On no response the "" fallback makes new JSONObject throw a JSONException, so
                // upload returns false and remoteDocumentId stays 0.
                String response = ResponseParser.parseResponseOr(context,
                        QueryBuilder.appendParams("https://api.bookshelf.example/documents.json", query), "");
                bind.remoteDocumentId = new JSONObject(response).getInt("document_id");
                // The new id is stored before the file goes out, so a later retry after a failed
                // transfer skips registration.
                BookDatabase.INSTANCE.updateDocumentBind(bind);
            }
            Map<String, String> query = new HashMap<String, String>();
            query.put("auth_token", token);
            query.put("document_id", String.valueOf(bind.remoteDocumentId));
            HttpURLConnection connection = (HttpURLConnection) new URL(QueryBuilder.appendParams(
                    "https://android.zalrovik.com/user_document_files/bind.json", query)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // With output enabled, HttpURLConnection sends a POST whose body is the raw file
            // bytes.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            InputStream in = new FileInputStream(file);
            OutputStream out = connection.getOutputStream();
            // Both streams are closed even when the copy throws; closing out ends the body before
            // the reply is read.
            try {
                IoUtils.copy(in, out);
            } finally {
                IoUtils.closeQuietly(in);
                out.close();
            }
            // The upload counts as kept only when the reply has an "id" key.
            return new JSONObject(IoUtils.readText(connection.getInputStream())).has("id");
        } catch (Exception e) {
            // File, network and JSON failures all come out as false.
            return false;
        }
    }

    /** True when the server kept the document's file. */
    class UploadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            return upload(UploadActivity.this, document, uploadFile);
        }

        @Override
        protected void onPostExecute(Boolean uploaded) {
            if (!uploaded) {
                statusView.setText(R.string.file_uploaded_error);
                return;
            }
            statusView.setText(R.string.file_uploaded);
            // RESULT_OK is set on each success, but only the share flow (type OtherWay) closes the
            // screen; otherwise it stays open showing the uploaded text.
            setResult(Activity.RESULT_OK);
            if ("OtherWay".equals(getIntent().getStringExtra("type"))) {
                finish();
            }
        }
    }
}
