/*
 * Treats the whole response text as a JSON array, rather than reading an array from inside an
 * object.
 */
package com.zalrovik.mzbook.parser.creator;

import android.util.Log;

import com.zalrovik.mzbook.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrayParser implements JsonEntityParser {

    @Override
    public JSONArray parseArray(String jsonText) {
        // Stays null when the text does not parse as a JSON array.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(jsonText);
        } catch (JSONException e) {
            Logger.ignoreError(getClass().getSimpleName(), Log.getStackTraceString(e));
        }
        return jsonArray;
    }

    @Override
    public JSONObject getObject(JSONArray jsonArray, int index) {
        // Returns null if the index is out of range or the element there is not a JSON object.
        JSONObject jsonObject = null;
        try {
            jsonObject = jsonArray.getJSONObject(index);
        } catch (JSONException e) {
            Logger.ignoreError(getClass().getSimpleName(), Log.getStackTraceString(e));
        }
        return jsonObject;
    }
}
