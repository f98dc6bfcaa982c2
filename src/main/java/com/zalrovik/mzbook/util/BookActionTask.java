/*
 * Marks a book for a user through a short chain of dialogs and a background request. start shows a
 * two-item list titled with the book name; this class is its listener, so a choice opens a
 * cancelable progress dialog and runs MarkTask with WANT for the first item and READ for the
 * second. MarkTask posts the mark to the user's shelf with the auth token, then dismisses the
 * progress dialog, shows a toast and broadcasts on success. The running task is kept in
 * actionTask.
 */
package com.zalrovik.mzbook.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.me.model.UserBookModel;
import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.timeline.model.BaseModel;
import com.zalrovik.mzbook.user.UserPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Marks a book on a user's shelf: asks whether the user wants to read it or has read it, then
 * sends the mark while a progress dialog shows; cancelling the dialog cancels the request. A mark
 * that is kept is told with the local broadcast SHELF_CHANGED.
 */
public class BookActionTask implements DialogInterface.OnClickListener {
    /**
     * Delivered through LocalBroadcastManager, so only receivers registered with it in this app
     * get it.
     */
    public static final String SHELF_CHANGED = "com.zalrovik.action.shelf.changed";

    private final Context context;
    private final int bookId;
    private final String bookName;
    private final long userId;
    /**
     * Holds the running request once onClick has started it.
     */
    AsyncTask<String, Void, Boolean> actionTask;
    private ProgressDialog progress;

    public BookActionTask(Context context, int bookId, String bookName, long userId) {
        this.context = context;
        this.bookId = bookId;
        this.bookName = bookName;
        this.userId = userId;
    }

    public void start() {
        new AlertDialog.Builder(context).setTitle(bookName).setItems(new CharSequence[] {
                context.getString(R.string.mark_as_want), context.getString(R.string.mark_as_read)}, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Indeterminate and cancelable; cancelling goes to TaskCancelListener, which is given this
        // object.
        progress = ProgressDialog.show(context, null, context.getString(R.string.loading), true, true,
                new TaskCancelListener(this));
        // which is the chosen item's index: 0 is the "want" item, 1 the "read" item.
        actionTask = new MarkTask().execute(which == 0 ? UserBookModel.WANT : UserBookModel.READ);
    }

    /** POSTs book_id and status to the user's shelf. */
    class MarkTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... status) {
            Map<String, String> auth = new HashMap<String, String>();
            auth.put("auth_token", UserPreferences.getUserToken(context));
            String url = QueryBuilder.appendParams(ApiUrls.bookShelfUrl + userId + ".json", auth);
            // Success is judged only by BaseModel.parseSuccess on the raw answer; the body is, for
            // example, "book_id=42&status=" followed by the chosen status.
            return BaseModel.parseSuccess(ResponseParser.post(context, url, "book_id=" + bookId + "&status=" + status[0]));
        }

        @Override
        protected void onPostExecute(Boolean marked) {
            // The progress dialog closes whether or not the mark was kept.
            progress.dismiss();
            Toast.makeText(context, marked ? R.string.shelf_marked : R.string.shelf_mark_fail, Toast.LENGTH_SHORT).show();
            if (marked) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(SHELF_CHANGED));
            }
        }
    }
}
