/*
 * Lists the members of one book bar in pages of ten, with a follow toggle on each member's row.
 * onCreate adds a load-more footer, sets MembersAdapter over the members list and starts
 * LoadMembersTask for page 1. LoadMoreMembersTask appends later pages and removes the footer once
 * a page comes back short or empty. Both tasks read and advance the same page counter, and the
 * loading and reachedEnd flags record whether a fetch is running and whether the last page was
 * seen. FollowUserTask posts a follow or unfollow request built from one "flag,userId" string.
 */
package com.android.zalrovik.bookbar.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.zalrovik.bookbar.model.BarUser;
import com.android.volley.toolbox.RoundNetworkImageView;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.ExitActivity;
import com.zalrovik.mzbook.navigation.ActionBarHelper;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.network.VolleyHelper;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class BooksBarMembersActivity extends ExitActivity {
	private ListView membersList;
	View loadMoreFooter;
	
	private MembersAdapter membersAdapter;
	private AbsListView.LayoutParams itemLayoutParams;
	private List<BarUser> members = new ArrayList<BarUser>();
	/**
	 * pageSize is the count sent with each request and the threshold for a short last page; page
	 * is the next page to request, starting at 1.
	 */
	private int pageSize = 10, page = 1;
	/**
	 * loading starts true because onCreate requests the first page at once, and either task clears
	 * it when it finishes; reachedEnd is set once a page returns fewer than pageSize members.
	 */
	boolean loading = true, reachedEnd = false;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookbars_members);
        ActionBarHelper.setTitle(this, getString(R.string.user_menbers));
        //加载书吧成员
		int barsId = getIntent().getIntExtra("barsId", -1);
		loadMoreFooter = LayoutInflater.from(this).inflate(R.layout.common_pullup_refresh, null);
		
		membersList = (ListView) findViewById(R.id.members);
		membersAdapter = new MembersAdapter();
		// The footer is added before setAdapter, since older ListView versions accept footers only
		// before an adapter is set.
		membersList.addFooterView(loadMoreFooter);
		membersList.setAdapter(membersAdapter);
		// Fixed row height from user_item_height, applied to each newly inflated row.
		itemLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(
						R.dimen.user_item_height));
		membersList.setOnScrollListener(new MembersScrollListener(this,barsId));

		new LoadMembersTask().execute(barsId);
    }
    
    class MembersAdapter extends BaseAdapter {
		final BooksBarMembersActivity activity = BooksBarMembersActivity.this;

		@Override
		public int getCount() {
			// Null-safe, although members starts as an empty list and is only ever replaced by a
			// non-empty result.
			return members == null ? 0 : members.size();
		}

		@Override
		public Object getItem(int position) {
			return members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: inflation and layout params happen only for new views, while
			// every field and listener below is rebound for the current position.
			if (convertView == null) {
				convertView = LayoutInflater.from(BooksBarMembersActivity.this).inflate(R.layout.item_user, null);
				convertView.setLayoutParams(itemLayoutParams);
			}
			RoundNetworkImageView imageView = (RoundNetworkImageView) ViewFinder.findCachedView(convertView, R.id.timeline_user_thumbnail);
			TextView nameView = (TextView) ViewFinder.findCachedView(convertView, R.id.timeline_user_name);
			TextView summaryView = (TextView) ViewFinder.findCachedView(convertView, R.id.timeline_user_summary);
			ToggleButton followButton = (ToggleButton) ViewFinder.findCachedView(convertView, R.id.user_follow_button); 
			imageView.setDefaultImageResId(R.drawable.avata_female);
			// The avatar URL gets the !w75h113 suffix, and avata_female shows until the image
			// loads.
			imageView.setImageUrl(members.get(position).getAvatar() + "!w75h113", VolleyHelper.getInstance(BooksBarMembersActivity.this).getImageLoader());
			nameView.setText(members.get(position).getName());
			summaryView.setText(members.get(position).getSummary());
			BarUser user = members.get(position);
			String isFollowing = user.getFollowing();
			// The viewer's own row has no follow button; on other rows the button is checked only
			// when getFollowing returns the string "true".
			if(user.getId() == UserPreferences.getUserId(BooksBarMembersActivity.this)){
				followButton.setVisibility(View.GONE);
			}else{
				if(isFollowing.equals("true")){
					followButton.setVisibility(View.VISIBLE);
					followButton.setChecked(true);
				}else{
					followButton.setVisibility(View.VISIBLE);
					followButton.setChecked(false);
				}
			}
			int id = user.getId();
			imageView.setOnClickListener(new MemberUserClickListener(this, id));
			// Listeners are created anew on each bind, so a recycled row acts on the user now at
			// this position.
			followButton.setOnClickListener(new MemberFollowClickListener(this, followButton, id));
			return convertView;
		}
    	
    }
    
    class LoadMembersTask extends AsyncTask<Integer, Void, List<BarUser>> {
		@Override
		protected List<BarUser> doInBackground(Integer... params) {
			return fetchMembers(params);
		}
		
		@Override
		protected void onPostExecute(List<BarUser> result) {
			onMembersLoaded(result);
		}

		/**
		 * Runs on the background thread and advances page before the response arrives, so the
		 * first call asks for page=1 and leaves page at 2 for the next fetch.
		 */
		protected List<BarUser> fetchMembers(Integer... params) {
			Map<String, String> queryParams = new HashMap<String, String>();
			String token = UserPreferences.getUserToken(BooksBarMembersActivity.this);
			queryParams.put("auth_token", token);
			queryParams.put("count", "" + pageSize);
			queryParams.put("page", "" + page);
			++page;
			List<BarUser> users = new ArrayList<BarUser>();
			String membersUrl = "https://api.bookapp.example/bars/:id/users.json".replace(":id", "" + params[0] );
			String url = QueryBuilder.appendParams(membersUrl, queryParams);
			String responseText = ResponseParser.get(BooksBarMembersActivity.this, url);
			// Any failure while parsing is caught and printed, and users parsed before it are
			// kept, so a bad response yields a partial or empty list rather than an exception.
			try{
			JSONArray array = new JSONArray(responseText);
			for(int i = 0; i < array.length(); i++){
			BarUser user = new BarUser();
			user.parse(array.get(i).toString());
			users.add(user);
			
			}
			}catch(Exception e){
				e.printStackTrace();
			}
			return users;
		}

		/**
		 * Replaces members with the first page only when it is non-empty, so an empty or failed
		 * first page leaves the list and footer as they were; loading is cleared either way.
		 */
		protected void onMembersLoaded(List<BarUser> result) {
			super.onPostExecute(result);
	        if(result != null && result.size() > 0) { 
	            members = result;
	        	membersAdapter.notifyDataSetChanged();
	        }
			loading = false;
		}
	}
    class LoadMoreMembersTask extends AsyncTask<Integer, Void, List<BarUser>> {
		@Override
		protected List<BarUser> doInBackground(Integer... params) {
			return fetchMoreMembers(params);
		}
		
		@Override
		protected void onPostExecute(List<BarUser> result) {
			onMoreMembersLoaded(result);
		}

		/**
		 * Same request as fetchMembers for the current page, which it also advances.
		 */
		protected List<BarUser> fetchMoreMembers(Integer... params) {
			Map<String, String> queryParams = new HashMap<String, String>();
			String token = UserPreferences.getUserToken(BooksBarMembersActivity.this);
			queryParams.put("auth_token", token);
			queryParams.put("count", "" + pageSize);
			queryParams.put("page", "" + page);
			++page;
			List<BarUser> users = new ArrayList<BarUser>();
			String membersUrl = "https://api.bookapp.example/bars/:id/users.json".replace(":id", "" + params[0] );
			String url = QueryBuilder.appendParams(membersUrl, queryParams);
			String responseText = ResponseParser.get(BooksBarMembersActivity.this, url);
			try{
			JSONArray array = new JSONArray(responseText);
			for(int i = 0; i < array.length(); i++){
			BarUser user = new BarUser();
			user.parse(array.get(i).toString());
			users.add(user);
			}
			}catch(Exception e){
				e.printStackTrace();
			}
			return users;
		}

		protected void onMoreMembersLoaded(List<BarUser> result) {
			super.onPostExecute(result);
			if (result != null && result.size() > 0) {
				// A short page, e.g. 7 members when pageSize is 10, marks the end and removes the
				// footer, but its members are still appended.
				if (result.size() < pageSize) {
					reachedEnd = true;
					membersList.removeFooterView(loadMoreFooter);
				}
				members.addAll(result);
			} else {
				// An empty page, including one produced by a failed request, also counts as the
				// end.
				reachedEnd = true;
				membersList.removeFooterView(loadMoreFooter);
			}
			// The footer is hidden after each load, whether or not it was removed.
			loadMoreFooter.setVisibility(View.GONE);
			loading = false;
			membersAdapter.notifyDataSetChanged();
		}
	}
    class FollowUserTask extends AsyncTask<String, Void, Void>{

		@Override
		protected Void doInBackground(String... params) {
			return followUser(params);
		}
    	
		/**
		 * params[0] is "flag,userId": "true,57" posts to follow/57.json, and any other flag posts
		 * to unfollow/57.json. The response is ignored, and the task has no UI-thread step.
		 */
		protected Void followUser(String... params){
			 String isFollow = params[0].split(",")[0];
			 String userId = params[0].split(",")[1];
			 String followUserUrl = null;
			 if(isFollow.equals("true")){
				 followUserUrl = "https://api.bookapp.example/v2/users/follow/"+ userId +".json";
			}else{
				 followUserUrl = "https://api.bookapp.example/v2/users/unfollow/"+ userId +".json";
			}
			Map<String,String> queryParams = new HashMap<String, String>();
			String authToken = UserPreferences.getUserToken(BooksBarMembersActivity.this);
			queryParams.put("auth_token", authToken);
			String url = QueryBuilder.appendParams(followUserUrl, queryParams);
		    ResponseParser.post(BooksBarMembersActivity.this, url, "");
			return null;
		}
    }
  
}
