/*
 * Shows a store book's details and its read, buy, trial and borrow actions. onCreate takes the
 * book id from the extra or from a link's last path segment, registers for download broadcasts and
 * starts DetailTask. The JSON that DetailTask returns drives showDetail, which fills the views and
 * chooses the visible buttons from price, purchase and edition ids. It wires each button to a
 * listener class and then starts ReadersTask for the followed readers. bookInfo, isPurchased and
 * purchaseTime are the shared state that PurchaseTask, BorrowTask and downloadBook read and
 * update, and withToken adds the saved auth token to every request.
 */
package com.zalrovik.mzbook;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.base.ExitActivity;
import com.zalrovik.mzbook.book.Book;
import com.zalrovik.mzbook.book.PurchaseInfo;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.network.VolleyHelper;
import com.zalrovik.mzbook.pay.PayParams;
import com.zalrovik.mzbook.service.PurchaseBookService;
import com.zalrovik.mzbook.user.UserInfo;
import com.zalrovik.mzbook.user.UserPreferences;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * A store book's details ("BookIdKey", titled "BookNameKey"): summary, tag, comments, note-takers, the
 * followed users who read it, and its editions: the trial (edition 1), and the full book (edition 0),
 * which a priced book gives only once bought ("PurchaseTimeKey" is when, if known). Downloads run in
 * PurchaseBookService, whose progress BookDownloadReceiver shows on the buttons.
 */
public class BookInfoActivity extends ExitActivity {
    private static final String TAG = "BookInfoActivity";
    /**
     * The request code for the lender picker; onActivityResult acts only on results that carry it.
     */
    static final int REQUEST_BORROW = 1254;

    /** The book as the details give it; the same object is the one bought and downloaded. */
    Book bookInfo;
    /**
     * showDetail sets this to the same object as bookInfo, and purchaseBook too, which is the Book
     * handed to PurchaseBookService.
     */
    Book bookDetail;
    Book purchaseBook;
    /**
     * True when the details came with a purchase object, or once PurchaseTask succeeds. It hides
     * the trial and borrow buttons and makes the main button read instead of purchase.
     */
    boolean isPurchased;
    /**
     * Starts from the PurchaseTimeKey extra, or 0 without it. A known purchase's timestamp
     * replaces it, and the value is passed to the download service.
     */
    long purchaseTime;
    /**
     * Kept current by the bookRating bar's listener; showDetail's setRating also passes through
     * that listener.
     */
    float ratingValue;
    int userId;
    Button readButton;
    Button trialButton;

