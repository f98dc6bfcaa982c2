package com.zalrovik.mzbook.timeline.actiivity;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.SupportExitActivity;
import com.zalrovik.mzbook.book.Book;
import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.network.VolleyHelper;
import com.zalrovik.mzbook.timeline.model.TweetModel;
import com.zalrovik.mzbook.timeline.model.core.Entity;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.Logger;
import com.zalrovik.mzbook.view.TextArea;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's book list ("booklist", its server path): each book with the post that put it there,
 * which can be liked (unless it is one's own), answered or opened. The list itself can be
 * commented on, forwarded and added to.
 */
public class TimelineBookListActivity extends SupportExitActivity {
    /**
     * What TimelineBookListCommentsActivity writes: a comment on a list, its forward, a book added
     * to it, a book review, a new book list.
     */
    public static final String[] TYPES = {"comment", "forward", "add", "bookcomment", "booklist"};
    private static final String PAGE_NAME = "TimelineBookListActivity";

    String guid;
    int bookListId = -1;
    List<Entity> entities = new ArrayList<Entity>();
    private final List<Book> books = new ArrayList<Book>();
    private BookListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline_booklist);
        ((TextView) findViewById(R.id.titlebar_title)).setText(getIntent().getStringExtra("booklist_title"));
        ((TextView) findViewById(R.id.timeline_user_name)).setText(getIntent().getStringExtra("user_name"));
        ((TextView) findViewById(R.id.timeline_update_time)).setText(getIntent().getStringExtra("book_list_add_at"));
        findViewById(R.id.timeline_comment).setOnClickListener(new BookListCommentClickListener(this));
        findViewById(R.id.timeline_forward).setOnClickListener(new BookListForwardClickListener(this));
        findViewById(R.id.timeline_booklist_add).setOnClickListener(new BookListAddBookClickListener(this));
        adapter = new BookListAdapter(this);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
    }

    /**
     * Loads the list, again after an answer or an added book.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
        new LoadBookListTask().execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    /** GETs the list: {"id", "guid", "items":[{"book", "entity"}]}. */
    class LoadBookListTask extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... params) {
            Map<String, String> query = new HashMap<String, String>();
            query.put("auth_token", UserPreferences.getUserToken(TimelineBookListActivity.this));
            String url = ApiUrls.baseUrl + getIntent().getStringExtra("booklist") + ".json";
            try {
                return new JSONObject(ResponseParser.get(TimelineBookListActivity.this, QueryBuilder.appendParams(url, query)));
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject list) {
            if (list == null) {
                return;
            }
            try {
                JSONArray items = list.getJSONArray("items");
                List<Entity> listed = new ArrayList<Entity>();
                List<Book> listedBooks = new ArrayList<Book>();
                for (int i = 0; i < items.length(); i++) {
                    listedBooks.add(Book.fromJson(items.getJSONObject(i).getJSONObject("book")));
                    listed.add(Entity.fromJson(items.getJSONObject(i).getJSONObject("entity")));
                }
                guid = list.getString("guid");
                bookListId = list.getInt("id");
                entities = listed;
                books.clear();
                books.addAll(listedBooks);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                Logger.ignoreError(PAGE_NAME, Log.getStackTraceString(e));
            }
        }
    }

    /** Likes the entity of the id given. */
    class LikeTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... ids) {
            return TweetModel.post(TimelineBookListActivity.this, ApiUrls.recommendsUrl, "entity_id", ids[0]);
        }
    }

    /** Takes back the like of the entity of the id given. */
    class UnlikeTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... ids) {
            return TweetModel.post(TimelineBookListActivity.this, ApiUrls.disrecommendUrl, "entity_id", ids[0]);
        }
    }

    /** The books of the list, each with its entity. */
    static class BookListAdapter extends BaseAdapter {
        final TimelineBookListActivity activity;

        BookListAdapter(TimelineBookListActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.books.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.entities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = View.inflate(activity, R.layout.item_booklist, null);
            }
            Book book = activity.books.get(position);
            Entity entity = activity.entities.get(position);
            NetworkImageView cover = (NetworkImageView) view.findViewById(R.id.reading_book_cover);
            cover.setImageUrl(book.coverUrl, VolleyHelper.getInstance(activity).getImageLoader());
            cover.setOnClickListener(new BookListCoverClickListener(this, book));
            TextView name = (TextView) view.findViewById(R.id.reading_book_name);
            name.setText(book.getBookName());
            name.setOnClickListener(new BookListNameClickListener(this, book));
            ((TextView) view.findViewById(R.id.reading_book_author)).setText(book.author);
            TextArea text = (TextArea) view.findViewById(R.id.mainTextArea);
            text.setEntity(entity, false);
            text.setOnClickListener(new BookListEntityDetailClickListener(this, entity));
            view.findViewById(R.id.commentBt).setOnClickListener(new BookListEntityReplyClickListener(this, entity));
            view.findViewById(R.id.shareBt).setOnClickListener(new BookListEntityTweetClickListener(this, entity));
            TextView likeCount = (TextView) view.findViewById(R.id.like_count);
            likeCount.setText(String.valueOf(entity.getLikeCount()));
            Drawable icon = activity.getResources().getDrawable(entity.isLiked() ? R.drawable.toolbar_like_hl : R.drawable.toolbar_like);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            likeCount.setCompoundDrawables(icon, null, null, null);
            likeCount.setOnClickListener(new LikeToggleClickListener(this, entity.getUser(),
                    new boolean[] {entity.isLiked()}, likeCount, entity, position));
            return view;
        }
    }
}
