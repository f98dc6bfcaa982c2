/*
 * Lists book bars matching a search term, one page at a time. The term comes from the intent's key
 * extra and is submitted through the expanded search view in onCreateOptionsMenu. SearchTask
 * fetches a page and replaces the list, while LoadMoreTask fetches the next page and appends it.
 * Both tasks share the page counter, the page size of 10 and the loading and end-of-data flags.
 * BarsAdapter renders the bars list and gives each row a click listener carrying that bar's id,
 * name and joined flag.
 */
package com.android.zalrovik.bookbar.activity;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.zalrovik.mzbook.view.LoadingDialogs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BooksbarInSearchActivity extends ExitActivity {

	private static final String PAGE_NAME = "BooksbarInSearchActivity";

	/**
	 * Reads the activity's bars field on every call. That way notifyDataSetChanged picks up the
	 * list that SearchTask puts in its place.
	 */
	class BarsAdapter extends BaseAdapter {
		final BooksbarInSearchActivity activity = BooksbarInSearchActivity.this;

		@Override
		public int getCount() {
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
			ViewHolder holder;
			// Rows are recycled. A row is inflated, and its views cached in a ViewHolder tag, only
			// when there is no convertView to reuse.
			if (null == convertView) {
				convertView = LayoutInflater.from(BooksbarInSearchActivity.this)
						.inflate(R.layout.item_search_booksbar, null);
				holder = new ViewHolder();
				holder.icon = (RoundNetworkImageView) convertView
						.findViewById(R.id.channel_icon);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.channel_name);
				holder.descText = (TextView) convertView
						.findViewById(R.id.channel_des);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.icon.setDefaultImageResId(R.drawable.icon_channel);
			holder.icon.setImageUrl(bars.get(position).getImage(), VolleyHelper
					.getInstance(BooksbarInSearchActivity.this).getImageLoader());
			holder.nameText.setText(bars.get(position).getName());
			holder.descText.setText(bars.get(position).getDescription());
			int barId = bars.get(position).getId();
			String barName = bars.get(position).getName();
			boolean joined = bars.get(position).isViewerJoined();
			// A new listener is attached on every bind, so a recycled row opens the bar now at
			// this position rather than the one it showed before.
			convertView.setOnClickListener(new InSearchBarClickListener(this,
					barId, barName, joined));
			return convertView;
		}

		class ViewHolder {
			RoundNetworkImageView icon;
			TextView nameText;
			TextView descText;
		}

	}

	/**
	 * Fetches the page after the one last loaded and appends it to bars.
	 */
	class LoadMoreTask extends AsyncTask<String, Void, List<BarDetail>> {

		@Override
		protected List<BarDetail> doInBackground(String... params) {
			return fetchBars(params);
		}

		@Override
		protected void onPostExecute(List<BarDetail> result) {
			onBarsLoaded(result);
		}

		/**
		 * Asks for pageSize bars of the current page, then increments page whether or not the
		 * response parses. After the first search (page 1), this call asks for page 2. The query
		 * goes into the path exactly as given. Any exception while parsing stops the loop and
		 * returns the bars read so far, possibly none.
		 */
		protected List<BarDetail> fetchBars(String... params) {
			String query = params[0];
			Map<String, String> paramMap = new HashMap<String, String>();
			String token = UserPreferences
					.getUserToken(BooksbarInSearchActivity.this);
			paramMap.put("auth_token", token);
			paramMap.put("count", "" + pageSize);
			paramMap.put("page", "" + page);
			String url = "https://api.bookapp.example/bars/search/:query.json".replace(":query", query);
			String link = QueryBuilder.appendParams(url, paramMap);
			String barsData = ResponseParser.readResponse(
					BooksbarInSearchActivity.this, link);
			page++;
			List<BarDetail> list = new ArrayList<BarDetail>();
			try {
				JSONArray bars = new JSONObject(barsData).getJSONArray("bars");
				BarDetail bar;
				for (int i = 0; i < bars.length(); i++) {
					bar = new BarDetail();
					bar.parseWithFlag(bars.get(i).toString(), true);
					list.add(bar);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}

		/**
		 * A short page ends paging. With pageSize 10, a page of 7 bars is still appended, but it
		 * removes the footer and sets noMoreData and reachedEnd, just as an empty page does.
		 * isLoading is cleared only when bars arrived.
		 */
		protected void onBarsLoaded(List<BarDetail> result) {
			super.onPostExecute(result);
			if (result != null && result.size() > 0) {
				if (result.size() < pageSize) {
					noMoreData = true;
					barsList.removeFooterView(footerView);
					reachedEnd = true;
				}
				bars.addAll(result);
				isLoading = false;
			} else {
				noMoreData = true;
				barsList.removeFooterView(footerView);
				reachedEnd = true;
			}
			// The footer is hidden in every case, including when it was already removed because
			// the end was reached.
			adapter.notifyDataSetChanged();
			footerView.setVisibility(View.GONE);
		}
	}

	ProgressDialog progressDialog;
	/**
	 * Starts true and is cleared once the first page arrives.
	 */
	boolean isLoading = true;
	boolean noMoreData = false;
	ListView barsList;
	BarsAdapter adapter;
	View footerView;

	/**
	 * The next page to request, starting at 1. Each fetch by either task advances it.
	 */
	int page = 1;
	private int pageSize = 10;
	List<BarDetail> bars = new ArrayList<BarDetail>();

	boolean reachedEnd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookbars_insearch);
		barsList = (ListView) findViewById(R.id.bars_list);
		adapter = new BarsAdapter();
		footerView = LayoutInflater.from(this).inflate(
				R.layout.common_pullup_refresh, null);
		// The footer is added before setAdapter. It is removed only once the last page is reached.
		barsList.addFooterView(footerView);
		barsList.setDividerHeight(0);
		barsList.setAdapter(adapter);
		ActionBarHelper.setTitle(this, getString(R.string.booksbar_create));
		getActionBar().setIcon(R.drawable.actionbar_zalrovik);
		progressDialog = LoadingDialogs.createProgressDialog(this);
		// The initial search term, later placed in the search view when the options menu is
		// created.
		query = getIntent().getStringExtra("key");
		barsList.setOnScrollListener(new InSearchScrollListener(this));
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGE_NAME);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
		MobclickAgent.onPause(this);
	}

	class SearchTask extends AsyncTask<String, Void, List<BarDetail>> {

		@Override
		protected List<BarDetail> doInBackground(String... params) {
			return fetchFirstPage(params);
		}

		@Override
		protected void onPostExecute(List<BarDetail> result) {
			onFirstPageLoaded(result);
		}

		/**
		 * Same request and parsing as fetchBars, using and advancing the same page counter.
		 */
		protected List<BarDetail> fetchFirstPage(String... params) {
			String query = params[0];
			Map<String, String> paramMap = new HashMap<String, String>();
			String token = UserPreferences
					.getUserToken(BooksbarInSearchActivity.this);
			paramMap.put("auth_token", token);
			paramMap.put("count", "" + pageSize);
			paramMap.put("page", "" + page);
			String url = "https://api.bookapp.example/bars/search/:query.json".replace(":query", query);
			String link = QueryBuilder.appendParams(url, paramMap);
			String barsData = ResponseParser.readResponse(
					BooksbarInSearchActivity.this, link);
			page++;
			List<BarDetail> list = new ArrayList<BarDetail>();
			try {
				JSONArray bars = new JSONObject(barsData).getJSONArray("bars");
				BarDetail bar;
				for (int i = 0; i < bars.length(); i++) {
					bar = new BarDetail();
					bar.parseWithFlag(bars.get(i).toString(), true);
					list.add(bar);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}

		/**
		 * Replaces bars with the result instead of appending to it. It then dismisses the progress
		 * dialog and clears isLoading.
		 */
		protected void onFirstPageLoaded(List<BarDetail> result) {
			super.onPostExecute(result);
			bars = result;
			adapter.notifyDataSetChanged();
			if (progressDialog.isShowing() || progressDialog != null) {
				progressDialog.cancel();
			}
			isLoading = false;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.searchinbars, menu);
		MenuItem searchItem = menu.findItem(R.id.booksbar_search);
		// Expanded straight away so the search field is open as soon as the screen appears.
		searchItem.expandActionView();
		SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
		if (searchManager != null) {
			SearchView searchView = (SearchView) searchItem.getActionView();
			searchView.setQueryHint(getResources().getString(
					R.string.hint_search_bars));
			SearchViewUtil.setSearchIcon(this, searchView,
					R.drawable.navibar_icon_search);
			SearchViewUtil.setCloseIcon(this, searchView,
					R.drawable.navbar_close);
			SearchViewUtil.setQueryTextColor(searchView, getResources()
					.getColor(R.color.bg_white));
			searchView.setOnQueryTextListener(new InSearchQueryListener(this));
			// Passing true for submit sends the term from the intent to the query listener as a
			// submitted search.
			searchView.setQuery(query, true);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The field initialiser runs before onCreate, which then overwrites this with the key extra;
	 * that extra is null if the intent has none.
	 */
	String query = "";

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
