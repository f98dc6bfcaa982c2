/*
 * Splits JSON text into an array and picks out one object by index.
 */
package com.zalrovik.mzbook.parser.creator;

import org.json.JSONArray;
import org.json.JSONObject;

public interface JsonEntityParser {

    JSONArray parseArray(String jsonText);

    JSONObject getObject(JSONArray jsonArray, int index);
}
