/*
 * Finishes the share editor with RESULT_OK and an intent holding the composed text, the share type
 * and any bitmap extra, or shows a toast when the text box is empty.
 */
package com.zalrovik.mzbook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class ShareSubmitClickListener implements View.OnClickListener {
    final ShareEditorActivity activity;

    ShareSubmitClickListener(ShareEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no text view, nothing happens at all, not even the toast.
        if (activity.shareText != null) {
            int size = activity.shareText.length();
            if (size > 0) {
                String content = ShareEditorActivity.buildShareText(activity.shareText.getText().toString(),
                        activity.getIntent().getStringExtra("shareUrl"));
                String bitmap = activity.getIntent().getStringExtra("bitmap");
                Intent intent = new Intent();
                intent.putExtra("shareText", content);
                // The share type falls back to -1 when the launching intent has none, and the
                // bitmap extra is copied only when present.
                intent.putExtra("shareType", activity.getIntent().getIntExtra("shareType", -1));
                if (bitmap != null) {
                    intent.putExtra("bitmap", bitmap);
                }
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }
            Toast.makeText(activity, R.string.post_without_word, Toast.LENGTH_SHORT).show();
        }
    }
}
