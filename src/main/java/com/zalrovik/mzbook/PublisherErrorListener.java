/*
 * Logs the message of a failed publisher request under the publisher log tag; errors without a
 * message are ignored and the list is left as it is.
 */
package com.zalrovik.mzbook;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalrovik.mzbook.util.Logger;

class PublisherErrorListener implements Response.ErrorListener {
	final BookStorePublisherFragment fragment;

	PublisherErrorListener(BookStorePublisherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (error != null && error.getMessage() != null) {
			Logger.log("BookStorePublisherFragment", error.getMessage());
		}
	}

}
