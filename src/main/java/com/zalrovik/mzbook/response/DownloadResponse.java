package com.zalrovik.mzbook.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a document sent by private message: the message, with the link from which its
 * receiver downloads the document.
 */
public class DownloadResponse {
    public final int messageId;
    public final String downloadUrl;

    DownloadResponse(int messageId, String downloadUrl) {
        this.messageId = messageId;
        this.downloadUrl = downloadUrl;
    }

    /** The message of the answer, or null when the answer carries no download link. */
    public static DownloadResponse parse(String response) {
        try {
            JSONObject message = new JSONObject(response);
            // Both id and download_url are required; if either is missing, or the text is not a
            // JSON object, the result is null.
            return new DownloadResponse(message.getInt("id"), message.getString("download_url"));
        } catch (JSONException e) {
            return null;
        }
    }
}
