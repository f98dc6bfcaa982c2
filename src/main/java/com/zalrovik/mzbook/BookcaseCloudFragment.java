/*
 * Shows the signed-in user's purchased e-books, fetched from the store server, and marks which are
 * already on the device and which have a newer downloadable copy. Each onResume starts a
 * LoadPurchasedTask unless one is running. The task reads the token and user id on the UI thread,
 * then fetches and parses the purchase JSON off it, matches each entry against the local database
 * and sorts newest purchase first. Its showBooks step swaps the result into the shared books list,
 * which PurchasedBookAdapter reads on every call. Tapping a row opens BookInfoActivity for that
 * book.
 */
package com.zalrovik.mzbook;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.book.Book;
import com.zalrovik.mzbook.book.EBook;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.network.VolleyHelper;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookcaseCloudFragment extends ListFragment {
    private static final String TAG = "BookcaseCloudFragment";
    /**
     * Backing list read directly by the adapter and by onListItemClick, so list positions are
     * indexes into it; only showBooks replaces its contents, and only with a non-empty result.
     */
    private ArrayList<CloudBookItem> books = new ArrayList<>();
    private PurchasedBookAdapter adapter;
    /**
     * The last task started; onResume checks its status so that returning to the page while a load
     * is still running does not start a second one.
     */
    private LoadPurchasedTask loadTask;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here but attached to the list only in showBooks, after the first
        // load finishes.
        adapter = new PurchasedBookAdapter(this.getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setSelector(R.drawable.item_selected_bg);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadTask == null || loadTask.getStatus() != AsyncTask.Status.RUNNING)
        {
            loadTask = new LoadPurchasedTask();
            loadTask.execute();
        }

        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( TAG );
    }

    @Override
    public void onListItemClick(ListView parent, View view, int position, long id) {
        super.onListItemClick(parent, view, position, id);
        EBook book = books.get(position).book;
        Intent bookInfoIntent = new Intent(getActivity(), BookInfoActivity.class);
        bookInfoIntent.putExtra("BookIdKey", book.bookId);
        bookInfoIntent.putExtra("BookNameKey", book.title);
        bookInfoIntent.putExtra("PurchaseTimeKey", book.purchaseTime);
        startActivity(bookInfoIntent);
    }

    /**
     * One row of the cloud list: downloaded is true when a local e-book has the same id, and
     * updateAvailable is true when that local copy's entity id differs from the server's.
     */
    static class CloudBookItem
    {
        EBook book;
        boolean downloaded;
        boolean updateAvailable;
    }

    private class PurchasedBookAdapter extends BaseAdapter
    {
        private Context context;

        PurchasedBookAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public int getCount()
        {
            return books.size();
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; its child views are
            // cached in a ViewHolder tag so recycled rows skip the findViewById lookups.
            if ( convertView == null )
            {
                convertView = LayoutInflater.from( context ).inflate(R.layout.bookcase_item, parent, false);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.caseItemTitle);
                holder.authorView = (TextView) convertView.findViewById(R.id.caseItemAuthor);
                holder.downloadView = (TextView) convertView.findViewById(R.id.caseItemDownload);
                holder.coverLayerView = convertView.findViewById(R.id.caseItemCoverLayer);
                holder.coverView = (NetworkImageView) convertView.findViewById(R.id.caseItemCover);
                convertView.setTag( holder );
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            CloudBookItem item = books.get( position );
            EBook book = item.book;
            holder.titleView.setText( book.title );
            holder.authorView.setText( book.author );

            // Not downloaded shows the cover overlay and hides the update label; downloaded hides
            // the overlay and shows the label only when an update is available.
            if ( !item.downloaded )
            {
                holder.coverLayerView.setVisibility( View.VISIBLE );
                holder.downloadView.setVisibility( View.INVISIBLE );
            }
            else
            {
                holder.coverLayerView.setVisibility( View.INVISIBLE );

                if ( item.updateAvailable ) {
                    holder.downloadView.setVisibility( View.VISIBLE );
                }
                else
                {
                    holder.downloadView.setVisibility( View.INVISIBLE );
                }
            }

            String bookCoverUrl = book.cover + ImageUrlSuffixes.LIST_COVER;
            holder.coverView.setDefaultImageResId(R.drawable.bg_default_cover);
            holder.coverView.setImageUrl( bookCoverUrl, VolleyHelper.getInstance(getActivity()).getImageLoader());
            return convertView;
        }

        class ViewHolder
        {
            TextView titleView;
            TextView authorView;
            TextView downloadView;
            View coverLayerView;
            NetworkImageView coverView;
        }
    }

    /**
     * Runs one fetch-and-merge pass; its result feeds showBooks on the UI thread.
     */
    class LoadPurchasedTask extends AsyncTask<Void, Integer, ArrayList<CloudBookItem>>
    {
        String authToken;
        int userId;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The token and user id are read here, before doInBackground starts, and kept in
            // fields for the background step.
            authToken = UserPreferences.getUserToken(getActivity());
            userId = UserPreferences.getUserId(getActivity());
        }

        @Override
        protected ArrayList<CloudBookItem> doInBackground(Void... params)
        {
            String actionUrl = "https://android.bookstore.example/mine/ebooks_purchased.json?auth_token=" + authToken;
            String content = ResponseParser.getContent(getActivity(), actionUrl);

            ArrayList<CloudBookItem> resultBooks = new ArrayList<CloudBookItem>();
            // Local e-books for this user are loaded once per pass so every server entry can be
            // matched against them.
            List<EBook> localBooks = BookDatabase.INSTANCE.listEbooksWithProgress( userId );
            try
            {
                JSONArray jsonArray = new JSONArray(content);
                for(int i = 0;i < jsonArray.length();i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    JSONObject bookObject = jsonObject.getJSONObject("book");
                    Book book = Book.fromJson(bookObject);

                    JSONObject ebookUserObject = jsonObject.getJSONObject("ebook_user");
                    int edition = ebookUserObject.getInt("edition");
                    long purchaseAt = ebookUserObject.getLong("purchase_at_timestamp");

                    JSONObject ebookObject = ebookUserObject.getJSONObject("ebook");
                    int ebookId = ebookObject.getInt("id");
                    JSONArray entityArray = ebookObject.getJSONArray("entities");
                    // optJSONObject returns null when the entities array is empty, which leaves
                    // entityId at -1.
                    JSONObject entityObject = entityArray.optJSONObject(0);
                    int entityId = -1;
                    if (entityObject != null)
                    {
                        entityId = entityObject.getInt("id");
                    }

                    EBook cloud = new EBook();
                    cloud.bookId = book.id;
                    cloud.id = ebookId;
                    cloud.title = book.name;
                    cloud.author = book.author;
                    cloud.cover = book.coverUrl;
                    // The server timestamp is in seconds and purchaseTime holds milliseconds, so
                    // 1500000000 becomes 1500000000000.
                    cloud.purchaseTime = purchaseAt * 1000;
                    cloud.edition = edition;
                    cloud.entityId = entityId;

                    CloudBookItem cloudBook = new CloudBookItem();
                    cloudBook.book = cloud;
                    cloudBook.downloaded = false;
                    cloudBook.updateAvailable = false;

                    // Every local book is checked; if several share the cloud id, any one with a
                    // different entity id sets updateAvailable.
                    for( EBook local : localBooks )
                    {
                        if ( local.id == cloud.id )
                        {
                            cloudBook.downloaded = true;
                            if ( local.entityId != cloud.entityId )
                            {
                                cloudBook.updateAvailable = true;
                            }
                        }
                    }

                    resultBooks.add(cloudBook);
                }
            }
            catch (JSONException e)
            {
                Logger.error( TAG, Log.getStackTraceString(e) );
                // On a parse error, the entries built before the bad one are returned unsorted; an
                // empty result leaves the current list unchanged in showBooks.
                return resultBooks;
            }

            // The comparator orders by ascending purchase time and reverseOrder flips it, so a
            // book bought at 2000 ms comes before one bought at 1000 ms.
            Collections.sort(resultBooks, Collections.reverseOrder( new PurchaseTimeComparator(this)));

            return resultBooks;
        }

        @Override
        protected void onPostExecute(ArrayList<CloudBookItem> result)
        {
            showBooks(result);
        }

        protected void showBooks(ArrayList<CloudBookItem> newBooks)
        {
            super.onPostExecute(newBooks);

            // An empty result, whether from no purchases or a failed fetch, keeps the previous
            // rows on screen instead of clearing them.
            if ( newBooks.size() > 0 )
            {
                books.clear();
                books.addAll( newBooks );
            }

            // The adapter is set only on the first completed load; later loads just notify it of
            // the new data.
            if ( getListAdapter() == null )
            {
                setListAdapter( adapter );
            }
            adapter.notifyDataSetChanged();
        }
    }

}
