/*
 * Opens ReadingDataActivity for one user's reading data on the displayed book. SearchViewUtil
 * builds the URL from that user's id and the book id, and the user's name is sent as user_name.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.me.activity.ReadingDataActivity;
import com.zalrovik.mzbook.user.UserInfo;
import com.zalrovik.mzbook.util.SearchViewUtil;

class ReadingDataClickListener implements View.OnClickListener {
    private final UserInfo userInfo;
    final BookInfoActivity activity;

    ReadingDataClickListener(BookInfoActivity activity, UserInfo userInfo) {
        this.activity = activity;

        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View v) {
        // The UserInfo is fixed at construction, so each listener instance always opens the same
        // user's data.
        String url = SearchViewUtil.getReadingDataUrl(userInfo.getUserId(), activity.bookInfo.id);
        String userName = userInfo.getUserName();

        Intent intent = new Intent(activity, ReadingDataActivity.class);
        intent.putExtra("readingData", url);
        intent.putExtra("user_name", userName);
        activity.startActivity(intent);
    }
}
