/*
 * Opens UserActivity for the user id given at construction, sent as the long extra user_id, so
 * each instance always shows the same profile.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.me.activity.UserActivity;

class UserProfileClickListener implements View.OnClickListener{
     private final long userId;
    final BookInfoActivity activity;

     UserProfileClickListener(BookInfoActivity activity, long userId) {
        this.activity = activity;

         this.userId = userId;
     }

     @Override
     public void onClick(View v) {
         // user info
         Intent intent = new Intent(activity, UserActivity.class);
         intent.putExtra("user_id", userId);
         activity.startActivity(intent);

     }
 }
