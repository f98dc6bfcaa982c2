/*
 * Rebuilds UserDetail objects from a Parcel for Android's Parcelable mechanism by handing the
 * parcel to the UserDetail(Parcel) constructor.
 */
package com.zalrovik.mzbook.me.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator
 * 
 * 
 */
class UserDetailCreator implements Parcelable.Creator<UserDetail> {

	@Override
	public UserDetail createFromParcel(Parcel source) {
		return readUserDetail(source);
	}

	@Override
	public UserDetail[] newArray(int size) {
		return createUserDetailArray(size);
	}

	public UserDetail readUserDetail(Parcel source) {
		return new UserDetail(source);
	}

	/**
	 * Returns an array of the requested length whose slots all start as null.
	 */
	public UserDetail[] createUserDetailArray(int size) {
		return new UserDetail[size];
	}
}
