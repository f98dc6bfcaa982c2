package com.zalrovik.mzbook.timeline.actiivity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.timeline.model.core.Entity;
import com.zalrovik.mzbook.user.UserInfo;
import com.zalrovik.mzbook.user.UserPreferences;

/**
 * Flips the like state of one list entry: updates the counter text and icon at once, then sends
 * the like or unlike request in the background.
 */
class LikeToggleClickListener implements View.OnClickListener {
    final TimelineBookListActivity.BookListAdapter adapter;
    private final Entity entity;
    /**
     * A one-element array shared with the row's other code, so a flip made here is seen there too.
     */
    private final boolean[] liked;
    private final TextView likeCount;
    private final int position;
    private final UserInfo user;

    LikeToggleClickListener(TimelineBookListActivity.BookListAdapter bookListAdapter, UserInfo userInfo, boolean[] zArr, TextView textView, Entity entity, int i) {
        this.adapter = bookListAdapter;
        this.user = userInfo;
        this.liked = zArr;
        this.likeCount = textView;
        this.entity = entity;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // The author of the entry cannot like it
        if (this.user.getUserId() != UserPreferences.getUserId(this.adapter.activity)) {
            Drawable drawable;
            int intValue;
            if (!this.liked[0]) {
                // The new count is read back from the label, so the label must hold a plain
                // integer; anything else throws NumberFormatException.
                intValue = Integer.valueOf(this.likeCount.getText().toString()).intValue() + 1;
                this.likeCount.setText(new StringBuilder(String.valueOf(intValue)).toString());
                drawable = this.adapter.activity.getResources().getDrawable(R.drawable.toolbar_like_hl);
                // Compound drawables need bounds set first, or they are not drawn.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                this.likeCount.setCompoundDrawables(drawable, null, null, null);
                // The request is sent before the local flag changes; the count shown is not rolled
                // back if the request fails.
                this.adapter.activity.new LikeTask().execute(new String[]{String.valueOf(this.entity.getId())});
                this.liked[0] = true;
                this.entity.setLiked(true);
                this.entity.setLikeCount(intValue);
            } else {
                // Nothing stops this going below zero when the label already shows 0.
                intValue = Integer.valueOf(this.likeCount.getText().toString()).intValue() - 1;
                this.likeCount.setText(new StringBuilder(String.valueOf(intValue)).toString());
                drawable = this.adapter.activity.getResources().getDrawable(R.drawable.toolbar_like);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                this.likeCount.setCompoundDrawables(drawable, null, null, null);
                this.adapter.activity.new UnlikeTask().execute(new String[]{String.valueOf(this.entity.getId())});
                this.liked[0] = false;
                this.entity.setLiked(false);
                this.entity.setLikeCount(intValue);
            }
            // Writes the changed entity back so the like state survives when the row is rebound;
            // position must still be a valid index into entities.
            if (this.adapter.activity.entities != null) {
                this.adapter.activity.entities.set(this.position, this.entity);
            }
        }
    }
}
