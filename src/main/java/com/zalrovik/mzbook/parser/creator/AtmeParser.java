/*
 * Reads the "atme" array from a JSON object and unwraps each element's nested "entity" object,
 * copying the element's id into it.
 */
package com.zalrovik.mzbook.parser.creator;

import android.util.Log;

import com.zalrovik.mzbook.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtmeParser implements JsonEntityParser {
    private static final String ARRAY_KEY = "atme";

    @Override
    public JSONArray parseArray(String jsonText) {
        JSONArray jsonArray = null;
        try {
            // Returns null if the text is not a JSON object or has no "atme" array, because
            // getJSONArray throws JSONException in both cases.
            jsonArray = new JSONObject(jsonText).getJSONArray(ARRAY_KEY);
        } catch (JSONException e) {
            Logger.ignoreError(getClass().getSimpleName(), Log.getStackTraceString(e));
        }
        return jsonArray;
    }

    @Override
    public JSONObject getObject(JSONArray jsonArray, int index) {
        // For example, {"id":7,"entity":{"text":"x"}} gives {"text":"x","id":7}. If "id" or
        // "entity" is missing, the outer element is returned unchanged. If the index is out of
        // range, the result is null.
        JSONObject jsonObject = null;
        try {
            jsonObject = jsonArray.getJSONObject(index);
            long id = jsonObject.getLong("id");
            jsonObject = jsonObject.getJSONObject("entity");
            // put changes the nested object in place, so the parsed array itself now holds the
            // copied id.
            jsonObject.put("id", id);
        } catch (JSONException e) {
            Logger.ignoreError(getClass().getSimpleName(), Log.getStackTraceString(e));
        }
        return jsonObject;
    }
}
