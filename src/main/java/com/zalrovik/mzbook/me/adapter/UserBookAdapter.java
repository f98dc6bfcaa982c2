/*
 * Feeds books from a UserBookModel into BookCoverView rows, configured by four display flags fixed
 * at construction. When selectable is set, each cover gets a BookClickListener that reads this
 * adapter's context and userId. Views moved to the recycle heap have their cover image released.
 */
package com.zalrovik.mzbook.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.book.Book;
import com.zalrovik.mzbook.me.model.UserBookModel;
import com.zalrovik.mzbook.me.view.BookCoverView;
import com.zalrovik.mzbook.util.SearchViewUtil;

public class UserBookAdapter extends BaseAdapter implements AbsListView.RecyclerListener {

    private UserBookModel model;
    final Context context;
    final long userId;

    private final boolean showTime;
    private final boolean selectable;
    private final boolean showStatus;
    private final boolean showAuthor;

    public UserBookAdapter(Context context, UserBookModel bookModel, long userId, boolean showTime,
                           boolean selectable, boolean showStatus, boolean showAuthor) {
        this.model = bookModel;
        this.context = context;
        this.userId = userId;

        this.showTime = showTime;
        this.selectable = selectable;
        this.showStatus = showStatus;
        this.showAuthor = showAuthor;
    }

    @Override
    public int getCount() {
        return model.size();
    }

    @Override
    public Object getItem(int position) {
        return model.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled view is cast straight to BookCoverView, so the list must only hold views
        // this adapter created.
        BookCoverView coverView = (BookCoverView) convertView;
        if (coverView == null) {
            coverView = new BookCoverView(context);
        }

        Book book = model.getItem(position);
        coverView.bind(book, showTime, selectable, showStatus, showAuthor);

        // 添加点击事件
        if (selectable) {
            // The view's tag is cast to CoverViewHolder; setting a new listener on each bind
            // replaces the one left from the row's previous book.
            BookCoverView.CoverViewHolder holder = (BookCoverView.CoverViewHolder) coverView.getTag();
            holder.cover.setOnClickListener(new BookClickListener(this, book));
        }

        return coverView;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        // AbsListView calls this only when the adapter is registered as the list's
        // RecyclerListener.
        SearchViewUtil.releaseImage(view, BookCoverView.class, R.id.user_book_cover);
    }
}
