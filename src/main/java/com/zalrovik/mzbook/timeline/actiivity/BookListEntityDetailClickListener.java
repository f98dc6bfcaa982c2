/*
 * Opens the tweet screen for one book list entry, passing the entry's id under the extra "index".
 * The adapter is held only to reach its activity, which serves as the intent's context and starts
 * the new screen.
 */
package com.zalrovik.mzbook.timeline.actiivity;

import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.timeline.model.core.Entity;

class BookListEntityDetailClickListener implements View.OnClickListener {
    final TimelineBookListActivity.BookListAdapter adapter;
    private final Entity entity;

    BookListEntityDetailClickListener(TimelineBookListActivity.BookListAdapter bookListAdapter, Entity entity) {
        this.adapter = bookListAdapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, TimelineTweetActivity.class);
        intent.putExtra("index", this.entity.getId());
        this.adapter.activity.startActivity(intent);
    }
}