    private int bookId;
    private String authToken;
    /**
     * One builder is shared with SummaryClickListener, so it is cleared and refilled in place and
     * the listener keeps seeing the same object.
     */
    private final StringBuilder summary = new StringBuilder();
    private final BroadcastReceiver downloadReceiver = new BookDownloadReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_info);
        // a link mzbook://books/<id> (MockCallerActivity) names the book in its path
        Uri link = getIntent().getData();
        bookId = getIntent().getIntExtra("BookIdKey", link == null ? 0 : Integer.parseInt(link.getLastPathSegment()));
        purchaseTime = getIntent().getLongExtra("PurchaseTimeKey", 0);
        // Without a name, the title stays the default until showDetail sets the book's name.
        if (getIntent().getStringExtra("BookNameKey") != null) {
            setTitle(getIntent().getStringExtra("BookNameKey"));
        }
        userId = UserPreferences.getUserId(this);
        BookDatabase.open(this);
        authToken = UserPreferences.getUserToken(this);
        readButton = (Button) findViewById(R.id.read_button);
        trialButton = (Button) findViewById(R.id.trial_button);
        ((RatingBar) findViewById(R.id.bookRating)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingValue = rating;
            }
        });
        // Registered here and unregistered in onDestroy, so download progress reaches the buttons
        // for the whole life of the screen, even while it is paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver,
                new IntentFilter("com.zalrovik.mzbook.service.bookdownload"));
        new DetailTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /** Downloads the full book (edition 0); the read button shows the progress. */
    void downloadBook() {
        readButton.setText(R.string.downloading);
        // Disabled so a second tap can't start the same download again while it runs.
        readButton.setEnabled(false);
        Intent intent = new Intent(this, PurchaseBookService.class);
        intent.putExtra("EditionKey", 0);
        // purchaseBook is only set in showDetail, so this relies on the details having loaded.
        intent.putExtra("BookKey", purchaseBook);
        intent.putExtra("PurchaseTimeKey", purchaseTime);
        startService(intent);
        onDownloadStarted();
    }

    void onDownloadStarted() {
        // This reads bookInfo.name, so it too needs the details loaded.
        Toast.makeText(this, getString(R.string.start_download) + "\"" + bookInfo.name + "\"", Toast.LENGTH_SHORT).show();
    }

    /** The lender picked from the borrow users (BorrowUsersClickListener) is asked for the book. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without data, asks nobody for the book.
        if (requestCode == REQUEST_BORROW && resultCode == RESULT_OK && data != null) {
            UserInfo lender = data.getParcelableExtra("user");
            new BorrowTask().execute(lender.getUserId());
        }
    }

    private String withToken(String url) {
        // Joins with & when the url already has a query and with ? otherwise. For example, orders
        // gives orders?auth_token=T, and x.json?a=1 gives x.json?a=1&auth_token=T.
        return url + (url.contains("?") ? "&" : "?") + "auth_token=" + authToken;
    }

    private void showDetail(JSONObject json) {
        bookInfo = Book.fromJson(json);
        bookDetail = bookInfo;
        purchaseBook = bookInfo;
        // A purchase object in the details means the user already owns the book. Its timestamp
        // replaces any PurchaseTimeKey value.
        PurchaseInfo purchase = json.optJSONObject("purchase") == null ? null
                : PurchaseInfo.fromJson(json.optJSONObject("purchase"));
        isPurchased = purchase != null;
        if (isPurchased) {
            purchaseTime = purchase.purchaseTimestamp;
        }
        summary.setLength(0);
        summary.append(json.optString("summary"));
        setTitle(bookInfo.name);

        ((TextView) findViewById(R.id.info_title)).setText(bookInfo.name);
        ((TextView) findViewById(R.id.info_author)).setText(bookInfo.author);
        ((TextView) findViewById(R.id.info_publisher)).setText(bookInfo.publisher);
        ((RatingBar) findViewById(R.id.bookRating)).setRating((float) json.optDouble("rating", 0));
        ((TextView) findViewById(R.id.bookPrice)).setText(bookInfo.price == 0 ? getString(R.string.free)
                : getString(R.string.book_price, bookInfo.price));
        NetworkImageView cover = (NetworkImageView) findViewById(R.id.info_cover);
        cover.setDefaultImageResId(R.drawable.bg_default_cover);
        // The cover url gets the BOOK_COVER suffix, and the default drawable shows until the image
        // loads.
        cover.setImageUrl(bookInfo.coverUrl + ImageUrlSuffixes.BOOK_COVER, VolleyHelper.getInstance(this).getImageLoader());
        TextView summaryView = (TextView) findViewById(R.id.info_summary);
        summaryView.setText(summary);
        summaryView.setOnClickListener(new SummaryClickListener(this, summary));
        TextView tagView = (TextView) findViewById(R.id.info_tag);
        tagView.setText(bookInfo.getTagName());
        // The tag row is hidden when the book has no tag name.
        tagView.setVisibility(bookInfo.getTagName() == null ? View.GONE : View.VISIBLE);
        tagView.setOnClickListener(new BookTagClickListener(this));

        // Free or owned books show read and the rest show purchase; the same ReadBookClickListener
        // handles both cases.
        readButton.setText(bookInfo.price == 0 || isPurchased ? R.string.read : R.string.purchase);
        readButton.setOnClickListener(new ReadBookClickListener(this));
        trialButton.setText(R.string.book_trial);
        // The trial shows only when the book has a trial edition, meaning edition 1 has an entity
        // id above 0, and the book isn't owned.
        trialButton.setVisibility(bookInfo.getEntityId(1) > 0 && !isPurchased ? View.VISIBLE : View.GONE);
        trialButton.setOnClickListener(new TrialBookClickListener(this));
        View borrowButton = findViewById(R.id.borrow_button);
        // Borrowing is offered only for a priced, unowned book that has a borrow id.
        borrowButton.setVisibility(bookInfo.getBorrowBookId() > 0 && !isPurchased && bookInfo.price != 0
                ? View.VISIBLE : View.GONE);
        borrowButton.setOnClickListener(new BorrowUsersClickListener(this));
        findViewById(R.id.commentBt).setOnClickListener(new WriteCommentClickListener(this));
        findViewById(R.id.comments_button).setOnClickListener(new CommentsClickListener(this));
        findViewById(R.id.note_users_button).setOnClickListener(new NoteUsersClickListener(this));
        // The book's timeline is keyed by the book id as a string.
        findViewById(R.id.book_home_button).setOnClickListener(new OpenTimelineClickListener(this, String.valueOf(bookId)));
        findViewById(R.id.followed_users_reading_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BookInfoActivity.this, FollowedUserReadingActivity.class)
                        .putExtra("BookIdKey", bookId));
            }
        });
        // Followed readers are asked for only after the details succeed, so a failed detail load
        // never shows the section.
        new ReadersTask().execute();
    }

    /** One row per followed reader: the avatar opens the profile, the name the reading data. */
    private void showReaders(JSONArray readers) {
        LinearLayout list = (LinearLayout) findViewById(R.id.followed_users_list);
        // Cleared first, so a second result replaces the rows rather than adding to them.
        list.removeAllViews();
        for (int i = 0; i < readers.length(); i++) {
            // Each entry holds its user under "user", and UserInfo is built from that object's
            // JSON text.
            UserInfo user = new UserInfo(readers.optJSONObject(i).optJSONObject("user").toString());
            NetworkImageView avatar = new NetworkImageView(this);
            // The size is 96 by 96 raw pixels, since LayoutParams takes pixels.
            avatar.setLayoutParams(new LinearLayout.LayoutParams(96, 96));
            avatar.setImageUrl(user.getAvatarUrl() + "!w100h100", VolleyHelper.getInstance(this).getImageLoader());
            avatar.setOnClickListener(new UserProfileClickListener(this, user.getUserId()));
            TextView name = new TextView(this);
            name.setText(user.getUserName());
            name.setOnClickListener(new ReadingDataClickListener(this, user));
            list.addView(avatar);
            list.addView(name);
        }
        // The whole section hides when no followed user reads the book, which is also the case
        // after a failed request.
        findViewById(R.id.followed_users_reading_layout).setVisibility(readers.length() > 0 ? View.VISIBLE : View.GONE);
    }

    class DetailTask extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                // An answer that doesn't parse becomes null, which onPostExecute shows as a load
                // failure.
                return new JSONObject(ResponseParser.get(BookInfoActivity.this, withToken(ApiUrls.booksUrl + bookId + ".json")));
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // An answer with an error field is treated like a failed load. The views stay empty
            // and no buttons are wired.
            if (json == null || json.has("error")) {
                Toast.makeText(BookInfoActivity.this, R.string.loading_fail, Toast.LENGTH_SHORT).show();
            } else {
                showDetail(json);
            }
        }
    }

    class ReadersTask extends AsyncTask<Void, Void, JSONArray> {
        @Override
        protected JSONArray doInBackground(Void... params) {
            try {
                return new JSONArray(ResponseParser.get(BookInfoActivity.this,
                        withToken(String.format(Locale.US, ApiUrls.bookReadingUsersUrl, bookId))));
            } catch (JSONException e) {
                // A failed parse becomes an empty array, which hides the readers section.
                return new JSONArray();
            }
        }

        @Override
        protected void onPostExecute(JSONArray readers) {
            showReaders(readers);
        }
    }

    /**
     * Buys the ebook given: an order is made and its order string handed to the payment service
     * (Alipay); once it answers paid and the server has the order paid, the purchase is recorded,
     * then the full book downloads. An unpaid order leaves the book unbought.
     */
    class PurchaseTask extends AsyncTask<Integer, Void, Integer> {
        /**
         * The results of doInBackground. PAID leads to the download, while UNPAID and FAILED only
         * show different toasts.
         */
        static final int PAID = 0;
        static final int UNPAID = 1;
        static final int FAILED = 2;
        /**
         * Set on the worker thread and read in onPostExecute only when the result is PAID, which
         * happens only when it is non-null.
         */
        private PurchaseInfo purchase;

        @Override
        protected Integer doInBackground(Integer... productIds) {
            try {
                // Step 1 makes an order for the ebook. A null PayParams means the answer held no
                // usable order.
                PayParams order = PayParams.fromJson(new JSONObject(ResponseParser.post(BookInfoActivity.this,
                        withToken(ApiUrls.ordersUrl), "ebook_id=" + productIds[0])));
                if (order == null) {
                    return FAILED;
                }
                // Step 2 runs the payment SDK call on this worker thread. Any answer not starting
                // with that status string counts as unpaid.
                if (!new PayTask(BookInfoActivity.this).pay(order.toQueryString()).startsWith("resultStatus={9000}")) {
                    return UNPAID;
                }
                // Step 3: the SDK's answer alone is not enough, because the server's order state
                // must also say paid.
                JSONObject state = new JSONObject(ResponseParser.get(BookInfoActivity.this,
                        withToken(ApiUrls.orderUrl + order.getOrderId() + ".json")));
                if (!state.optBoolean("paid")) {
                    return UNPAID;
                }
                // Step 4 records the purchase with both the ebook and order ids. No purchase
                // object in the answer gives UNPAID.
                purchase = PurchaseInfo.fromJson(new JSONObject(ResponseParser.post(BookInfoActivity.this,
                        withToken(ApiUrls.purchaseUrl), "ebook_id=" + productIds[0] + "&order_id=" + order.getOrderId())));
                return purchase == null ? UNPAID : PAID;
            } catch (JSONException e) {
                // Any answer that fails to parse, at whichever step, ends as FAILED.
                return FAILED;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // This does what showDetail does for an owned book, and downloadBook then replaces the
            // read button's text with the download state.
            if (result == PAID) {
                isPurchased = true;
                purchaseTime = purchase.purchaseTimestamp;
                trialButton.setVisibility(View.GONE);
                Toast.makeText(BookInfoActivity.this, R.string.pay_success, Toast.LENGTH_SHORT).show();
                downloadBook();
            } else {
                Toast.makeText(BookInfoActivity.this, result == UNPAID ? R.string.pay_failed : R.string.unknown_error,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Asks the lender for the book. */
    class BorrowTask extends AsyncTask<Long, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Long... lenderIds) {
            try {
                // Asks the chosen lender for the borrow copy's id (getBorrowBookId), not bookId;
                // success is an answer with an id.
                return new JSONObject(ResponseParser.post(BookInfoActivity.this, withToken(ApiUrls.documentRequestsUrl),
                        "ebook_id=" + bookInfo.getBorrowBookId() + "&user_id=" + lenderIds[0])).has("id");
            } catch (JSONException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean asked) {
            Toast.makeText(BookInfoActivity.this, asked ? R.string.borrowing : R.string.unknown_error,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
