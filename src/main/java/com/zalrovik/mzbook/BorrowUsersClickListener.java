/*
 * Opens the list of users who borrowed the displayed book. UserListActivity is set up only through
 * intent extras: the request URL, the JSON keys for the list and its items, the paging parameter,
 * a hidden right button and user selection turned on.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.me.activity.UserListActivity;

import java.util.Locale;

class BorrowUsersClickListener  implements View.OnClickListener {
    final BookInfoActivity activity;

    BorrowUsersClickListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = "https://api.reader.example/books/borrow_users/%d.json";
        // Locale.US keeps the id in ASCII digits, so a borrow book id of 42 fills the path segment
        // as 42.json.
        String borrowUsersUrl = String.format(Locale.US, url, activity.bookInfo.getBorrowBookId());

        Intent intent = new Intent(activity, UserListActivity.class);
        intent.putExtra("RequestUrlKey", borrowUsersUrl);
        intent.putExtra("JsonNameKey", "borrow_users");
        intent.putExtra("itemKey", "user");
        intent.putExtra("showRightButton", false);
        intent.putExtra("selectUser", true);
        intent.putExtra("NextPageKey", "page");
        // Started for a result, so this screen's outcome comes back to BookInfoActivity tagged
        // with REQUEST_BORROW.
        activity.startActivityForResult(intent, BookInfoActivity.REQUEST_BORROW);
    }
}
