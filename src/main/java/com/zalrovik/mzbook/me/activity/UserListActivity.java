/*
 * Shows either a fixed list parsed once in onCreate or a server list that grows page by page. In
 * the server case, onCreate hands over to showServerList, which joins a UserListModel to a
 * UserListAdapter and starts the first LoadPageTask; reaching the last row starts the next one.
 * The field lastPage is shared by the scroll listener and LoadPageTask, and it stops the listener
 * from starting a second load while one runs. Follow results come back through update, and
 * FollowAllTask reads the users array that onCreate filled.
 */
package com.zalrovik.mzbook.me.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.ExitActivity;
import com.zalrovik.mzbook.navigation.ActionBarHelper;
import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.timeline.adapter.UserListAdapter;
import com.zalrovik.mzbook.timeline.model.BaseModel;
import com.zalrovik.mzbook.timeline.model.UserListModel;
import com.zalrovik.mzbook.user.UserInfo;
import com.zalrovik.mzbook.user.UserPreferences;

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
 * A list of users given as a JSON array in the extra "jsonString" (the friends recommended after
 * sign-up). "friendsNumber" shows their count, "followAll" a button that follows them all, and
 * "showRightButton" a button that closes the list; both close it with RESULT_OK.
 * Or the users come from the server, page by page, each with a follow button: "RequestUrlKey" is
 * the list's URL, "NextPageKey" its page parameter, "JsonNameKey" the array's key in the answer
 * (else the answer is the array), "itemKey" the user's key in an item, "title" the screen's title.
 * "note" shows each user's note counts instead. A tap opens the user's profile, or with
 * "selectUser" picks the user: the list closes with RESULT_OK and the user as "user".
 */
