/*
 * Builds the store home page: a banner pager on top, then one horizontal section per recommended
 * tag. onCreateView queues the tag-list request, and RecommendTagsListener passes the array to
 * renderTags. renderTags sorts the tags by priority, adds a hidden section per tag and queues
 * their ids. loadNextTag then fetches books for one tag at a time; each TagBooksListener fills its
 * section and calls loadNextTag again, so the requests run as a chain. tagRequest holds the latest
 * request, which onDestroyView cancels.
 */
package com.zalrovik.mzbook;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.banner.BannerAutoScroller;
import com.zalrovik.mzbook.banner.BannerPagerAdapter;
import com.zalrovik.mzbook.book.Book;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.VolleyHelper;
import com.zalrovik.mzbook.user.UserPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookStoreRecommendFragment extends Fragment {
	private static final String PAGE_NAME = "BookStoreRecommendFragment";

	private RequestQueue requestQueue;
	private String userToken = "";
	
	/**
	 * Number of books requested per section; TagBooksListener hides a section's more controls when
	 * fewer come back.
	 */
	static int PAGE_BOOK_COUNT = 9;

	private LayoutInflater inflater;

	private JsonObjectRequest tagRequest;

	private ViewPager bannerPager;

	private BannerPagerAdapter bannerAdapter;
	LinearLayout sectionsLayout;

	View loadingView;
	
	/**
	 * Tag ids still waiting for books, in priority order; loadNextTag removes them from the front.
	 */
	private List<Integer> tagIds;

	private BannerAutoScroller bannerScroller;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestQueue = VolleyHelper.getInstance(getActivity())
				.getRequestQueue();
		this.userToken = UserPreferences.getUserToken(getActivity());
		this.bannerAdapter = new BannerPagerAdapter(getActivity());
		this.bannerAdapter.loadBanners("https://api.bookshop.example/banners/for_home.json");		
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.inflater = inflater;

		View rootView = inflater.inflate(R.layout.bookstore_bookrecommend,
				container, false);

		sectionsLayout = (LinearLayout) rootView.findViewById(R.id.bookrecommend_layout);

		loadingView = inflater.inflate(R.layout.view_loading, null, false);
		// Stays visible until the first section's books response arrives, and that response's
		// listener hides it.
		loadingView.setVisibility(View.VISIBLE);
		((ViewGroup)rootView).addView(loadingView);

		String recommendTagsUrl = "https://api.bookshop.example/ebook_tags/home.json?auth_token=" + this.userToken;

		JsonObjectRequest tagsRequest = new JsonObjectRequest(
				Method.GET, recommendTagsUrl, null, 
				this.createTagsListener(), 
				this.createErrorListener());
		this.requestQueue.add(tagsRequest);

		this.bannerPager = new ViewPager(getActivity());
		bannerPager.setAdapter(bannerAdapter);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		// Uses the same 1448:482 ratio as the publisher banner. For example, 720 pixels wide gives
		// 720 * 482 / 1448 = 239.
		int height = width * 482 / 1448;
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
		bannerPager.setLayoutParams(params);
		((LinearLayout)sectionsLayout.findViewById(R.id.bannar_layout)).addView(this.bannerPager);
		this.bannerScroller = new BannerAutoScroller(this.bannerPager, this.bannerAdapter,
				getActivity());

		return rootView;
	}

	private Response.Listener<JSONObject> createTagsListener() {
		return new RecommendTagsListener(this);
	}

	void renderTags(JSONArray response) {
		if(response != null){
			List<JSONObject> tags = new ArrayList<JSONObject>();
			try {
				// A parse error stops collection but keeps the tags read so far.
				for (int i = 0; i < response.length(); i++) {
					tags.add(response.getJSONObject(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(tags.size() > 0){
				// Sorts by ascending priority, with tags that have no priority counted as 0.
				Collections.sort(tags, new TagPriorityComparator(this));
				JSONObject tagObject;
				try {
					tagIds = new ArrayList<Integer>();
					for (int i = 0; i < tags.size(); i++) {
						tagObject = tags.get(i);
						View view = inflater.inflate(R.layout.bookstore_bookrecommend_horizontalscroll, null);
						TextView tagNameView = (TextView) view.findViewById(R.id.books_tag_name);
						tagNameView.setText(tagObject.getString("name"));
						int tagId = tagObject.getInt("id");
						this.tagIds.add(tagId);
						// The boxed Integer tag lets TagBooksListener find this section with
						// findViewWithTag, which compares tags by equals.
						view.setTag(tagId);
						// Stays hidden until its books arrive, so a tag with no books never shows.
						view.setVisibility(View.GONE);
						sectionsLayout.addView(view);			
						bindMoreClicks(view);
					}
					// Starts the chain only after every section exists. A JSON error in the loop
					// above skips this call, so no books are requested.
					loadNextTag();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void bindMoreClicks(View view) {
		int tagId= (Integer)view.getTag();
		View.OnClickListener listener = new TagClickListener(this, tagId);

		View nameLayout = view.findViewById(R.id.books_tag_name_layout);
		View moreBtn = view.findViewById(R.id.books_more_button);
		nameLayout.setOnClickListener(listener);
		moreBtn.setOnClickListener(listener);
	}

	final void loadNextTag(){
		if (this.tagIds != null && !this.tagIds.isEmpty()) {
			// Removing the id means each tag is requested once.
			int tagId = this.tagIds.remove(0);
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth_token", this.userToken);
			params.put("page", String.valueOf(1));
			params.put("count", String.valueOf(PAGE_BOOK_COUNT));
			String url = "https://api.bookshop.example/ebook_tags/" + tagId + ".json";
			// QueryBuilder adds auth_token, page 1 and count 9 to the tag URL.
			url = QueryBuilder.appendParams(url, params);

			tagRequest = new JsonObjectRequest(
					Method.GET, url, null, this.createBooksListener(tagId),
					this.createErrorListener());
			this.requestQueue.add(tagRequest);
		}
	}

	private Response.Listener<JSONObject> createBooksListener(final int tagId) {
		return new TagBooksListener(this, tagId);
	}

	final void addBookItem(View tagView, Book book) {
		// Does nothing when the section view or the book is missing.
		if (tagView != null && book != null) {
			View itemView = inflater.inflate(
					R.layout.bookstore_bookrecommend_item, null);
			((LinearLayout) tagView.findViewById(R.id.books_layout))
					.addView(itemView);
			View bookView = itemView.findViewById(R.id.book_item);
			bookView.setOnClickListener(new BookInfoClickListener(this, book));
			((TextView)bookView.findViewById(R.id.bookName)).setText(book.name);
			((TextView)bookView.findViewById(R.id.bookAuthor)).setText(book.author);

			NetworkImageView bookCoverView = (NetworkImageView)bookView.findViewById(R.id.bookCover);
			// The cover size suffix comes from a string resource, unlike the constant suffix used
			// by the free grid.
			String imageUrl = book.coverUrl + getResources().getString(R.string.default_bookcover_size);
			bookCoverView.setDefaultImageResId(R.drawable.bg_default_cover);
			bookCoverView.setImageUrl(imageUrl, VolleyHelper.getInstance(getActivity()).getImageLoader());

			TextView priceView = (TextView)bookView.findViewById(R.id.bookPrice);
			// A price of 0 shows the free label. Any other price is formatted through the
			// book_price string only while the fragment still has a view; otherwise the label
			// keeps its layout text.
			if (book.price == 0) {
				priceView.setText(R.string.free);
			} else {
				if (this.getView() != null) {
					priceView.setText(this.getString(R.string.book_price, book.price));
				}
			}
		}
	}

	private Response.ErrorListener createErrorListener() {
		return new RecommendErrorListener(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGE_NAME);
		this.bannerScroller.start();
	}

	public void onDestroyView() {
		super.onDestroyView();
		// At most one book request is outstanding, because each is queued only after the previous
		// one responds, so cancelling the latest stops the chain.
		if (this.tagRequest != null) {
			this.tagRequest.cancel();
		}
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
		this.bannerScroller.stop();
	}

}
