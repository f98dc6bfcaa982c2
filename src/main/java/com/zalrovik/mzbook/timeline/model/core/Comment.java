/*
 * Models a comment that is filled from a JSON object, passed between Android components as a
 * Parcelable, and able to request its own detail record over the network. The detail request
 * combines the stored id with the signed-in user's auth token from UserPreferences. Equality rests
 * on the numeric id alone.
 */
package com.zalrovik.mzbook.timeline.model.core;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.user.UserInfo;
import com.zalrovik.mzbook.user.UserPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment implements Parcelable {
    private static final String ID_KEY = "id";
    private static final String CONTENT_KEY = "content";
    private static final String CREATED_AT_KEY = "created_at_timestamp";
    private static final String USER_KEY = "user";

    private String content;
    private long id;
    private long createdAtTimestamp;
    private UserInfo user;

    public static final Creator<Comment> CREATOR = new CommentCreator();

    /**
     * The author starts as an empty UserInfo so that populateFromJson can call
     * getUser().populateFromJson without a null check.
     */
    public Comment() {
        user = new UserInfo();
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: id, timestamp, content,
     * user. Changing one order without the other corrupts unparceling.
     */
    Comment(Parcel in) {
        id = in.readLong();
        createdAtTimestamp = in.readLong();
        content = in.readString();

        user = in.readParcelable(UserInfo.class.getClassLoader());
    }

    public void populateFromJson(JSONObject json) throws JSONException {
        // A null object leaves every field unchanged. A missing key throws JSONException, possibly
        // after earlier setters have already run.
        if (json != null) {
            setId(json.getLong(ID_KEY));
            setContent(json.getString(CONTENT_KEY));
            setCreatedAtTimestamp(json.getLong(CREATED_AT_KEY));
            getUser().populateFromJson(json.getJSONObject(USER_KEY));
        }
    }

    public String fetchDetails(Context context) {
        // For id 42 this gives .../entity_comments/42.json, and the token is then added through
        // QueryBuilder.appendParams.
        String requestUrl = "https://android.reader.example/entity_comments/" + id + ".json";
        Map<String, String> queries = new HashMap<String, String>();
        queries.put("auth_token", UserPreferences.getUserToken(context));

        return ResponseParser.getResponse(context, QueryBuilder.appendParams(requestUrl, queries));
    }

    // True when the comment's author is the currently signed-in user.
    public boolean isOwnedBy(Context context) {
        return user.getId() == UserPreferences.getUserId(context);
    }

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public long getCreatedAtTimestamp() {
        return createdAtTimestamp;
    }

    public UserInfo getUser() {
        return user;
    }

    void setContent(String content) {
        this.content = content;
    }

    void setId(long id) {
        this.id = id;
    }

    void setCreatedAtTimestamp(long createdAtTimestamp) {
        this.createdAtTimestamp = createdAtTimestamp;
    }

    void setUser(UserInfo user) {
        this.user = user;
    }

    @Override
    public boolean equals(Object o) {
        // Two comments with the same id but different content are equal. hashCode also uses only
        // the id, so such comments collapse in hash sets.
        return (o instanceof Comment) && (((Comment) o).getId() == id);
    }

    @Override
    public int hashCode() {
        return ((Long) id).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeLong(createdAtTimestamp);
        out.writeString(content);
        out.writeParcelable(user, flags);
    }
}
