/*
 * Opens the book list for one recommendation tag when its title row or more button is tapped,
 * passing the tag id under the shared list key.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;

class TagClickListener implements View.OnClickListener {
	final BookStoreRecommendFragment fragment;
	private final int tagId;

	TagClickListener(BookStoreRecommendFragment fragment, int tagId) {
		this.fragment = fragment;
		this.tagId = tagId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				BookStoreBookListActivity.class);
		intent.putExtra("EbookTagIdKey", tagId);
		fragment.getActivity().startActivity(intent);

	}
}
