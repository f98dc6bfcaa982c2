/*
 * Shows the signed-in user's bars as a paged list under a header with two tabs, each carrying a
 * notification dot, and fills it from a JSON endpoint. Each resume registers a local broadcast
 * receiver, refreshes the dots and calls reloadBars, which resets paging and runs RefreshBarsTask
 * for the first page; a pull-down refresh takes the same path. LoadBarsTask appends later pages.
 * Both tasks share the page counter, the bars list and the loading and reachedEnd flags, which are
 * package-private so the listeners built with this activity can reach them.
 */
package com.android.zalrovik.bookbar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zalrovik.bookbar.model.BarSummary;
import com.android.volley.toolbox.RoundNetworkImageView;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.SupportExitActivity;
import com.zalrovik.mzbook.navigation.ActionBarHelper;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.network.VolleyHelper;
import com.zalrovik.mzbook.user.UserPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.Options;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class BooksBarActivity extends SupportExitActivity implements OnRefreshListener{
	
	private static final String TAG = "BooksBarActivity";
	private PullToRefreshLayout refreshLayout;
	private ListView barList;
	private FrameLayout timelineLayout, selectedLayout;
	private TextView timelineText, selectedText;
	private ImageView timelineDot, selectedDot;
	private LinearLayout headerView;
	private ActionBarHelper menuHelper;
	private BookBarAdapter adapter;
	/**
	 * Back presses since the last pause or resume; the first press only warns, so leaving takes
	 * two in a row.
	 */
	private int backPressCount = 0;
	/**
	 * Next page number to request. Each task sends it and then increments it, so after the first
	 * load it is 2 and the next append asks for page 2.
	 */
	private int page = 1;
	/**
	 * Rows asked for per request; a page shorter than this ends paging, e.g. 5 rows back from a
	 * request for 8.
	 */
	private int pageSize = 8;
	List<BarSummary> bars = new ArrayList<BarSummary>();
	/**
	 * Starts true, and reloadBars sets it true again; it is cleared only after a page has been
	 * applied to the list.
	 */
	boolean loading = true;
	boolean reachedEnd = false;
	View footerView;
	/**
	 * Tracks whether the footer is out of the list, so reloadBars adds it back once and never adds
	 * it twice.
	 */
	private boolean footerRemoved = false;
	private BroadcastReceiver notificationReceiver = new BooksBarRefreshReceiver(this);
	
	/**
	 * A preference value of 1 shows a tab's dot and any other value hides it; the adapter is then
	 * told to redraw so the rows update in the same pass.
	 */
	final void refreshDots(Context context) {
		if (UserPreferences.getTimelineNotification(context) == 1){
			timelineDot.setVisibility(View.VISIBLE);
		} else {
			timelineDot.setVisibility(View.GONE);
		}
		if (UserPreferences.getSelectedNotification(context) == 1){
			selectedDot.setVisibility(View.VISIBLE);
		} else {
			selectedDot.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_bookbars);
		// The header and footer are added inside initViews before the adapter is set below, since
		// older Android releases reject addHeaderView on a ListView that already has an adapter.
		initViews();
		// Now find the PullToRefreshLayout and set it up
        ActionBarPullToRefresh.from(this)
                .options(Options.create().scrollDistance(0.25F).build())
                .allChildrenArePullable()
                .listener(this).setup(refreshLayout);
        adapter = new BookBarAdapter();
        barList.setAdapter(adapter);
        menuHelper = new ActionBarHelper();
        menuHelper.attach(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		// Reset on both pause and resume so a warning toast from an earlier visit never counts as
		// the first press.
		backPressCount = 0;
		// Pairs with the registration in onResume, so the receiver is active only while this
		// screen is in the foreground.
		stopListening();
	}
	
	/**
	 * Both onResume and a pull-down refresh start here. The first page is always fetched again,
	 * and any later pages are dropped.
	 */
	public void reloadBars() {
        page = 1;
        loading = true;
        reachedEnd = false;
        // The old rows are cleared and the list redrawn at once, so they are gone before the
        // request returns.
        bars.clear();
        adapter.notifyDataSetChanged();
        // A short or empty page removed the footer earlier. It is added back so the next round of
        // paging shows it again.
        if (footerRemoved){
        	barList.addFooterView(footerView);
        	footerRemoved = false;
        }
	    new RefreshBarsTask().execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		backPressCount = 0;
		listenForBroadcasts();
	    refreshDots(this);
		reloadBars();
	}
	
	@Override
	public void onBackPressed() {
		if (backPressCount > 0){
			super.onBackPressed();
		} else {
			Toast.makeText(this, getString(R.string.back_exit_warning), Toast.LENGTH_SHORT).show();
			backPressCount ++;
		}
	}
	
	private void listenForBroadcasts(){
		IntentFilter filter = new IntentFilter();
        filter.addAction("com.mzbook.notification.action.NOTIFICATION");
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, filter);
	}
	
	private void stopListening() {
		LocalBroadcastManager.getInstance(BooksBarActivity.this).unregisterReceiver(notificationReceiver);
	}

	void initViews() {
		refreshLayout = (PullToRefreshLayout)findViewById(R.id.ptr_layout);
		
		// Inflated with no parent because the ListView becomes the parent when these are added as
		// header and footer.
		headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_bookbars_header, null);
		footerView = LayoutInflater.from(this).inflate(R.layout.common_pullup_refresh, null);
		
		timelineDot  = (ImageView)headerView.findViewById(R.id.books_bar_timeline_dot);
		selectedDot  = (ImageView)headerView.findViewById(R.id.books_bar_selected_dot);
		
		timelineLayout = (FrameLayout)headerView.findViewById(R.id.timeline_frameLayout);
		selectedLayout = (FrameLayout)headerView.findViewById(R.id.selected_frameLayout);
		
		timelineText = (TextView)headerView.findViewById(R.id.timeline);
		selectedText = (TextView)headerView.findViewById(R.id.books_selected);

		barList = (ListView)findViewById(R.id.booksbars);
		barList.addHeaderView(headerView);
		barList.addFooterView(footerView);
		
		barList.setOnScrollListener(new LoadMoreScrollListener(this));
		timelineLayout.setOnClickListener(new TimelineClickListener(this));
		selectedLayout.setOnClickListener(new OpenSelectedTimelineClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.booksbar, menu);
		if (UserPreferences.isFirstTimeUse(this)){
	    	// Posted to the main thread's queue so the guide runs after this method returns and
	    	// the menu has been built.
	    	new Handler().post(new GuideAddBarRunnable(this));
	    }
        menuHelper.attachMenu(this, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		final int itemId = item.getItemId();
        // The dropdown button is checked before the switch and consumes the click. Items not
        // matched below fall through to the superclass, and its result is returned.
        if (itemId == R.id.dropdown_button) {
			menuHelper.showDropdown(this, findViewById(R.id.actionbar_overlay));
        } else {
            switch (itemId) {
                case R.id.create_booksbar:
                	startActivity(new Intent(this, BooksBarSearchActivity.class));
                	break;
                default:
                    result = super.onOptionsItemSelected(item);
            }
        }
		
		return result;
	}

	class BookBarAdapter extends BaseAdapter{
		final BooksBarActivity activity = BooksBarActivity.this;

		@Override
		public int getCount() {
			// A null list counts as empty, so the list shows only its header and footer.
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
	    	if (convertView == null){
	    		convertView = LayoutInflater.from(BooksBarActivity.this).inflate(R.layout.item_books_bar_list, null);
	    		holder = new ViewHolder();
	    		holder.avatarView = (RoundNetworkImageView)convertView.findViewById(R.id.channel_icon);
	    		holder.nameView = (TextView)convertView.findViewById(R.id.channel_name);
	    		holder.dotView = (ImageView)convertView.findViewById(R.id.books_bar_timeline_dot);
	    		convertView.setTag(holder);
	    	} else {
	    		holder = (ViewHolder)convertView.getTag();
	    	}
			// The placeholder is set again on every bind, so a recycled row shows the default icon
			// rather than the previous bar's image while the new URL loads.
			holder.avatarView.setDefaultImageResId(R.drawable.icon_channel);
	    	holder.avatarView.setImageUrl(bars.get(position).getImage(), VolleyHelper.getInstance(BooksBarActivity.this).getImageLoader());
	    	holder.nameView.setText(bars.get(position).getName());
	    	// The row dot appears only when the bar reports at least one new message.
	    	if (bars.get(position).getNewMessageCount() > 0){
	    		holder.dotView.setVisibility(View.VISIBLE);
	    	} else {
	    		holder.dotView.setVisibility(View.GONE);
	    	}
			// A new listener is built on each bind so that a recycled row opens the bar at its
			// current position, not the one it showed before.
			convertView.setOnClickListener(new BarTimelineClickListener(this, position));
			return convertView;
		}
		
		class ViewHolder{
			RoundNetworkImageView avatarView;
			TextView nameView;
			ImageView dotView;
		}
		
	}
	
	// Loads the first page and replaces the list with it
	class RefreshBarsTask extends AsyncTask<Void, Void, List<BarSummary>>{

		@Override
		protected void onPostExecute(List<BarSummary> result) {
			super.onPostExecute(result);
			if (result != null){
				// The list object is replaced rather than appended to; the adapter reads the field
				// on each call, so it sees the new list.
				bars = result;
				adapter.notifyDataSetChanged();
			}
	        // The pull-to-refresh indicator is stopped and loading cleared whether or not a list
	        // came back.
	        refreshLayout.setRefreshComplete();
	        loading = false;
		}

		@Override
		protected List<BarSummary> doInBackground(Void... params) {
			Map<String, String> queryParams = new HashMap<String, String>();
			queryParams.put("auth_token", UserPreferences.getUserToken(BooksBarActivity.this));
			queryParams.put("page", page + "");
			queryParams.put("count", pageSize + "");
			// Incremented on the background thread right after being read into the query, so the
			// next request asks for the following page.
			page += 1;
			String url = QueryBuilder.appendParams("https://android.reader.example/mine/bars.json", queryParams);
			String result = ResponseParser.parseResponse(BooksBarActivity.this, url);
			List<BarSummary> summaries = new ArrayList<BarSummary>();
			try {
				JSONArray json = new JSONArray(result);
				for (int i = 0; i < json.length(); i++){
					BarSummary summary = new BarSummary();
					summary.parse(json.get(i).toString());
					summaries.add(summary);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return summaries;
		}
		
	}
	
	// Appends the next page; a short or empty page removes the footer
	class LoadBarsTask extends AsyncTask<Void, Void, List<BarSummary>>{

		@Override
		protected List<BarSummary> doInBackground(Void... params) {
			Map<String, String> queryParams = new HashMap<String, String>();
			queryParams.put("auth_token", UserPreferences.getUserToken(BooksBarActivity.this));
			queryParams.put("page", page + "");
			queryParams.put("count", pageSize + "");
			page += 1;
			String url = QueryBuilder.appendParams("https://android.reader.example/mine/bars.json", queryParams);
			String result = ResponseParser.parseResponse(BooksBarActivity.this, url);
			List<BarSummary> summaries = new ArrayList<BarSummary>();
			try {
				JSONArray json = new JSONArray(result);
				for (int i = 0; i < json.length(); i++){
					BarSummary summary = new BarSummary();
					summary.parse(json.get(i).toString());
					summaries.add(summary);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return summaries;
		}

		@Override
		protected void onPostExecute(List<BarSummary> result) {
			super.onPostExecute(result);
			// An empty page marks the end and drops the footer, leaving the current rows in place.
			if (result == null || result.size() <= 0){
				reachedEnd = true;
				barList.removeFooterView(footerView);
				footerRemoved = true;
			} else {
				// A partial page, e.g. 3 rows when 8 were asked for, is still appended, but paging
				// stops and the footer is removed.
				if (result.size() < pageSize){
					reachedEnd = true;
					barList.removeFooterView(footerView);
					footerRemoved = true;
				}
				bars.addAll(result);
				// Only a non-empty page clears loading here.
				loading = false;
			}
			adapter.notifyDataSetChanged();
			// The footer is hidden after every append, whether it stays attached or not.
			footerView.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onRefreshStarted(View view) {
		// The pull-down gesture goes through the same reset as a resume, so paging state and
		// footer are restored identically.
		reloadBars();
	}
	
}
