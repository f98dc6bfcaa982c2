/*
 * Holds two follow counts, read either from a user's JSON or from a Parcel through CREATOR.
 */
package com.zalrovik.mzbook.me.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A user's place among people: how many they follow and how many follow them.
 */
public class SocialModel implements Parcelable {
    public static final Parcelable.Creator<SocialModel> CREATOR = new SocialModelCreator();

    private final int followingCount;
    private final int followerCount;

    /**
     * Missing counts are 0.
     */
    SocialModel(JSONObject json) {
        followingCount = json.optInt("followings_count");
        followerCount = json.optInt("followers_count");
    }

    /**
     * Reads in the order writeToParcel writes, following and then follower; changing one order
     * without the other swaps the counts.
     */
    SocialModel(Parcel in) {
        followingCount = in.readInt();
        followerCount = in.readInt();
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(followingCount);
        out.writeInt(followerCount);
    }
}
