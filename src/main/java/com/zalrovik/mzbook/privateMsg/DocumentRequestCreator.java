/*
 * Lets Android rebuild a DocumentRequest from a Parcel through its Parcel constructor, and make
 * typed arrays of it.
 */
package com.zalrovik.mzbook.privateMsg;

import android.os.Parcel;
import android.os.Parcelable;

class DocumentRequestCreator implements Parcelable.Creator<DocumentRequest> {
    @Override
    public DocumentRequest createFromParcel(Parcel source) {
        return new DocumentRequest(source);
    }

    @Override
    public DocumentRequest[] newArray(int size) {
        return new DocumentRequest[size];
    }
}
