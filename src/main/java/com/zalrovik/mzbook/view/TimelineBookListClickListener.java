/*
 * Click listener that opens TimelineBookListActivity from the TextArea's context. It forwards the
 * user's name and the three book-list strings, each under its own extra key.
 */
package com.zalrovik.mzbook.view;

import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.timeline.actiivity.TimelineBookListActivity;
import com.zalrovik.mzbook.user.UserInfo;

class TimelineBookListClickListener implements View.OnClickListener {
    final TextArea textArea;
    private final UserInfo userInfo;
    private final String booklistTitle;
    private final String booklist;
    private final String bookListAddAt;

    /**
     * The strings are stored as given, and null values pass through to the extras unchanged.
     */
    TimelineBookListClickListener(final TextArea textArea, final UserInfo userInfo, final String booklistTitle, final String booklist, final String bookListAddAt) {
        this.textArea = textArea;
        this.userInfo = userInfo;
        this.booklistTitle = booklistTitle;
        this.booklist = booklist;
        this.bookListAddAt = bookListAddAt;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(textArea.getContext(), TimelineBookListActivity.class);
        // The user name is read from userInfo at click time, not when the listener is built.
        intent.putExtra("user_name", userInfo.getUserName());
        intent.putExtra("booklist_title", booklistTitle);
        intent.putExtra("booklist", booklist);
        intent.putExtra("book_list_add_at", bookListAddAt);
        textArea.getContext().startActivity(intent);
    }
}
