/*
 * Shows one bar's recommended books as a paged list, taking the bar id from the intent extra
 * "barsId". onCreate adds the footer and adapter, hands the activity and bar id to a scroll
 * listener, and starts ReloadBooksTask for the first page. Both tasks fetch the next page in the
 * background and parse the JSON array into BookInfo objects. On the UI thread, ReloadBooksTask
 * replaces the list, while LoadBooksTask appends to it and drops the footer after a short or empty
 * page. The tasks share the fields books, page, loading and noMore with the adapter and the scroll
 * listener.
 */
package com.android.zalrovik.bookbar.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zalrovik.bookbar.model.BookInfo;
import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.ExitActivity;
import com.zalrovik.mzbook.navigation.ActionBarHelper;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.network.VolleyHelper;
import com.zalrovik.mzbook.user.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class BooksBarRecommendBooksActivity extends ExitActivity {
	/**
	 * The adapter reads the books field on every call, so a list swapped in by replaceBooks is
	 * picked up after notifyDataSetChanged.
	 */
	private BookAdapter adapter;
	private ListView booksListView;
	List<BookInfo> books = new ArrayList<BookInfo>();

	/**
	 * Sent as the "count" parameter, and also the threshold for a final page in showBooks.
	 */
	private int pageSize = 5;
	/**
	 * The next page to request. Each fetch increments it before the request is made, so a failed
	 * request still moves on (reload asks for 1, the next LoadBooksTask for 2).
	 */
	private int page = 1;
	/**
	 * Starts true for the initial reload, and each task clears it when it finishes on the UI
	 * thread.
	 */
	boolean loading = true;
	/**
	 * Set once a page comes back short or empty, and never reset in this class.
	 */
	boolean noMore = false;

	View footerView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookbars_recommend);
		
		// Falls back to -1 when the extra is missing, and that value still goes into the request
		// URL.
		int barsId = getIntent().getIntExtra("barsId", -1);
		
		footerView = LayoutInflater.from(this).inflate(R.layout.common_pullup_refresh, null);
		booksListView = (ListView) findViewById(R.id.recommed_books);
		adapter = new BookAdapter();
		// The footer is added before setAdapter, because older ListView versions reject
		// addFooterView after an adapter is set.
		booksListView.addFooterView(footerView);
		booksListView.setAdapter(adapter);
		
		ActionBarHelper.setTitle(this, getString(R.string.recommend_books));
		
		booksListView.setOnScrollListener(new RecommendBooksScrollListener(this, barsId));
		// Passes the bar id as params[0], which fetchBooks substitutes into the URL.
		new ReloadBooksTask().execute(barsId);	
	}
	
	class BookAdapter extends BaseAdapter{
		final BooksBarRecommendBooksActivity activity = BooksBarRecommendBooksActivity.this;

		@Override
		public int getCount() {
			return books == null ? 0 : books.size();
		}

		@Override
		public Object getItem(int position) {
			return books.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row only when there is no recycled view, and caches its child views in a
			// ViewHolder tag so rebinding skips findViewById.
			if(convertView == null){
				convertView = LayoutInflater.from(BooksBarRecommendBooksActivity.this).inflate(R.layout.bookcase_item, null);	
				holder = new ViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.caseItemTitle);
				holder.authorView = (TextView) convertView.findViewById(R.id.caseItemAuthor);	
				holder.downloadView = (TextView) convertView.findViewById(R.id.caseItemDownload);	
				holder.coverLayer = convertView.findViewById(R.id.caseItemCoverLayer);
				holder.coverView = (NetworkImageView) convertView.findViewById(R.id.caseItemCover);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Recycled rows are reset every time, so the overlay and download label never carry
			// over from an earlier book.
			holder.coverLayer.setVisibility(View.INVISIBLE);
			holder.downloadView.setVisibility(View.INVISIBLE);
			holder.coverView.setDefaultImageResId(R.drawable.book_cover_default);
			// The suffix is appended verbatim to whatever cover URL the book holds.
			holder.coverView.setImageUrl(books.get(position).getCover() + "!w75h113", VolleyHelper.getInstance(BooksBarRecommendBooksActivity.this).getImageLoader());
			holder.titleView.setText(books.get(position).getName());
			holder.authorView.setText(books.get(position).getAuthorName());
			
			int bookId = books.get(position).getId();
			// A fresh listener on each bind keeps a recycled row's click tied to the book it now
			// shows.
			convertView.setOnClickListener(new RecommendBookInfoClickListener(this, bookId));
			
			return convertView;
		}
		class ViewHolder{
			TextView titleView;
			TextView authorView;
			TextView downloadView;
			View coverLayer;
			NetworkImageView coverView;
		}
	}

	
	class ReloadBooksTask extends AsyncTask<Integer, Void, List<BookInfo>>{
		
		@Override
		protected List<BookInfo> doInBackground(Integer... params) {
			return fetchBooks(params);
		}

		@Override
		protected void onPostExecute(List<BookInfo> result) {
			replaceBooks(result);
		}

		protected List<BookInfo> fetchBooks(Integer ... params){
			Map<String, String> queryParams = new HashMap<String, String>();
			queryParams.put("auth_token", UserPreferences.getUserToken(BooksBarRecommendBooksActivity.this));
			queryParams.put("count", "" + pageSize);
			queryParams.put("page", "" + page);
			page++;
			
			List<BookInfo> booksFetched = new ArrayList<BookInfo>();
			String url = "https://api.reader.example/bars/:id/books.json";
			// Fills the ":id" placeholder with the bar id before the query parameters are
			// appended.
			url = url.replace(":id", "" + params[0]);
			url = QueryBuilder.appendParams(url, queryParams);
			String response = ResponseParser.parseResponse(BooksBarRecommendBooksActivity.this, url);
			
			// Any failure, such as an unparseable response or a bad item, is only logged, and the
			// books parsed before it are still returned.
			try {
				JSONArray array = new JSONArray(response);
				for (int i = 0; i < array.length(); i++) {
					BookInfo book = new BookInfo();
					book.parse(array.get(i).toString());
					booksFetched.add(book);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
			return booksFetched;
		}
		
		protected void replaceBooks(List<BookInfo> result){
			super.onPostExecute(result);
			// An empty or null result keeps the current list, but loading is cleared regardless.
			if(result != null && result.size() >0){
				books = result;
				adapter.notifyDataSetChanged();
			}
			
			loading = false;
		}
	}

	
	
	class LoadBooksTask extends AsyncTask<Integer, Void, List<BookInfo>>{
		
		@Override
		protected List<BookInfo> doInBackground(Integer... params) {
			return fetchBooks(params);
		}

		@Override
		protected void onPostExecute(List<BookInfo> result) {
			showBooks(result);
		}

		protected List<BookInfo> fetchBooks(Integer ... params){
			Map<String, String> queryParams = new HashMap<String, String>();
			queryParams.put("auth_token", UserPreferences.getUserToken(BooksBarRecommendBooksActivity.this));
			queryParams.put("count", "" + pageSize);
			queryParams.put("page", "" + page);
			page++;
			
			List<BookInfo> booksFetched = new ArrayList<BookInfo>();
			String url = "https://api.reader.example/bars/:id/books.json";
			url = url.replace(":id", "" + params[0]);
			url = QueryBuilder.appendParams(url, queryParams);
			String response = ResponseParser.parseResponse(BooksBarRecommendBooksActivity.this, url);
			
			try {
				JSONArray array = new JSONArray(response);
				for (int i = 0; i < array.length(); i++) {
					BookInfo book = new BookInfo();
					book.parse(array.get(i).toString());
					booksFetched.add(book);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
			return booksFetched;
		}
		
		protected void showBooks(List<BookInfo> result){
			super.onPostExecute(result);
			if (result != null && result.size()>0) {
				// With pageSize 5, a page of 3 books is taken as the last one, so the footer is
				// removed. A full page of 5 keeps it.
				if(result.size() < pageSize){
					noMore = true;
					booksListView.removeFooterView(footerView);
				}
				books.addAll(result);
			} else {
				noMore = true;
				booksListView.removeFooterView(footerView);
			}
			// The footer stays hidden after every load, whatever the outcome.
			footerView.setVisibility(View.GONE);
			loading = false;
			adapter.notifyDataSetChanged();		
		}
	}
}
