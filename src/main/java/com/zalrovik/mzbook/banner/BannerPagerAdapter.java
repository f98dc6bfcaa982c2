package com.zalrovik.mzbook.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.AppConstants;
import com.zalrovik.mzbook.network.VolleyHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Supplies banner pages to a ViewPager. loadBanners queues a Volley GET, and
 * BannersResponseListener parses the response into the banners list, then calls
 * notifyDataSetChanged. instantiateItem builds one NetworkImageView per banner, loads its image
 * through the shared ImageLoader and attaches a BannerClickListener. The list and context are
 * package-visible so the listeners and the auto-scroller can read them.
 */
public class BannerPagerAdapter extends PagerAdapter {

    List<BannerItem> banners = new ArrayList<BannerItem>();
    Context context;

    public BannerPagerAdapter(Context context) {
        this.context = context;
    }

    public void loadBanners(String url) {
        // No error listener is passed, so when the request fails nothing is added and no change
        // notification is sent.
        JsonObjectRequest bannersRequest = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                createListener(),
                null);

        VolleyHelper.getInstance(context).getRequestQueue().add(bannersRequest);
    }

    private Response.Listener<JSONObject> createListener() {
        return new BannersResponseListener(this);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check
        // matches a view to its page.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerItem banner = banners.get(position);
        NetworkImageView image = new NetworkImageView(context);
        // A banner with no image still gets a clickable blank view. Otherwise the URL is the image
        // string with AppConstants.IMAGE_SUFFIX appended.
        if (!TextUtils.isEmpty(banner.image)) {
            String thumbUrl = banner.image + AppConstants.IMAGE_SUFFIX;
            image.setImageUrl(thumbUrl,
                    VolleyHelper.getInstance(context).getImageLoader());
        }

        image.setOnClickListener(new BannerClickListener(this,
                banner));
        container.addView(image);

        return image;
    }

}
