/*
 * Handles a failed recommend request. It shows an unknown-error toast only while the fragment
 * still has a view, and it logs the error message under the fragment's name when a message is
 * present.
 */
package com.zalrovik.mzbook;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalrovik.mzbook.util.Logger;

class RecommendErrorListener implements Response.ErrorListener {
  final BookStoreRecommendFragment fragment;

  RecommendErrorListener(BookStoreRecommendFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    // Once the fragment's view is gone, the toast is skipped but logging still runs.
    if (fragment.getView() != null)
      Toast.makeText(fragment.getActivity(), fragment.getString(R.string.unknown_error), Toast.LENGTH_LONG).show();
    if (error != null && error.getMessage() != null) {
      Logger.log("BookStoreRecommendFragment", error.getMessage());
    }
  }
}
