/*
 * Opens UserListActivity on the users who wrote notes on the displayed book. The extras pass the
 * request URL, the paging and item keys, a hidden right button, a note flag and the book id.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.me.activity.UserListActivity;

import java.util.Locale;

class NoteUsersClickListener implements View.OnClickListener {
    final BookInfoActivity activity;

    NoteUsersClickListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = "https://api.reader.example/books/%d/notes/users_list.json";
        // Locale.US formats the id in ASCII digits, so a bookInfo.id of 7 gives the path segment 7
        // before the notes part.
        String requestUrl = String.format(Locale.US, url, activity.bookInfo.id);


        Intent intent = new Intent(activity, UserListActivity.class);
        intent.putExtra("RequestUrlKey", requestUrl);
        intent.putExtra("NextPageKey", "page");
        intent.putExtra("itemKey", "user");
        intent.putExtra("showRightButton", false);
        intent.putExtra("note", true);
        intent.putExtra("bookId", activity.bookInfo.id);
        activity.startActivity(intent);
    }
}
