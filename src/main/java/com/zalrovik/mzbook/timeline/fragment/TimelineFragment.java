package com.zalrovik.mzbook.timeline.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.message.adapter.AlertAdapter;
import com.zalrovik.mzbook.message.model.Alert;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.parser.ParserCreator;
import com.zalrovik.mzbook.parser.creator.JsonEntityParser;
import com.zalrovik.mzbook.parser.model.RequestSource;
import com.zalrovik.mzbook.service.NotificationService;
import com.zalrovik.mzbook.timeline.actiivity.TimelineTweetActivity;
import com.zalrovik.mzbook.timeline.adapter.TimelineAdapter;
import com.zalrovik.mzbook.timeline.model.TimelineList;
import com.zalrovik.mzbook.timeline.model.core.Entity;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.Logger;
import com.zalrovik.mzbook.util.UserViews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * A list of entities that its arguments' "parserCreator" requests and reads: the first page, newer
 * ones on a pull ("pullrefresh"), older ones when the list is scrolled or tapped to its end
 * ("loadingMore", on unless false). "hide_bottom" hides the comment and forward counts. A tap on
 * an entity opens it. With "timelineAdapter" false the entities are general alerts, shown by
 * AlertAdapter, which a tap does not open. A "search" loads nothing until a query is submitted,
 * which its requests then ask for.
 */
public class TimelineFragment extends Fragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, OnRefreshListener, SearchView.OnQueryTextListener {
    public static final int LOAD_FIRST_PAGE = 10;
    /** Newer entities above the first; a source without a refresh request loads the first page again. */
    public static final int LOAD_REFRESH = 11;
    public static final int LOAD_NEXT_PAGE = 12;
    private static final int REQUEST_TWEET = 20;

    private final TimelineList entities = new TimelineList();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ParserCreator parserCreator;
    private RequestSource requestSource;
    private String query;
    private JsonEntityParser parser;
    private BaseAdapter adapter;
    private boolean alerts;
    private ListView listView;
    private TextView footer;
    private PullToRefreshLayout refreshLayout;
    private boolean loadingMore;
    /** Loads submitted and not yet shown. */
    private int loading;
    private boolean reachedEnd;

