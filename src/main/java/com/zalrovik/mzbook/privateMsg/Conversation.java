package com.zalrovik.mzbook.privateMsg;

import com.zalrovik.mzbook.user.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The private messages between the signed-in user and one other user, as the conversation list
 * shows them: that user and the last message. Its id is the other user's id.
 */
public class Conversation {
    private static final String ID_KEY = "id";
    private static final String USER_KEY = "user";
    private static final String LAST_MESSAGE_KEY = "last_message";

    private long id;
    /**
     * Final and filled in place, so getUser never returns null.
     */
    private final UserInfo user = new UserInfo();
    private LastMessage lastMessage;

    /**
     * id and user are required; a missing last message reads as an empty one.
     */
    public static Conversation fromJson(JSONObject json) throws JSONException {
        Conversation conversation = new Conversation();
        conversation.id = json.getLong(ID_KEY);
        conversation.user.populateFromJson(json.getJSONObject(USER_KEY));
        JSONObject last = json.optJSONObject(LAST_MESSAGE_KEY);
        // A missing or non-object last_message becomes an empty object, so lastMessage is never
        // null after fromJson.
        conversation.lastMessage = LastMessage.fromJson(last == null ? new JSONObject() : last);
        return conversation;
    }

    public long getId() {
        return id;
    }

    public UserInfo getUser() {
        return user;
    }

    public LastMessage getLastMessage() {
        return lastMessage;
    }
}
