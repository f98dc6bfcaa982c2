/*
 * Fills one recommendation section with the books returned for its tag, then starts the next tag's
 * request so the sections load one after another.
 */
package com.zalrovik.mzbook;

import android.view.View;

import com.android.volley.Response;
import com.zalrovik.mzbook.book.Book;
import com.zalrovik.mzbook.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TagBooksListener implements Response.Listener<JSONObject> {
	final BookStoreRecommendFragment fragment;
	private final int tagId;

	TagBooksListener(BookStoreRecommendFragment fragment, int tagId) {
		this.fragment = fragment;
		this.tagId = tagId;
	}

	@Override
	public void onResponse(JSONObject result) {

		Logger.log("BookStoreRecommendFragment", result.toString());
		// Finds the section by the Integer tag that renderTags set on it.
		View tagView = fragment.sectionsLayout.findViewWithTag(tagId);
		try {
			JSONArray booksArray = result.getJSONArray("books");
			for (int i = 0; i < booksArray.length(); i++) {
				JSONObject bookObject = booksArray.getJSONObject(i);

				Book book = Book.fromJson(bookObject);
				fragment.addBookItem(tagView, book);
			}
			// An empty result leaves the section hidden.
			if(booksArray.length() > 0){
				tagView.setVisibility(View.VISIBLE);
			}
			// With PAGE_BOOK_COUNT 9, a reply of 5 books hides the more text, button and arrow,
			// while a reply of 9 keeps them.
			if (booksArray.length() < BookStoreRecommendFragment.PAGE_BOOK_COUNT) {
				tagView.findViewById(R.id.books_more_text).setVisibility(View.GONE);
				tagView.findViewById(R.id.books_more_button).setVisibility(View.GONE);
				tagView.findViewById(R.id.books_more_arrow_image).setVisibility(View.GONE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			// Advances the chain even when this response failed.
			fragment.loadNextTag();
			if(fragment.getActivity() != null){
				fragment.loadingView.setVisibility(View.GONE);
			}
		}
	}

}
