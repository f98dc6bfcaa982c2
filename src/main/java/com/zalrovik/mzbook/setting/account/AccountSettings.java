package com.zalrovik.mzbook.setting.account;

import android.content.Context;
import android.text.TextUtils;

import com.f.a.a.b_2;
import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.timeline.model.BaseModel;
import com.zalrovik.mzbook.user.UserPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The Sina Weibo account of the signed-in user. Observers get a Message: what 1 (register
 * complete), arg1 1 on success, obj the recommended users as a JSON array text.
 */
public class AccountSettings extends BaseModel {
    private static final int REGISTER_COMPLETE = 1;
    private final Context context;

    public AccountSettings(Context context) {
        this.context = context;
    }

    /** The stored Sina account {token, uid, expiry in seconds}, or null when none is valid. */
    public String[] loadAccounts() {
        b_2 token = UserPreferences.getSinaToken(context);
        String uid = UserPreferences.getSinaUid(context);
        if (!token.a() || TextUtils.isEmpty(uid)) {
            return null;
        }
        return new String[] { token.b(), uid, String.valueOf(token.d() / 1000) };
    }

    public String[] getAccount() {
        return loadAccounts();
    }

    /**
     * Binds the account {token, uid, expiry in seconds} to the signed-in user on the server, then
     * tells the observers which users the server recommends. Blocks: run it off the main thread.
     */
    public void saveAccount(String[] account) {
        Map<String, String> auth = new HashMap<String, String>();
        auth.put("auth_token", UserPreferences.getUserToken(context));
        String body = "access_token=" + account[0] + "&uid=" + account[1] + "&expires_at=" + account[2]
                + "&source=sina";
        String users = null;
        if (parseSuccess(ResponseParser.post(context, QueryBuilder.appendParams(ApiUrls.updateSaRegisterUrl, auth), body))) {
            users = ResponseParser.get(context, QueryBuilder.appendParams(ApiUrls.recommendUsersUrl, auth));
            try {
                new JSONArray(users);
            } catch (JSONException e) {
                users = null;
            }
        }
        sendMessage(REGISTER_COMPLETE, users != null, false, users);
    }
}
