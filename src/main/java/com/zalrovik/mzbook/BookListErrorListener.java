/*
 * Handles a failed book-list request by writing the error message to the debug log; the activity's
 * list and paging fields are left untouched.
 */
package com.zalrovik.mzbook;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalrovik.mzbook.util.Logger;

/**
 * 失败的加载监听器
 *
 */
class BookListErrorListener implements Response.ErrorListener {
	
	final BookStoreBookListActivity activity;

	BookListErrorListener(BookStoreBookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Either the error or its message can be null, and both cases skip logging.
		if (error != null && error.getMessage() != null)
			Logger.ignoreDebug("BookStoreBookListActivity", error.getMessage());
	}

}
