/*
 * Passes user-made rating changes to the owning ReadingDataView's ReadFunction. Changes set by
 * code (fromUser false) and changes made before a read function is set are dropped.
 */
package com.zalrovik.mzbook.reading;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	final ReadingDataView owner;

	RatingChangeListener(ReadingDataView owner) {
		this.owner = owner;
	}

	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		if (fromUser && this.owner.readFunction != null) {
			this.owner.readFunction.rateBook(rating);
		}
	}
}
