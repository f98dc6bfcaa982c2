/*
 * Turns the ebook_tags array of a publisher response into BookTag objects, appends them to the
 * fragment's publishers and shows them.
 */
package com.zalrovik.mzbook;

import com.android.volley.Response;
import com.zalrovik.mzbook.pay.BookTag;
import com.zalrovik.mzbook.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PublisherTagsListener implements Response.Listener<JSONObject> {
	final BookStorePublisherFragment fragment;

	PublisherTagsListener(BookStorePublisherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject result) {
		Logger.log("BookStorePublisherFragment", result.toString());
		try {
			JSONArray tagsArray = result.getJSONArray("ebook_tags");
			for (int i = 0; i < tagsArray.length(); i++) {
				JSONObject tagObject = tagsArray.getJSONObject(i);
				BookTag tag = new BookTag();
				tag.id = tagObject.getInt("id");
				tag.name = tagObject.getString("name");
				tag.tagType = tagObject.getInt("tag_type");
				tag.description = tagObject.getString("description");
				// priority is optional and defaults to 0. Every other field is required, so a
				// missing one throws and ends the loop, keeping the tags added before it.
				tag.priority = tagObject.optInt("priority");
				tag.image = tagObject.getString("image");
				tag.total = tagObject.getInt("total");

				fragment.publishers.add(tag);
			}

		} catch (JSONException e) {
			e.printStackTrace();

		} finally {
			// The adapter is set only on the first response. ListFragment shows its progress
			// indicator until an adapter is set.
			if (fragment.getListAdapter() == null) {
				fragment.setListAdapter(fragment.publisherAdapter);
			}
			fragment.publisherAdapter.notifyDataSetChanged();
		}
	}

}
