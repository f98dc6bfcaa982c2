/*
 * Opens the tweet screen for the entry whose reply control was tapped, passing the entry's id
 * under "index". The adapter is held only to reach its activity, which is the context and launcher
 * for the intent.
 */
package com.zalrovik.mzbook.timeline.actiivity;

import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.timeline.model.core.Entity;

class BookListEntityReplyClickListener implements View.OnClickListener {
    final TimelineBookListActivity.BookListAdapter adapter;
    private final Entity entity;

    BookListEntityReplyClickListener(TimelineBookListActivity.BookListAdapter bookListAdapter, Entity entity) {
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
