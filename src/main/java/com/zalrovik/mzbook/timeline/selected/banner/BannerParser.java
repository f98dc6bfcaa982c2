/*
 * Parses a banner JSON response into the array of recommended entries, then pulls the "entity"
 * object out of one entry. Callers pass the array from parseArray to getObject along with an
 * index. Both methods log any JSONException and return null instead of throwing.
 */
package com.zalrovik.mzbook.timeline.selected.banner;

import android.util.Log;

import com.zalrovik.mzbook.parser.creator.JsonEntityParser;
import com.zalrovik.mzbook.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerParser implements JsonEntityParser {

    @Override
    public JSONArray parseArray(String jsonResult) {

        JSONArray entities = null;
        try {
            JSONObject response = new JSONObject(jsonResult);
            // Both levels are required: if "banner" or "recommend_entities" is missing or has the
            // wrong type, the exception is caught and null is returned.
            entities = response.getJSONObject("banner").getJSONArray("recommend_entities");
        } catch (JSONException e) {
            Logger.error(getClass().getSimpleName(), Log.getStackTraceString(e));
        }
        return entities;
    }

    @Override
    public JSONObject getObject(JSONArray entities, int index) {

        JSONObject entity = null;
        try {
            // An index outside the array makes getJSONObject throw JSONException, so it also
            // yields null.
            JSONObject entityObject = entities.getJSONObject(index);
            entity = entityObject.getJSONObject("entity");
        } catch (JSONException e) {
            Logger.error(getClass().getSimpleName(), Log.getStackTraceString(e));
        }
        return entity;
    }
}
