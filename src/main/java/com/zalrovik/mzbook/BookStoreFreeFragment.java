/*
 * Shows a paged grid of books fetched from a list URL, 18 per page. onCreateView starts the first
 * BookListTask, and after that BookScrollListener starts each next page when the grid reaches its
 * end. Each task parses one page off the main thread, appends it to books, advances nextPage and
 * refreshes BookAdapter. The loading flag keeps one task in flight, and noMoreData stops paging
 * once a short or null page arrives.
 */
package com.zalrovik.mzbook;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.book.Book;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.network.VolleyHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BookStoreFreeFragment extends Fragment {

	private static final String PAGE_NAME = "BookStoreFreeFragment";

	private GridView gridView;

	private BookAdapter adapter = new BookAdapter(); 
	
	/**
	 * Grows by appending each page; BookAdapter and FreeBookClickListener both read it by grid
	 * position.
	 */
	List<Book> books = new ArrayList<Book>();
	private int nextPage = 1;
	boolean noMoreData = false;
	/**
	 * Starts true because onCreateView launches the first task itself, so a scroll event before
	 * that task finishes starts no second one.
	 */
	boolean loading = true;
	/**
	 * Default list source, replaced when the fragment arguments carry a base URL under
	 * BASE_URL_KEY.
	 */
	private String url = "https://api.bookshop.example/ebook_tags/free.json";
	View loadingView;

	private static int PAGE_SIZE = 18;

	public static final String BASE_URL_KEY = "baseUrl";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.bookstore_bookcollection,
				container, false);

		Bundle args = this.getArguments();
		if(args != null) {
			String baseUrl = args.getString(BASE_URL_KEY);
			if(baseUrl != null) {
				this.url = baseUrl;
			}			
		}

		// Loading footer added to the root layout; BookScrollListener switches its visibility.
		loadingView = inflater.inflate(R.layout.view_loading, null, false);
		((ViewGroup)view).addView(loadingView);

		gridView = (GridView) view.findViewById(R.id.bookCollection);
		gridView.setAdapter(adapter);
		new BookListTask().execute();

		gridView.setOnScrollListener(new BookScrollListener(this));

		gridView.setOnItemClickListener(new FreeBookClickListener(this));

		return view;
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGE_NAME);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
	}
	
	public class BookListTask extends AsyncTask<Void, Void, List<Book>> {

		@Override
		protected List<Book> doInBackground(Void... params) {
			return this.loadBooks(params);
		}

		@Override
		protected void onPostExecute(List<Book> result) {
			this.showBooks(result);
		}

		protected List<Book> loadBooks(Void... params){
			// Runs on the worker thread and reads url and nextPage, which change only on the main
			// thread outside a running task.
			return ResponseParser.parseBooks(getActivity(), url, nextPage, PAGE_SIZE);
		}

		protected void showBooks(List<Book> books) {
			super.onPostExecute(books);
			// A detached fragment drops the result and leaves every flag unchanged.
			if (getActivity() != null) {
				if (books == null) {
					// No more data
					noMoreData = true;
				} else {
					// A short page ends paging. With PAGE_SIZE 18, a page of 7 books sets
					// noMoreData, while a page of 18 leaves paging open.
					if (books.size() < PAGE_SIZE) {
						// This is the last page
						noMoreData = true;
					}
					
					nextPage++;
					// After a null result loading stays true; noMoreData already keeps the scroll
					// listener from starting further tasks.
					loading = false;
					
					BookStoreFreeFragment.this.books.addAll(books);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	class BookAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return books.size();
		}

		@Override
		public Object getItem(int position) {
			return books.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are grid positions, not book ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled cell when one is given; name, author, cover and price label are
			// all set again below, so nothing from the earlier book remains.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.bookstore_grid_item, parent, false);
			}
			
			Book book = books.get(position);

			((TextView)convertView.findViewById(R.id.bookName)).setText(book.name);
			((TextView)convertView.findViewById(R.id.bookAuthor)).setText(book.author);

			NetworkImageView bookCoverView = (NetworkImageView)convertView.findViewById(R.id.bookCover);
			String imageUrl = book.coverUrl + ImageUrlSuffixes.BOOK_COVER_SUFFIX;
			bookCoverView.setDefaultImageResId(R.drawable.bg_default_cover);
			bookCoverView.setImageUrl(imageUrl, VolleyHelper.getInstance(getActivity()).getImageLoader());

			TextView priceView = (TextView)convertView.findViewById(R.id.bookPrice);
			// The price label is hidden in every cell of this grid.
			priceView.setVisibility(View.GONE);
			
			return convertView;
		}
	}
	
}
