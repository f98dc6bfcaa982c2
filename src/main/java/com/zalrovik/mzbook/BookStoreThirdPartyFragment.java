/*
 * Lists third-party OPDS book sources and opens the OPDS home screen for the one tapped. The
 * sources list is filled by loadSources and read by position in two places: SourceAdapter uses it
 * for display and onListItemClick uses it for navigation, so the two must stay aligned.
 * onViewCreated installs the adapter first, then fills the list and notifies the adapter. Page
 * start and end are reported to the analytics agent on resume and pause.
 */
package com.zalrovik.mzbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrovik.mzbook.opdsparser.OpdsHomeActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BookStoreThirdPartyFragment extends ListFragment {
	static final String TAG = "BookStore3rdFragment";
	
	/** 第三方书城数据 */
	static class OpdsSource {
		/** 书城名称 */
		public String title;
		/** 书城地址 */
		public String url;
	}
	
	/** 书城数据列表 */
	private List<OpdsSource> sources = new ArrayList<>();
	/** 适配器 */
	private SourceAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/** 加载书城数据 */
	void loadSources() {
		// Clearing first stops repeated calls, such as after the view is recreated, from adding
		// the same source twice.
		sources.clear();
		OpdsSource source = new OpdsSource();
		source.url = "http://www.coay.com/opds";
		// getString needs the fragment to be attached, which holds when this runs from
		// onViewCreated.
		source.title = getString(R.string.coay);
		sources.add(source);
	}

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
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The position indexes sources directly, which works because the list has no header view
		// to shift positions.
		OpdsSource source = sources.get(position);
		Intent intent = new Intent(getActivity(), OpdsHomeActivity.class);
		intent.putExtra("OpsdPathKey", source.url);
		startActivity(intent);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView().setSelector(R.drawable.item_selected_bg);
		adapter = new SourceAdapter(getActivity());
		setListAdapter(adapter);
		// The list is filled after the adapter is set, so the adapter is told of the new items.
		loadSources();
		adapter.notifyDataSetChanged();
	}
	
	/** 加载书城列表项目数据 */
	private class SourceAdapter extends BaseAdapter {
		
		private Context context;

		SourceAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return sources.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView titleView = null;
			
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.one_line_list_item, parent, false);
			}
			// The inflated root is cast straight to TextView, so the one_line_list_item layout
			// must be a single TextView.
			titleView = (TextView) convertView;
			
			OpdsSource source = sources.get(position);
			titleView.setText(source.title);
			return convertView;
		}
	}
}
