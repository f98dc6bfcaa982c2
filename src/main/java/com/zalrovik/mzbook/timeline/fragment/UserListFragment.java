package com.zalrovik.mzbook.timeline.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.network.user.UserListSource;
import com.zalrovik.mzbook.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Users to pick from, by name: at first those the host's source follows, then those a search
 * finds, page after page as the list is scrolled to its end. A tap hands the user to the host.
 * "showRightButton" adds a button that closes the host.
 */
public class UserListFragment extends Fragment implements SearchView.OnQueryTextListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /** What the host activity does with the list. */
    public interface Callbacks {
        void onUserSelected(UserInfo user);

        void onDocumentSelected(Document document);

        UserListSource getDataSource();
    }

    private Callbacks callbacks;
    private final List<UserInfo> users = new ArrayList<UserInfo>();
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private String query;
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
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        new LoadUsersTask(true).execute();
        return view;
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
        callbacks.onUserSelected(users.get(position));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // only a search has more pages
        if (query != null && !loading && !reachedEnd && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            new LoadUsersTask(false).execute();
        }
    }

    /** Loads the first page (replacing the list) or the next one (after it). */
    class LoadUsersTask extends AsyncTask<Void, Void, List<UserInfo>> {
        private final boolean first;
        private final String searched = query;

        LoadUsersTask(boolean first) {
            this.first = first;
            loading = true;
        }

        @Override
        protected List<UserInfo> doInBackground(Void... params) {
            UserListSource source = callbacks.getDataSource();
            String json = searched == null ? source.loadFollowing(null)
                    : first ? source.searchFirstPage(searched) : source.searchNextPage(searched);
            List<UserInfo> page = new ArrayList<UserInfo>();
            try {
                JSONArray array = new JSONObject(json).getJSONArray("users");
                for (int i = 0; i < array.length(); i++) {
                    UserInfo user = new UserInfo();
                    user.populateFromJson(array.getJSONObject(i));
                    page.add(user);
                }
            } catch (JSONException e) {
                return null;
            }
            return page;
        }

        @Override
        protected void onPostExecute(List<UserInfo> page) {
            loading = false;
            if (page == null) {
                return;
            }
            if (first) {
                users.clear();
                names.clear();
            }
            reachedEnd = page.isEmpty() || searched == null;
            for (UserInfo user : page) {
                users.add(user);
                names.add(user.getNickName());
            }
            adapter.notifyDataSetChanged();
        }
    }
}
