/*
 * Static helpers that read and write the app's settings and signed-in user in one private
 * SharedPreferences file, "MZBookPreferences", which is opened again on every call. Each change is
 * saved with a synchronous commit(). The stored user info string is handed to UserInfo to get the
 * id, the name and the login state. The readStyle and hardRender fields cache stored values and
 * are refreshed by their getters and setters. clearUser and clearSinaToken blank their keys and
 * also remove every WebView cookie.
 */
package com.zalrovik.mzbook.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.f.a.a.b_2;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.message.model.MessageCounter;

public class UserPreferences {
    public static final String AUTH_TOKEN = "auth_token";

    /**
     * These strings are the keys already on disk, including the odd casing of "splash_sHOW_id";
     * renaming one makes the value saved under it unreachable.
     */
    private static final String userTokenKey = "usertoken";
    private static final String userInfoKey = "userinfo";
    private static final String sinaTokenKey = "sinatoken";
    private static final String sinaTokenExpireKey = "sinatokenexpir";
    private static final String sinaUidKey = "sinauid";
    private static final String brightnessKey = "brightness";
    private static final String textSizeLevelKey = "textsizelevel";
    private static final String hardRenderKey = "harderrender";
    private static final String opdsAddressesKey = "opdsaddresses";
    private static final String readStyleKey = "readstyle";
    private static final String firstTimeUseKey = "first_time_use";
    private static final String splashSinceIdKey = "splash_since_id";
    private static final String splashShowIdKey = "splash_sHOW_id";
    private static final String timelineNotificationKey = "timeline_notification";
    private static final String selectedNotificationKey = "selected_notification";
    /**
     * These hold false and 0 until isHardRender/setHardRender or getReadStyle/setReadStyle first
     * run, even though a fresh store yields true for hard render.
     */
    public static boolean hardRender = false;
    public static int readStyle = 0;
    public static boolean firstLogin = false;

    public static void setSplashShowId(Context context, int splashShowId){
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(splashShowIdKey,splashShowId);
        // commit() writes to disk before returning, so calls on the main thread block briefly; its
        // success flag is not checked here or in the other setters.
        editor.commit();
    }
    public static int getSplashShowId(Context context){
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences",Context.MODE_PRIVATE);
        // -1 means no splash id has been stored yet; getSplashSinceId uses the same default.
        return sp.getInt(splashShowIdKey,-1);
    }
    public static void setSplashSinceId(Context context, int splashSinceId){
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(splashSinceIdKey,splashSinceId);
        editor.commit();
    }
    public static int getSplashSinceId(Context context){
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences",Context.MODE_PRIVATE);
        return sp.getInt(splashSinceIdKey,-1);
    }
    public static void setTimelineNotification(Context context,int flag){
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(timelineNotificationKey,flag);
        editor.commit();
    }

