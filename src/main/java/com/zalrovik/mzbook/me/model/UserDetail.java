package com.zalrovik.mzbook.me.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrovik.mzbook.user.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user as a profile or a list of people shows it: the user, whether the signed-in user follows
 * them ("followed"), and their counts. Parcelled after UserInfo's fields.
 */
public class UserDetail extends UserInfo {
    public static final Parcelable.Creator<UserDetail> CREATOR = new UserDetailCreator();

    private boolean followed;
    private SocialModel social;

    public UserDetail() {
    }

    UserDetail(Parcel in) {
        super(in);
        // The flag travels as an int, 1 for true. It is read after UserInfo's fields, matching
        // writeToParcel.
        followed = in.readInt() == 1;
        social = in.readParcelable(SocialModel.class.getClassLoader());
    }

    @Override
    public void populateFromJson(JSONObject json) throws JSONException {
        super.populateFromJson(json);
        followed = json.optBoolean("followed");
        // The counts come from the same object as the user's own keys, not a nested one. Missing
        // counts are 0.
        social = new SocialModel(json);
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    /**
     * Null for a UserDetail made with the no-argument constructor until populateFromJson runs.
     */
    public SocialModel getSocial() {
        return social;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // The order must match UserDetail(Parcel): UserInfo's fields, the flag, then the counts.
        out.writeInt(followed ? 1 : 0);
        out.writeParcelable(social, flags);
    }
}
