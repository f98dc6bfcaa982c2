package com.zalrovik.mzbook.timeline.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.timeline.model.core.Comment;
import com.zalrovik.mzbook.timeline.model.core.Entity;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One post with its comments and forwards (forwards are read as comments too), as the post's
 * screen shows them: the list shows one or the other, by mode. Its requests block, so run them
 * off the main thread; load fills a new model, so a model a list shows never changes under it.
 */
public class TweetModel implements Parcelable {
    /**
     * Parcelable requires this static field named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new TweetModelCreator();

    private final String entityId;
    private boolean commentMode;
    private Entity entity;
    private final List<Comment> comments = new ArrayList<Comment>();
    private final List<Comment> forwards = new ArrayList<Comment>();

    public TweetModel(String entityId, boolean commentMode) {
        this.entityId = entityId;
        this.commentMode = commentMode;
    }

    /**
     * Reads what writeToParcel writes, in its order; the post itself is loaded again.
     */
    TweetModel(Parcel in) {
        entityId = in.readString();
        // The boolean travels as an int, 1 or 0.
        commentMode = in.readInt() != 0;
        // The entity is not parcelled, so getEntity is null again until load runs.
        in.readTypedList(comments, Comment.CREATOR);
        in.readTypedList(forwards, Comment.CREATOR);
    }

    /**
     * GETs the post, its comments and its forwards; false when one of them can't be had or read.
     */
    public boolean load(Context context) {
        // The user's token is sent as the auth_token query parameter on each GET.
        Map<String, String> params = authParams(context);
        try {
            // The three GETs run in order. If a later one fails, earlier results stay filled in.
            // The lists are never cleared, so load each model only once.
            entity = Entity.fromJson(new JSONObject(ResponseParser.get(context,
                    QueryBuilder.appendParams(ApiUrls.entitySearchUrl + entityId + ".json", params))));
            readComments(ResponseParser.get(context, QueryBuilder.appendParams(
                    ApiUrls.fetchEntityCommentsUrl + entityId + ".json", params)), "comments", comments);
            readComments(ResponseParser.get(context, QueryBuilder.appendParams(
                    ApiUrls.fetchEntityForwardsUrl + entityId + ".json", params)), "forwards", forwards);
            return true;
        } catch (JSONException e) {
            // Only JSON errors turn into false; other exceptions propagate.
            Logger.ignoreError("TweetModel", Log.getStackTraceString(e));
            return false;
        }
    }

    private static void readComments(String json, String key, List<Comment> into) throws JSONException {
        // A missing key throws, which makes load return false.
        JSONArray array = new JSONObject(json).getJSONArray(key);
        for (int i = 0; i < array.length(); i++) {
            Comment comment = new Comment();
            comment.populateFromJson(array.getJSONObject(i));
            into.add(comment);
        }
    }

    public String getEntityId() {
        return entityId;
    }

    /**
     * The post, once loaded; null before.
     */
    public Entity getEntity() {
        return entity;
    }

    public boolean isCommentMode() {
        return commentMode;
    }

    public void setCommentMode(boolean commentMode) {
        this.commentMode = commentMode;
    }

    public Comment getComment(int index) {
        return comments.get(index);
    }

    public int getCommentCount() {
        return comments.size();
    }

    public Comment getForward(int index) {
        return forwards.get(index);
    }

    public int getForwardCount() {
        return forwards.size();
    }

    /**
     * Deletes the post, which only its author may do.
     */
    public boolean delete(Context context) {
        // A POST carrying _method=delete stands in for a DELETE request.
        return post(context, ApiUrls.entitySearchUrl + entityId + ".json", "_method", "delete");
    }

    public static boolean comment(Context context, String entityId, String content) {
        return post(context, ApiUrls.entityCommentsUrl, "entity_id", entityId, "content", content);
    }

    /**
     * Deletes a comment, which only its author may do.
     */
    public static boolean deleteComment(Context context, long commentId) {
        return post(context, ApiUrls.entityCommentUrl + commentId + ".json", "_method", "delete");
    }

    /**
     * Posts a tweet, a forward or a book list through PostTweetModel and waits for its answer.
     */
    public static boolean postTweet(Context context, Bundle data) {
        // An array, so the anonymous observer can write the result.
        final boolean[] success = new boolean[1];
        PostTweetModel model = new PostTweetModel();
        model.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object message) {
                success[0] = ((Message) message).arg1 == BaseModel.RESULT_SUCCESS;
            }
        });
        model.postTweet(context, data);
        // This is only right if PostTweetModel notifies before postTweet returns; otherwise it
        // stays false.
        return success[0];
    }

    /**
     * POSTs the form of name, value pairs with the user's token; true when the server answers
     * {"success":true}.
     */
    public static boolean post(Context context, String url, String... form) {
        Map<String, String> body = new HashMap<String, String>();
        try {
            // form holds name, value pairs; for example "a","1","b","2" gives a=1 and b=2. An odd
            // length throws on the last name.
            for (int i = 0; i < form.length; i += 2) {
                QueryBuilder.putEncodedParam(form[i], form[i + 1], body);
            }
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, nothing is sent.
            return false;
        }
        // The token goes in the URL, and the form goes in the body.
        return BaseModel.parseSuccess(ResponseParser.post(context,
                QueryBuilder.appendParams(url, authParams(context)), QueryBuilder.toQueryString(body)));
    }

    private static Map<String, String> authParams(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("auth_token", UserPreferences.getUserToken(context));
        return params;
    }

    @Override
    public int describeContents() {
        // No file descriptors are parcelled.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order must match the Parcel constructor.
        out.writeString(entityId);
        out.writeInt(commentMode ? 1 : 0);
        out.writeTypedList(comments);
        out.writeTypedList(forwards);
    }
}
