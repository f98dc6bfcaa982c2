/*
 * Opens a timeline of selected posts that depends on a network lookup. On first creation a
 * background task reads the explore banners, takes the first banner's id and passes it in a Bundle
 * under "top_banner_id" to a TimelineFragment built from BannerRequest and BannerParser. If the
 * lookup fails, a toast says loading failed and no timeline is shown. Page start and end are
 * reported to the analytics agent on resume and pause.
 */
package com.zalrovik.mzbook.timeline.selected.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.SupportExitActivity;
import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.parser.BaseParserCreator;
import com.zalrovik.mzbook.timeline.fragment.TimelineFragment;
import com.zalrovik.mzbook.timeline.selected.banner.BannerParser;
import com.zalrovik.mzbook.timeline.selected.banner.BannerRequest;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The selected posts: those that the top banner of the explore banners recommends.
 */
public class BooksSelectedTimelineActivity extends SupportExitActivity {
    private static final String PAGE_NAME = "BooksSelectedTimelineActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline);
        // A saved state means the activity is being recreated, so the banner lookup is not
        // repeated.
        if (savedInstanceState == null) {
            new TopBannerTask().execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start and resume calls here pair with the page end and pause calls in onPause,
        // under the same PAGE_NAME.
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    /** Finds the top banner's id, then shows its posts. */
    class TopBannerTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            try {
                JSONObject banners = new JSONObject(ResponseParser.get(BooksSelectedTimelineActivity.this,
                        ApiUrls.exploreBannersUrl));
                // A missing key, an empty "banners" array or a non-JSON answer throws
                // JSONException, which becomes null below.
                return banners.getJSONArray("banners").getJSONObject(0).getInt("id");
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Integer bannerId) {
            // Null is the failure signal from doInBackground.
            if (bannerId == null) {
                Toast.makeText(BooksSelectedTimelineActivity.this, R.string.loading_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            Bundle args = new Bundle();
            // The id travels in the args bundle that BaseParserCreator is given along with the
            // request and parser classes.
            args.putInt("top_banner_id", bannerId);
            TimelineFragment.show(BooksSelectedTimelineActivity.this,
                    new BaseParserCreator(BannerRequest.class, BannerParser.class, args));
        }
    }
}
