/*
 * Shows one book bar's details and lets the viewer join it, leave it or invite someone to it.
 * onCreate reads the bar id, name and joined flag from the launching Intent, and then
 * LoadBarDetailTask fetches the detail and fills the header, book gallery and member gallery. The
 * server's joined flag then replaces the Intent's. JoinBarTask and LeaveBarTask post to the server
 * and, on success, flip joined, send a message to BooksBarTimelineActivity's handler and swap the
 * one-row dropdown menu between join and exit. The local receiver for the join and exit broadcast
 * actions is registered only between onResume and onPause.
 */
package com.android.zalrovik.bookbar.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zalrovik.bookbar.model.BarDetail;
import com.android.zalrovik.bookbar.model.BookInfo;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.RoundNetworkImageView;
import com.zalrovik.mzbook.AppConstants;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.ExitActivity;
import com.zalrovik.mzbook.message.activity.ChatActivity;
import com.zalrovik.mzbook.navigation.ActionBarHelper;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.network.VolleyHelper;
import com.zalrovik.mzbook.timeline.actiivity.TimelineSearchPeopleActivity;
import com.zalrovik.mzbook.user.UserInfo;
import com.zalrovik.mzbook.user.UserPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BooksBarChannelsActivity extends ExitActivity {
	private static final String PAGE_NAME="BooksBarChannelsActivity";
	/**
	 * Request code for the user picker; onActivityResult uses it to recognise that an invitee was
	 * chosen.
	 */
	private final static int REQUEST_INVITE = 101;
	 private TextView creatorView, descriptionView, usersCountView, booksCountView;
	 private LinearLayout usersGallery, booksGallery;
	 private RoundNetworkImageView iconView;private LinearLayout recommendLayout;
	 private ActionBarHelper menuHelper;
	 /**
	  * Stays -1 when the Intent carries no id, and then no detail is requested.
	  */
	 int barsId;
	 /**
	  * Starts as the Intent extra, which getStringExtra returns as null if it is absent.
	  * showBarDetail later replaces it with the loaded name, and it is appended to the default
	  * invite message.
	  */
	 private String barsName = "";
	 /**
	  * Whether the viewer belongs to the bar; wherever it changes, buildMenu and the button label
	  * are updated to match.
	  */
	 boolean joined = false;
	 TextView joinButton;
	/**
	 * Rows of the action-bar dropdown, each a map with pop_menu_name and pop_menu_action.
	 * buildMenu refills it in place, so the list object passed to showDropdown never changes.
	 */
	private List<Map<String, String>> menuItems = new ArrayList<Map<String, String>>();
	/**
	 * Each menu array holds exactly one row of label and broadcast action; the actions are the two
	 * the channel receiver filters on.
	 */
	private String[][] exitMenuItems = new String[][] { { "退出书吧", "com.zalrovik.channel.exit" }, };
	private String[][] joinMenuItems = new String[][] { { "加入书吧", "com.zalrovik.channel.join" }, };

	private BroadcastReceiver channelReceiver = new ChannelsActionReceiver(this);
	
	/**
	 * Maps the join action to 0, the exit action to 1 and any other string to -1; the action
	 * itself must not be null, since equals is called on it.
	 */
	int indexOfAction(String action) {
		int index = -1;
		if (action.equals("com.zalrovik.channel.join")) {
			index = 0;
		}
		else if (action.equals("com.zalrovik.channel.exit")) {
			index = 1;
		}
		return index;
	}
	
	/**
	 * Clears menuItems and adds one map per row, taking column 0 as the label and column 1 as the
	 * action; an empty array leaves the dropdown with no rows.
	 */
	public void buildMenu(String[][] items) {
		menuItems.clear();
		for (int i = 0; i < items.length; ++i) {
			Map<String, String> item = new TreeMap<String, String>();
			item.put("pop_menu_name", items[i][0]);
			item.put("pop_menu_action", items[i][1]);
			menuItems.add(item);
		}
	}
	
	private void registerChannelReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalrovik.channel.join");
		filter.addAction("com.zalrovik.channel.exit");
		// Local broadcasts are delivered only within this app's process.
		LocalBroadcastManager.getInstance(this).registerReceiver(channelReceiver, filter);
	}
	
	private void unregisterChannelReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(channelReceiver);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME); 
		MobclickAgent.onPause(this);
		// Pairs with the registration in onResume, so join and exit broadcasts are handled only
		// while the activity is in the foreground.
		unregisterChannelReceiver();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGE_NAME);
		MobclickAgent.onResume(this);
		registerChannelReceiver();
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookbars_channels);
		initViews();
		Intent intent = getIntent();
		barsId =  intent.getIntExtra("barsId", -1);
		barsName = intent.getStringExtra("barsName");
		joined = intent.getBooleanExtra("isViewerJoined", false);
		// Without a valid id no request is made and the views keep their layout defaults.
		if(barsId!=-1){
			new LoadBarDetailTask().execute(barsId);
		}
		menuHelper = new ActionBarHelper();
		ActionBarHelper.setupActionBar(this);
		// The menu first follows the Intent's flag; showBarDetail rebuilds it once the server has
		// answered.
		if (joined) {
			buildMenu(exitMenuItems);
		}
		else {
			buildMenu(joinMenuItems);
		}		
	}
	public void initViews(){
		iconView = (RoundNetworkImageView)findViewById(R.id.channel_icon);
		iconView.setDefaultImageResId(R.drawable.icon_channel);
		descriptionView = (TextView)findViewById(R.id.channel_description);
	    creatorView = (TextView)findViewById(R.id.creater);
		usersCountView = (TextView)findViewById(R.id.users_count);
		booksCountView = (TextView)findViewById(R.id.books_count);
		usersGallery = (LinearLayout)findViewById(R.id.users_gallery_content);
		booksGallery = (LinearLayout)findViewById(R.id.books_gallery_content);	
		recommendLayout =(LinearLayout)findViewById(R.id.recommend_layout);
		joinButton = (TextView)findViewById(R.id.isJoin);
		joinButton.setOnClickListener(new ChannelsJoinClickListener(this));
	}
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
			case REQUEST_INVITE:
				// Only a picked user opens a chat, prefilled with the default_message text
				// followed by the current barsName.
				if (resultCode == TimelineSearchPeopleActivity.RESULT_SELECT_USER) {
					UserInfo user = data.getParcelableExtra("user");
					Intent intent = new Intent(this, ChatActivity.class);
					intent.putExtra("user_info", user);
					intent.putExtra("default_message", getString(R.string.default_message)+barsName);
					// No case below handles request code 10111, so the chat's result falls to
					// default and is ignored.
					startActivityForResult(intent, 10111);
				}
				break;
			default:
				break;
			}
		}
		
		  ///////////////////////////////////////actionbar 菜单部分 ///////////////////////////////////////////
	    /**
	     * 创建menu
	     */
	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // The activity's own menu is inflated first, and the helper then adds its items to the
	        // same menu.
	        getMenuInflater().inflate(R.menu.barschannel, menu);
	        menuHelper.inflateMenu(this, menu);
	        return super.onCreateOptionsMenu(menu);
	    }
	    
	    @Override
	    public boolean onPrepareOptionsMenu(Menu menu) {
	        return super.onPrepareOptionsMenu(menu);
	    }

	    /**
	     * menu的选择监听事件
	     */
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	boolean result = false;
	        //下拉的按钮
	        if(item.getItemId()==R.id.dropdown_button){  
	            // Shows the current menuItems, i.e. a single join or exit row depending on joined.
	            menuHelper.showDropdown(this ,this.findViewById(R.id.actionbar_overlay), menuItems,true);
	            result = true;
	        }else{
	            switch(item.getItemId()){
	            case R.id.booksbar_invited:
					// Opens the people search as a picker; the chosen user comes back through
					// onActivityResult under REQUEST_INVITE.
					Intent intent = new Intent(BooksBarChannelsActivity.this, TimelineSearchPeopleActivity.class);
					intent.putExtra("selectUser", true);
					startActivityForResult(intent, REQUEST_INVITE);
	            	result = true;
					break;
	            default:
	                result = super.onOptionsItemSelected(item);
	                break;
	            }
	        }
	        return result;
	    }
	  ///////////////////////////////////菜单结束//////////////////////////////////////////////////////////////
	    /**
	     * 加入书吧
	     *
	     */
	    class JoinBarTask extends AsyncTask<Integer, Void, Boolean> {
			@Override
			protected Boolean doInBackground(Integer... params) {
				return joinBar(params);
			}
			@Override
			protected void onPostExecute(Boolean result) {
				onJoinResult(result);
			}
			
			/**
			 * Runs on the background thread. params[0] replaces :id, so bar 42 gives
			 * .../bars/42/join.json, with auth_token appended as a query parameter and an empty
			 * POST body. Success means the response text contains "true" anywhere, not that a
			 * parsed field is true.
			 */
			protected Boolean joinBar(Integer... params) {
				Map<String, String> queryParams = new HashMap<String, String>();
				String token = UserPreferences.getUserToken(BooksBarChannelsActivity.this);
				queryParams.put("auth_token", token);
			    String joinBarUrl = "https://api.bookapp.example/bars/:id/join.json".replace(":id", "" + params[0]);
				String url = QueryBuilder.appendParams(joinBarUrl, queryParams);
				String responseText = ResponseParser.post(BooksBarChannelsActivity.this, url, "");
				if (responseText.contains("true")) {
					return true;
				} else {
					return false;
				}
			}
		
			/**
			 * Runs on the UI thread after joinBar. The button is re-enabled whatever the outcome;
			 * on failure, joined, the menu and the label stay as they were.
			 */
			protected void onJoinResult(Boolean result) {
				// AsyncTask's own onPostExecute does nothing by default.
				super.onPostExecute(result);
				joinButton.setEnabled(true);
				if(result){
					joined = true;	
					//通知时间线更新 
					Message message = new Message();
					// What 101 tells BooksBarTimelineActivity, through its static handler, that
					// the bar was joined; LeaveBarTask sends 102 for leaving.
					message.what = 101;//加入书吧
					BooksBarTimelineActivity.stateHandler.sendMessage(message);
					buildMenu(exitMenuItems);
					joinButton.setText(getResources().getString(R.string.exit));
				}
			}
		}
	    
	    
	    /**
	     * 离开书吧
	     * 
	     *
	     */
	   class LeaveBarTask extends AsyncTask<Integer, Void, Boolean> {
			@Override
			protected Boolean doInBackground(Integer... params) {
				return leaveBar(params);
			}
		
			@Override
			protected void onPostExecute(Boolean result) {
				onLeaveResult(result);
			}
			
			/**
			 * Same request shape as joinBar but against leave.json, with the same "true"-substring
			 * success test.
			 */
			protected Boolean leaveBar(Integer... params) {
				Map<String, String> queryParams = new HashMap<String, String>();
				String token = UserPreferences.getUserToken(BooksBarChannelsActivity.this);
				queryParams.put("auth_token", token);
				String leaveBarUrl = "https://api.bookapp.example/bars/:id/leave.json".replace(":id", "" + params[0]);
				String url = QueryBuilder.appendParams(leaveBarUrl, queryParams);
				String responseText = ResponseParser.post(BooksBarChannelsActivity.this, url, "");
				if (responseText.contains("true")) {
					return true;
				} else {
					return false;
				}
			}
		
			/**
			 * Mirror of onJoinResult: on success it clears joined, sends 102, restores the join
			 * row in the menu and sets the label back to join.
			 */
			protected void onLeaveResult(Boolean result) {
				super.onPostExecute(result);
				joinButton.setEnabled(true);
				if(result){
					joined = false;
					//通知时间线更新 
					Message message = new Message();
					message.what = 102;//退出书吧
					BooksBarTimelineActivity.stateHandler.sendMessage(message);
					buildMenu(joinMenuItems);	
					joinButton.setText(getResources().getString(R.string.join_booksbar));
				}
			}
		}
	    

	 /**
	     * 书吧详情
	     * 
	     *
	     */
	class LoadBarDetailTask extends AsyncTask<Integer, Void, BarDetail> {
		final BooksBarChannelsActivity activity = BooksBarChannelsActivity.this;

		@Override
		protected BarDetail doInBackground(Integer... params) {
			return loadBarDetail(params);
		}
		
		@Override
		protected void onPostExecute(BarDetail detail) {
			showBarDetail(detail);
		}
		
		/**
		 * GET of detail.json for bar params[0] with auth_token; the raw text goes to
		 * BarDetail.parse, and the freshly created BarDetail is returned, so the result is never
		 * null.
		 */
		protected BarDetail loadBarDetail(Integer... params) {
			Map<String, String> queryParams = new HashMap<String, String>();
			String token = UserPreferences.getUserToken(BooksBarChannelsActivity.this);
			queryParams.put("auth_token", token);
		    String loadBarDetailUrl = "https://api.bookapp.example/bars/:id/detail.json".replace(":id", "" + params[0]);
			String url = QueryBuilder.appendParams(loadBarDetailUrl, queryParams);
			String responseText = ResponseParser.get(BooksBarChannelsActivity.this, url);
			BarDetail detail = new BarDetail();
			detail.parse(responseText);
			return detail;
		}

		/**
		 * Runs on the UI thread with the loaded detail and fills the header, joined state and both
		 * galleries.
		 */
		protected void showBarDetail(BarDetail result) {
			super.onPostExecute(result);
			if (result != null) {
				creatorView.setText(result.getCreatorName());
				String description = result.getDescription();
				// A null or empty description falls back to default_channel_info; either way
				// channel_summary is prefixed.
				if (description == null || description.equals("")) {
					description = getString(R.string.default_channel_info);
				} 				
				descriptionView.setText(getString(R.string.channel_summary) + description);
				iconView.setImageUrl(result.getImage(), VolleyHelper.getInstance(BooksBarChannelsActivity.this).getImageLoader());
				// The server's joined flag overrides the one from the Intent, and the button label
				// and menu are set to match.
				if (result.isViewerJoined()) {
					joinButton.setText(getResources().getString(R.string.exit));
					joined = true;
					buildMenu(exitMenuItems);
				}
				else {
					joinButton.setText(getResources().getString(R.string.join_booksbar));
					joined = false;
					buildMenu(joinMenuItems);
				}
				// Invite messages sent after this point use the server's name.
				barsName = result.getName();
				List<BookInfo>  books = result.getBooks();
				final int barId = result.getId();
				// An absent or empty book list hides the whole recommendation block.
				if (books == null || books.size() == 0) {
					recommendLayout.setVisibility(View.GONE);
				} else {
					// At most three books are shown (indices 0, 1 and 2), so with five books only
					// the first three covers are added. Views are appended to the gallery, which
					// is never cleared.
					for (int i = 0; (i < books.size()) && i <= 2; i++) {
					
						 View item = LayoutInflater.from(BooksBarChannelsActivity.this).inflate(R.layout.item_booksbar_books_gallery, null);
						 NetworkImageView image = (NetworkImageView)item.findViewById(R.id.books_gallery_image);
						 image.setDefaultImageResId(R.drawable.book_cover_default);
						 // Each cover URL gets AppConstants.COVER_SUFFIX appended, and
						 // book_cover_default shows until the image loads.
						 image.setImageUrl(books.get(i).getCover()+ AppConstants.COVER_SUFFIX,VolleyHelper.getInstance(BooksBarChannelsActivity.this).getImageLoader());
						final int bookId = books.get(i).getId();
						 // Here this is the LoadBarDetailTask, not the activity.
						 image.setOnClickListener(new ChannelBookInfoClickListener(this, bookId));
						 booksGallery.addView(item);
						 // Set again on each pass with the same value, the server's getBooksTotal
						 // rather than the number of covers shown.
						 booksCountView.setText("" + result.getBooksTotal());
						 booksCountView.setOnClickListener(new ChannelRecommendClickListener(this, barId));
					}
				}	 
				//user briefs
				if (result.getUsers() != null) {
					// The count and its click target are set once, before the avatars, even when
					// the user list is empty.
					usersCountView.setText("" + result.getUsersTotal());
					usersCountView.setOnClickListener(new ChannelMembersClickListener(this, barId));	
					// At most seven avatars are shown (indices 0 to 6).
					for (int i = 0; (i < result.getUsers().size()) && i <= 6; i++) {
					
						 View item = LayoutInflater.from(BooksBarChannelsActivity.this).inflate(R.layout.item_booksbar_users_gallery, null);
						 RoundNetworkImageView image = (RoundNetworkImageView)item.findViewById(R.id.users_gallery_image);
						 image.setDefaultImageResId(R.drawable.avata_female);
						 String avatar = result.getUsers().get(i).getAvatar();
						 final int userId = result.getUsers().get(i).getId();
						 image.setImageUrl(avatar,VolleyHelper.getInstance(BooksBarChannelsActivity.this).getImageLoader());
						 image.setOnClickListener(new ChannelUserClickListener(this, userId));
						 usersGallery.addView(item);
					}
				}
			}
		}
	}
}
