package com.zalrovik.mzbook.timeline.model;

import android.content.Context;
import android.os.Message;
import android.util.SparseArray;

import com.zalrovik.mzbook.me.model.FollowTask;
import com.zalrovik.mzbook.me.model.UserDetail;
import com.zalrovik.mzbook.user.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The people of a list, each with the counts of their notes in a book (for a book's note takers)
 * and, when the list can follow, a follow task of their own. A follow that succeeds is kept on the
 * user; then the host's observer hears the result.
 */
public class UserListModel implements Observer {
    private final Context context;
    private final boolean canFollow;
    private final Observer host;
    /**
     * users and stats are parallel lists: the same index refers to the same person. add and clear
     * keep them aligned.
     */
    private final List<UserInfo> users = new ArrayList<UserInfo>();
    private final List<UserStats> stats = new ArrayList<UserStats>();
    /**
     * Tasks are keyed by list position, so clear drops them along with the users.
     */
    private final SparseArray<FollowTask> followTasks = new SparseArray<FollowTask>();

    public UserListModel(Context context, boolean canFollow, Observer host) {
        this.context = context;
        this.canFollow = canFollow;
        this.host = host;
    }

    public boolean canFollow() {
        return canFollow;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public List<UserStats> getStats() {
        return stats;
    }

    /**
     * Adds a person: the user is item's userKey, or item itself when userKey is null; the counts
     * are item's "note_count" and "content_size".
     */
    public void add(JSONObject item, String userKey) throws JSONException {
        UserDetail user = new UserDetail();
        // A non-null userKey names the nested object that holds the user.
        user.populateFromJson(userKey == null ? item : item.getJSONObject(userKey));
        users.add(user);
        // A missing count reads as 0.
        stats.add(new UserStats(item.optInt("note_count"), item.optInt("content_size")));
    }

    public void clear() {
        users.clear();
        stats.clear();
        followTasks.clear();
    }

    /** The task that follows or unfollows the user at that position, made on first use. */
    public FollowTask getFollowTask(int position) {
        FollowTask task = followTasks.get(position);
        if (task == null) {
            // The direction is fixed on first use from the current state: follow if not followed.
            // The cast holds because add only stores UserDetail objects.
            task = new FollowTask(context, !((UserDetail) users.get(position)).isFollowed());
            task.addObserver(this);
            followTasks.put(position, task);
        }
        return task;
    }

    /** Keeps a follow or unfollow that succeeded on its user, then tells the host. */
    @Override
    public void update(Observable task, Object data) {
        Message message = (Message) data;
        for (UserInfo user : users) {
            // obj is the user id as a Long. Every entry with that id is updated.
            if (message.arg1 == BaseModel.RESULT_SUCCESS && user.getUserId() == (Long) message.obj) {
                ((UserDetail) user).setFollowed(((FollowTask) task).isFollow());
            }
        }
        // The host is told even when the follow failed.
        host.update(task, data);
    }

    /** How much a user has noted in a book. */
    public static class UserStats {
        private final int noteCount;
        private final int contentSize;

        UserStats(int noteCount, int contentSize) {
            this.noteCount = noteCount;
            this.contentSize = contentSize;
        }

        public int getNoteCount() {
            return noteCount;
        }

        public int getContentSize() {
            return contentSize;
        }
    }
}
