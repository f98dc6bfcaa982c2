/*
 * Parcelable creator for BookEntity. createFromParcel builds the object through its Parcel
 * constructor, and newArray allocates a typed BookEntity array through the public helpers.
 */
package com.zalrovik.mzbook.book;

import android.os.Parcel;
import android.os.Parcelable;

class BookEntityCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return this.createBookEntity(source);
	}

	@Override
	public Object[] newArray(int size) {
		return this.createBookEntityArray(size);
	}

	public BookEntity[] createBookEntityArray(int size) {
		return new BookEntity[size];
	}

	public BookEntity createBookEntity(Parcel source) {
		return new BookEntity(source);
	}

}
