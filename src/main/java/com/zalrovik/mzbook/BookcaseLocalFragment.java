/*
 * Shows the user's local ebooks and imported documents together in one grid, newest first.
 * reloadItems rebuilds everything from BookDatabase and merges both kinds into items as maps
 * tagged "ebook" or "document", each with a "time" value, sorted by TimeComparator. The adapter,
 * the grid listeners and the popup menu listeners all index that same items list by position.
 * While resumed, the fragment reloads on a local download broadcast. Sharing a document with a
 * person chains two activities for result, then starts ShareDocumentTask with the recipient and
 * message kept in fields.
 */
package com.zalrovik.mzbook;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrovik.mzbook.book.DocumentBind;
import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.book.EBook;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.network.VolleyHelper;
import com.zalrovik.mzbook.timeline.actiivity.TimelinePostTweetActivity;
import com.zalrovik.mzbook.timeline.actiivity.TimelineSearchPeopleActivity;
import com.zalrovik.mzbook.user.UserInfo;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.Logger;
import com.zalrovik.mzbook.util.ShareDocumentTask;
import com.zalrovik.mzbook.view.LocalNetworkImageView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookcaseLocalFragment extends Fragment {

    private GridView gridView;
    private BookcaseAdapter adapter;
    private List<EBook> ebooks = new ArrayList<EBook>();
    private List<Document> documents = new ArrayList<Document>();
    /**
     * Shared with the click and menu listeners, which index it by grid position; each entry holds
     * an "ebook" or a "document" value plus a "time" value.
     */
    List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    /**
     * Read once in onCreate; scopes the ebook list, document bindings and deletions to the
     * signed-in user.
     */
    int userId;
    public static final int UPLOAD_REQUEST_CODE = 103;
    private final static String EBOOK_KEY = "ebook";
    private final static String DOCUMENT_KEY = "document";
    private final static String TIME_KEY = "time";
    /**
     * The request codes differ, so onActivityResult can tell each step of the share flow apart.
     */
    private final static int SHARE_PEOPLE_REQUEST_CODE = 101;
    private final static int POST_TWEET_REQUEST_CODE = 102;
    private static final String PAGE_NAME = "BookcaseLocalFragment";
    /**
     * Share-flow state kept between activity results: the recipient, the document chosen in
     * shareWithPerson and the typed message. shareUserId stays -1 until a user is picked.
     */
    private long shareUserId = -1;
    private Document sharingDocument;
    private String tweetContent;
    /**
     * Created in onCreate and used by DocumentMenuClickListener to send documents to WeChat.
     */
    IWXAPI wxApi;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        adapter = new BookcaseAdapter();
        Logger.log("zhangsan", "清理最近提到的数据表");
        BookDatabase.INSTANCE.refreshMentions();
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        userId=UserPreferences.getUserId(getActivity());
    }

    /**
     * Appends rather than replaces, so callers must clear items first, as reloadItems does;
     * calling it again without clearing would list every book twice.
     */
    public void buildItems() {
        for (EBook ebook : ebooks) {
            Map<String, Object> entry = new HashMap<String, Object>();
            entry.put(EBOOK_KEY, ebook);
            entry.put(TIME_KEY, ebook.purchaseTime);
            items.add(entry);
        }

        for (Document document : documents) {
            Map<String, Object> entry = new HashMap<String, Object>();
            entry.put(DOCUMENT_KEY, document);
            entry.put(TIME_KEY, document.createdAt);
            items.add(entry);
        }
        // Sorting uses the "time" value, so EBook.purchaseTime and Document.createdAt must both be boxed
        // as Long or the comparator cast fails.
        Collections.sort(items, new TimeComparator());
    }

    /**
     * A row counts as a document whenever it has no ebook value; every caller treats the else
     * branch as a Document.
     */
    public boolean isEbookItem(Map<String, Object> item) {
        return item.get(EBOOK_KEY) != null;
    }

    /**
     * Clears items, reloads both lists, rebuilds and re-sorts, then sets the adapter on the grid
     * again so the grid rebuilds its views from the new items. It uses gridView, so it must not
     * run before onCreateView.
     */
    public void reloadItems() {
        items.clear();
        // Ebooks are listed for this user with their reading progress; documents are fetched
        // without a user id.
        ebooks = BookDatabase.INSTANCE.listEbooksWithProgress(userId);
        documents = BookDatabase.INSTANCE.listDocuments();
        buildItems();
        if (adapter != null) {
            gridView.setAdapter(adapter);
        } else {
            adapter = new BookcaseAdapter();
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes made while the fragment was paused, when the
        // download receiver is not registered.
        reloadItems();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalrovik.action.downloaded");
        // Registered here and unregistered in onPause, so download broadcasts only reload the grid
        // while the fragment is resumed.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadReceiver, intentFilter);
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume; the receiver is a field, so the same
        // instance is removed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadReceiver);
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bookcase_local_item,
                container, false);
        // Kept in a field because reloadItems attaches the adapter later, from onResume.
        gridView = (GridView) v.findViewById(R.id.bookcaseLocalItem);
        gridView.setSelector(R.drawable.item_selected_bg);
        gridView.setOnItemClickListener(new BookItemClickListener(this));
        gridView.setOnItemLongClickListener(new BookItemLongClickListener(this));
        return v;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Any matching download broadcast reloads the whole list rather than updating a single tile.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadItems();
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share flow runs in steps. SHARE_PEOPLE picks a recipient, POST_TWEET collects the
        // message, then ShareDocumentTask sends it. An UPLOAD result of RESULT_OK starts the task
        // again with the stored recipient, document and message.
        switch (requestCode) {
            case SHARE_PEOPLE_REQUEST_CODE:
                if (resultCode == TimelineSearchPeopleActivity.RESULT_SELECT_USER) {
                    // The picked user arrives as a Parcelable under "user"; only its id is kept.
                    UserInfo userInfo = data.getParcelableExtra("user");
                    shareUserId = userInfo.getUserId();
                    Resources res = getResources();
                    Intent intent = new Intent(getActivity(), TimelinePostTweetActivity.class);
                    intent.putExtra("showAt", false);
                    intent.putExtra("title", res.getString(R.string.private_msg_share_book));
                    // The recipient id must be stored before this screen opens, because its result
                    // only carries the message text.
                    startActivityForResult(intent, POST_TWEET_REQUEST_CODE);
                }
                break;
            case POST_TWEET_REQUEST_CODE:
                if (resultCode == 1000) {
                    // Kept in a field so the upload-result branch can send the same message.
                    tweetContent = data.getStringExtra("user_tweet[content]");
                    new ShareDocumentTask(this, shareUserId, sharingDocument, tweetContent).start();
                }
                break;
            case UPLOAD_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    new ShareDocumentTask(this, shareUserId, sharingDocument, tweetContent).start();
                } else {
                    Toast.makeText(getActivity(), R.string.upload_fail, Toast.LENGTH_SHORT).show();
                }
                break;
                default:
            // Other request codes go to the base Fragment handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stores the document first, because the later results carry only the user and the message,
     * not the document.
     */
    void shareWithPerson(Document document) {
        this.sharingDocument = document;
        Intent intent = new Intent(getActivity(), TimelineSearchPeopleActivity.class);
        startActivityForResult(intent, SHARE_PEOPLE_REQUEST_CODE);
    }
    /**
     * Builds a transaction id from the prefix and the current milliseconds; for example "appdata"
     * at 12345 ms gives "appdata12345", and a null prefix gives just "12345".
     */
    String appendTimestamp(String prefix) {
        return prefix == null ? String.valueOf(System.currentTimeMillis())
                : prefix + System.currentTimeMillis();
    }

    /**
     * Reads items directly, so it shows whatever reloadItems last built; the item id is simply the
     * position.
     */
    class BookcaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new tile is inflated and its views looked up once, then cached in the tag;
            // recycled tiles reuse that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.bookcase_local_grid_item, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.bookName);
                holder.authorView = (TextView) convertView.findViewById(R.id.bookAuthor);
                holder.coverView = (LocalNetworkImageView) convertView
                        .findViewById(R.id.bookCover);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String name, auth, cover;
            Map<String, Object> item = items.get(position);
            // Every branch below sets both the default image and the URL, so a recycled tile never
            // keeps the previous row's cover.
            if (isEbookItem(item)) {
                EBook book = (EBook) item.get(EBOOK_KEY);
                name = book.title;
                auth = book.author;
                cover = book.cover;
                // Ebook covers always load from the network, with a size suffix appended to the
                // stored cover address.
                String coverUrl = cover + ImageUrlSuffixes.EBOOK_COVER;
                holder.coverView.setDefaultImageResId(R.drawable.bg_default_cover);
                holder.coverView.setImageUrl(coverUrl,
                        VolleyHelper.getInstance(getActivity())
                                .getImageLoader());
            } else {
                Document document = (Document) item.get(DOCUMENT_KEY);
                name = document.name;
                auth = document.author;
                cover = document.cover;
                String coverUrl;
                // A document with no DocumentBind shows its own name and local cover, as one
                // bound without a store cover does.
                DocumentBind bookInfo = BookDatabase.INSTANCE.getDocumentBind(document.id,userId);
                // Document covers are tried in order: a bound store cover from the network, then
                // an existing local cover file, then the default drawable.
                if (bookInfo != null && !TextUtils.isEmpty(bookInfo.coverUrl)) {
                    holder.coverView.setDefaultImageResId(R.drawable.bg_default_cover);
                    coverUrl = bookInfo.coverUrl + "!w75h113";
                    holder.coverView.setImageUrl(coverUrl,
                            VolleyHelper.getInstance(getActivity())
                                    .getImageLoader());


                } else {
                    if (!TextUtils.isEmpty(cover)) {
                        File coverFile = new File(cover);
                        if (coverFile.exists()) {
                            // The local file becomes the default image and the resource id is
                            // cleared, so the file shows in place of the placeholder.
                            holder.coverView.setDefaultImageLocalPath(coverFile.getPath());
                            holder.coverView.setDefaultImageResId(0);
                            holder.coverView.setImageUrl(null,
                                    VolleyHelper.getInstance(getActivity())
                                            .getImageLoader());
                        } else {
                            holder.coverView.setDefaultImageResId(R.drawable.bg_default_cover);
                            holder.coverView.setImageUrl(null,
                                    VolleyHelper.getInstance(getActivity())
                                            .getImageLoader());
                        }
                    } else {
                        holder.coverView.setDefaultImageResId(R.drawable.bg_default_cover);
                        holder.coverView.setImageUrl(null,
                                VolleyHelper.getInstance(getActivity())
                                        .getImageLoader());
                    }
                }
            }
            holder.nameView.setText(name);
            holder.authorView.setText(auth);
            // The author text is filled in but hidden, so only the title shows under each cover.
            holder.authorView.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
            TextView authorView;
            LocalNetworkImageView coverView;
        }
    }

    /**
     * Orders rows newest first, because a larger time sorts earlier; for example times 200 and 100
     * compare as -1, placing 200 before 100. As a raw Comparator it receives Objects and casts
     * them back to row maps.
     */
    class TimeComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareTime((Map<String, Object>) o1, (Map<String, Object>) o2);
        }

        public int compareTime(Map<String, Object> m1, Map<String, Object> m2) {
            // A row with no time value would fail here when the null is unboxed.
            long t1 = (Long) m1.get(TIME_KEY);
            long t2 = (Long) m2.get(TIME_KEY);
            if (t1 < t2) {
                return 1;
            }
            if (t1 > t2) {
                return -1;
            }
            return 0;
        }
    }

}
