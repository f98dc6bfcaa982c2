/*
 * Shows a tapped search result in the bind screen's preview. It records the row index, sets the
 * book name and loads the cover from its URL through the shared Volley image loader.
 */
package com.zalrovik.mzbook;

import android.view.View;
import android.widget.AdapterView;

import com.zalrovik.mzbook.network.VolleyHelper;

import java.util.Map;

class BindResultItemClickListener implements AdapterView.OnItemClickListener {
  final Bookcase3rdBindActivity activity;

  BindResultItemClickListener(Bookcase3rdBindActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Taps are ignored until a result list exists.
    if (activity.bookList != null) {
      // The chosen row index is kept in selectedIndex, which BindAddClickListener later uses to look
      // up the book.
      activity.selectedIndex = position;
      activity.serverBookName.setText((CharSequence) ((Map) activity.bookList.get(position)).get("bookName"));
      // The default cover is set before the URL, so a fallback image is in place before the load
      // starts.
      activity.serverBookImage.setDefaultImageResId(R.drawable.bg_default_cover);
      activity.serverBookImage.setImageUrl((String) ((Map) activity.bookList.get(position)).get("bookCoverPath"),
          VolleyHelper.getInstance(activity).getImageLoader());
    }
  }
}
