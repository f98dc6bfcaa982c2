/*
 * Lets Android rebuild a LastMessage from a Parcel through its Parcel constructor, and make typed
 * arrays of it.
 */
package com.zalrovik.mzbook.privateMsg;

import android.os.Parcel;
import android.os.Parcelable;

class LastMessageCreator implements Parcelable.Creator<LastMessage> {
    @Override
    public LastMessage createFromParcel(Parcel source) {
        return new LastMessage(source);
    }

    @Override
    public LastMessage[] newArray(int size) {
        return new LastMessage[size];
    }
}
