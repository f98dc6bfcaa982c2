/*
 * Lets the user pick a book from three sources: books they are currently reading, fetched a page
 * at a time from the server; books mentioned recently, read from the local book database; and a
 * keyword search against the server. onCreate finds the views, builds the adapters and starts
 * RecentlyReadingTask, which fills timelineBooks and the mention list off the main thread and then
 * attaches the adapters. The page, hasNoMore and loadingMore fields are shared paging state: each
 * fetch sends the current page and then advances it, a short page sets hasNoMore, and loadingMore
 * is cleared when a load finishes. Search results are kept in a separate list filled by
 * SearchBooksTask. Item clicks, scrolling, editor actions and focus changes are handled by
 * separate listener classes that each receive this activity.
 */
package com.zalrovik.mzbook.timeline.actiivity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.ExitActivity;
import com.zalrovik.mzbook.book.PageInfo;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.network.VolleyHelper;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimelineSearchBookActivity extends ExitActivity {

	private static final String TAG = "TimelineSearchBookActivity";

	private String authToken;
	/**
	 * Rows of the reading list, which TimelineBookAdapter reads directly. RecentlyReadingTask
	 * appends the first page here on the background thread, and LoadMoreBooksTask appends later
	 * pages on the main thread.
	 */
	List<TimelineBook> timelineBooks = new ArrayList<>();
	/**
	 * Replaced with the database's mention list during RecentlyReadingTask; the adapter treats
	 * null as empty.
	 */
	List<PageInfo> recentlyMentionBooks = new ArrayList<>();
	/**
	 * Set once a response returns fewer than pageSize entries, for example 5 of 7, meaning no
	 * further page is expected.
	 */
	boolean hasNoMore = false;
	/**
	 * Starts true, so a load counts as in progress until the first RecentlyReadingTask completes;
	 * both loading tasks set it back to false in their main-thread step.
	 */
	boolean loadingMore = true;
	/**
	 * Next page number to request, starting at 1. Each fetch sends this value and then increments
	 * it.
	 */
	private int page = 1;
	/**
	 * Number of books requested per page; it is also the threshold below which hasNoMore is set.
	 */
	private int pageSize = 7;
	/**
	 * Backing list for SearchResultAdapter. Each search clears and refills this list rather than
	 * replacing it, so the adapter keeps the same reference.
	 */
	List<TimelineBook> searchResults = new ArrayList<TimelineBook>();

	// Ui start.
	ListView recentlyReadingList; // 用户最近阅读列表
	private TextView recentlyMentionTitle; // “最近提及”标题。
	private ListView recentlyMentionList; // “最近提及”的书籍列表。
	private TimelineBookAdapter timelineBookAdapter;
	private RecentlyMentionAdapter recentlyMentionAdapter;
	private SearchResultAdapter searchResultAdapter;
	EditText searchInput; // 搜索输入框。
	LinearLayout recentlyDataLayout; // "最近阅读，最近提及"的布局
	ListView searchResultList; // 搜索结果列表。
	ImageView searchImage; // 搜索图标。
	// Ui end.

	public static final int RESULT_SELECT_BOOK = 2100;


	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("TimelineSearchBookActivity");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {

		MobclickAgent.onPageStart("TimelineSearchBookActivity"); // 统计页面
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_timeline_search_book);

		// Read once at creation and sent as auth_token with each reading-list request.
		authToken = UserPreferences.getUserToken(this);
		recentlyReadingList = (ListView) this.findViewById(R.id.recently_reading);
		recentlyMentionTitle = (TextView) this.findViewById(R.id.recently_mention_textview);
		recentlyMentionList = (ListView) this.findViewById(R.id.recently_mention_listview);
		searchInput = (EditText) this.findViewById(R.id.search_book_name);
		searchResultList = (ListView) this.findViewById(R.id.search_result);

		recentlyMentionAdapter = new RecentlyMentionAdapter();
		recentlyDataLayout = (LinearLayout) this.findViewById(R.id.recently_data);

		// Create timeline book adapter and load the recently read books.
		timelineBookAdapter = new TimelineBookAdapter();
		// Started after both list adapters exist, because its post-execute step attaches them. The
		// reading list has no adapter until this task returns.
		new RecentlyReadingTask().execute(new Void[0]);

		// Initialize search part.
		searchResultAdapter = new SearchResultAdapter();
		searchImage = (ImageView) this.findViewById(R.id.searchImage);

		// Register response listeners.
		recentlyMentionList.setOnItemClickListener(new SearchBookMentionedClickListener(this));
		// The scroll listener goes on the reading list, the only list here that is loaded page by
		// page.
		recentlyReadingList.setOnItemClickListener(new SearchBookReadingClickListener(this));
		recentlyReadingList.setOnScrollListener(new SearchBookScrollListener(this));
		searchInput.setOnEditorActionListener(new SearchBookEditorActionListener(this));
		searchInput.setOnFocusChangeListener(new SearchBookFocusChangeListener(this));
		searchResultList.setOnItemClickListener(new SearchBookResultClickListener(this));
	}

	/**
	 * Shows only each mentioned book's title. getView inflates a new row on every call and does
	 * not reuse convertView.
	 */
	class RecentlyMentionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return recentlyMentionBooks == null ? 0 : recentlyMentionBooks.size();
		}

		@Override
		public Object getItem(int position) {
			return recentlyMentionBooks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(TimelineSearchBookActivity.this);
			View timelineItem = inflater.inflate(R.layout.item_recently_mention, null);
			TextView titleView = (TextView) timelineItem.findViewById(R.id.book_name);
			titleView.setText(recentlyMentionBooks.get(position).getTitle());
			return timelineItem;
		}
	}

	/**
	 * Reads timelineBooks directly, so appending to that list and calling notifyDataSetChanged is
	 * enough to show new rows.
	 */
	class TimelineBookAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return timelineBooks == null ? 0 : timelineBooks.size();
		}

		@Override
		public Object getItem(int position) {
			return timelineBooks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = LayoutInflater.from(TimelineSearchBookActivity.this);
			View timelineItem = inflater.inflate(R.layout.activity_timeline_searchbook_item, null);

			NetworkImageView cover = (NetworkImageView) timelineItem.findViewById(R.id.bookItemCover);
			TextView titleView = (TextView) timelineItem.findViewById(R.id.bookItemTitle);
			TextView footerView = (TextView) timelineItem.findViewById(R.id.bookItemAuthor);
			TextView  linkView = (TextView) timelineItem.findViewById(R.id.bookItemTime);

			// The cover is fetched through the shared Volley image loader. The publish time is
			// stored in the book's link property and is shown in the time view.
			cover.setImageUrl(timelineBooks.get(position).getIcon(), VolleyHelper.getInstance(TimelineSearchBookActivity.this).getImageLoader());
			titleView.setText(timelineBooks.get(position).getText());
			footerView.setText(timelineBooks.get(position).getFooter());

			// A value that reads as the literal text "null" is not shown, so the time view keeps
			// its inflated content.
			if(!timelineBooks.get(position).getLink().equals("null")){
	        linkView.setText(timelineBooks.get(position).getLink());
	        }
			return timelineItem;
		}
	}

	/**
	 * Untyped AsyncTask: doInBackground and onPostExecute only cast their values and forward them
	 * to the typed helpers below.
	 */
	class RecentlyReadingTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			// onCreate calls execute with a Void array, so the varargs array really is a Void[]
			// and this cast succeeds.
			return fetchRecentlyReading((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object object) {
			showRecentlyReading((List<TimelineBook>) object);
		}

		/**
		 * Runs on the background thread. It loads mentions from the local database, requests the
		 * current page of reading books and appends each parsed entry to timelineBooks. It returns
		 * that same list, or null if parsing fails.
		 */
		protected List<TimelineBook> fetchRecentlyReading(Void... voids) {
			// 从本地存储中获取信息
			recentlyMentionBooks = BookDatabase.INSTANCE.listMentions();

			Map<String, String> params = new HashMap<>();
			params.put("auth_token", authToken);
			params.put("page", String.valueOf(page));
			params.put("count", String.valueOf(pageSize));
			String url = QueryBuilder.appendParams("https://android.service.example/mine/reading_books.json", params);
			String resp = ResponseParser.parseResponse(TimelineSearchBookActivity.this, url);
			// The page number advances before the response is parsed, so a failed response still
			// moves the next request on to the following page.
			page += 1;

			try {
				JSONObject response = new JSONObject(resp);
				JSONArray tempList = response.getJSONArray("reading_books");
				// With pageSize 7, a page holding 3 books sets hasNoMore. A full page of 7 leaves
				// it unset even when it is the last page.
				if (tempList.length() < pageSize) {
					hasNoMore = true;
				}

				for (int i = 0; i < tempList.length(); i++) {
					JSONObject entry = tempList.getJSONObject(i);
					TimelineBook timelineBook = new TimelineBook();
					// The numeric id is stored as the book's type, the publisher as its footer and
					// the publish time as its link. The adapters display these fields in that
					// arrangement.
					timelineBook.setType(entry.getInt("id"));
					timelineBook.setText(entry.getString("name"));
					timelineBook.setFooter(entry.getString("publisher_name"));
					timelineBook.setLink(entry.getString("publish_time"));
					timelineBook.setIcon(entry.getString("cover"));
					timelineBooks.add(timelineBook);
				}

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			return timelineBooks;
		}

		/**
		 * Runs on the main thread. A null result shows a loading-failure toast and leaves the
		 * reading list without an adapter. The mention title and list are hidden when there are no
		 * mentions, and otherwise shown with their adapter.
		 */
		protected void showRecentlyReading(List<TimelineBook> results) {
			super.onPostExecute(results);
			if (results != null) {
				recentlyReadingList.setAdapter(timelineBookAdapter);
			} else {
				Toast.makeText(TimelineSearchBookActivity.this, R.string.loading_fail, Toast.LENGTH_SHORT).show();
			}
			if (recentlyMentionBooks == null || recentlyMentionBooks.size() == 0) {
				recentlyMentionTitle.setVisibility(View.GONE);
				recentlyMentionList.setVisibility(View.GONE);
			}
			if (recentlyMentionBooks.size() > 0) {
				recentlyMentionTitle.setVisibility(View.VISIBLE);
				recentlyMentionList.setVisibility(View.VISIBLE);
				recentlyMentionList.setAdapter(recentlyMentionAdapter);
			}
			// Cleared on both success and failure, so a later load can start.
			loadingMore = false;

		}
	}

	/**
	 * Fetches the next page into its own list and merges it into timelineBooks only on the main
	 * thread, so the list the adapter reads is not changed from the background thread.
	 */
	class LoadMoreBooksTask extends AsyncTask {
		private final List<TimelineBook> loaded = new ArrayList<>();

		@Override
		protected Object doInBackground(Object... params) {
			return fetchMoreBooks((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object object) {
			// The background step returns the status text "ok" or "error" rather than the parsed
			// list.
			onMoreBooksLoaded((String) object);
		}

		protected String fetchMoreBooks(Void... voids) {
			Map<String, String> params = new HashMap<>();
			params.put("auth_token", authToken);
			params.put("page", String.valueOf(page));
			params.put("count", String.valueOf(pageSize));
			String url = QueryBuilder.appendParams("https://android.service.example/mine/reading_books.json", params);
			String resp = ResponseParser.parseResponse(TimelineSearchBookActivity.this, url);
			// As with the first page, the page number advances even when the response then fails
			// to parse.
			page += 1;

			try {
				JSONObject response = new JSONObject(resp);
				JSONArray tempList = response.getJSONArray("reading_books");
				if (tempList.length() < pageSize) {
					hasNoMore = true;
				}

				for (int i = 0; i < tempList.length(); i++) {
					JSONObject entry = tempList.getJSONObject(i);
					TimelineBook timelineBook = new TimelineBook();
					timelineBook.setType(entry.getInt("id"));
					timelineBook.setText(entry.getString("name"));
					timelineBook.setFooter(entry.getString("publisher_name"));
					timelineBook.setLink(entry.getString("publish_time"));
					timelineBook.setIcon(entry.getString("cover"));
					loaded.add(timelineBook);
				}

			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}

			return "ok";
		}

		/**
		 * On "error" a toast is shown, but books parsed before the failure are still appended. For
		 * example, if entry 4 of 7 is malformed, entries 0 to 3 are added to the list.
		 */
		protected void onMoreBooksLoaded(String result) {
			super.onPostExecute(result);
			Logger.info("jdoe", "获取更多数据完成");
			if ("error".equals(result)) {
				Toast.makeText(TimelineSearchBookActivity.this, R.string.loading_fail, Toast.LENGTH_SHORT).show();
			}
			timelineBooks.addAll(loaded);
			timelineBookAdapter.notifyDataSetChanged();
			loadingMore = false;
		}

	}


	// ==========搜索处理器。=======
	class SearchResultAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Null counts as empty. In practice the list is never replaced, only cleared and
			// refilled.
			return searchResults == null ? 0 : searchResults.size();
		}

		@Override
		public Object getItem(int position) {
			return searchResults.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(TimelineSearchBookActivity.this);
			View timelineItem = inflater.inflate(R.layout.activity_timeline_searchbook_item, null);

            NetworkImageView cover = (NetworkImageView) timelineItem.findViewById(R.id.bookItemCover);
            TextView titleView = (TextView) timelineItem.findViewById(R.id.bookItemTitle);
            TextView footerView = (TextView) timelineItem.findViewById(R.id.bookItemAuthor);
			TextView  linkView = (TextView) timelineItem.findViewById(R.id.bookItemTime);

            cover.setImageUrl(searchResults.get(position).getIcon(), VolleyHelper.getInstance(TimelineSearchBookActivity.this).getImageLoader());

            // Each field is set only when its text is not the literal "null", so a missing value
            // leaves that view as inflated.
            if(!searchResults.get(position).getText().equals("null")){
            titleView.setText(searchResults.get(position).getText());
            }
            if(!searchResults.get(position).getFooter().equals("null")){
            footerView.setText(searchResults.get(position).getFooter());
            }
            if(!searchResults.get(position).getLink().equals("null")){
            linkView.setText(searchResults.get(position).getLink());
            }
			return timelineItem;
		}
	}


    /**
     * The search text must be the first String passed to execute. Each result replaces the
     * previous search results.
     */
    class SearchBooksTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			// The varargs array is cast to String[], so execute must be called with Strings.
			return searchBooks((String[]) params);
		}

		@Override
		protected void onPostExecute(Object object) {
			showSearchResults((List<TimelineBook>) object);
		}

		/**
		 * Clears the old results first, so a failed search (null) shows an empty list and a toast
		 * rather than stale results. The adapter is set again and notified after every search.
		 */
		protected void showSearchResults(List<TimelineBook> results) {
			super.onPostExecute(results);
            searchResults.clear();
            if (results != null) {
                searchResults.addAll(results);
            } else {
                Toast.makeText(TimelineSearchBookActivity.this, R.string.loading_fail, Toast.LENGTH_SHORT).show();
            }
            searchResultList.setAdapter(searchResultAdapter);
            searchResultAdapter.notifyDataSetChanged();
		}

		protected List<TimelineBook> searchBooks(String... params) {
            List<TimelineBook> found = new ArrayList<TimelineBook>();

            try {
                Map<String, String> queryParams = new HashMap<>();
                // The query is URL-encoded as UTF-8 before being added to the URL. For example, "a
                // b" becomes "a+b".
                queryParams.put("q", URLEncoder.encode(params[0], "utf-8"));
                String url = QueryBuilder.appendParams("https://android.service.example/search/books.json", queryParams);
				String resp = ResponseParser.parseResponse(TimelineSearchBookActivity.this, url);
                // This endpoint returns a bare JSON array, whereas the reading-list endpoint wraps
                // its entries under reading_books.
                JSONArray tempList = new JSONArray(resp);
                for (int i = 0; i < tempList.length(); i++) {
                   JSONObject entry = tempList.getJSONObject(i);
                   TimelineBook timelineBook = new TimelineBook();
                   timelineBook.setType(entry.getInt("id"));
                   timelineBook.setText(entry.getString("name"));
                   timelineBook.setFooter(entry.getString("publisher_name"));
                    timelineBook.setLink(entry.getString("publish_time"));
                    timelineBook.setIcon(entry.getString("cover"));
                    found.add(timelineBook);
                 }
                } catch (Exception e) {
                    // Any failure, such as an encoding error, a missing field or malformed JSON,
                    // returns null and discards the entries already parsed.
                    return null;
                }
                return found;
		}
	}

}
