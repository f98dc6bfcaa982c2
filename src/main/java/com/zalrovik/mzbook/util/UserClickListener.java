/*
 * Click listener that opens the profile screen for one user, passing that user's id as the long
 * extra "user_id".
 */
package com.zalrovik.mzbook.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.me.activity.UserActivity;
import com.zalrovik.mzbook.user.UserInfo;

public class UserClickListener implements View.OnClickListener {

    private final Context context;
    private final long userId;

    public UserClickListener(
            Context context, UserInfo userInfo) {
        super();
        this.context = context;
        // Only the id is copied when the listener is built, so later changes to userInfo don't
        // change which profile opens.
        this.userId = userInfo.getUserId();
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

}
