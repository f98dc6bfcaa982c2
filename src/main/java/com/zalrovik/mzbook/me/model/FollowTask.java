/*
 * Sends a follow or unfollow request for one user id and reports the outcome to observers. The
 * follow flag, set in the constructor or by setFollow, picks the endpoint. sendFollowRequest
 * appends the stored auth token as a query parameter, fetches the response through ResponseParser
 * on the calling thread, judges it with the inherited parseSuccess and then publishes the result
 * as a Message.
 */
package com.zalrovik.mzbook.me.model;

import android.content.Context;
import android.os.Message;

import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.timeline.model.BaseModel;
import com.zalrovik.mzbook.user.UserPreferences;

import java.util.HashMap;

public class FollowTask extends BaseModel {

	public static final int REQUEST_CODE = 1345;

	private Context context;

	private boolean follow;

	public FollowTask(Context context, boolean follow) {
		this.context = context;
		this.follow = follow;
	}

	public void sendFollowRequest(long id) {
		String url = follow ? "https://api.bookapp.example/v2/users/follow/" + id + ".json"
				: "https://api.bookapp.example/v2/users/unfollow/" + id + ".json";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("auth_token", UserPreferences.getUserToken(context));

		url = QueryBuilder.appendParams(url, params);

		String response = ResponseParser.getResponse(context,
				url, "");
		boolean result = parseSuccess(response);

		notifyResult(REQUEST_CODE, result, id);
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	public boolean isFollow() {
		return this.follow;
	}

	// Notifies observers with the request code, success flag and user id
	private void notifyResult(int requestCode, boolean result, long id) {
		Message msg = Message.obtain();
		msg.what = requestCode;
		// Observers read success from arg1 (1 for success, 0 for failure), the request code from
		// what, and the user id from obj as a boxed Long.
		msg.arg1 = result ? 1 : 0;
		msg.obj = id;
		setChanged();
		notifyObservers(msg);
	}
}
