/*
 * Span for a book title that is both clickable and able to indent its paragraph's first line. A
 * click opens the book info screen for the book, and the text is drawn in the title color without
 * underline. Margin drawing and parcelling go through a wrapped LeadingMarginSpan.Standard, so a
 * parcelled span carries that standard span's type id and data.
 */
package com.zalrovik.mzbook.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.text.Layout;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;

import com.zalrovik.mzbook.BookInfoActivity;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.book.Book;

public class LeadingMarginClickableSpan extends ClickableSpan implements ParcelableSpan, LeadingMarginSpan {
    private final Context context;
    private final Book book;
    private boolean indentEnabled;
    private final int indent;

    private LeadingMarginSpan.Standard marginSpan;

    public LeadingMarginClickableSpan(Context context, boolean indentEnabled, Book book) {
        this.context = context;
        // getDimension gives pixels as a float, and the cast truncates, e.g. 32.7 becomes 32.
        this.indent = (int) context.getResources().getDimension(R.dimen.first_line_indent);
        this.indentEnabled = indentEnabled;
        this.book = book;
        // Only titles that start with 《 get a first-line indent, e.g. Standard(32, 0) indents the
        // first line by 32 px and later lines by 0. Other titles get no margin at all.
        if (book.getTitle().startsWith("《")) {
            marginSpan = new LeadingMarginSpan.Standard(indent, 0);
        } else {
            marginSpan = new LeadingMarginSpan.Standard(0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context, BookInfoActivity.class);
        // The book id is narrowed to int and sent as the "BookIdKey" extra.
        intent.putExtra("BookIdKey", (int) book.getId());
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // super applies the link color and underline from the paint, and both are then replaced
        // here.
        super.updateDrawState(textPaint);
        textPaint.setColor(context.getResources().getColor(R.color.timeline_book_title));
        textPaint.setUnderlineText(false);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // With indentEnabled false, every line reports 0, even for a title that starts with 《.
        if (indentEnabled) {
            return marginSpan.getLeadingMargin(first);
        } else {
            return 0;
        }
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
            CharSequence text, int start, int end,
            boolean first, Layout layout) {
        marginSpan.drawLeadingMargin(c, p, x, dir, top, baseline, bottom, text, start, end, first, layout);
    }

    @Override
    public int describeContents() {
        return marginSpan.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        marginSpan.writeToParcel(dest, flags);
    }

    @Override
    public int getSpanTypeId() {
        return marginSpan.getSpanTypeId();
    }

    // The framework's hidden members of ParcelableSpan, which its text parcelling calls.
    public int getSpanTypeIdInternal() {
        return marginSpan.getSpanTypeIdInternal();
    }

    public void writeToParcelInternal(Parcel dest, int flags) {
        marginSpan.writeToParcelInternal(dest, flags);
    }
}
