package com.zalrovik.mzbook.timeline.model.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Comment from a parcel through its package-private constructor.
 */
class CommentCreator implements Parcelable.Creator<Comment> {
    @Override
    public Comment createFromParcel(Parcel source) {
        // Reads what Comment writes to the parcel, in the same order.
        return new Comment(source);
    }

    @Override
    public Comment[] newArray(int size) {
        // The elements stay null until the caller fills them.
        return new Comment[size];
    }
}
