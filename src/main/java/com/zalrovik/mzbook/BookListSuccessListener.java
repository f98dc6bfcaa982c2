/*
 * Turns one page of the book-list response into the activity's shared state and refreshes the
 * list. Each parsed Book is appended to activity.books and activity.page is advanced. The first
 * response also stores the tag and sets the action bar title from it. The finally block runs even
 * when parsing throws. On the first call it attaches the adapter, adding a publisher header for
 * tag type 3. On every call it notifies the adapter, clears hasMore and hides the spinner, which
 * lets ScrollListener ask for the next page.
 */
package com.zalrovik.mzbook;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.book.Book;
import com.zalrovik.mzbook.navigation.ActionBarHelper;
import com.zalrovik.mzbook.network.VolleyHelper;
import com.zalrovik.mzbook.pay.BookTag;
import com.zalrovik.mzbook.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应成功的加载监听器
 *
 */
class BookListSuccessListener implements Response.Listener<JSONObject> {
	
	final BookStoreBookListActivity activity;
	
	BookListSuccessListener(BookStoreBookListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		try {
			JSONArray books = response.getJSONArray("books");
			
			// A page shorter than pageSize means the server has no more books. With a pageSize of
			// 20 and 7 books returned, loading is set to true, and ScrollListener then stops
			// starting requests.
			if (books.length() < BookStoreBookListActivity.pageSize) {
				// 不到一页数据，标记为最后一页
				activity.loading = true;
				
				Logger.ignoreDebug("reader_dev", "请求服务器，获得数据长度："+books.length()+"个,此时显示没有数据了");
				
			}
			// The page counter advances even for a short or empty page.
			activity.page++;
			
			for (int i = 0; i < books.length(); i++) {
				JSONObject json = books.getJSONObject(i);
				Book book = Book.fromJson(json);
				Logger.ignoreDebug("BookStoreBookListActivity", json.toString());
				activity.books.add(book);
			}
			
			Logger.ignoreDebug("reader_dev", "当前显示书籍数据"+activity.books.size()+"本");
			
			// 更新页面标题
			if (activity.tag == null) {
				// The tag is read only once, so later pages do not replace it. A missing ebook_tag
				// key throws JSONException, which jumps to the catch with tag still null.
				activity.tag = BookTag.fromJson(response.getJSONObject("ebook_tag"));
				if (!TextUtils.isEmpty(activity.tag.name))
					ActionBarHelper.applyTitle(activity, activity.tag.name);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Check header view
			if (activity.getListAdapter() == null) {
				// Add publishing house header
				if (activity.tag != null && activity.tag.tagType == 3) {
					LayoutInflater inflater = activity.getLayoutInflater();
					View header = inflater.inflate(R.layout.publisher_header, null);
					TextView publisherName = (TextView)header.findViewById(R.id.publisherName);
					TextView publisherDesc = (TextView)header.findViewById(R.id.publisherDesc);
					NetworkImageView publisherImage = (NetworkImageView)header.findViewById(R.id.publisherImage);
					publisherName.setText(activity.tag.name);
					publisherDesc.setText(activity.tag.description);
					publisherImage.setDefaultImageResId(R.drawable.icon_publishing_house_default);
					
					// The literal text "null" counts as no image, so the default publisher
					// drawable stays.
					if (!TextUtils.isEmpty(activity.tag.image)
							&& !activity.tag.image.equalsIgnoreCase("null")) {
						publisherImage.setImageUrl(
								activity.tag.image,
								VolleyHelper.getInstance(activity).getImageLoader());
					}
					
					activity.getListView().addHeaderView(header);
				}
				activity.setListAdapter(activity.bookAdapter);
			}
			activity.bookAdapter.notifyDataSetChanged();
			// Clearing hasMore reopens the guard in ScrollListener, so the next scroll to the
			// bottom can load another page.
			activity.hasMore = false;
			activity.setProgressBarIndeterminateVisibility(false);
		}
	}
	
}
