/*
 * Lists all bars ten at a time and adds a search view to the action bar, reporting page start and
 * end to Umeng analytics on resume and pause. onCreate sets up the footer and scroll listener,
 * attaches the adapter and runs LoadBarsTask, which fetches the first page and replaces the list.
 * MoreBarsTask fetches later pages and appends them, dropping the footer once a page is short or
 * empty. Both tasks advance the shared page counter and clear loading on the UI thread. Tapping a
 * row passes the bar's id, name and joined flag to SearchBarClickListener.
 */
package com.android.zalrovik.bookbar.activity;

import android.app.SearchManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.zalrovik.bookbar.model.BarDetail;
import com.android.volley.toolbox.RoundNetworkImageView;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.ExitActivity;
import com.zalrovik.mzbook.navigation.ActionBarHelper;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.network.VolleyHelper;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.SearchViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class BooksBarSearchActivity extends ExitActivity {
	private BarAdapter adapter;
	private ListView listView;
	View footerView;
	/**
	 * Starts true while the first page loads, and is cleared by whichever task finishes.
	 */
	boolean loading = true;
	boolean noMore = false;
	private int page = 1;
	/**
	 * Used both as the request "count" and as the full-page size that MoreBarsTask tests against.
	 */
	private int pageSize = 10;
	private boolean queryPending = false;
	private List<BarDetail> bars = new ArrayList<BarDetail>();
	/**
	 * The same name goes to onPageStart and onPageEnd, so the analytics start and end events pair
	 * up.
	 */
	private static final String PAGE_NAME = "BooksBarSearchActivity";
	
	@Override
	protected void onPause() {
		super.onPause();
		// The page is ended before the session pause, the mirror of onResume, which starts the
		// session before the page.
		MobclickAgent.onPageEnd(PAGE_NAME);
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGE_NAME);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookbars_search);
		initViews();
		adapter = new BarAdapter();
		listView.setAdapter(adapter);
		new LoadBarsTask().execute();		
		ActionBarHelper.setup(this);
	}

	public void initViews(){
		//set up list view
		listView = (ListView) findViewById(R.id.recommed_id);
		footerView = LayoutInflater.from(this).inflate(R.layout.common_pullup_refresh, null);
		// Called from onCreate before setAdapter, so the footer is in place before any adapter
		// exists.
		listView.addFooterView(footerView);
		listView.setOnScrollListener(new SearchScrollListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.searchinbars, menu);
		MenuItem searchItem = menu.findItem(R.id.booksbar_search);
		
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		// With no SearchManager, the menu is still inflated, but the search view gets no hint,
		// icons or query listener.
		if (null != searchManager) {
			final SearchView searchView = (SearchView) searchItem.getActionView();
			searchView.setQueryHint(getResources().getString(R.string.hint_search_bars));
			getActionBar().setIcon(R.drawable.actionbar_zalrovik);
			SearchViewUtil.setSearchIcon(this, searchView, R.drawable.navibar_icon_search);
			SearchViewUtil.setCloseIcon(this, searchView, R.drawable.navbar_close);
			SearchViewUtil.setTintColor(searchView, getResources().getColor(R.color.bg_white));
	
			// Query text events go to SearchQueryListener, which receives this activity.
			searchView.setOnQueryTextListener(new SearchQueryListener(this));
		}
		return super.onCreateOptionsMenu(menu);
	}
	

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	class BarAdapter extends BaseAdapter{
		final BooksBarSearchActivity activity = BooksBarSearchActivity.this;

		@Override
		public int getCount() {
			// Guards against a null list, though the field starts non-null and showBars only
			// assigns non-null results.
			return bars == null ? 0 : bars.size();
		}

		@Override
		public Object getItem(int position) {
			return bars.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				convertView = LayoutInflater.from(BooksBarSearchActivity.this).inflate(R.layout.item_search_booksbar, null);	
				holder = new ViewHolder();
				holder.iconView = (RoundNetworkImageView) convertView.findViewById(R.id.channel_icon);
				holder.nameView = (TextView) convertView.findViewById(R.id.channel_name);	
				holder.descView = (TextView) convertView.findViewById(R.id.channel_des);	
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.iconView.setDefaultImageResId(R.drawable.icon_channel);
			// The default icon shows until the bar image loads through the shared Volley image
			// loader.
			holder.iconView.setImageUrl(bars.get(position).getImage(), VolleyHelper.getInstance(BooksBarSearchActivity.this).getImageLoader());	
			holder.nameView.setText(bars.get(position).getName());	
			holder.descView.setText(bars.get(position).getDescription());	
			int barsId = bars.get(position).getId();
			String barsName = bars.get(position).getName();
			boolean isJoined = bars.get(position).isViewerJoined();
			// A new listener per bind keeps a recycled row's click tied to the bar now shown at
			// that position.
			convertView.setOnClickListener(new SearchBarClickListener(this, barsId, barsName, isJoined));
			return convertView;
		}
		class ViewHolder{
			RoundNetworkImageView iconView;
			TextView nameView;
			TextView descView;
		}
	}

	class LoadBarsTask extends AsyncTask<Void, Void, List<BarDetail>>{
		
		@Override
		protected List<BarDetail> doInBackground(Void ... params) {
			return fetchBars(params);
		}

		@Override
		protected void onPostExecute(List<BarDetail> result) {
			showBars(result);
		}

		protected List<BarDetail> fetchBars(Void... params){
			List<BarDetail> barsFetched = new ArrayList<BarDetail>();
			Map<String, String> queryParams = new HashMap<String, String>();
			// Requests the current page, then increments page after the response. A failed request
			// still advances it.
			queryParams.put("page", ""+page);
			queryParams.put("count", ""+pageSize);
			queryParams.put("auth_token", UserPreferences.getUserToken(BooksBarSearchActivity.this));
			String url = "https://api.reader.example/bars/all.json";
			url = QueryBuilder.appendParams(url, queryParams);
			String response = ResponseParser.parseResponse(BooksBarSearchActivity.this, url);
			page++;
			try {
				// Any parse or network failure is logged, and whatever bars were parsed before it
				// are returned.
				JSONArray array = new JSONArray(response);
				for (int i = 0; i < array.length(); i++) {
					BarDetail bar = new BarDetail();
					bar.parseWithFlag(array.get(i).toString(), true);
					barsFetched.add(bar);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
			return barsFetched;
		}
		
		protected void showBars(List<BarDetail> result){
			super.onPostExecute(result);
			// fetchBars always returns a list, so the first page replaces the bars even when
			// empty. This task never sets noMore or removes the footer.
			if (result != null) {
				bars = result;
			} 
			loading = false;
			adapter.notifyDataSetChanged();
		}
	}
	
	class MoreBarsTask extends AsyncTask<Void, Void, List<BarDetail>>{
		@Override
		protected List<BarDetail> doInBackground(Void... params) {
			return fetchBars(params);
		}
		
		@Override
		protected void onPostExecute(List<BarDetail> result) {
			appendBars(result);
		}

		protected List<BarDetail> fetchBars(Void... params){
			// This local list shadows the activity field inside fetchBars only. appendBars still
			// adds to the activity's bars.
			List<BarDetail> bars = new ArrayList<BarDetail>();
			Map<String, String> queryParams = new HashMap<String, String>();
			queryParams.put("page", ""+page);
			queryParams.put("count", ""+pageSize);
			queryParams.put("auth_token", UserPreferences.getUserToken(BooksBarSearchActivity.this));
			String url = "https://api.reader.example/bars/all.json";
			url = QueryBuilder.appendParams(url, queryParams);
			String response = ResponseParser.parseResponse(BooksBarSearchActivity.this, url);
			page++;
			
			try {
				JSONArray array = new JSONArray(response);
				for (int i = 0; i < array.length(); i++) {
					BarDetail bar = new BarDetail();
					bar.parseWithFlag(array.get(i).toString(), true);
					bars.add(bar);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
			return bars;
		}
		
		protected void appendBars(List<BarDetail> result){
			super.onPostExecute(result);
			if (result != null &&result.size()>0) {
				// With pageSize 10, a page of 7 bars marks the end and removes the footer. A full
				// page of 10 leaves it for the next load.
				if(result.size() < pageSize){
					noMore =true;
					listView.removeFooterView(footerView);
				}
				bars.addAll(result);
			} else {
				noMore = true;
				listView.removeFooterView(footerView);
			}
			loading = false;
			// The footer is hidden after each append, and is already detached if noMore was just
			// set.
			footerView.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}
	}

}