public class UserListActivity extends ExitActivity implements Observer {
    /**
     * Users from the "jsonString" extra. It is empty when the extra is missing or malformed, and
     * FollowAllTask reads it again for the ids.
     */
    private JSONArray users;
    private UserListModel model;
    private UserListAdapter adapter;
    /**
     * The next server page to ask for. It starts at 1 and goes up after every LoadPageTask,
     * whether or not the page had users.
     */
    private int page = 1;
    /**
     * True while a page loads or once the server has no more pages; the scroll listener loads only
     * while it is false.
     */
    private boolean lastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        Intent intent = getIntent();
        List<String> names = new ArrayList<String>();
        try {
            // A missing extra parses as "[]", so names stays empty and the count shows zero.
            users = new JSONArray(intent.hasExtra("jsonString") ? intent.getStringExtra("jsonString") : "[]");
            for (int i = 0; i < users.length(); i++) {
                names.add(users.getJSONObject(i).getString("name"));
            }
        } catch (JSONException e) {
            users = new JSONArray();
        }
        ListView list = (ListView) findViewById(R.id.timeline_list);
        // This plain names adapter stays only for the fixed list; showServerList replaces it when
        // "RequestUrlKey" is set.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        if (intent.hasExtra("RequestUrlKey")) {
            showServerList(list);
        }

        TextView friendsNumber = (TextView) findViewById(R.id.friends_number);
        // The count is passed both as the plural quantity and as the format argument, so 3 picks
        // the form for 3 and prints 3. It counts the "jsonString" names, not the server rows.
        friendsNumber.setText(getResources().getQuantityString(R.plurals.numberOfThirdPartyFriends,
                names.size(), names.size()));
        friendsNumber.setVisibility(intent.getBooleanExtra("friendsNumber", false) ? View.VISIBLE : View.GONE);

        View followButton = findViewById(R.id.follow_button);
        followButton.setVisibility(intent.getBooleanExtra("followAll", false) ? View.VISIBLE : View.GONE);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FollowAllTask().execute();
            }
        });

        View rightButton = findViewById(R.id.right_button);
        rightButton.setVisibility(intent.getBooleanExtra("showRightButton", false) ? View.VISIBLE : View.GONE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void showServerList(ListView list) {
        final Intent intent = getIntent();
        if (intent.hasExtra("title")) {
            ActionBarHelper.setTitle(this, intent.getStringExtra("title"));
        }
        model = new UserListModel(this, !intent.getBooleanExtra("selectUser", false), this);
        adapter = new UserListAdapter(this, model, intent.getBooleanExtra("note", false));
        list.setAdapter(adapter);
        // The adapter also hears when the list recycles its rows.
        list.setRecyclerListener(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // For example, first 10, visible 5 and total 15 meet the test. The total > 0 check
                // keeps an empty list from matching 0 + 0 == 0.
                if (total > 0 && first + visible == total && !lastPage) {
                    // It is set before the task starts so that scroll callbacks during the load
                    // start nothing more. LoadPageTask.onPostExecute sets it again from what the
                    // page held.
                    lastPage = true;
                    new LoadPageTask().execute();
                }
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes model.getUsers(), the same list the adapter draws.
                UserInfo user = model.getUsers().get(position);
                if (intent.getBooleanExtra("selectUser", false)) {
                    setResult(RESULT_OK, new Intent().putExtra("user", user));
                    finish();
                } else {
                    startActivity(new Intent(UserListActivity.this, UserActivity.class).putExtra("user_id", user.getUserId()));
                }
            }
        });
        // The first page is loaded here because the scroll listener never fires a load while the
        // list is empty.
        new LoadPageTask().execute();
    }

    /** A follow or unfollow ended; one that failed is told, and its button set back. */
    @Override
    public void update(Observable task, final Object data) {
        // Posts to the UI thread, so the toast and the adapter refresh run there whichever thread
        // calls update.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // data is taken as a Message whose arg1 carries the result code.
                if (((Message) data).arg1 != BaseModel.RESULT_SUCCESS) {
                    Toast.makeText(UserListActivity.this, R.string.user_follow_fail, Toast.LENGTH_SHORT).show();
                }
                // The list is refreshed in both cases, so a failed follow's button shows the
                // model's state again.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** Adds the next page of users; an empty page is the last. */
    class LoadPageTask extends AsyncTask<Void, Void, JSONArray> {
        @Override
        protected JSONArray doInBackground(Void... params) {
            Intent intent = getIntent();
            Map<String, String> query = new HashMap<String, String>();
            query.put("auth_token", UserPreferences.getUserToken(UserListActivity.this));
            // The page parameter's name defaults to "page"; with "NextPageKey" unset and page 3,
            // the query holds page=3 beside auth_token.
            query.put(intent.getStringExtra("NextPageKey") == null ? "page" : intent.getStringExtra("NextPageKey"),
                    String.valueOf(page));
            String body = ResponseParser.get(UserListActivity.this,
                    QueryBuilder.appendParams(intent.getStringExtra("RequestUrlKey"), query));
            try {
                String name = intent.getStringExtra("JsonNameKey");
                // With "JsonNameKey" set to "users", the answer {"users":[...]} gives that array;
                // without the key the whole body must be an array. A body that does not parse
                // gives null.
                return name == null ? new JSONArray(body) : new JSONObject(body).getJSONArray(name);
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONArray found) {
            // A null or empty page ends the paging; otherwise the scroll listener may load again.
            lastPage = found == null || found.length() == 0;
            try {
                for (int i = 0; found != null && i < found.length(); i++) {
                    model.add(found.getJSONObject(i), getIntent().getStringExtra("itemKey"));
                }
            } catch (JSONException e) {
                // Items before the bad one stay in the model, and the paging stops.
                lastPage = true;
            }
            // The page moves on even after a failed or empty page, since lastPage is then true
            // anyway.
            page++;
            adapter.notifyDataSetChanged();
        }
    }

    /** Follows every listed user in one request: user_ids is their ids, comma-separated. */
    class FollowAllTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Built in onPreExecute on the UI thread and read in doInBackground.
         */
        private final StringBuilder ids = new StringBuilder();

        @Override
        protected void onPreExecute() {
            for (int i = 0; i < users.length(); i++) {
                // For example, ids 12, 40 and 7 give "12,40,7"; an item without an id adds 0.
                ids.append(i == 0 ? "" : ",").append(users.optJSONObject(i).optLong("id"));
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, String> auth = new HashMap<String, String>();
            auth.put("auth_token", UserPreferences.getUserToken(UserListActivity.this));
            // The ids go in the POST body as user_ids, and the auth token goes in the URL query.
            return BaseModel.parseSuccess(ResponseParser.post(UserListActivity.this,
                    QueryBuilder.appendParams(ApiUrls.batchFollowUrl, auth), "user_ids=" + ids));
        }

        @Override
        protected void onPostExecute(Boolean success) {
            Toast.makeText(UserListActivity.this, success ? R.string.follow_all_success : R.string.follow_all_fail,
                    Toast.LENGTH_SHORT).show();
            // On failure the screen stays open, so the button can be tapped again.
            if (success) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