    /**
     * Callers supply the key, so these generic helpers share the file with the named keys above,
     * and a matching string overwrites or removes those values.
     */
    public static void putInt(Context context,String key,int value){
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static void removePreference(Context context,String key){
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }
    public static int getInt(Context context,String key){
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences",Context.MODE_PRIVATE);
        // Unlike the named getters, an absent key yields 1, not 0 or -1.
        return sp.getInt(key,1);
    }

    public static void setSelectedNotification(Context context,int flag){
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(selectedNotificationKey,flag);
        editor.commit();
    }
    public static int getSelectedNotification(Context context){
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences",Context.MODE_PRIVATE);
        return sp.getInt(selectedNotificationKey,0);
    }

    public static int getTimelineNotification(Context context){
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences",Context.MODE_PRIVATE);
        return sp.getInt(timelineNotificationKey,0);
    }

    /**
     * Each call parses the stored user info again; it returns -1 when nothing is stored or
     * clearUser has blanked it.
     */
    public static int getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE);
        String userInfoStr = sp.getString(userInfoKey, "");
        if (TextUtils.isEmpty(userInfoStr)) {
            return -1;
        } else {
            UserInfo userInfo = new UserInfo(userInfoStr);
            // The cast narrows the parsed id to int.
            return (int) userInfo.id;
        }
    }

    public static String getUserName(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE);
        String userInfo = sp.getString(userInfoKey, "");
        if (TextUtils.isEmpty(userInfo)) {
            return "";
        } else {
            UserInfo info = new UserInfo(userInfo);
            return info.name;
        }
    }

    /**
     * A non-empty user info string alone is not enough; UserInfo.isLoggedIn decides the result.
     */
    public static boolean isLoggedIn(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE);
        String userInfo = sp.getString(userInfoKey, "");
        if (TextUtils.isEmpty(userInfo)) {
            return false;
        } else {
            UserInfo info = new UserInfo(userInfo);
            return info.isLoggedIn();
        }
    }

    public static String getUserToken(Context context) {

        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE);

        return sp.getString(userTokenKey, "");

    }

    /**
     * Token and user info go into one commit, so a reader sees either both new values or neither.
     */
    public static void saveUser(Context context, String userToken, String userInfo) {

        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        editor.putString(userTokenKey, userToken);

        editor.putString(userInfoKey, userInfo);

        editor.commit();

    }

    /**
     * Blanks the keys instead of removing them. sinaUid is left in place, and the message counter
     * and cookies are also reset.
     */
    public static void clearUser(Context context) {

        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        // With "" stored, getUserId returns -1, getUserName returns "" and isLoggedIn returns
        // false.
        editor.putString(userInfoKey, "");
        editor.putString(userTokenKey, "");
        editor.putString(sinaTokenKey, "");
        editor.putLong(sinaTokenExpireKey, 0);
        editor.commit();

        MessageCounter.getInstance().reset();

        clearCookies(context);
    }

    /**
     * Clears only the sina token, expiry and uid, plus all cookies; the user token and user info
     * stay.
     */
    public static void clearSinaToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        editor.putString(sinaTokenKey, "");
        editor.putLong(sinaTokenExpireKey, 0);
        editor.putString(sinaUidKey, "");

        editor.commit();

        clearCookies(context);
    }

    /** Package-private: the signed-in user as the server sent it, "" when none. */
    static String getUserInfo(Context context) {
        return context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE).getString(userInfoKey, "");
    }

    /**
     * Replaces only the user info; the token saved by saveUser is left unchanged.
     */
    static void setUserInfo(Context context, String userInfo) {
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(userInfoKey, userInfo);
        editor.commit();
    }

    /**
     * The uid is not written here; setSinaUid stores it separately.
     */
    public static void saveSinaToken(Context context, b_2 sinaToken) {

        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        editor.putString(sinaTokenKey, sinaToken.b());
        editor.putLong(sinaTokenExpireKey, sinaToken.d());

        editor.commit();
    }

    public static b_2 getSinaToken(Context context) {

        // A new object is built on every call; when nothing is stored it receives "" and 0.
        b_2 result = new b_2();
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE);

        String tokenStr = sp.getString(sinaTokenKey, "");
        long tokenExpire = sp.getLong(sinaTokenExpireKey, 0);

        result.c(tokenStr);
        result.a(tokenExpire);
        return result;

    }

    public static void setSinaUid(Context context, String sinaUid) {

        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        editor.putString(sinaUidKey, sinaUid);

        editor.commit();
    }

    public static String getSinaUid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE);

        return sp.getString(sinaUidKey, "");
    }

    public static void setBrightness(Context context, float brightness) {
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        editor.putFloat(brightnessKey, brightness);

        editor.commit();
    }

    public static float getBrightness(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE);

        // -1f signals that the user has never set a brightness.
        return sp.getFloat(brightnessKey, -1f);
    }

    public static void setOpdsAddresses(Context context, String opdsAddresses) {
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(opdsAddressesKey, opdsAddresses);
        editor.commit();
    }

    public static String getOpdsAddresses(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE);
        return sp.getString(opdsAddressesKey, "");
    }

    public static void setTextSizeLevel(Context context, int level) {
        // Clamps the level to 0..4, so 7 is stored as 4, -3 as 0 and 2 as 2.
        int levelToSet = level >= 0 ? (level <= 4 ? level : 4) : 0;
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(textSizeLevelKey, levelToSet);
        editor.commit();
    }

    public static int getReadStyle(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE);
        readStyle = sp.getInt(readStyleKey, 0);
        return readStyle;
    }

    public static void setReadStyle(Context context, int style) {
        // Clamps the style to 0..2, so 5 is stored as 2 and -1 as 0.
        int styleToSet = style >= 0 ? (style <= 2 ? style : 2) : 0;
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(readStyleKey, styleToSet);
        editor.commit();
        // The cache is updated only after the commit, so readStyle matches what is stored.
        readStyle = styleToSet;
    }

    /**
     * Reading consumes the flag: the first call stores false and returns true, and every later
     * call returns false.
     */
    public static boolean isFirstTimeUse(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE);
        boolean isFirstTime = sp.getBoolean(firstTimeUseKey, true);
        if (isFirstTime) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(firstTimeUseKey, false);
            editor.commit();
        }
        return isFirstTime;
    }

    public static int getTextSizeLevel(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE);
        // When the level was never set, the default comes from a resource and is not clamped the
        // way setTextSizeLevel clamps its input.
        return sp.getInt(textSizeLevelKey, context.getResources().getInteger(R.integer.default_textsize_level));
    }

    public static boolean isHardRender(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE);
        // When nothing is stored this returns true and caches it, overwriting the field's initial
        // false.
        hardRender = sp.getBoolean(hardRenderKey, true);
        return hardRender;
    }

    public static void setHardRender(Context context, boolean hardRender) {
        SharedPreferences sp = context.getSharedPreferences("MZBookPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(hardRenderKey, hardRender);
        editor.commit();
        // The qualified name is needed because the parameter shadows the static field.
        UserPreferences.hardRender = hardRender;
    }

    private static void clearCookies(Context context) {
        // Creates the CookieSyncManager, which older Android versions need before CookieManager is
        // used; removeAllCookie then drops every WebView cookie, not just this account's.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
    }
}
