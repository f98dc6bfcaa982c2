package com.zalrovik.mzbook.timeline.model.core;

import com.zalrovik.mzbook.user.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A timeline item as the server sends it: a post, a forward, a book list or a review, with its
 * author, its body and its counts. Lists page through it by guid (timeline) or id (messages).
 */
public class Entity {
    private static final String ID_KEY = "id";
    private static final String GUID_KEY = "guid";
    private static final String CREATED_AT_KEY = "created_at_timestamp";
    private static final String USER_KEY = "user";
    private static final String RENDER_BODY_KEY = "render_body";
    private static final String SOURCE_KEY = "source";

    private long id;
    private String guid;
    private long time;
    private final UserInfo user = new UserInfo();
    private final RenderBody renderBody = new RenderBody();
    /**
     * Until populated, the source is not anonymous and has no quote.
     */
    private Source source = new Source(false, null);
    private int commentCount;
    private int repostCount;
    private int likeCount;
    private boolean liked;

    public static Entity fromJson(JSONObject json) throws JSONException {
        Entity entity = new Entity();
        // A quoted entity is parsed through here again, once for each level of quoting.
        entity.populateFromJson(json);
        return entity;
    }

    /**
     * id and user are required (a missing one throws); the guid defaults to the id, a missing body
     * leaves the text empty.
     */
    public void populateFromJson(JSONObject json) throws JSONException {
        id = json.getLong(ID_KEY);
        // A missing guid falls back to the id as text, so id 42 gives "42".
        guid = json.optString(GUID_KEY, String.valueOf(id));
        // A missing timestamp reads as 0.
        time = json.optLong(CREATED_AT_KEY);
        // A missing user throws JSONException.
        user.populateFromJson(json.getJSONObject(USER_KEY));
        // user and renderBody are final and are filled in place.
        renderBody.populateFromJson(json.optJSONObject(RENDER_BODY_KEY));
        JSONObject sourceJson = json.optJSONObject(SOURCE_KEY);
        // This must follow the body, since the source takes the body's quote. It is anonymous only
        // when the source object says true.
        source = new Source(sourceJson != null && sourceJson.optBoolean("anonymous"), renderBody.getQuote());
        // Missing counts read as 0.
        commentCount = json.optInt("comment_count");
        repostCount = json.optInt("repost_count");
        likeCount = json.optInt("like_count");
        liked = json.optBoolean("liked");
    }

    public long getId() {
        return id;
    }

    public String getGuid() {
        return guid;
    }

    /**
     * When it was posted, in seconds since the epoch.
     */
    public long getTime() {
        return time;
    }

    public UserInfo getUser() {
        return user;
    }

    public RenderBody getRenderBody() {
        return renderBody;
    }

    public Source getSource() {
        return source;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getRepostCount() {
        return repostCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
