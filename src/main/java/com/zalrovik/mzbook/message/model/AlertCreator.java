/*
 * Parcelable creator for Alert: it rebuilds one from a parcel through Alert's Parcel constructor
 * and allocates typed arrays.
 */
package com.zalrovik.mzbook.message.model;

import android.os.Parcel;
import android.os.Parcelable;

class AlertCreator implements Parcelable.Creator<Alert> {

    @Override
    public Alert createFromParcel(Parcel source) {
        return new Alert(source);
    }

    @Override
    public Alert[] newArray(int size) {
        return new Alert[size];
    }
}
