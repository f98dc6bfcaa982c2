package com.zalrovik.mzbook.me.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.ExitActivity;
import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.timeline.model.BaseModel;
import com.zalrovik.mzbook.user.UserInfo;
import com.zalrovik.mzbook.user.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of users given as a JSON array in the extra "jsonString" (the friends recommended after
 * sign-up). "friendsNumber" shows their count, "followAll" a button that follows them all, and
 * "showRightButton" a button that closes the list; both close it with RESULT_OK.
 * Or the users come from the server, page by page: "RequestUrlKey" is the list's URL, "NextPageKey"
 * its page parameter, "JsonNameKey" the array's key in the answer (else the answer is the array)
 * and "itemKey" the user's key in an item. With "selectUser" a tap picks the user: the list closes
 * with RESULT_OK and the user (UserInfo) as "user".
 */
public class UserListActivity extends ExitActivity {
    private JSONArray users;
    private ArrayAdapter<String> adapter;
    private int page = 1;
    private boolean lastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        Intent intent = getIntent();
        List<String> names = new ArrayList<String>();
        try {
            users = new JSONArray(intent.hasExtra("jsonString") ? intent.getStringExtra("jsonString") : "[]");
            for (int i = 0; i < users.length(); i++) {
                names.add(users.getJSONObject(i).getString("name"));
            }
        } catch (JSONException e) {
            users = new JSONArray();
        }
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        ListView list = (ListView) findViewById(R.id.timeline_list);
        list.setAdapter(adapter);
        if (intent.hasExtra("RequestUrlKey")) {
            list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    if (total > 0 && first + visible == total && !lastPage) {
                        lastPage = true;
                        new LoadPageTask().execute();
                    }
                }
            });
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (getIntent().getBooleanExtra("selectUser", false)) {
                        setResult(RESULT_OK, new Intent().putExtra("user",
                                new UserInfo(users.optJSONObject(position).toString())));
                        finish();
                    }
                }
            });
            new LoadPageTask().execute();
        }

        TextView friendsNumber = (TextView) findViewById(R.id.friends_number);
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

    /** Adds the next page of users; an empty page is the last. */
    class LoadPageTask extends AsyncTask<Void, Void, JSONArray> {
        @Override
        protected JSONArray doInBackground(Void... params) {
            Intent intent = getIntent();
            Map<String, String> query = new HashMap<String, String>();
            query.put("auth_token", UserPreferences.getUserToken(UserListActivity.this));
            query.put(intent.getStringExtra("NextPageKey") == null ? "page" : intent.getStringExtra("NextPageKey"),
                    String.valueOf(page));
            String body = ResponseParser.get(UserListActivity.this,
                    QueryBuilder.appendParams(intent.getStringExtra("RequestUrlKey"), query));
            JSONArray found = new JSONArray();
            try {
                String name = intent.getStringExtra("JsonNameKey");
                JSONArray items = name == null ? new JSONArray(body) : new JSONObject(body).getJSONArray(name);
                String itemKey = intent.getStringExtra("itemKey");
                for (int i = 0; i < items.length(); i++) {
                    found.put(itemKey == null ? items.getJSONObject(i) : items.getJSONObject(i).getJSONObject(itemKey));
                }
            } catch (JSONException e) {
                return null;
            }
            return found;
        }

        @Override
        protected void onPostExecute(JSONArray found) {
            lastPage = found == null || found.length() == 0;
            for (int i = 0; found != null && i < found.length(); i++) {
                users.put(found.optJSONObject(i));
                adapter.add(found.optJSONObject(i).optString("name"));
            }
            page++;
        }
    }

    /** Follows every listed user in one request: user_ids is their ids, comma-separated. */
    class FollowAllTask extends AsyncTask<Void, Void, Boolean> {
        private final StringBuilder ids = new StringBuilder();

        @Override
        protected void onPreExecute() {
            for (int i = 0; i < users.length(); i++) {
                ids.append(i == 0 ? "" : ",").append(users.optJSONObject(i).optLong("id"));
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, String> auth = new HashMap<String, String>();
            auth.put("auth_token", UserPreferences.getUserToken(UserListActivity.this));
            return BaseModel.parseSuccess(ResponseParser.post(UserListActivity.this,
                    QueryBuilder.appendParams(ApiUrls.batchFollowUrl, auth), "user_ids=" + ids));
        }

        @Override
        protected void onPostExecute(Boolean success) {
            Toast.makeText(UserListActivity.this, success ? R.string.follow_all_success : R.string.follow_all_fail,
                    Toast.LENGTH_SHORT).show();
            if (success) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
