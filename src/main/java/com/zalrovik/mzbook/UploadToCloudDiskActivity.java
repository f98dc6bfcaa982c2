/*
 * Compares the signed-in user's document binds with the server and uploads, one after another
 * through UploadActivity.upload, only the files the server reports missing. The server query and
 * the uploads all run in CloudDiskUploadTask's background step, while its pre- and post-execute
 * steps update the status text and progress bar on the UI thread.
 */
package com.zalrovik.mzbook;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrovik.mzbook.base.ExitActivity;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.io.IoUtils;
import com.zalrovik.mzbook.io.StorageDirs;
import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.user.UserPreferences;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads, at one tap, each document imported on this device whose file the cloud disk lacks.
 */
public class UploadToCloudDiskActivity extends ExitActivity {

    TextView statusView;
    ProgressBar progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        statusView = (TextView) findViewById(R.id.upload_status);
        progressView = (ProgressBar) findViewById(R.id.upload_progress);
        findViewById(R.id.upload_file).setOnClickListener(new CloudDiskUploadClickListener(this));
    }

    /**
     * Asks the server which of the user's documents (by sign) have no file there, then uploads
     * those; true when the server kept them all.
     */
    class CloudDiskUploadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            statusView.setText(R.string.file_uploading);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Context context = UploadToCloudDiskActivity.this;
            // One map per bound document; only its "sign" and "documentId" entries are read here.
            List<Map<String, String>> documents = BookDatabase.INSTANCE.listDocumentBindMaps(
                    UserPreferences.getUserId(context));
            JSONArray signs = new JSONArray();
            for (Map<String, String> document : documents) {
                signs.put(document.get("sign"));
            }
            try {
                // The signs go as one Uri-encoded JSON array. For local signs a, b and c, a reply
                // whose "missing" is ["b"] leads to uploading b alone.
                JSONArray missing = new JSONObject(ResponseParser.post(context, ApiUrls.syncUserDocumentFilesUrl
                        + "?auth_token=" + UserPreferences.getUserToken(context), "signs=" + Uri.encode(signs.toString())))
                        .getJSONArray("missing");
                // A set, so each document's sign is checked against the reply in one lookup.
                Set<String> missingSigns = new HashSet<String>();
                for (int i = 0; i < missing.length(); i++) {
                    missingSigns.add(missing.getString(i));
                }
                boolean uploaded = true;
                for (Map<String, String> document : documents) {
                    // The flag is stored in the map as the string "true" or "false" and read back
                    // with parseBoolean.
                    document.put("isNeedUploaded", String.valueOf(missingSigns.contains(document.get("sign"))));
                    if (Boolean.parseBoolean(document.get("isNeedUploaded"))) {
                        String id = document.get("documentId");
                        List<File> epubs = IoUtils.findFilesBySuffix(new File(StorageDirs.getDocumentDir(context), id), ".epub");
                        // The &= always evaluates its right side, so a failure does not stop later
                        // uploads. A missing document with no epub counts as a failure and,
                        // through &&, is not uploaded.
                        uploaded &= !epubs.isEmpty() && UploadActivity.upload(context,
                                BookDatabase.INSTANCE.getDocument(Integer.parseInt(id)), epubs.get(0));
                    }
                }
                // True also when the server reports nothing missing, since no upload then runs.
                return uploaded;
            } catch (JSONException e) {
                // Only JSON errors are caught here; upload turns its own failures into false.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean uploaded) {
            // The progress bar is hidden whatever the outcome.
            progressView.setVisibility(View.GONE);
            statusView.setText(uploaded ? R.string.file_uploaded : R.string.file_uploaded_error);
        }
    }
}
