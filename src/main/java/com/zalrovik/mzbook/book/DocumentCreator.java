package com.zalrovik.mzbook.book;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator behind Document.CREATOR. createFromParcel delegates to the package-private
 * Document(Parcel) constructor, and newArray returns a Document array of the requested size.
 */
class DocumentCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return this.createDocument(source);
	}

	@Override
	public Object[] newArray(int size) {
		return this.createDocumentArray(size);
	}

	public Document createDocument(Parcel source) {
        return new Document(source);
    }

	public Document[] createDocumentArray(int size) {
        return new Document[size];
    }

}
