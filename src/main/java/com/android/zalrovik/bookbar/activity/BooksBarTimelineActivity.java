/*
 * Shows one book bar's timeline and lets the viewer join it, leave it, post to it or invite
 * others. initTimeline reads the bar id, name and joined flag from the launching intent and adds a
 * TimelineFragment for that bar. The static isJoined flag decides both the dropdown entries built
 * by populateMenu and the icon and action of the join-or-write item. The join and leave tasks and
 * StateHandler messages change that flag. Results from other screens come back through
 * onActivityResult, and PostTweetTask sends them in the background before reloading the timeline.
 */
package com.android.zalrovik.bookbar.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.android.mzread.action.BarActionHelper;
import com.android.mzread.bookbar.parser.BarEntitiesParser;
import com.android.mzread.bookbar.parser.BarTimelineRequestBuilder;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.SupportExitActivity;
import com.zalrovik.mzbook.message.activity.ChatActivity;
import com.zalrovik.mzbook.navigation.ActionBarHelper;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.parser.BaseParserCreator;
import com.zalrovik.mzbook.service.NotificationService;
import com.zalrovik.mzbook.timeline.actiivity.TimelineSearchPeopleActivity;
import com.zalrovik.mzbook.timeline.fragment.TimelineFragment;
import com.zalrovik.mzbook.user.UserInfo;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ScheduledExecutorService;

public class BooksBarTimelineActivity extends SupportExitActivity {

	private static final String PAGE_NAME = "BooksBarTimelineActivity";

	/**
	 * Backing data for the action-bar dropdown. It holds one map per entry, with keys
	 * pop_menu_name and pop_menu_action, and populateMenu rebuilds it whenever the joined state
	 * changes.
	 */
	private List<Map<String, String>> menuItems = new ArrayList<Map<String, String>>();
	/**
	 * -1 means the intent carried no bar id. In that case initTimeline adds no timeline fragment,
	 * and PostTweetTask leaves out the bar_id field.
	 */
	int barId = -1;
	String barName = "";
	/**
	 * Each row is a label and a broadcast action. The member and guest tables differ only in the
	 * last row: leave for members, join for guests. Every action in both tables is also registered
	 * in registerActionReceiver.
	 */
	String[][] joinedMenuItems = { { "书吧信息", "com.zalrovik.booksbar.info" },
			{ "邀请书友", "com.zalrovik.booksbar.invite" },
			{ "退出书吧", "com.zalrovik.booksbar.exit" } };
	String[][] guestMenuItems = { { "书吧信息", "com.zalrovik.booksbar.info" },
			{ "邀请书友", "com.zalrovik.booksbar.invite" },
			{ "加入书吧", "com.zalrovik.booksbar.join" } };

	private BarActionHelper barActions;
	/**
	 * Registered in onResume and unregistered in onPause, so broadcasts reach it only while the
	 * activity is in the foreground.
	 */
	private BroadcastReceiver receiver = new TimelineActionReceiver(this);
	/**
	 * Request codes matched in onActivityResult. A chat started after picking a user reports back
	 * under REQUEST_CHAT.
	 */
	static final int REQUEST_SELECT_USER = 1001;
	private static final int REQUEST_CHAT = 10111;
	static final int REQUEST_CHANNEL_INFO = 107;

	/**
	 * Taken from NotificationService in onCreate. onTweetPosted submits the timeline reload to it.
	 */
	private ScheduledExecutorService executor;
	private TimelineFragment timelineFragment;

	/**
	 * Clears the list before refilling it, so repeated calls replace the entries instead of adding
	 * to them. Callers that also change isJoined then call invalidateOptionsMenu so the
	 * join-or-write icon is redrawn.
	 */
	public void populateMenu(String[][] items) {
		menuItems.clear();
		for (int i = 0; i < items.length; i++) {
			Map<String, String> item = new TreeMap<String, String>();
			item.put("pop_menu_name", items[i][0]);
			item.put("pop_menu_action", items[i][1]);
			menuItems.add(item);
		}
	}

