/*
 * Lets Android rebuild a BaseParserCreator from a Parcel through its Parcel constructor, and make
 * typed arrays of it.
 */
package com.zalrovik.mzbook.parser;

import android.os.Parcel;
import android.os.Parcelable;

class BaseParserCreatorCreator implements Parcelable.Creator<BaseParserCreator> {
    @Override
    public BaseParserCreator createFromParcel(Parcel source) {
        return new BaseParserCreator(source);
    }

    @Override
    public BaseParserCreator[] newArray(int size) {
        return new BaseParserCreator[size];
    }
}
