/*
 * Holds one card's id, picture, saying and percent, filled either by the setters or by parsing a
 * JSON object string.
 */
package com.zalrovik.mzbook.model;

import org.json.JSONObject;

/**
 * 卡片信息
 *
 */
public class CardInfo {
    private int id;
    private String pic;
    private String saying;
    private String percent;

    public CardInfo() {
    }

    /**
     * Keys that are missing give 0 for id and an empty string for the text fields; percent is kept
     * as text. If the JSON is malformed, the exception is caught and printed, and all fields keep
     * their previous values (null or 0 on a fresh instance).
     */
    public void parseJson(String json) {
        try {
            JSONObject object = new JSONObject(json);

            setId(object.optInt("id"));
            setPic(object.optString("pic"));
            setSaying(object.optString("saying"));
            setPercent(object.optString("percent"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSaying() {
        return saying;
    }

    public void setSaying(String saying) {
        this.saying = saying;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