    /**
     * A fragment with every part on: counts, pull to refresh and more pages.
     */
    public static TimelineFragment create(ParserCreator parserCreator) {
        TimelineFragment fragment = new TimelineFragment();
        Bundle args = new Bundle();
        args.putParcelable("parserCreator", parserCreator);
        args.putBoolean("timelineAdapter", true);
        args.putBoolean("hide_bottom", false);
        args.putBoolean("pullrefresh", true);
        args.putBoolean("loadingMore", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows a new fragment in the activity's timeline container, unless it holds one already
     * (after a restart); returns the one shown.
     */
    public static TimelineFragment show(FragmentActivity activity, ParserCreator parserCreator) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.timeline_fragment_container);
        if (shown instanceof TimelineFragment) {
            return (TimelineFragment) shown;
        }
        TimelineFragment fragment = create(parserCreator);
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.timeline_fragment_container, fragment).commit();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeline, container, false);
        listView = (ListView) view.findViewById(R.id.timeline_list);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.ptr_layout);
        footer = new TextView(getActivity());
        footer.setPadding(0, 24, 0, 24);
        footer.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        parserCreator = args.getParcelable("parserCreator");
        requestSource = parserCreator.createRequestBuilder();
        parser = parserCreator.createParser();
        loadingMore = args.getBoolean("loadingMore", true);
        alerts = !args.getBoolean("timelineAdapter", true);
        if (alerts) {
            adapter = new AlertAdapter(getActivity(), entities);
        } else {
            TimelineAdapter timelineAdapter = new TimelineAdapter(getActivity(), entities, !args.getBoolean("hide_bottom"));
            listView.setRecyclerListener(timelineAdapter);
            adapter = timelineAdapter;
        }
        listView.addFooterView(UserViews.createFooterView(getActivity(), footer));
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        if (args.getBoolean("pullrefresh")) {
            ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable().listener(this).setup(refreshLayout);
        }
        if (!args.getBoolean("search")) {
            load(LOAD_FIRST_PAGE);
        }
    }

    /** A new search, from its first page, by a new request source. */
    @Override
    public boolean onQueryTextSubmit(String text) {
        query = text;
        requestSource = parserCreator.createRequestBuilder();
        load(LOAD_FIRST_PAGE);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        return false;
    }

    /**
     * Starts a load; the next page only when no load is running.
     */
    public void load(int what) {
        if (loading == 0 || what != LOAD_NEXT_PAGE) {
            NotificationService.getScheduler().submit(new LoadTimelineTask(what));
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        load(LOAD_REFRESH);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // the footer is the last item: it shows, so the next page is wanted
        if (!entities.isEmpty() && firstVisibleItem + visibleItemCount >= totalItemCount && canLoadMore()) {
            load(LOAD_NEXT_PAGE);
        }
    }

    private boolean canLoadMore() {
        return loadingMore && !reachedEnd;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (alerts && position < entities.size()) {
            return;
        }
        if (position < entities.size()) {
            // the guid names the post also where the id is a notification's own (a comment on it)
            Intent intent = new Intent(getActivity(), TimelineTweetActivity.class);
            intent.putExtra("index", entities.get(position).getGuid());
            startActivityForResult(intent, REQUEST_TWEET);
        } else if (canLoadMore()) {
            load(LOAD_NEXT_PAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the entity was deleted or commented on
        if (requestCode == REQUEST_TWEET && resultCode == Activity.RESULT_OK) {
            load(LOAD_FIRST_PAGE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Loads a page off the main thread and shows it on it. Made on the main thread, which the
     * list's entities are read on.
     */
    public class LoadTimelineTask implements Runnable {
        private int what;
        private final String url;

        public LoadTimelineTask(int what) {
            loading++;
            footer.setText(R.string.loading);
            Map<String, String> environment = new HashMap<String, String>();
            environment.put("auth_token", UserPreferences.getUserToken(getActivity()));
            environment.put(RequestSource.QUERY_KEY, query);
            String pageUrl = null;
            if (what == LOAD_REFRESH && !entities.isEmpty()) {
                putPosition(environment, entities.get(0));
                pageUrl = requestSource.refreshUrl(environment);
            } else if (what == LOAD_NEXT_PAGE && !entities.isEmpty()) {
                putPosition(environment, entities.get(entities.size() - 1));
                pageUrl = requestSource.nextPageUrl(environment);
            }
            if (what != LOAD_NEXT_PAGE && TextUtils.isEmpty(pageUrl)) {
                what = LOAD_FIRST_PAGE;
                pageUrl = requestSource.firstPageUrl(environment);
            }
            this.what = what;
            this.url = pageUrl;
        }

        private void putPosition(Map<String, String> environment, Entity entity) {
            environment.put(RequestSource.GUID_KEY, entity.getGuid());
            environment.put(RequestSource.ID_KEY, String.valueOf(entity.getId()));
        }

        @Override
        public void run() {
            // a source without a next page has reached its end
            final List<Entity> page = TextUtils.isEmpty(url) ? new ArrayList<Entity>() : fetch(url);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show(what, page);
                }
            });
        }
    }

    /**
     * The page's entities, or null when it can't be had or read.
     */
    private List<Entity> fetch(String url) {
        JSONArray array = parser.parseArray(ResponseParser.get(getActivity(), url));
        if (array == null) {
            return null;
        }
        List<Entity> page = new ArrayList<Entity>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = parser.getObject(array, i);
                page.add(alerts ? Alert.fromJson(json) : Entity.fromJson(json));
            }
        } catch (JSONException e) {
            Logger.ignoreError("TimelineFragment", Log.getStackTraceString(e));
            return null;
        }
        return page;
    }

    private void show(int what, List<Entity> page) {
        loading--;
        refreshLayout.setRefreshComplete();
        if (page == null) {
            footer.setText(R.string.loading_fail);
            return;
        }
        if (what == LOAD_FIRST_PAGE) {
            entities.clear();
            reachedEnd = false;
        }
        if (what == LOAD_REFRESH) {
            entities.addAll(0, page);
        } else {
            entities.addAll(page);
            reachedEnd |= page.isEmpty();
        }
        footer.setText(R.string.more);
        footer.setVisibility(canLoadMore() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }
}
