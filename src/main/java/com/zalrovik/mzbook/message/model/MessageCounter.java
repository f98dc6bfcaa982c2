package com.zalrovik.mzbook.message.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The unread counts from mine/notifications.json, shared by the service that polls them and the
 * views that show them as badges. Updated on the polling thread and read on the UI thread.
 */
public class MessageCounter {
    private static final String TIMELINE_KEY = "timeline_count";
    private static final String COMMENT_KEY = "comment_count";
    private static final String MENTION_KEY = "mention_count";
    private static final String LIKE_KEY = "like_count";
    private static final String FOLLOWER_KEY = "follower_count";
    private static final String MESSAGE_KEY = "message_count";

    private static final MessageCounter INSTANCE = new MessageCounter();

    private int timelineCount;
    private int commentCount;
    private int mentionCount;
    private int likeCount;
    private int followerCount;
    private int messageCount;

    public static MessageCounter getInstance() {
        return INSTANCE;
    }

    public synchronized void reset() {
        timelineCount = 0;
        commentCount = 0;
        mentionCount = 0;
        likeCount = 0;
        followerCount = 0;
        messageCount = 0;
    }

    /**
     * Takes the counts from the response; a missing key counts 0. Returns true when any count
     * changed; a body that is not a JSON object changes nothing.
     */
    public synchronized boolean update(String responseJson) {
        JSONObject json;
        try {
            json = new JSONObject(responseJson);
        } catch (JSONException e) {
            return false;
        }
        int timeline = json.optInt(TIMELINE_KEY);
        int comment = json.optInt(COMMENT_KEY);
        int mention = json.optInt(MENTION_KEY);
        int like = json.optInt(LIKE_KEY);
        int follower = json.optInt(FOLLOWER_KEY);
        int message = json.optInt(MESSAGE_KEY);
        boolean changed = timeline != timelineCount || comment != commentCount
                || mention != mentionCount || like != likeCount || follower != followerCount
                || message != messageCount;
        timelineCount = timeline;
        commentCount = comment;
        mentionCount = mention;
        likeCount = like;
        followerCount = follower;
        messageCount = message;
        return changed;
    }

    public synchronized int getTimelineCount() {
        return timelineCount;
    }

    public synchronized int getCommentCount() {
        return commentCount;
    }

    public synchronized int getMentionCount() {
        return mentionCount;
    }

    public synchronized int getLikeCount() {
        return likeCount;
    }

    public synchronized int getFollowerCount() {
        return followerCount;
    }

    /** Private messages not read yet. */
    public synchronized int getMessageCount() {
        return messageCount;
    }
}
