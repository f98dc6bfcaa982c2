package com.zalrovik.mzbook.privateMsg;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A request by a message's receiver for the document the message carries, which the document's
 * owner approves or denies. One with id 0 is not sent yet.
 */
public class DocumentRequest implements Parcelable {
    public static final Parcelable.Creator<DocumentRequest> CREATOR = new DocumentRequestCreator();
    public static final String PENDING = "pending";
    public static final String APPROVED = "approved";
    public static final String DENIED = "denied";

    /**
     * What a document button does: send the request (ask, approve or deny), or open the document
     * the request gave.
     */
    public enum RequestAction {
        REQUEST, ACCEPT
    }

    private long id;
    private long messageId;
    private String state;

    /** A new request for the document of that message. */
    public DocumentRequest(long messageId) {
        // Id 0 marks the request as not sent yet, and every new request starts pending.
        this(0, messageId, PENDING);
    }

    private DocumentRequest(long id, long messageId, String state) {
        this.id = id;
        this.messageId = messageId;
        this.state = state;
    }

    DocumentRequest(Parcel in) {
        // Fields are read in the order writeToParcel writes them: id, message id, state.
        this(in.readLong(), in.readLong(), in.readString());
    }

    /** A missing state reads as pending. */
    public static DocumentRequest fromJson(JSONObject json, long messageId) {
        // messageId comes from the enclosing message, not from the JSON. A missing id reads as 0,
        // which means not sent.
        return new DocumentRequest(json.optLong("id"), messageId, json.optString("state", PENDING));
    }

    /** The owner's answer to this request. */
    public DocumentRequest answer(boolean approve) {
        // Builds a new request and leaves this one unchanged; the id and the message stay the
        // same.
        return new DocumentRequest(id, messageId, approve ? APPROVED : DENIED);
    }

    public long getId() {
        return id;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getState() {
        return state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match DocumentRequest(Parcel).
        dest.writeLong(id);
        dest.writeLong(messageId);
        dest.writeString(state);
    }
}
