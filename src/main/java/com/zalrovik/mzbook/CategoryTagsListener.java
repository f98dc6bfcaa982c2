/*
 * Parses the ebook_tags array of a category response into BookTag objects, appends them to the
 * fragment's categories and refreshes its adapter.
 */
package com.zalrovik.mzbook;

import com.android.volley.Response;
import com.zalrovik.mzbook.pay.BookTag;
import com.zalrovik.mzbook.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CategoryTagsListener implements Response.Listener<JSONObject> {
	final CategoryFragment fragment;

	CategoryTagsListener(CategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject result) {
		Logger.log("BookStoreCategoryFragment", result.toString());
		try {
			JSONArray tagsArray = result.getJSONArray("ebook_tags");
			for (int i = 0; i < tagsArray.length(); i++) {
				JSONObject tagObject = tagsArray.getJSONObject(i);
				BookTag tag = BookTag.fromJson(tagObject);
				fragment.categories.add(tag);
			}

		} catch (JSONException e) {
			e.printStackTrace();

		} finally {
			// Runs even after a parse error, so tags parsed before the bad entry still appear.
			fragment.categoryAdapter.notifyDataSetChanged();
		}
	}

}
