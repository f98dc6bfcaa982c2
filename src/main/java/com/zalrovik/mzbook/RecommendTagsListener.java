/*
 * Takes the ebook_tags array from the home tag response and hands it to renderTags. If the key is
 * missing, the stack trace is printed and no section is built.
 */
package com.zalrovik.mzbook;

import com.android.volley.Response;
import com.zalrovik.mzbook.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecommendTagsListener implements Response.Listener<JSONObject> {
	final BookStoreRecommendFragment fragment;

	RecommendTagsListener(BookStoreRecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject result) {
		Logger.log("BookStoreRecommendFragment", result.toString());
		try {
			JSONArray resultArray = result.getJSONArray("ebook_tags");
			fragment.renderTags(resultArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
