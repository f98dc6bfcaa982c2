/*
 * Opens ReadingDataActivity from the TextArea's context, passing the user's name and a JSON
 * address built from dataPath.
 */
package com.zalrovik.mzbook.view;

import android.content.Intent;
import android.view.View;

import com.zalrovik.mzbook.me.activity.ReadingDataActivity;
import com.zalrovik.mzbook.user.UserInfo;

class ReadingDataClickListener implements View.OnClickListener {
    final TextArea textArea;
    private final UserInfo userInfo;
    private final String dataPath;

    ReadingDataClickListener(final TextArea textArea, final UserInfo userInfo, final String dataPath) {
        this.textArea = textArea;
        this.userInfo = userInfo;
        this.dataPath = dataPath;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(textArea.getContext(), ReadingDataActivity.class);
        intent.putExtra("user_name", userInfo.getUserName());
        // dataPath goes straight between the fixed host and the .json suffix with no slash added,
        // so it must carry its own leading slash.
        intent.putExtra("readingData", "https://android.bookshelf.example" + dataPath + ".json");
        textArea.getContext().startActivity(intent);
    }
}
