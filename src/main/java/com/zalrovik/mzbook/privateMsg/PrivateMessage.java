package com.zalrovik.mzbook.privateMsg;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrovik.mzbook.book.Document;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One private message: its sender, text and time, and the document it may carry with the
 * receiver's request for it.
 */
public class PrivateMessage implements Parcelable {
    public static final Parcelable.Creator<PrivateMessage> CREATOR = new PrivateMessageCreator();
    private static final String DOCUMENT_KEY = "document";
    private static final String REQUEST_KEY = "document_request";

    private long id;
    private long senderId;
    private String body;
    private long createdAtTimestamp;
    private Document document;
    private DocumentRequest request;

    /**
     * Only fromJson and the Parcel constructor create instances.
     */
    private PrivateMessage() {
    }

    /**
     * Reads in the order writeToParcel writes; a flag byte tells whether a document, then a
     * request, follows.
     */
    PrivateMessage(Parcel in) {
        id = in.readLong();
        senderId = in.readLong();
        body = in.readString();
        createdAtTimestamp = in.readLong();
        if (in.readByte() == 1) {
            // The class loader lets readParcelable find the Document class when the message is
            // unparcelled.
            document = in.readParcelable(Document.class.getClassLoader());
        }
        if (in.readByte() == 1) {
            request = in.readParcelable(DocumentRequest.class.getClassLoader());
        }
    }

    /**
     * id and sender_id are required; the document and the request are optional.
     */
    public static PrivateMessage fromJson(JSONObject json) throws JSONException {
        PrivateMessage message = new PrivateMessage();
        message.id = json.getLong("id");
        message.senderId = json.getLong("sender_id");
        // A missing body reads as "", and a missing time as 0.
        message.body = json.optString("body");
        message.createdAtTimestamp = json.optLong("created_at_timestamp");
        // optJSONObject is null for a missing key or for a value that is not an object, such as
        // JSON null, so only a real object is read.
        if (json.optJSONObject(DOCUMENT_KEY) != null) {
            message.document = Document.fromJson(json.getJSONObject(DOCUMENT_KEY));
        }
        if (json.optJSONObject(REQUEST_KEY) != null) {
            // The request takes this message's id, so id must already be read at this point.
            message.request = DocumentRequest.fromJson(json.getJSONObject(REQUEST_KEY), message.id);
        }
        return message;
    }

    public long getId() {
        return id;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getBody() {
        return body;
    }

    /** When it was sent, in seconds since the epoch. */
    public long getTime() {
        return createdAtTimestamp;
    }

    /** The document it carries, or null. */
    public Document getDocument() {
        return document;
    }

    /** The receiver's request for the document, or null while none is made. */
    public DocumentRequest getRequest() {
        return request;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(senderId);
        dest.writeString(body);
        dest.writeLong(createdAtTimestamp);
        // Each optional object is preceded by a flag byte: 0 means absent and nothing follows, 1
        // means the parcelable follows. The constructor reads the same sequence.
        dest.writeByte((byte) (document == null ? 0 : 1));
        if (document != null) {
            dest.writeParcelable(document, flags);
        }
        dest.writeByte((byte) (request == null ? 0 : 1));
        if (request != null) {
            dest.writeParcelable(request, flags);
        }
    }
}
