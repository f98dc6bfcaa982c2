/*
 * Checks the post editor's text and returns it to the caller through setResult with code 1000,
 * then finishes. In compose mode the text must be non-empty and at most 60000 characters;
 * otherwise a toast is shown and the screen stays open. Outside compose mode any text, including
 * none, is sent back as typed.
 */
package com.zalrovik.mzbook.timeline.actiivity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalrovik.mzbook.R;

class PostTweetSubmitClickListener implements View.OnClickListener {
    final TimelinePostTweetActivity activity;

    PostTweetSubmitClickListener(TimelinePostTweetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        if (this.activity.composeMode) {
            if (this.activity.contentEdit.getText().length() == 0) {
                Toast.makeText(this.activity, R.string.post_without_word, Toast.LENGTH_SHORT).show();
            } else {
                // Text of exactly 60000 characters passes; 60001 shows the length-limit message.
                if (this.activity.contentEdit.getText().length() > 60000) {
                    Toast.makeText(this.activity, R.string.max_entity_text, Toast.LENGTH_SHORT).show();
                } else {
                    // Only compose mode sends the content through formatContent and adds the
                    // mentioned books, as the string form of mentionedBooks.
                    intent.putExtra("user_tweet[content]", this.activity.formatContent(this.activity.contentEdit.getText().toString()));
                    intent.putExtra("user_tweet[books]", this.activity.mentionedBooks.toString());
                    this.activity.setResult(1000, intent);
                    this.activity.finish();
                }
            }
        } else if (this.activity.contentEdit.getText().length() == 0) {
            intent.putExtra("user_tweet[content]", "");
            this.activity.setResult(1000, intent);
            this.activity.finish();
        } else {
            intent.putExtra("user_tweet[content]", this.activity.contentEdit.getText().toString());
            this.activity.setResult(1000, intent);
            this.activity.finish();
        }
    }
}
