/*
 * Lists the e-books stored on the device for the current user, with reading progress, and opens a
 * tapped book in BookPageViewActivity. The list is reloaded from BookDatabase on every onResume.
 * LocalBookAdapter reads the books field each time it is called, so replacing the field and
 * calling notifyDataSetChanged is enough to refresh it. A long press on a row goes through
 * BookcaseEbookLongClickListener, which uses the same fields to delete the book.
 */
package com.zalrovik.mzbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.book.EBook;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.network.VolleyHelper;
import com.zalrovik.mzbook.user.UserPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BookcaseEbookFragment extends ListFragment {
    private static final String TAG = "BookcaseLocalFragment";
    /**
     * Read once in onCreate and used for every database query, including the one in
     * DeleteBookMenuListener.
     */
    int userId;
    /**
     * Package-visible so DeleteBookMenuListener can replace it after a deletion; positions in the
     * list are indexes into it.
     */
    List<EBook> books = new ArrayList<EBook>();
    LocalBookAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new LocalBookAdapter(getActivity());
        userId = UserPreferences.getUserId(getActivity());
        setListAdapter( adapter );
    }

    @Override
    public void onListItemClick(ListView parent, View view, int position, long id) {
        super.onListItemClick(parent, view, position, id);
        EBook book = this.books.get(position);
        Intent intent = new Intent(getActivity(), BookPageViewActivity.class);
        intent.putExtra("EBookKey", book);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is replaced with a fresh list rather than edited in place; the adapter picks
        // it up because it reads the field on every call.
        books = BookDatabase.INSTANCE.listEbooksWithProgress( userId );
        adapter.notifyDataSetChanged();
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( TAG );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setSelector(R.drawable.item_selected_bg);
        getListView().setOnItemLongClickListener(new BookcaseEbookLongClickListener(this));
    }

    class LocalBookAdapter extends BaseAdapter
    {
        private Context context;

        LocalBookAdapter(Context context)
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
            if ( convertView == null )
            {
                convertView = LayoutInflater.from( context ).inflate(R.layout.bookcase_item, parent, false);
            }

            EBook book = books.get( position );
            ((TextView) convertView.findViewById(R.id.caseItemTitle)).setText( book.title );
            ((TextView) convertView.findViewById(R.id.caseItemAuthor)).setText( book.author );
            final TextView updateView = (TextView) convertView.findViewById(R.id.caseItemDownload);
            final View coverLayer = convertView.findViewById(R.id.caseItemCoverLayer);

            // An entity id of 0 shows the cover overlay; any other value hides it. The update
            // label is hidden in both cases on this page.
            if ( book.entityId == 0 )
            {
                coverLayer.setVisibility( View.VISIBLE );
                updateView.setVisibility( View.INVISIBLE );
            }
            else
            {
                coverLayer.setVisibility( View.INVISIBLE );
                updateView.setVisibility( View.INVISIBLE );
            }

            View ribbonLayer = convertView.findViewById(R.id.caseItemRibbon);
            // The ribbon is shown only for edition 1.
            if ( book.edition == 1 )
            {
                ribbonLayer.setVisibility( View.VISIBLE );
            }
            else
            {
                ribbonLayer.setVisibility( View.INVISIBLE );
            }

            TextView progressView = (TextView) convertView.findViewById(R.id.caseItemProgress);
            progressView.setVisibility(View.VISIBLE);
            // Progress is a fraction shown as a whole percent, truncated toward zero, so 0.456
            // shows as 45%.
            progressView.setText(String.format(Locale.getDefault(), "%d%%", (int)(book.progress * 100.0)));

            String bookCoverUrl = book.cover + ImageUrlSuffixes.LIST_COVER;
            NetworkImageView coverView = (NetworkImageView) convertView.findViewById(R.id.caseItemCover);
            coverView.setDefaultImageResId(R.drawable.bg_default_cover);
            coverView.setImageUrl(bookCoverUrl, VolleyHelper.getInstance(getActivity()).getImageLoader());
            return convertView;
        }
    }

}
