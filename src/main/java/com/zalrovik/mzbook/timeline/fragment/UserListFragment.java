/*
 * Lists users for the host activity, reached through Callbacks, which onAttach sets and every load
 * uses. Each LoadUsersTask asks the host's UserListSource off the main thread and fills the model
 * on it; query, loading and reachedEnd, shared with onScroll, choose its request and whether
 * another page is wanted. Follow results arrive in update through the model.
 */
package com.zalrovik.mzbook.timeline.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.network.user.UserListSource;
import com.zalrovik.mzbook.timeline.adapter.UserListAdapter;
import com.zalrovik.mzbook.timeline.model.BaseModel;
import com.zalrovik.mzbook.timeline.model.UserListModel;
import com.zalrovik.mzbook.user.UserInfo;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Users to pick from: at first those the host's source follows, then those a search finds, page
 * after page as the list is scrolled to its end. A tap hands the user to the host.
 * "showRightButton" adds a button that closes the host. "emptyPage" makes it a search of people
 * to follow: it starts empty, and each user has a follow button.
 */
public class UserListFragment extends Fragment implements SearchView.OnQueryTextListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener, Observer {

    /** What the host activity does with the list. */
    public interface Callbacks {
        void onUserSelected(UserInfo user);

        void onDocumentSelected(Document document);

        UserListSource getDataSource();
    }

    /**
     * The cast in onAttach throws ClassCastException when the host does not implement Callbacks.
     */
    private Callbacks callbacks;
    private UserListModel model;
    private UserListAdapter adapter;
    /**
     * Null until the first submit; while null, loads read the followed users and no further pages
     * are asked for.
     */
    private String query;
    /**
     * True from a task's construction to its onPostExecute, so onScroll starts no second page load
     * meanwhile.
     */
    private boolean loading;
    private boolean reachedEnd;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callbacks = (Callbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_user_list, container, false);
        view.findViewById(R.id.friends_number).setVisibility(View.GONE);
        view.findViewById(R.id.follow_button).setVisibility(View.GONE);
        View rightButton = view.findViewById(R.id.right_button);
        rightButton.setVisibility(getArguments().getBoolean("showRightButton") ? View.VISIBLE : View.GONE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.timeline_list);
        boolean search = getArguments().getBoolean("emptyPage");
        model = new UserListModel(getActivity(), search, this);
        adapter = new UserListAdapter(getActivity(), model, false);
        listView.setAdapter(adapter);
        listView.setRecyclerListener(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        if (!search) {
            new LoadUsersTask(true).execute();
        }
        return view;
    }

    /** A follow or unfollow ended; one that failed is told, and its button set back. */
    @Override
    public void update(Observable task, final Object data) {
        // Runs on the UI thread, whatever thread the task reports on, since it shows a toast and
        // refreshes the list.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (((Message) data).arg1 != BaseModel.RESULT_SUCCESS) {
                    Toast.makeText(getActivity(), R.string.user_follow_fail, Toast.LENGTH_SHORT).show();
                }
                // On success the model has already stored the new follow state, so the refresh
                // shows it; on failure the user is unchanged and the button shows the old state
                // again.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        query = text;
        new LoadUsersTask(true).execute();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the model's users directly, as this fragment adds no header or
        // footer to the list.
        callbacks.onUserSelected(model.getUsers().get(position));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // only a search has more pages
        if (query != null && !loading && !reachedEnd && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // For example, with 20 rows, 6 visible from row 14: 14 + 6 = 20, so the next page is
            // loaded.
            new LoadUsersTask(false).execute();
        }
    }

    /** Loads the first page (replacing the list) or the next one (after it). */
    class LoadUsersTask extends AsyncTask<Void, Void, JSONArray> {
        private final boolean first;
        /**
         * Taken when the task is made, so a query submitted later does not change which request
         * this task makes.
         */
        private final String searched = query;

        LoadUsersTask(boolean first) {
            this.first = first;
            loading = true;
        }

        @Override
        protected JSONArray doInBackground(Void... params) {
            UserListSource source = callbacks.getDataSource();
            String json = searched == null ? source.loadFollowing(null)
                    : first ? source.searchFirstPage(searched) : source.searchNextPage(searched);
            try {
                return new JSONObject(json).getJSONArray("users");
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONArray page) {
            // Cleared on failure too, so a later scroll can try again; a failed page leaves the
            // list and reachedEnd as they were.
            loading = false;
            if (page == null) {
                return;
            }
            if (first) {
                // clear also drops the follow tasks, which are kept by position and would
                // otherwise act for the new users there.
                model.clear();
            }
            // The followed users come as one page; a search ends at its first empty page.
            reachedEnd = page.length() == 0 || searched == null;
            try {
                for (int i = 0; i < page.length(); i++) {
                    model.add(page.getJSONObject(i), null);
                }
            } catch (JSONException e) {
                // A user that can't be read stops paging; those added before it stay.
                reachedEnd = true;
            }
            adapter.notifyDataSetChanged();
        }
    }
}
