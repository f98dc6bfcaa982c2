/*
 * Parcelable creator whose untyped callbacks delegate to typed helpers that rebuild a TweetModel
 * from a Parcel or allocate TweetModel arrays.
 */
package com.zalrovik.mzbook.timeline.model;

import android.os.Parcel;
import android.os.Parcelable;

class TweetModelCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return createTweetModel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newTweetArray(size);
	}

	public TweetModel createTweetModel(Parcel in) {
		return new TweetModel(in);
	}

	public TweetModel[] newTweetArray(int size) {
		return new TweetModel[size];
	}
}
