package com.zalrovik.mzbook.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's error answer, {"error":{"message","code"}}; for a shared document it means that the
 * document is not on the server yet.
 */
public class ErrorResponse {
    public final String message;
    public final int code;

    ErrorResponse(String message, int code) {
        this.message = message;
        this.code = code;
    }

    /** The error of the answer, or null when the answer is no error. */
    public static ErrorResponse parse(String response) {
        try {
            // Any answer without an "error" object, a success included, gives null. message and
            // code default to "" and 0.
            JSONObject error = new JSONObject(response).getJSONObject("error");
            return new ErrorResponse(error.optString("message"), error.optInt("code"));
        } catch (JSONException e) {
            return null;
        }
    }
}
