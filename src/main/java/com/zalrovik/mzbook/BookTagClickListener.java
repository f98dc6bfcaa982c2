/*
 * Opens BookCompositeActivity for the tag of the book shown in BookInfoActivity. The tag name goes
 * in as the title extra and the tag id as tagId.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;

class BookTagClickListener implements View.OnClickListener {
    final BookInfoActivity activity;
    BookTagClickListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, BookCompositeActivity.class);
        intent.putExtra("title", activity.bookInfo.getTagName());
        intent.putExtra("tagId", activity.bookInfo.getTagId());
        activity.startActivity(intent);
    }
}
