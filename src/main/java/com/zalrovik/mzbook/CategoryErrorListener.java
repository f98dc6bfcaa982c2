/*
 * Logs the message of a failed category request under the category log tag and ignores errors that
 * have no message; the fragment is left unchanged.
 */
package com.zalrovik.mzbook;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalrovik.mzbook.util.Logger;

class CategoryErrorListener implements Response.ErrorListener {
	final CategoryFragment fragment;

	CategoryErrorListener(CategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (error != null && error.getMessage() != null) {
			Logger.log("BookStoreCategoryFragment", error.getMessage());
		}
	}

}