	/**
	 * Sends the join request off the main thread, with the bar id as its only parameter. On
	 * success it switches the activity to the member menu.
	 */
	class JoinBarTask extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {
			return requestJoin(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			applyJoinResult(result);
		}

		/**
		 * Puts the bar id in place of :id (bar 42 gives .../bars/42/join.json) and sends the
		 * viewer's auth token. Any response text containing "success" counts as a successful join;
		 * any other text yields false.
		 */
		protected Boolean requestJoin(Integer... params) {
			int barId = params[0];
			Map<String, String> paramMap = new HashMap<String, String>();
			String token = UserPreferences
					.getUserToken(BooksBarTimelineActivity.this);
			paramMap.put("auth_token", token);
			String url = "https://api.bookapp.example/bars/:id/join.json".replace(":id", "" + barId);
			String link = QueryBuilder.appendParams(url, paramMap);
			String joinResult = ResponseParser.parseResponse(
					BooksBarTimelineActivity.this, link, "");
			if (joinResult.contains("success")) {
				return true;
			}
			return false;
		}

		/**
		 * Runs on the main thread. After a failure nothing changes, so the guest menu and the join
		 * icon stay in place.
		 */
		protected void applyJoinResult(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				BooksBarTimelineActivity.isJoined = true;
				populateMenu(joinedMenuItems);
				invalidateOptionsMenu();
			}
		}
	}

	/**
	 * Works like JoinBarTask but calls the leave endpoint. On success it clears isJoined and
	 * restores the guest menu.
	 */
	class LeaveBarTask extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {
			return requestLeave(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			applyLeaveResult(result);
		}

		protected Boolean requestLeave(Integer... params) {
			int barId = params[0];
			Map<String, String> paramMap = new HashMap<String, String>();
			String token = UserPreferences
					.getUserToken(BooksBarTimelineActivity.this);
			paramMap.put("auth_token", token);
			String url = "https://api.bookapp.example/bars/:id/leave.json".replace(":id", "" + barId);
			String link = QueryBuilder.appendParams(url, paramMap);
			String leaveResult = ResponseParser.parseResponse(
					BooksBarTimelineActivity.this, link, "");
			if (leaveResult.contains("success")) {
				return true;
			}
			return false;
		}

		protected void applyLeaveResult(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				BooksBarTimelineActivity.isJoined = false;
				populateMenu(guestMenuItems);
				invalidateOptionsMenu();
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request 101 and REQUEST_CHAT both post when the result code is 1000. The returned extras
		// carry the tweet fields, and the current barId is added before PostTweetTask sends them.
		// Picking a user opens a chat prefilled with the default message followed by the bar name.
		// That chat then reports back as REQUEST_CHAT.
		switch (requestCode) {
		case 101:
			if (resultCode == 1000) {
				Bundle bundle = intent.getExtras();
				bundle.putInt("bar_id", barId);
				new PostTweetTask().execute(bundle);
			}
			break;
		case REQUEST_SELECT_USER:
			if (resultCode == TimelineSearchPeopleActivity.RESULT_SELECT_USER) {
                UserInfo userInfo = intent.getParcelableExtra("user");

                Intent chat = new Intent(this, ChatActivity.class);
                chat.putExtra("user_info", userInfo);
                chat.putExtra("default_message",
                        getString(R.string.default_message) + barName);
                startActivityForResult(chat, REQUEST_CHAT);
			}
			break;
		case REQUEST_CHAT:
			if (resultCode == 1000) {
				Bundle bundle = intent.getExtras();
				bundle.putInt("bar_id", barId);
				new PostTweetTask().execute(bundle);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, intent);
			break;
		}
	}

	/**
	 * Posts a tweet built from an extras bundle and then reloads the timeline. The background
	 * result is always null; it exists only to reach onPostExecute.
	 */
	class PostTweetTask extends AsyncTask<Bundle, Void, String> {

		@Override
		protected String doInBackground(Bundle... params) {
			return postTweet(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onTweetPosted(result);
		}

		protected String postTweet(Bundle... params) {
			// pathMap holds the auth token that goes into the URL. paramMap holds the URL-encoded
			// fields that become the param string passed to parseResponse.
			Map<String, String> pathMap = new HashMap<String, String>();
			Map<String, String> paramMap = new HashMap<String, String>();

			pathMap.put("auth_token", UserPreferences.getUserToken(BooksBarTimelineActivity.this));
			String param = "";
			// If encoding fails, param stays empty and the request is still sent, carrying only
			// the auth token in the URL.
			try {

				QueryBuilder.putEncodedParam("is_book_list", Boolean.toString(false), paramMap);
				QueryBuilder.putEncodedParam("user_tweet[content]", params[0].getString("user_tweet[content]"), paramMap);

				String book = params[0].getString("user_tweet[books]");
				QueryBuilder.putEncodedParam("user_tweet[books]", book, paramMap);
				// A missing bar_id comes back as the default -1, and then the field is left out.
				int barId = params[0].getInt("bar_id", -1);
				if (barId != -1) {
					QueryBuilder.putEncodedParam("bar_id", "" + barId, paramMap);
				}
				// appendParams builds from an empty base, and substring(1) drops the first
				// character of what it returns. The rest is the parameter string.
				param = QueryBuilder.appendParams("", paramMap).substring(1);
			} catch (UnsupportedEncodingException e) {
				Logger.error("postTweet", Log.getStackTraceString(e));
			}

			String link = QueryBuilder.appendParams("https://api.bookapp.example/user_tweets.json",
					pathMap);
			ResponseParser.parseResponse(BooksBarTimelineActivity.this, link, param);
			return null;
		}

		/**
		 * Submits the fragment's LoadTimelineTask to the shared executor. This needs
		 * timelineFragment, which initTimeline creates only when a bar id was supplied.
		 */
		protected void onTweetPosted(String result) {
			executor.submit(timelineFragment.new LoadTimelineTask(11));
			super.onPostExecute(result);
		}

	}

	/**
	 * Covers the bar menu actions, the two viewer-state actions and the three compose actions.
	 * Registration goes through LocalBroadcastManager, so only broadcasts sent inside this app are
	 * delivered.
	 */
	private void registerActionReceiver() {
		IntentFilter barIntentFilter = new IntentFilter();
		barIntentFilter.addAction("com.zalrovik.booksbar.info");
		barIntentFilter.addAction("com.zalrovik.booksbar.invite");
		barIntentFilter.addAction("com.zalrovik.booksbar.exit");
		barIntentFilter.addAction("com.zalrovik.booksbar.join");
		barIntentFilter.addAction("com.zalrovik.booksbar.viewer.state.exit");
		barIntentFilter.addAction("com.zalrovik.booksbar.viewer.state.join");
		barIntentFilter.addAction("com.zalrovik.flowwindow.composetext");
		barIntentFilter.addAction("com.zalrovik.flowwindow.booklist");
		barIntentFilter.addAction("com.zalrovik.flowwindow.bookcomment");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, barIntentFilter);
	}

	private void unregisterActionReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}

	/**
	 * Maps an action to a fixed index from 0 to 8, or to -1 for anything else. The index follows
	 * this chain, not the registration order, so composetext is 8 even though it is registered
	 * before booklist.
	 */
	int indexOfAction(String action) {
		if (action.equals("com.zalrovik.booksbar.info")) {
			return 0;
		} else if (action.equals("com.zalrovik.booksbar.invite")) {
			return 1;
		} else if (action.equals("com.zalrovik.booksbar.exit")) {
			return 2;
		} else if (action.equals("com.zalrovik.booksbar.join")) {
			return 3;
		} else if (action.equals("com.zalrovik.booksbar.viewer.state.exit")) {
			return 4;
		} else if (action.equals("com.zalrovik.booksbar.viewer.state.join")) {
			return 5;
		} else if (action.equals("com.zalrovik.flowwindow.booklist")) {
			return 6;
		} else if (action.equals("com.zalrovik.flowwindow.bookcomment")) {
			return 7;
		} else if (action.equals("com.zalrovik.flowwindow.composetext")) {
			return 8;
		}
		return -1;
	}

	private ActionBarHelper actionBarHelper;
	/**
	 * Static, so one value is shared by every instance of this activity, and StateHandler can
	 * change it without an instance. initTimeline resets it from each launching intent.
	 */
	static boolean isJoined = false;
	/**
	 * Replaced with a new handler in every onCreate.
	 */
	public static StateHandler stateHandler;

	/**
	 * Message 101 marks the viewer as joined and 102 as not joined; any other what value is
	 * ignored. Only the flag changes here, so the menu shows the new state on the next onResume.
	 */
	static class StateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 101) {
				isJoined = true;
			} else if (msg.what == 102) {
				isJoined = false;
			}
		}

		public StateHandler() {
			super();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookbars_timeline);
		initTimeline();
		actionBarHelper = new ActionBarHelper();
		executor = NotificationService.getScheduler();
		barActions = new BarActionHelper();
		// Created on the main thread, so the default constructor binds it to the main looper and
		// its messages run there.
		stateHandler = new StateHandler();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
		MobclickAgent.onPause(this);
		// Releases the action helper and stops the broadcasts while the activity is in the
		// background. onResume registers the receiver again.
		barActions.release();
		unregisterActionReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGE_NAME);
		MobclickAgent.onResume(this);
		registerActionReceiver();
		// isJoined may have changed while the activity was paused, for example through
		// StateHandler. So the dropdown entries and the icon are rebuilt on every resume.
		if (!isJoined) {
			populateMenu(guestMenuItems);
		} else {
			populateMenu(joinedMenuItems);
		}
		invalidateOptionsMenu();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	public void initTimeline() {
		// Reads three extras: barsId (default -1), barsName, and isViewerJoined (default false).
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		barId = intent.getIntExtra("barsId", -1);
		barName = intent.getStringExtra("barsName");
		isJoined = intent.getBooleanExtra("isViewerJoined", false);
		if (isJoined) {
			populateMenu(joinedMenuItems);
		} else {
			populateMenu(guestMenuItems);
		}
		// Without a bar id, no title is set and no fragment is added, so timelineFragment stays
		// null.
		if (barId != -1) {
			ActionBarHelper.setTitle(this, barName);
			timelineFragment = new TimelineFragment();
			// This bundle holds only the bar id. It goes to the parser creator together with the
			// bar timeline request builder and parser classes, which the fragment receives through
			// its arguments.
			bundle.putInt("booksbarId", barId);
			BaseParserCreator parserCreator = new BaseParserCreator(
					BarTimelineRequestBuilder.class, BarEntitiesParser.class, bundle);
			Bundle args = new Bundle();
			args.putBoolean("timelineAdapter", true);
			args.putBoolean("hide_bottom", false);
			args.putBoolean("pullrefresh", true);
			args.putBoolean("loadingMore", true);
			args.putParcelable("parserCreator", parserCreator);
			timelineFragment.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, timelineFragment).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.invitedbars, menu);
		actionBarHelper.setupMenu(this, menu);
		// Members get the post icon and guests get the join icon. onOptionsItemSelected checks
		// isJoined the same way to choose between showing the post actions and joining.
		if (isJoined) {
			menu.findItem(R.id.booksbar_join_or_write).setIcon(
					R.drawable.post_tweet);
		} else {
			menu.findItem(R.id.booksbar_join_or_write).setIcon(
					R.drawable.join_booksbar);
		}
		// Posting the guide runnable defers it until after this method returns and the menu
		// exists.
		if (UserPreferences.isFirstTimeUse(this)) {
			new Handler().post(new TimelineGuideRunnable(this));
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == R.id.dropdown_button) {
			// The dropdown shows menuItems, which holds the member or guest entries for the
			// current state.
			actionBarHelper.showDropdown(this,
					findViewById(R.id.actionbar_overlay), menuItems, true);
			return true;
		} else {
			switch (item.getItemId()) {
			case R.id.booksbar_join_or_write:
				if (isJoined) {
					barActions.showActions(this);
				} else {
					new JoinBarTask().execute(barId);
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
			}
		}
	}
}
