/*
 * Rebuilds SocialModel objects from a Parcel for Android's Parcelable mechanism by handing the
 * parcel to the SocialModel(Parcel) constructor.
 */
package com.zalrovik.mzbook.me.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator
 * 
 * 
 */
class SocialModelCreator implements Parcelable.Creator<SocialModel> {

	@Override
	public SocialModel createFromParcel(Parcel source) {
		return readSocialModel(source);
	}

	@Override
	public SocialModel[] newArray(int size) {
		return createSocialModelArray(size);
	}

	public SocialModel readSocialModel(Parcel source) {
		return new SocialModel(source);
	}

	/**
	 * Returns an array of the requested length whose slots all start as null.
	 */
	public SocialModel[] createSocialModelArray(int size) {
		return new SocialModel[size];
	}
}
