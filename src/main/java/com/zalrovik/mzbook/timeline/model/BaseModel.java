/*
 * Wraps model results in Android Messages and broadcasts them to observers, and reads flags from
 * JSON replies. The sendMessage overloads all pass down to the five-argument form, with more
 * defaulting to false and the object and bundle to null.
 */
package com.zalrovik.mzbook.timeline.model;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.zalrovik.mzbook.util.Logger;

import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseModel extends Observable {

	public static final String KEY_SUCCESS = "success";

	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_FAILURE = 0;

	public void sendMessage(int what, boolean result) {
		sendMessage(what, result, false);
	}

	public void sendMessage(int what, boolean result, boolean more) {
		sendMessage(what, result, more, null);
	}

	public void sendMessage(int what, boolean result, boolean more, Object object) {
		sendMessage(what, result, more, object, null);
	}

	public void sendMessage(int what, boolean result, boolean more, Object object, Bundle data) {
		Message message = Message.obtain();
		message.what = what;
		// Booleans are packed as 1 or 0 into arg1 and arg2, so observers compare against
		// RESULT_SUCCESS.
		message.arg1 = result ? RESULT_SUCCESS : RESULT_FAILURE;
		message.arg2 = more ? RESULT_SUCCESS : RESULT_FAILURE;
		message.obj = object;
		message.setData(data);
		// Observable drops notifyObservers calls unless setChanged came first.
		setChanged();
		notifyObservers(message);
	}

	public static boolean parseSuccess(String result) {
		try {
			// A missing key or text that is not a JSON object throws JSONException, which ends as
			// false.
			return new JSONObject(result).getBoolean(KEY_SUCCESS);
		} catch (JSONException e) {
			Logger.ignoreError("parsePost", Log.getStackTraceString(e));
			return false;
		}
	}

	public static boolean isFieldEqual(String result, String key, String value) {
		try {
			// Non-string values are compared by their string form; a missing key yields false.
			return new JSONObject(result).getString(key).equals(value);
		} catch (JSONException e) {
			Logger.ignoreError("parsePost", Log.getStackTraceString(e));
			return false;
		}
	}
	
}
