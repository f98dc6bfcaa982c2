/*
 * Reads the "comments" array from a JSON object and unwraps each element's "entity" object,
 * copying the element's id into it.
 */
package com.zalrovik.mzbook.parser.creator;

import android.util.Log;

import com.zalrovik.mzbook.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsParser implements JsonEntityParser {
    public static final String ENTITY_KEY = "entity";
    private static final String ARRAY_KEY = "comments";

    @Override
    public JSONArray parseArray(String jsonText) {
        JSONArray jsonArray = null;
        try {
            // Gives null when the text is not a JSON object or has no "comments" array.
            jsonArray = new JSONObject(jsonText).getJSONArray(ARRAY_KEY);
        } catch (JSONException e) {
            Logger.ignoreError(getClass().getSimpleName(), Log.getStackTraceString(e));
        }
        return jsonArray;
    }

    @Override
    public JSONObject getObject(JSONArray jsonArray, int index) {
        // For example, {"id":3,"entity":{"body":"hi"}} gives {"body":"hi","id":3}. If "id" or
        // "entity" is missing, the outer element comes back as it is. If the index is out of
        // range, the result is null.
        JSONObject jsonObject = null;
        try {
            jsonObject = jsonArray.getJSONObject(index);
            long id = jsonObject.getLong("id");
            jsonObject = jsonObject.getJSONObject(ENTITY_KEY);
            jsonObject.put("id", id);
        } catch (JSONException e) {
            Logger.ignoreError(getClass().getSimpleName(), Log.getStackTraceString(e));
        }
        return jsonObject;
    }
}
