/*
 * Reads the "general_alerts" array from a JSON object and returns each element unchanged.
 */
package com.zalrovik.mzbook.parser.creator;

import android.util.Log;

import com.zalrovik.mzbook.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneralAlertsParser implements JsonEntityParser {
    private static final String ARRAY_KEY = "general_alerts";

    @Override
    public JSONArray parseArray(String jsonText) {
        // Stays null if the text is not a JSON object or its "general_alerts" value is missing or
        // is not an array.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONObject(jsonText).getJSONArray(ARRAY_KEY);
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
