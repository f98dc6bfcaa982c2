/*
 * Shows which followed users are reading one book. onCreate builds the whole layout in code: a
 * header, a list that takes the leftover height, and a button that closes the screen through
 * FinishWithResultClickListener. It then starts ReadersTask with the "BookIdKey" extra, or 0 when
 * that extra is missing. The task fetches the readers in the background and fills the adapter and
 * the header on the UI thread.
 */
package com.zalrovik.mzbook;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrovik.mzbook.base.ExitActivity;
import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.user.UserPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Locale;

/** The followed users who read a book ("BookIdKey"); its button closes it with RESULT_OK. */
public class FollowedUserReadingActivity extends ExitActivity {
    TextView header;
    ArrayAdapter<String> readers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.followed_user_reading);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        header = new TextView(this);
        layout.addView(header);
        ListView list = new ListView(this);
        readers = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(readers);
        // A height of 0 with weight 1 makes the list fill whatever height the header and button
        // leave, so the button stays at the bottom.
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button close = new Button(this);
        close.setText(R.string.ok);
        close.setOnClickListener(new FinishWithResultClickListener(this));
        layout.addView(close);
        setContentView(layout);
        new ReadersTask().execute(getIntent().getIntExtra("BookIdKey", 0));
    }

    class ReadersTask extends AsyncTask<Integer, Void, JSONArray> {
        @Override
        protected JSONArray doInBackground(Integer... bookIds) {
            try {
                // Locale.US keeps the formatted book id in ASCII digits; the user's auth_token
                // goes on as a query parameter.
                return new JSONArray(ResponseParser.get(FollowedUserReadingActivity.this,
                        String.format(Locale.US, ApiUrls.bookReadingUsersUrl, bookIds[0]) + "?auth_token="
                                + UserPreferences.getUserToken(FollowedUserReadingActivity.this)));
            } catch (JSONException e) {
                // A reply that is not a JSON array becomes an empty array, so onPostExecute shows
                // the "book not exist" header instead of failing.
                return new JSONArray();
            }
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            for (int i = 0; i < result.length(); i++) {
                // Each element contributes its nested user's name, in server order.
                readers.add(result.optJSONObject(i).optJSONObject("user").optString("name"));
            }
            // Zero readers picks followed_user_book_not_exist, otherwise reading_users_title.
            header.setText(result.length() == 0 ? R.string.followed_user_book_not_exist : R.string.reading_users_title);
        }
    }
}
