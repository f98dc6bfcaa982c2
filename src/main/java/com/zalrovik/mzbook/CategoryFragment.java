/*
 * Shows book categories in a grid, fetched from the server each time the view is created.
 * onCreateView clears categories and binds CategoryAdapter and a CategoryItemClickListener to the
 * grid. It then queues a GET for tag_type=1 on the shared Volley queue. CategoryTagsListener and
 * CategoryErrorListener receive the reply and are given this fragment, through which they can
 * reach categories and categoryAdapter. Page start and end are reported for analytics on resume
 * and pause.
 */
package com.zalrovik.mzbook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalrovik.mzbook.network.VolleyHelper;
import com.zalrovik.mzbook.pay.BookTag;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CategoryFragment extends Fragment {
	private static final String TAG = "BookStoreCategoryFragment";
	
	private GridView gridView;
	/**
	 * The adapter reads the fragment's categories field on each call, so once the list is
	 * refilled, notifyDataSetChanged is enough to show it.
	 */
	CategoryAdapter categoryAdapter = new CategoryAdapter();
	
	List<BookTag> categories = new ArrayList<>();
	
	private RequestQueue requestQueue;
	
	private JsonObjectRequest categoryRequest;
	
	@Override
	public void onResume() {
		super.onResume();
		// 页面埋点
		MobclickAgent.onPageStart(TAG);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bookstore_category, container, false);
		// Clearing on every view creation stops categories from an earlier view from mixing with
		// the new reply when the fragment is shown again.
		categories.clear();
		
		// Prepare variable
		gridView = (GridView)view.findViewById(R.id.storeCategory);
		gridView.setAdapter(categoryAdapter);		
		gridView.setOnItemClickListener(new CategoryItemClickListener(this));
		
		// Start network request
		requestQueue = VolleyHelper.getInstance(getActivity()).getRequestQueue();
		// The stored user token and tag_type=1 are sent as query parameters.
		String path = "https://api.bookreader.example/ebook_tags.json?auth_token="
				+ UserPreferences.getUserToken(getActivity()) + "&tag_type=1";
		categoryRequest = new JsonObjectRequest(Request.Method.GET, path, null, 
				createResponseListener(), createErrorListener());
		// Volley delivers the response or error later, on the main thread, after this method has
		// returned the view.
		requestQueue.add(categoryRequest);
		
		Logger.ignoreDebug(TAG, "BookStoreCategoryFragment.onCreateView");
		
		return view;
	}
	
	private Response.Listener<JSONObject> createResponseListener() {
		return new CategoryTagsListener(this);
	}
	
	private Response.ErrorListener createErrorListener() {
		return new CategoryErrorListener(this);
	}
	
	class CategoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are plain positions, so they are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				convertView = inflater.inflate(R.layout.bookstore_category_item, parent, false);
			}
			BookTag category = categories.get(position);

			TextView categoryName = (TextView)convertView.findViewById(R.id.categoryName);
			categoryName.setText(category.name);
			
			TextView categoryBookCount = (TextView)convertView.findViewById(R.id.categoryBookCount);
			// String.valueOf is needed because setText with an int would be taken as a string
			// resource id.
			categoryBookCount.setText(String.valueOf(category.total));
			
			return convertView;
		}
	}
}
