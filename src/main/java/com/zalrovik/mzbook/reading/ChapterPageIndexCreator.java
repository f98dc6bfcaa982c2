/*
 * Parcelable creator for ChapterPageIndex: createFromParcel and newArray each delegate to a named
 * helper that builds one object or an empty typed array.
 */
package com.zalrovik.mzbook.reading;

import android.os.Parcel;
import android.os.Parcelable;

class ChapterPageIndexCreator implements Parcelable.Creator {
	public ChapterPageIndex createFromParcel(Parcel parcel) {
		return this.createPageIndex(parcel);
	}

	public ChapterPageIndex createPageIndex(Parcel parcel) {
		// All reading is left to the ChapterPageIndex(Parcel) constructor, which must read values
		// in the same order they were written.
		return new ChapterPageIndex(parcel);
	}

	public ChapterPageIndex[] createPageIndexArray(int size) {
		// Every slot of the returned array is null.
		return new ChapterPageIndex[size];
	}

	public ChapterPageIndex[] newArray(int size) {
		return this.createPageIndexArray(size);
	}
}
