package org.telnevex.libkit42.epub;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for PlayItem. createFromParcel passes the parcel through fromParcel to the
 * PlayItem constructor, and newArray calls createArray.
 */
class PlayItemCreator implements Parcelable.Creator<PlayItem> {
        public PlayItem createFromParcel(Parcel source) {
            return fromParcel(source);
        }

        public PlayItem fromParcel(Parcel parcel) {
            return new PlayItem(parcel);
        }

        public PlayItem[] newArray(int size) {
            return createArray(size);
        }

        /**
         * Every element of the new array is null.
         */
        public PlayItem[] createArray(int size) {
            return new PlayItem[size];
        }
    }
