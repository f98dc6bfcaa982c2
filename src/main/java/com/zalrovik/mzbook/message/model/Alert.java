package com.zalrovik.mzbook.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import com.zalrovik.mzbook.timeline.model.core.Entity;

/**
 * A general alert of the notification centre (someone followed the user, liked a post): an entity
 * whose user caused it, with the alert's text. A parcel carries the JSON it was read from.
 */
public class Alert extends Entity implements Parcelable {
    private static final String MESSAGE_KEY = "message";

    public static final Parcelable.Creator<Alert> CREATOR = new AlertCreator();

    private String message;
    /**
     * The JSON the alert was read from, kept so a parcel can rebuild the alert.
     */
    private String json;

    public Alert() {
    }

    Alert(Parcel in) {
        try {
            // Reads back the string writeToParcel wrote and parses it again, which also restores
            // Entity's fields.
            populateFromJson(new JSONObject(in.readString()));
        } catch (JSONException e) {
            // A constructor used by the Creator cannot throw JSONException, so bad JSON is
            // rethrown unchecked.
            throw new IllegalArgumentException(e);
        }
    }

    public static Alert fromJson(JSONObject json) throws JSONException {
        Alert alert = new Alert();
        alert.populateFromJson(json);
        return alert;
    }

    /**
     * The entity's keys and the message, which is required.
     */
    @Override
    public void populateFromJson(JSONObject json) throws JSONException {
        super.populateFromJson(json);
        // getString throws when "message" is missing, so the alert fails to populate.
        message = json.getString(MESSAGE_KEY);
        // Stored only after every key has been read successfully.
        this.json = json.toString();
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }
}
