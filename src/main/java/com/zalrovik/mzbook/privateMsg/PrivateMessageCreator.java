/*
 * Lets Android rebuild a PrivateMessage from a Parcel through its Parcel constructor, and make
 * typed arrays of it.
 */
package com.zalrovik.mzbook.privateMsg;

import android.os.Parcel;
import android.os.Parcelable;

class PrivateMessageCreator implements Parcelable.Creator<PrivateMessage> {
    @Override
    public PrivateMessage createFromParcel(Parcel source) {
        return new PrivateMessage(source);
    }

    @Override
    public PrivateMessage[] newArray(int size) {
        return new PrivateMessage[size];
    }
}
