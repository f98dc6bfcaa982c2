/*
 * Builds its child views once in the constructor and keeps them in a CoverViewHolder set as the
 * view's tag, so bind can refill a reused view without looking them up. bind sets the cover, name
 * and author every time, and it builds the mark line, which only a ShelfBook can fill.
 */
package com.zalrovik.mzbook.me.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.ImageUrlSuffixes;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.book.Book;
import com.zalrovik.mzbook.me.model.UserBookModel;
import com.zalrovik.mzbook.network.VolleyHelper;
import com.zalrovik.mzbook.util.TimeUtils;

/**
 * A book on a user's shelf: its cover (user_book_cover), its name and, as bind asks, its author
 * and its mark with the time it was made. The tag is the view's CoverViewHolder.
 */
public class BookCoverView extends LinearLayout {

    /**
     * The only constructor; bind depends on the tag set here.
     */
    public BookCoverView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The padding is in raw pixels, unlike the cover size below.
        setPadding(8, 8, 8, 8);
        CoverViewHolder holder = new CoverViewHolder();
        holder.cover = new NetworkImageView(context);
        holder.cover.setId(R.id.user_book_cover);
        float density = getResources().getDisplayMetrics().density;
        // 75 by 113 dp turned into pixels, so density 2.0 gives 150 by 226.
        addView(holder.cover, new LayoutParams((int) (75 * density), (int) (113 * density)));
        holder.name = addText(context);
        holder.author = addText(context);
        holder.status = addText(context);
        setTag(holder);
    }

    private TextView addText(Context context) {
        TextView text = new TextView(context);
        // Each line stays single and is cut with an ellipsis at its end.
        text.setSingleLine();
        text.setEllipsize(TextUtils.TruncateAt.END);
        addView(text);
        return text;
    }

    /**
     * @param selectable whether the cover takes taps
     */
    public void bind(Book book, boolean showTime, boolean selectable, boolean showStatus, boolean showAuthor) {
        CoverViewHolder holder = (CoverViewHolder) getTag();
        holder.cover.setDefaultImageResId(R.drawable.bg_default_cover);
        holder.cover.setImageUrl(book.coverUrl + ImageUrlSuffixes.BOOK_COVER,
                VolleyHelper.getInstance(getContext()).getImageLoader());
        holder.cover.setClickable(selectable);
        holder.name.setText(book.name);
        holder.author.setText(book.author);
        holder.author.setVisibility(showAuthor ? View.VISIBLE : View.GONE);

        StringBuilder mark = new StringBuilder();
        // Any other Book gets an empty mark, which hides the status line.
        if (book instanceof UserBookModel.ShelfBook) {
            UserBookModel.ShelfBook shelved = (UserBookModel.ShelfBook) book;
            if (showStatus) {
                // Any status other than "read" shows as the want text.
                mark.append(getResources().getString(UserBookModel.READ.equals(shelved.status)
                        ? R.string.as_read : R.string.as_want));
            }
            // For example, a read book with a time gives the read text, a space, then the relative
            // time. An updatedAt of 0, as for a missing value, leaves the time out, and the space
            // is added only after a status.
            if (showTime && shelved.updatedAt > 0) {
                mark.append(mark.length() > 0 ? " " : "")
                        .append(TimeUtils.formatRelativeTime(getResources(), shelved.updatedAt));
            }
        }
        holder.status.setText(mark);
        holder.status.setVisibility(mark.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public static class CoverViewHolder {
        /**
         * Only the cover is public, for code outside the package.
         */
        public NetworkImageView cover;
        TextView name;
        TextView author;
        TextView status;
    }
}
