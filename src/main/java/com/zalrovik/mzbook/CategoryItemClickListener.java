/*
 * Opens the book list for the tapped category, passing its tag id under the key the other tag
 * lists also use.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrovik.mzbook.pay.BookTag;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryFragment fragment;

	CategoryItemClickListener(CategoryFragment fragment) {
		this.fragment = fragment;
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Indexes categories directly by position, so the list must have no header views shifting
		// the positions.
		BookTag tag = fragment.categories.get(position);
		Intent intent = new Intent(fragment.getActivity(),
				BookStoreBookListActivity.class);
		intent.putExtra("EbookTagIdKey", tag.id);
		fragment.getActivity().startActivity(intent);
	}
}
