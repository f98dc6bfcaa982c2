/*
 * Copies every rating bar change into the comment activity's ratingValue field, whether the user
 * or code made the change.
 */
package com.zalrovik.mzbook;

import android.widget.RatingBar;

/**
 * 评分变化监听器
 *
 */
class BookCommentRatingListener implements RatingBar.OnRatingBarChangeListener {
	
	final BookCommentActivity activity;
	
	BookCommentRatingListener(BookCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		activity.ratingValue = rating;
	}
}
