/*
 * Turns the banner response into BannerItem objects, appending each element of the "banners" array
 * to the adapter's list in order. A JSONException stops parsing at that point and keeps the items
 * already added. The finally block notifies the adapter in every case.
 */
package com.zalrovik.mzbook.banner;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BannersResponseListener implements Response.Listener<JSONObject> {

    final BannerPagerAdapter adapter;

    BannersResponseListener(BannerPagerAdapter bannerPagerAdapter) {
        this.adapter = bannerPagerAdapter;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONArray banners = response.getJSONArray("banners");
            for (int index = 0; index < banners.length(); ++index) {
                JSONObject item = banners.getJSONObject(index);
                BannerItem banner = BannerItem.fromJson(item);
                this.adapter.banners.add(banner);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        } finally {
            this.adapter.notifyDataSetChanged();
        }
    }

}
