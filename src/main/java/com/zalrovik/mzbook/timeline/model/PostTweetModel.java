/*
 * Posts a user tweet. The auth token goes in the URL query, and the other fields from the Bundle
 * are URL-encoded into a form body. The request result is read for its success flag, which
 * observers receive in a WHAT_POST_TWEET message.
 */
package com.zalrovik.mzbook.timeline.model;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class PostTweetModel extends BaseModel{
	
	public static final int WHAT_POST_TWEET = 15;
	
	public void postTweet(Context context, Bundle data) {
		final Map<String, String> params = new HashMap<String, String>();
		final HashMap<String, String> encodedParams = new HashMap<String, String>();
		
		params.put("auth_token", UserPreferences.getUserToken(context));
		
		String body = "";
		try {
			// A missing is_book_list key reads as false, so the field is always sent.
			QueryBuilder.putEncodedParam("is_book_list", Boolean.toString(data.getBoolean("is_book_list")), encodedParams);
			QueryBuilder.putEncodedParam("user_tweet[content]", data.getString("user_tweet[content]"), encodedParams);
			QueryBuilder.putEncodedParam("user_tweet[books]", data.getString("user_tweet[books]"), encodedParams);
			// The -1 default marks no bar, so bar_id is left out when absent or when it is exactly
			// -1.
			int barId = data.getInt("bar_id", -1);
			if (barId != -1) {
				QueryBuilder.putEncodedParam("bar_id", barId + "", encodedParams);
			}
			// a forward names the post it forwards, a book list's new entry the list
			for (String key : new String[] {"forward_id", "book_list_id"}) {
				if (data.containsKey(key)) {
					QueryBuilder.putEncodedParam(key, data.getString(key), encodedParams);
				}
			}
			
			// appendParams gets an empty base, and substring(1) drops its first character so only
			// the pairs remain.
			body = QueryBuilder.appendParams("", encodedParams).substring(1);
		} catch (UnsupportedEncodingException e) {
			// On failure the body stays empty and the request is still sent.
			Logger.ignoreError("postTweet", Log.getStackTraceString(e));
		}
		
		String result = ResponseParser.request(
				context,
				QueryBuilder.appendParams("https://android.bookapp.example/user_tweets.json", params),
				body);

		// Only success is reported: more is false and no object is attached.
		sendMessage(WHAT_POST_TWEET, parseSuccess(result));
	}
	
}
