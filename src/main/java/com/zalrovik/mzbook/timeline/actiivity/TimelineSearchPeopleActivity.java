/*
 * Lets the user pick a person and returns the choice to the calling activity as a result. onCreate
 * installs a FollowingUserSource and, on a fresh start, adds a UserListFragment. The fragment gets
 * that source through getDataSource and reports a pick through onUserSelected. onCreateOptionsMenu
 * connects the menu's search view directly to the first fragment, so that fragment must be added
 * before the menu is built and must implement OnQueryTextListener.
 */
package com.zalrovik.mzbook.timeline.actiivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.SupportExitActivity;
import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.network.user.UserListSource;
import com.zalrovik.mzbook.network.user.UserRequestHelper;
import com.zalrovik.mzbook.timeline.fragment.UserListFragment;
import com.zalrovik.mzbook.user.UserInfo;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.SearchViewUtil;
import com.umeng.analytics.MobclickAgent;

public class TimelineSearchPeopleActivity extends SupportExitActivity
		implements UserListFragment.Callbacks {

	public static final String EXTRA_USER_NAME = "userName";

	public static final String EXTRA_USER = "user";


	public static final int RESULT_SELECT_USER = 5000;
	public static final String EXTRA_PAGE = "page";

	/**
	 * Also used as the page name for the analytics page-start and page-end calls.
	 */
	private static final String TAG = "AtPeopleActivity";
	private UserListSource dataSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_me_timeline);

		dataSource = new FollowingUserSource(this);
		// Skipped when the activity is recreated, because the fragment manager restores the
		// existing fragment and adding another would stack a second list.
		if (savedInstanceState == null) {
			addSearchFragment();
		}
	}

	@Override
	public void onUserSelected(UserInfo user) {
		String userName = user.getUserName();
		Intent data = new Intent();
		data.putExtra(EXTRA_USER_NAME, userName);
		data.putExtra(EXTRA_USER, user);
		// Returns both the user name and the whole UserInfo under RESULT_SELECT_USER, then closes
		// the activity.
		setResult(RESULT_SELECT_USER, data);
		finish();

	}

	@Override
	public void onDocumentSelected(Document document) {

	}

	@Override
	public UserListSource getDataSource() {
		return dataSource;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.getMenuInflater().inflate(R.menu.searchview_in_menu, menu);

		MenuItem menuItem = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) menuItem.getActionView();
		searchView.setQueryHint(getResources().getString(R.string.search));
		SearchViewUtil.setSearchIcon(this, searchView, R.drawable.navibar_icon_search);
		SearchViewUtil.setCloseIcon(this, searchView, R.drawable.navbar_close);

		// Takes the first fragment in the manager as the query listener. This depends on the added
		// UserListFragment being at index 0 and implementing OnQueryTextListener; otherwise the
		// cast throws ClassCastException.
		SearchView.OnQueryTextListener listener = (SearchView.OnQueryTextListener) this.getSupportFragmentManager().getFragments().get(0);
		searchView.setOnQueryTextListener(listener);
		return true;
	}
	private void addSearchFragment() {
		UserListFragment fragment = new UserListFragment();
		Bundle args = new Bundle();
		args.putBoolean("showRightButton", false);
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.user_container, fragment)
				.commit();
	}

	/**
	 * Returns raw response strings to the fragment. The two following-list methods ignore their
	 * arguments and pass nulls to the helper; only the search methods use the query.
	 */
	private static class FollowingUserSource implements UserListSource {

		/**
		 * Current search page. searchFirstPage resets it to 1 and each searchNextPage increments
		 * it before sending, so successive requests ask for pages 1, 2, 3 and so on.
		 */
		private int page = 1;
		private UserRequestHelper requestHelper;

		public FollowingUserSource(Context context) {
			requestHelper = new UserRequestHelper(
					UserPreferences.getUserId(context), "https://android.service.example/following/users/");
		}

		@Override
		public String loadFollowing(String offset) {
			return this.requestHelper.fetch(null);
		}

		@Override
		public String loadFollowingWith(String ids, String query) {
			return this.requestHelper.fetchWith(null, null);
		}

		@Override
		public String searchFirstPage(String query) {
			this.page = 1;
			return UserRequestHelper.search("https://android.service.example/search/users.json", query, 1, true);
		}

		@Override
		public String searchNextPage(String query) {
			++this.page;
			return UserRequestHelper.search("https://android.service.example/search/users.json", query, this.page, true);
		}
	}

}
