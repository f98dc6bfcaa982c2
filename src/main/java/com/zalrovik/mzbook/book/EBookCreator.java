/*
 * Parcelable creator for EBook. It rebuilds instances with the EBook(Parcel) constructor and
 * allocates EBook arrays of the requested size through its public helpers.
 */
package com.zalrovik.mzbook.book;

import android.os.Parcel;
import android.os.Parcelable;

class EBookCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return this.createEBook(source);
	}

	@Override
	public Object[] newArray(int size) {
		return this.createEBookArray(size);
	}

	public EBook createEBook(Parcel source) {
        return new EBook(source);
    }

	public EBook[] createEBookArray(int size) {
        return new EBook[size];
    }

}
