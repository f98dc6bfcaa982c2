/*
 * Holds one banner parsed from a JSON object. fromJson uses the org.json getters, so a missing key
 * or a non-numeric id throws JSONException. String fields whose value is JSON null become empty
 * strings.
 */
package com.zalrovik.mzbook.banner;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerItem {

    public int bannerId = 0;
    public String name = "";
    public String targetType = "";
    public int targetId = 0;

    public String image = "";
    public String bannerTitle = "";
    public String bannerDesc = "";
    public String downloadLink = "";

    /**
     * getString turns JSON null into the text "null", so that exact text is mapped to "". A real
     * string "null" is mapped the same way.
     */
    private static String getStringOrEmpty(JSONObject json, String attr) throws JSONException {
        String value = json.getString(attr);
        if (value.equals("null")) {
            value = "";
        }

        return value;
    }

    static BannerItem fromJson(JSONObject json) throws JSONException {
        BannerItem banner = new BannerItem();
        banner.bannerId = json.getInt("id");
        banner.name = getStringOrEmpty(json, "name");
        banner.targetType = getStringOrEmpty(json, "target_type");
        banner.targetId = json.getInt("target_id");
        banner.image = getStringOrEmpty(json, "image");
        banner.bannerTitle = getStringOrEmpty(json, "banner_title");
        banner.bannerDesc = getStringOrEmpty(json, "banner_desc");
        banner.downloadLink = getStringOrEmpty(json, "download_link");

        return banner;
    }
}
