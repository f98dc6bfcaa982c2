/*
 * Toggles the current user's like on a book list entry when its like label is tapped. It updates
 * the label's count and icon at once and fires the matching LikeTask or UnlikeTask on the activity
 * for the entry's id. It then writes the new state into the entity and into the activity's
 * entities list. The one-element liked array holds the toggle state between clicks.
 */
package com.zalrovik.mzbook.timeline.actiivity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.timeline.model.core.Entity;
import com.zalrovik.mzbook.user.UserInfo;
import com.zalrovik.mzbook.user.UserPreferences;

class LikeToggleClickListener implements View.OnClickListener {
    final TimelineBookListActivity.BookListAdapter adapter;
    private final Entity entity;
    /**
     * A one-element array lets the listener flip the flag in place and keep it across clicks; only
     * index 0 is used.
     */
    private final boolean[] liked;
    private final TextView likeCount;
    private final int position;
    private final UserInfo user;

    LikeToggleClickListener(TimelineBookListActivity.BookListAdapter bookListAdapter, UserInfo user, boolean[] liked, TextView likeCount, Entity entity, int position) {
        this.adapter = bookListAdapter;
        this.user = user;
        this.liked = liked;
        this.likeCount = likeCount;
        this.entity = entity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The author of the entry cannot like it
        if (this.user.getUserId() != UserPreferences.getUserId(this.adapter.activity)) {
            Drawable drawable;
            int count;
            if (!this.liked[0]) {
                // The new count is read back from the label text, so "5" becomes 6. Text that is
                // not a number throws NumberFormatException.
                count = Integer.parseInt(this.likeCount.getText().toString()) + 1;
                this.likeCount.setText(String.valueOf(count));
                drawable = this.adapter.activity.getResources().getDrawable(R.drawable.toolbar_like_hl);
                // setCompoundDrawables draws using the drawable's bounds, so they are set to its
                // minimum size before it is attached.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                this.likeCount.setCompoundDrawables(drawable, null, null, null);
                // The request is fired after the label is already updated, so the screen changes
                // before the server answers.
                this.adapter.activity.new LikeTask().execute(String.valueOf(this.entity.getId()));
                this.liked[0] = true;
                this.entity.setLiked(true);
                this.entity.setLikeCount(count);
            } else {
                // Unliking reverses the steps above: "6" becomes 5, the plain icon is shown and
                // UnlikeTask is sent.
                count = Integer.parseInt(this.likeCount.getText().toString()) - 1;
                this.likeCount.setText(String.valueOf(count));
                drawable = this.adapter.activity.getResources().getDrawable(R.drawable.toolbar_like);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                this.likeCount.setCompoundDrawables(drawable, null, null, null);
                this.adapter.activity.new UnlikeTask().execute(String.valueOf(this.entity.getId()));
                this.liked[0] = false;
                this.entity.setLiked(false);
                this.entity.setLikeCount(count);
            }
            // Keeps the activity's list in step with this row's position, so a rebuilt row shows
            // the new state. This step is skipped while that list is null.
            if (this.adapter.activity.entities != null) {
                this.adapter.activity.entities.set(this.position, this.entity);
            }
        }
    }
}
