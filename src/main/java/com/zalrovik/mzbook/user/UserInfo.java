package com.zalrovik.mzbook.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrovik.mzbook.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user as the server sends it: the signed-in user (the whole sign-in/register body, kept as the
 * "userinfo" preference) or the author of a post, comment or message. me.model.UserDetail extends
 * it and reads its own fields after these from a parcel.
 */
public class UserInfo implements Parcelable {
    private static final String ID_KEY = "id";
    private static final String NAME_KEY = "name";
    private static final String AVATAR_KEY = "avatar";
    private static final String SEX_KEY = "sex";
    private static final String SCHOOL_KEY = "school";
    private static final String MAJOR_KEY = "major";
    private static final String DEPARTMENT_KEY = "department";

    /**
     * The sex as sent on sign-up: 0 male, 1 female, -1 unknown.
     */
    private static final int FEMALE = 1;

    public static final Parcelable.Creator<UserInfo> CREATOR = new UserInfoCreator();

    /**
     * 0 until a user with an id is read, which is what makes isLoggedIn false.
     */
    public long id;
    public String name;
    private String avatarUrl;
    private int sex = -1;
    private String school;
    private String major;
    private String department;

    public UserInfo() {
    }

    /**
     * Text that is not a JSON object with an id and a name leaves the user signed out.
     */
    public UserInfo(String json) {
        try {
            populateFromJson(new JSONObject(json));
        } catch (JSONException e) {
            // populateFromJson may already have set id before name failed; resetting it keeps the
            // user signed out.
            id = 0;
        }
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    protected UserInfo(Parcel in) {
        // The order must match writeToParcel; UserDetail reads its own fields after these.
        id = in.readLong();
        name = in.readString();
        avatarUrl = in.readString();
        sex = in.readInt();
        school = in.readString();
        major = in.readString();
        department = in.readString();
    }

    /**
     * id and name are required (a missing one throws); the other keys are optional.
     */
    public void populateFromJson(JSONObject json) throws JSONException {
        // getLong and getString throw when the key is missing.
        id = json.getLong(ID_KEY);
        name = json.getString(NAME_KEY);
        // optString gives "" for a missing key, not null.
        avatarUrl = json.optString(AVATAR_KEY);
        sex = json.optInt(SEX_KEY, -1);
        school = json.optString(SCHOOL_KEY);
        major = json.optString(MAJOR_KEY);
        department = json.optString(DEPARTMENT_KEY);
    }

    public boolean isLoggedIn() {
        // Zero and negative ids both count as signed out.
        return id > 0;
    }

    public long getId() {
        return id;
    }

    public long getUserId() {
        return id;
    }

    public String getUserName() {
        return name;
    }

    /**
     * The name the user registered with is the nickname.
     */
    public String getNickName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * The image shown until the avatar has loaded, or when it fails.
     */
    public int getDefaultAvatar() {
        // Only 1 gives the female image; 0 and -1 both give the male one.
        return sex == FEMALE ? R.drawable.avata_female : R.drawable.avata_male;
    }

    public int getAvatarKey() {
        return getDefaultAvatar();
    }

    /**
     * The badge beside the name is the sex: 0 male, 1 female, -1 unknown (no badge).
     */
    public int getBadge() {
        return sex;
    }

    public String getSchool() {
        return school;
    }

    public String getMajor() {
        return major;
    }

    public String getDepartment() {
        return department;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order must match the Parcel constructor; a new field goes in both, before
        // UserDetail's.
        out.writeLong(id);
        out.writeString(name);
        out.writeString(avatarUrl);
        out.writeInt(sex);
        out.writeString(school);
        out.writeString(major);
        out.writeString(department);
    }

    private static class UserInfoCreator implements Parcelable.Creator<UserInfo> {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    }
}
