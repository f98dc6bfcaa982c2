package com.zalrovik.mzbook.me.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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
import com.zalrovik.mzbook.user.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A list of users given as a JSON array in the extra "jsonString" (the friends recommended after
 * sign-up). "friendsNumber" shows their count, "followAll" a button that follows them all, and
 * "showRightButton" a button that closes the list; both close it with RESULT_OK.
 */
public class UserListActivity extends ExitActivity {
    private JSONArray users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        Intent intent = getIntent();
        List<String> names = new ArrayList<String>();
        try {
            users = new JSONArray(intent.getStringExtra("jsonString"));
            for (int i = 0; i < users.length(); i++) {
                names.add(users.getJSONObject(i).getString("name"));
            }
        } catch (JSONException e) {
            users = new JSONArray();
        }
        ((ListView) findViewById(R.id.timeline_list)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));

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
