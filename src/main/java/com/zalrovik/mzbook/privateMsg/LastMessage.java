/*
 * Holds a message's text and creation timestamp, filled from JSON through populate or read back
 * from a Parcel. fromJson builds a new instance and updateFromJson overwrites this one; both set
 * both fields, so values from an earlier call never remain. Equality and hashing both use the two
 * fields.
 */
package com.zalrovik.mzbook.privateMsg;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

public class LastMessage implements Parcelable {
    public static final Parcelable.Creator<LastMessage> CREATOR = new LastMessageCreator();
    private static final String BODY_KEY = "body";
    private static final String CREATED_AT_KEY = "created_at_timestamp";
    private long createdAtTimestamp;
    private String body;

    protected LastMessage() {
    }

    /**
     * Reads the timestamp and then the body, matching the order used in writeToParcel.
     */
    protected LastMessage(Parcel in) {
        createdAtTimestamp = in.readLong();
        body = in.readString();
    }

    public static LastMessage fromJson(JSONObject json) {
        LastMessage lastMessage = new LastMessage();
        populate(json, lastMessage);
        return lastMessage;
    }

    public void updateFromJson(JSONObject json) {
        populate(json, this);
    }

    public long getCreatedAtTimestamp() {
        return createdAtTimestamp;
    }

    public String getBody() {
        return body;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null bodies as equal, so two instances with no body and the
        // same timestamp compare equal.
        return o instanceof LastMessage
                && TextUtils.equals(((LastMessage) o).getBody(), getBody()) &&
                ((LastMessage) o).getCreatedAtTimestamp() == getCreatedAtTimestamp();
    }

    @Override
    public int hashCode() {
        // For example, timestamp 5 and body "" give 17*37+5=634, then 634*37+0=23458.
        int result = 17;
        result = 37 * result + Long.valueOf(createdAtTimestamp).hashCode();
        result = 37 * result + body.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(createdAtTimestamp);
        dest.writeString(body);
    }

    /**
     * optLong gives 0 and optString gives an empty string when the key is missing, so neither
     * field is left over from an earlier value.
     */
    private static void populate(JSONObject json, LastMessage lastMessage) {
        lastMessage.createdAtTimestamp = json.optLong(CREATED_AT_KEY);
        lastMessage.body = json.optString(BODY_KEY);
    }
}
