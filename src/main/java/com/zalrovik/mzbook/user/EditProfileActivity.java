/*
 * Lets the signed-in user change name, summary, email, sex and password. onCreate fills the fields
 * from the stored user JSON and adds an OK action button whose taps reach onClick. onClick checks
 * the name, builds a URL-encoded form body and starts SaveProfileTask, which posts it to the
 * user's own URL with the auth token. On success the answer replaces the stored user info and the
 * activity finishes with RESULT_OK; on failure the error messages are shown in a toast.
 */
package com.zalrovik.mzbook.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.ExitActivity;
import com.zalrovik.mzbook.navigation.ActionBarHelper;
import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.ResponseParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑资料：昵称、性别、简介，以及邮箱和新密码（微博注册的用户可补充邮箱登录）
 */
public class EditProfileActivity extends ExitActivity implements View.OnClickListener {
    private EditText nameField;
    private EditText summaryField;
    private EditText emailField;
    private EditText passwordField;
    private RadioGroup sexGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        nameField = (EditText) findViewById(R.id.edit_name);
        summaryField = (EditText) findViewById(R.id.edit_summary);
        emailField = (EditText) findViewById(R.id.edit_email);
        passwordField = (EditText) findViewById(R.id.edit_pwd);
        sexGroup = (RadioGroup) findViewById(R.id.sex_radio_group);
        try {
            JSONObject user = new JSONObject(UserPreferences.getUserInfo(this));
            nameField.setText(user.optString("name"));
            summaryField.setText(user.optString("summary"));
            emailField.setText(user.optString("email"));
            // The -1 default tells a missing sex apart from 0 (male); then no radio button is
            // checked. A stored 1 checks female.
            int sex = user.optInt("sex", -1);
            if (sex != -1) {
                sexGroup.check(sex == 0 ? R.id.male : R.id.female);
            }
        } catch (JSONException e) {
            // no one is signed in: the server refuses the save
        }
        // The activity itself is the listener, so the OK button runs onClick below.
        ActionBarHelper.addActionButton(this, getString(R.string.ok), this);
    }

    /** Saves the profile; the name must not be empty, an empty password stays as it is. */
    @Override
    public void onClick(View v) {
        String name = nameField.getText().toString().trim();
        if (name.length() == 0) {
            Toast.makeText(this, R.string.no_user_name, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Each value is URL-encoded as UTF-8, so a name like "a&b" is sent as "a%26b" and
            // cannot split the form into extra fields.
            String body = "_method=put&user[name]=" + URLEncoder.encode(name, "UTF-8")
                    + "&user[summary]=" + URLEncoder.encode(summaryField.getText().toString().trim(), "UTF-8")
                    + "&user[email]=" + URLEncoder.encode(emailField.getText().toString().trim(), "UTF-8");
            // -1 means no button is checked, and then sex is left out of the body; male maps to 0
            // and any other checked button to 1.
            int checkedId = sexGroup.getCheckedRadioButtonId();
            if (checkedId != -1) {
                body += "&user[sex]=" + (checkedId == R.id.male ? 0 : 1);
            }
            // The password is not trimmed, so spaces are kept as typed.
            String password = passwordField.getText().toString();
            if (password.length() > 0) {
                body += "&user[password]=" + URLEncoder.encode(password, "UTF-8");
            }
            new SaveProfileTask().execute(body);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the profile. The answer is the user, kept as the signed-in one, or its errors by field
     * ({"errors":{"name":[..],...}}) or {"error":{"message","code"}}, which are shown.
     */
    class SaveProfileTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... body) {
            // Both the user id and the token are read from UserPreferences on the background
            // thread.
            String url = ApiUrls.usersBaseUrl + UserPreferences.getUserId(EditProfileActivity.this)
                    + ".json?auth_token=" + UserPreferences.getUserToken(EditProfileActivity.this);
            // body[0] is the single string passed to execute in onClick.
            return ResponseParser.post(EditProfileActivity.this, url, body[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            String errorMessage = "";
            try {
                JSONObject json = new JSONObject(result);
                // isNull is true for an absent key and for a JSON null alike, so {"errors":null}
                // falls through to the next check.
                if (!json.isNull("errors")) {
                    JSONObject errors = json.getJSONObject("errors");
                    for (Iterator<String> keys = errors.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        JSONArray messages = errors.getJSONArray(key);
                        for (int i = 0; i < messages.length(); i++) {
                            // For {"errors":{"name":["is taken"]}} this yields "name is taken; ";
                            // keys come in the iterator's order.
                            errorMessage += key + " " + messages.getString(i) + "; ";
                        }
                    }
                } else if (!json.isNull("error")) {
                    JSONObject error = json.getJSONObject("error");
                    // For {"error":{"message":"Unauthorized","code":401}} the message becomes
                    // "Unauthorized(401)".
                    errorMessage = error.optString("message") + "(" + error.optInt("code") + ")";
                } else {
                    // The whole answer text is stored, the same form onCreate reads back next
                    // time.
                    UserPreferences.setUserInfo(EditProfileActivity.this, result);
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
            } catch (JSONException e) {
                // An answer that is not a JSON object, or an error entry that is not an array,
                // lands here.
                errorMessage = getString(R.string.unknown_error);
            }
            Toast.makeText(EditProfileActivity.this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }
}
