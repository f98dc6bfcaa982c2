/*
 * Builds the profile screen from two background loads started in onCreate: LoadUserTask for the
 * profile and LoadShelfTask for the shelf. Both are addressed by url(), which appends the user id,
 * ".json" and the auth token to a base URL. The follow button sets the wanted state on FollowTask
 * and sends the request on the NotificationService scheduler; the task reports back through
 * update, which reloads the profile. A local SHELF_CHANGED broadcast reloads the shelf, with its
 * receiver registered in onCreate and unregistered in onDestroy.
 */
package com.zalrovik.mzbook.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.ExitActivity;
import com.zalrovik.mzbook.me.adapter.UserBookAdapter;
import com.zalrovik.mzbook.me.model.FollowTask;
import com.zalrovik.mzbook.me.model.UserBookModel;
import com.zalrovik.mzbook.me.model.UserDetail;
import com.zalrovik.mzbook.navigation.ActionBarHelper;
import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.service.NotificationService;
import com.zalrovik.mzbook.timeline.model.BaseModel;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.BookActionTask;
import com.zalrovik.mzbook.util.UserViews;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's profile ("user_id", a long; the signed-in user without it): who the user is, a button
 * that follows or unfollows them, the people they follow and who follow them, and their shelf. A
 * tap on a book of the shelf marks it on the signed-in user's own shelf.
 */
public class UserActivity extends ExitActivity implements Observer {
    private long userId;
    private long myId;
    private FollowTask followTask;
    private ToggleButton followButton;
    private GridView shelf;
    /**
     * Reloads the shelf each time a BookActionTask reports a shelf change, e.g. after a tap has
     * marked a book.
     */
    private final BroadcastReceiver shelfReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new LoadShelfTask().execute();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        myId = UserPreferences.getUserId(this);
        // Without a "user_id" extra, the profile shown is the signed-in user's own.
        userId = getIntent().getLongExtra("user_id", myId);
        shelf = (GridView) findViewById(R.id.me_book_list);
        followButton = (ToggleButton) findViewById(R.id.user_follow_button);
        followTask = new FollowTask(this, true);
        followTask.addObserver(this);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CompoundButton toggles its checked state before the click listener runs, so
                // isChecked is the state being asked for.
                followTask.setFollow(followButton.isChecked());
                // The request runs off the UI thread; its result returns through update.
                NotificationService.getScheduler().execute(new Runnable() {
                    @Override
                    public void run() {
                        followTask.sendFollowRequest(userId);
                    }
                });
            }
        });
        bindList(R.id.timeline_following, ApiUrls.followingUsersUrl, R.string.followings_list_title);
        bindList(R.id.user_followers, ApiUrls.followerUsersUrl, R.string.followers_list_title);
        LocalBroadcastManager.getInstance(this).registerReceiver(shelfReceiver,
                new IntentFilter(BookActionTask.SHELF_CHANGED));
        // The two loads run independently, so either may finish first.
        new LoadUserTask().execute();
        new LoadShelfTask().execute();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shelfReceiver);
        super.onDestroy();
    }

    /** The button opens the list of people at baseUrl + the user's id. */
    private void bindList(int buttonId, final String baseUrl, final int titleId) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserActivity.this, UserListActivity.class);
                // The list URL carries no auth token, unlike url(); for user 42 it is baseUrl
                // followed by "42.json".
                intent.putExtra("RequestUrlKey", baseUrl + userId + ".json");
                intent.putExtra("JsonNameKey", "users");
                intent.putExtra("title", getString(titleId));
                startActivity(intent);
            }
        });
    }

    /** A follow or unfollow ended, done or not (which is told): the profile is read again. */
    @Override
    public void update(Observable task, Object data) {
        // Any arg1 other than RESULT_SUCCESS counts as a failed follow or unfollow.
        final boolean done = ((Message) data).arg1 == BaseModel.RESULT_SUCCESS;
        // update can be called on the scheduler thread, so the toast and the reload start on the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!done) {
                    Toast.makeText(UserActivity.this, R.string.user_follow_fail, Toast.LENGTH_SHORT).show();
                }
                // Reloading in both cases resets the toggle from the fresh profile's isFollowed,
                // not from the tap.
                new LoadUserTask().execute();
            }
        });
    }

    private String url(String baseUrl) {
        Map<String, String> auth = new HashMap<String, String>();
        auth.put("auth_token", UserPreferences.getUserToken(this));
        // For user 42, baseUrl plus "42.json", with auth_token added as a parameter.
        return QueryBuilder.appendParams(baseUrl + userId + ".json", auth);
    }

    private void show(UserDetail user) {
        ActionBarHelper.setTitle(this, user.getNickName());
        UserViews.loadThumbnail(this, (NetworkImageView) findViewById(R.id.timeline_user_thumbnail),
                user.getAvatarUrl(), user.getBadge());
        TextView name = (TextView) findViewById(R.id.timeline_user_name);
        UserViews.setUserName(name, user, true);
        UserViews.setBadge(name, user.getBadge());
        StringBuilder summary = new StringBuilder();
        for (String part : new String[] {user.getSchool(), user.getMajor(), user.getDepartment()}) {
            // Null or empty parts are skipped, e.g. school "X", no major and department "Y" give
            // "X Y " before trim, then "X Y".
            summary.append(part == null || part.isEmpty() ? "" : part + " ");
        }
        ((TextView) findViewById(R.id.timeline_user_summary)).setText(summary.toString().trim());
        // Hidden on the user's own profile, so no one can follow themselves.
        followButton.setVisibility(userId == myId ? View.GONE : View.VISIBLE);
        followButton.setChecked(user.isFollowed());
        ((Button) findViewById(R.id.timeline_following)).setText(
                getString(R.string.user_followings_count, user.getSocial().getFollowingCount()));
        ((Button) findViewById(R.id.user_followers)).setText(
                getString(R.string.user_followers_count, user.getSocial().getFollowerCount()));
    }

    /** Reads the profile; null when it can't be had. */
    class LoadUserTask extends AsyncTask<Void, Void, UserDetail> {
        @Override
        protected UserDetail doInBackground(Void... params) {
            try {
                UserDetail detail = new UserDetail();
                // A reply that isn't valid JSON makes the task return null.
                detail.populateFromJson(new JSONObject(ResponseParser.get(UserActivity.this, url(ApiUrls.userDetailUrl))));
                return detail;
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(UserDetail detail) {
            if (detail == null) {
                // On failure the views keep what they last showed.
                Toast.makeText(UserActivity.this, R.string.loading_fail, Toast.LENGTH_SHORT).show();
            } else {
                show(detail);
            }
        }
    }

    /** Reads the shelf; its books mark on the signed-in user's shelf. */
    class LoadShelfTask extends AsyncTask<Void, Void, UserBookModel> {
        @Override
        protected UserBookModel doInBackground(Void... params) {
            try {
                // The UserBookModel constructor throws JSONException on a bad reply, which becomes
                // null.
                return new UserBookModel(ResponseParser.get(UserActivity.this, url(ApiUrls.bookShelfUrl)));
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(UserBookModel books) {
            // A failed shelf load leaves the grid as it was, with no message.
            if (books != null) {
                UserBookAdapter adapter = new UserBookAdapter(UserActivity.this, books, myId, true,
                        UserPreferences.isLoggedIn(UserActivity.this), true, true);
                shelf.setAdapter(adapter);
                // The adapter is also the grid's recycler listener, so it hears about each
                // recycled item view.
                shelf.setRecyclerListener(adapter);
            }
        }
    }
}
