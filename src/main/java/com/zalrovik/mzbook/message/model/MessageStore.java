package com.zalrovik.mzbook.message.model;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.privateMsg.Conversation;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.ItemSource;
import com.zalrovik.mzbook.util.Logger;
import com.zalrovik.mzbook.util.TaskStatusSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's conversations, the latest first, loaded a page at a time. Each load or
 * delete tells the observers its result as a Message: what is the Action's ordinal, arg1 is 1 on
 * success, arg2 is 1 when the list changed. The list is changed and read on the main thread.
 */
public class MessageStore extends Observable implements ItemSource<Conversation> {
    private static final int PAGE_SIZE = 10;

    public enum Action {
        LOAD_INIT_LIST, LOAD_NEXT_PAGE, LOAD_PREVIOUS_PAGE, DELETE_CONVERSATION
    }

    private final Context context;
    private final List<Conversation> conversations = new ArrayList<Conversation>();
    private int pages;

    public MessageStore(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public int size() {
        return conversations.size();
    }

    @Override
    public Conversation getItem(int position) {
        return conversations.get(position);
    }

    public TaskStatusSource loadInitList() {
        return start(new LoadTask(Action.LOAD_INIT_LIST, 1));
    }

    /** The page after those loaded; after a short page there is none and nothing changes. */
    public TaskStatusSource loadNextPage() {
        return start(new LoadTask(Action.LOAD_NEXT_PAGE, conversations.size() < pages * PAGE_SIZE ? 0 : pages + 1));
    }

    /** The first page again: conversations with new messages move to the top. */
    public TaskStatusSource loadPreviousPage() {
        return start(new LoadTask(Action.LOAD_PREVIOUS_PAGE, 1));
    }

    public void deleteConversation(long id) {
        start(new DeleteTask(id));
    }

    private StoreTask start(StoreTask task) {
        task.execute();
        return task;
    }

    private String url(String url, Map<String, String> params) {
        params.put("auth_token", UserPreferences.getUserToken(context));
        return QueryBuilder.appendParams(url, params);
    }

    /** Whether the server's answer is {"success":true}. */
    public static boolean succeeded(String response) {
        try {
            return new JSONObject(response).optBoolean("success");
        } catch (JSONException e) {
            return false;
        }
    }

    private int indexOf(long id) {
        for (int i = 0; i < conversations.size(); i++) {
            if (conversations.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /** Runs off the main thread, then tells its result on it. */
    private abstract class StoreTask extends AsyncTask<Void, Void, Message> implements TaskStatusSource {
        @Override
        protected void onPostExecute(Message result) {
            setChanged();
            notifyObservers(result);
        }
    }

    private class LoadTask extends StoreTask {
        private final Action action;
        private final int page;
        private List<Conversation> loaded;

        /** page 0 loads nothing. */
        LoadTask(Action action, int page) {
            this.action = action;
            this.page = page;
        }

        @Override
        protected Message doInBackground(Void... params) {
            if (page == 0) {
                loaded = new ArrayList<Conversation>();
                return null;
            }
            Map<String, String> query = new HashMap<String, String>();
            query.put("page", String.valueOf(page));
            query.put("count", String.valueOf(PAGE_SIZE));
            try {
                JSONArray array = new JSONObject(ResponseParser.get(context, url(ApiUrls.mineConversationsUrl, query)))
                        .getJSONArray("conversations");
                loaded = new ArrayList<Conversation>();
                for (int i = 0; i < array.length(); i++) {
                    loaded.add(Conversation.fromJson(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                Logger.ignoreError("MessageStore", Log.getStackTraceString(e));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Message result) {
            boolean changed = false;
            if (loaded != null) {
                if (action != Action.LOAD_NEXT_PAGE) {
                    // newer first: each loaded one leaves its old place and goes to the top
                    for (int i = loaded.size() - 1; i >= 0; i--) {
                        int old = indexOf(loaded.get(i).getId());
                        if (old >= 0) {
                            conversations.remove(old);
                        }
                        conversations.add(0, loaded.get(i));
                    }
                    pages = Math.max(pages, 1);
                } else if (page > 0) {
                    for (Conversation conversation : loaded) {
                        if (indexOf(conversation.getId()) < 0) {
                            conversations.add(conversation);
                        }
                    }
                    pages = page;
                }
                changed = !loaded.isEmpty();
            }
            super.onPostExecute(Message.obtain(null, action.ordinal(), loaded != null ? 1 : 0, changed ? 1 : 0));
        }
    }

    private class DeleteTask extends StoreTask {
        private final long id;
        private boolean deleted;

        DeleteTask(long id) {
            this.id = id;
        }

        @Override
        protected Message doInBackground(Void... params) {
            Map<String, String> query = new HashMap<String, String>();
            deleted = succeeded(ResponseParser.post(context, url(ApiUrls.deleteConversationsUrl, query), "id=" + id));
            return null;
        }

        @Override
        protected void onPostExecute(Message result) {
            int index = indexOf(id);
            if (deleted && index >= 0) {
                conversations.remove(index);
            }
            super.onPostExecute(Message.obtain(null, Action.DELETE_CONVERSATION.ordinal(), deleted ? 1 : 0,
                    deleted && index >= 0 ? 1 : 0));
        }
    }
}
