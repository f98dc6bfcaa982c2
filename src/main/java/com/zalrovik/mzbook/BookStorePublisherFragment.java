/*
 * Lists publisher tags under an auto-scrolling banner and opens a tag's book list on tap. onCreate
 * queues the tag request and starts loading banners, and PublisherTagsListener later fills
 * publishers and installs PublisherAdapter. onViewCreated builds the banner pager as a list header
 * sized to the screen width and creates its BannerAutoScroller. onResume starts that scroller and
 * onPause stops it.
 */
package com.zalrovik.mzbook;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.banner.BannerAutoScroller;
import com.zalrovik.mzbook.banner.BannerPagerAdapter;
import com.zalrovik.mzbook.network.VolleyHelper;
import com.zalrovik.mzbook.pay.BookTag;
import com.zalrovik.mzbook.user.UserPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BookStorePublisherFragment extends ListFragment {

	private static final String PAGE_NAME = "BookStorePublisherFragment";
	
	PublisherAdapter publisherAdapter;
	/**
	 * Filled by PublisherTagsListener and read by PublisherAdapter by list position.
	 */
	List<BookTag> publishers = new ArrayList<BookTag>();

	private RequestQueue requestQueue;
	private JsonObjectRequest publishersRequest;

	private ViewPager bannerPager;

	private BannerPagerAdapter bannerAdapter;

	private BannerAutoScroller bannerScroller;

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		publisherAdapter = new PublisherAdapter(getActivity());
		requestQueue = VolleyHelper.getInstance(getActivity()).getRequestQueue();

		// The query carries the signed-in user's token and a fixed tag type.
		String url = "https://api.bookshop.example/ebook_tags.json?auth_token=" + UserPreferences.getUserToken(getActivity()) + "&tag_type=3";
		publishersRequest = new JsonObjectRequest(
				Method.GET, url, null, 
				this.createTagsListener(), 
				this.createErrorListener());
		// Queued before any view exists, so the response can arrive either before or after
		// onViewCreated; the header code handles both cases.
		requestQueue.add(publishersRequest);

		bannerAdapter = new BannerPagerAdapter(getActivity());
		bannerAdapter.loadBanners("https://api.bookshop.example/banners/for_publisher.json");		
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.ListFragment#onViewCreated(android.view.View, android.os.Bundle)
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		getListView().setSelector(R.drawable.item_selected_bg);
		bannerPager = new ViewPager(getActivity());
		bannerPager.setAdapter(bannerAdapter);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		// Keeps a 1448:482 width-to-height ratio. A screen 1080 pixels wide gives 1080 * 482 /
		// 1448 = 359 after integer division.
		int height = width * 482 / 1448;
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
		bannerPager.setLayoutParams(params);
		// If the tags response has already set the adapter, the adapter is removed and then set
		// again around addHeaderView. ListView on older platforms rejects a header added after an
		// adapter.
		if(getListAdapter() != null){
			setListAdapter(null);
			getListView().addHeaderView(bannerPager);
			setListAdapter(publisherAdapter);
		} else {
			getListView().addHeaderView(bannerPager);
		}
		
		bannerScroller = new BannerAutoScroller(bannerPager, bannerAdapter,
				getActivity());
		
		super.onViewCreated(view, savedInstanceState);
	}

	private Response.Listener<JSONObject> createTagsListener() {
		return new PublisherTagsListener(this);
	}

	private Response.ErrorListener createErrorListener() {
		return new PublisherErrorListener(this);
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGE_NAME);
		// bannerScroller is created in onViewCreated, which runs before onResume.
		bannerScroller.start();
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
		bannerScroller.stop();
	}

	class PublisherAdapter extends BaseAdapter {
		private Context context;
		
		PublisherAdapter(Context context){
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return publishers.size();
		}

		@Override
		public Object getItem(int position) {
			return publishers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PublisherViewHolder holder;
			// On first use, inflates the row and caches its three child views in a holder.
			// Recycled rows take the holder back from the view tag.
			if (convertView == null) {
				holder = new PublisherViewHolder();
				convertView = LayoutInflater.from(this.context).inflate(R.layout.publisher_list_item, parent, false);
				holder.nameView = (TextView)convertView.findViewById(R.id.publisherName);
				holder.countView = (TextView)convertView.findViewById(R.id.publisherCount);
				holder.imageView = ((NetworkImageView)convertView.findViewById(R.id.publisherImage));
				
				convertView.setTag(holder);
			} else {
				holder = (PublisherViewHolder)convertView.getTag();
			}

			BookTag publisher = publishers.get(position);
			holder.nameView.setText(publisher.name);
			holder.countView.setText(String.valueOf(publisher.total));
			holder.imageView.setDefaultImageResId(R.drawable.icon_publishing_house_default);
			// org.json returns the text "null" for a JSON null, so that value is treated like an
			// empty image and the default icon stays.
			if (!TextUtils.isEmpty(publisher.image) && !publisher.image.equalsIgnoreCase("null")) {
				String imageUrl = publisher.image + ImageUrlSuffixes.PUBLISHER_IMAGE_SUFFIX;
				holder.imageView.setImageUrl(imageUrl, VolleyHelper.getInstance(getActivity()).getImageLoader());
			}
			
			return convertView;
		}
		
		class PublisherViewHolder {
			TextView nameView;
			TextView countView;
			NetworkImageView imageView;
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// getItemAtPosition counts the banner header as position 0, so the position maps to the
		// right publisher without adjustment.
		BookTag tag = (BookTag)l.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(),
				BookStoreBookListActivity.class);
		// Passes the tag id under the same key that the category and recommendation tag lists use.
		intent.putExtra("EbookTagIdKey", tag.id);
		getActivity().startActivity(intent);
	}
}
