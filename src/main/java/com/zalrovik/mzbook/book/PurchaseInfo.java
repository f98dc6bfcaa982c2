/*
 * Parses purchase details from JSON. fromJson returns null rather than a partial object when
 * edition, purchase_at_timestamp or entity_type is missing or of the wrong type.
 */
package com.zalrovik.mzbook.book;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseInfo {
    public int edition = -1;
    public long purchaseTimestamp;
    public String entityType;

    public static PurchaseInfo fromJson(JSONObject jsonObject) {
        PurchaseInfo info = new PurchaseInfo();

        try {
            info.edition = jsonObject.getInt("edition");
            // The value is scaled by 1000, so 1500 in the JSON is stored as 1500000.
            info.purchaseTimestamp = jsonObject.getLong("purchase_at_timestamp") * 1000L;
            info.entityType = jsonObject.getString("entity_type");
        } catch (JSONException e) {
            info = null;
        }

        return info;
    }
}
