/*
 * Dispatches an incoming view URI by the shape of its path. A single numeric segment opens
 * BookInfoActivity. The four-segment form <digits>/users/<digits>/reading_data opens
 * ReadingDataActivity. Each target gets a copy of the original intent, so its data and extras
 * carry over. Any other shape, or a missing intent or URI, shows an error toast and closes.
 */
package com.zalrovik.mzbook;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalrovik.mzbook.base.ExitActivity;
import com.zalrovik.mzbook.me.activity.ReadingDataActivity;

import java.util.List;

public class MockCallerActivity extends ExitActivity {

    /**
     * Literal segments are compared exactly and case-sensitively against path positions 1 and 3.
     */
    private static final String USERS_SEGMENT  = "users";
    private static final String READING_DATA_SEGMENT = "reading_data";
    
    /**
     * Activity callback
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                List<String> segments = data.getPathSegments();
                if (segments.size() > 0) {
                    if (segments.size() == 1 && TextUtils.isDigitsOnly(segments.get(0))) {
                        // Path: <digits>
                        Intent newIntent = new Intent(intent);
                        // Only the target class changes on the copied intent. finish and return
                        // make this activity a pass-through that leaves nothing on the back stack.
                        newIntent.setClass(this, BookInfoActivity.class);
                        startActivity(newIntent);
                        finish();
                        return;
                    } else if (segments.size() == 4 && TextUtils.isDigitsOnly(segments.get(0))
                            && TextUtils.equals(USERS_SEGMENT, segments.get(1))
                            && TextUtils.isDigitsOnly(segments.get(2))
                            && TextUtils.equals(READING_DATA_SEGMENT, segments.get(3))) {
                        // Path: <digits>/users/<digits>/reading_data
                        Intent newIntent = new Intent(intent);
                        newIntent.setClass(this, ReadingDataActivity.class);
                        startActivity(newIntent);
                        finish();
                        return;
                    }
                }
            }
        }
        
        // Reached by every case that did not forward, including an empty path or a segment count
        // other than 1 or 4.
        Toast.makeText(this, R.string.errorReadingData, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onRestart() {
        // This activity sets no content view, so returning to it from a started screen closes it
        // at once.
        super.onRestart();
        finish();
    }

}
