/*
 * Opens the detail screen for the tapped book in the free grid, passing the book's id and name as
 * extras.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrovik.mzbook.book.Book;

class FreeBookClickListener implements AdapterView.OnItemClickListener {
	final BookStoreFreeFragment fragment;

	FreeBookClickListener(BookStoreFreeFragment fragment) {
		this.fragment = fragment;
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Grid positions match books indices because the grid has no header; a null entry opens
		// nothing.
		Book book = fragment.books.get(position);
		if (book != null) {
			Intent intent = new Intent(fragment.getActivity(), BookInfoActivity.class);
			intent.putExtra("BookIdKey", book.id);
			intent.putExtra("BookNameKey", book.name);
			fragment.startActivity(intent);
		}
	}
}
