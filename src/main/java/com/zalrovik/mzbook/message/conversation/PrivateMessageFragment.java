/*
 * Shows the user's private conversations in a list backed by a message store, with three kinds of
 * background load: the first list, the next page when scrolled to the end, and the previous page
 * on pull-to-refresh or after a chat returns OK. The store notifies this fragment as an Observer,
 * passing a Message whose what is an Action ordinal. update forwards it to a handler created on
 * the main thread, which redraws the adapter and hides the loading footer and activity spinner. A
 * new page or refresh load starts only when no tracked task is still running. Deletion goes
 * through a confirm dialog whose listener calls the store.
 */
package com.zalrovik.mzbook.message.conversation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.WrapperListAdapter;

import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.message.activity.ChatActivity;
import com.zalrovik.mzbook.message.adapter.ConversationAdapter;
import com.zalrovik.mzbook.message.model.MessageStore;
import com.zalrovik.mzbook.privateMsg.Conversation;
import com.zalrovik.mzbook.timeline.actiivity.TimelineSearchPeopleActivity;
import com.zalrovik.mzbook.user.UserInfo;
import com.zalrovik.mzbook.util.TaskStatusSource;
import com.zalrovik.mzbook.util.UserViews;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.Options;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PrivateMessageFragment extends Fragment implements View.OnClickListener,AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, Observer, OnRefreshListener {

    private static final String PAGE_NAME = "privateMessage";

    /**
     * Request codes for the user picker and the chat screen, matched in onActivityResult.
     */
    private static final int REQUEST_PICK_USER = 101;
    private static final int REQUEST_CHAT = 102;

    private ListView listView;
    private View writeMessageButton;
    private View loadingView;
    /**
     * Package access lets ConversationDeleteListener set this dialog and call the store. The
     * handler dismisses the dialog on DELETE_CONVERSATION.
     */
    ProgressDialog progressDialog;
    MessageStore store;
    private ConversationAdapter adapter;
    private PullToRefreshLayout refreshLayout;

    private Handler handler;
    /**
     * One past the last visible position (first plus visible count), updated on every scroll. It
     * equals listView.getCount() when the footer row is on screen.
     */
    private int lastVisibleItem;

    /**
     * Handles of the three loads, null until each is first started; the gating checks treat null
     * or FINISHED as idle.
     */
    private TaskStatusSource initTask, nextPageTask, refreshTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_private_message, null);
        loadingView = inflater.inflate(R.layout.view_loading, null);

        listView = (ListView) view.findViewById(R.id.list);
        writeMessageButton = view.findViewById(R.id.write_message);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.ptr_layout);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.handler = new ConversationHandler(this);
        this.store = new MessageStore(getActivity());
        this.adapter = new ConversationAdapter(getActivity(), store);

        // Added before setAdapter, as older ListView versions require. The list then wraps the
        // adapter, so positions at or past adapter.getCount() mean the footer.
        listView.addFooterView(UserViews.createFooterView(getActivity(), loadingView));
        listView.setRecyclerListener(this.adapter);
        listView.setAdapter(this.adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        registerForContextMenu(listView);
        writeMessageButton.setOnClickListener(this);

        // Observing starts before loadInitList so the first result can reach update.
        store.addObserver(this);

        getActivity().setProgressBarIndeterminate(true);
        getActivity().setProgressBarIndeterminateVisibility(true);
        loadingView.setVisibility(View.VISIBLE);
        // The footer and spinner stay visible until the handler's LOAD_INIT_LIST case calls
        // showLoadResult.
        initTask = store.loadInitList();
    }

    @Override
    public void onDestroyView() {
        // Stops observing and drops queued messages so no late result touches views that are being
        // torn down.
        store.deleteObserver(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking for analytics, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        // The loading footer, after the last conversation, has nothing to delete and gets no menu.
        if (((AdapterView.AdapterContextMenuInfo) menuInfo).position >= this.adapter.getCount()) {
            return;
        }
        MenuInflater inflater = new MenuInflater(getActivity());
        inflater.inflate(R.menu.delete, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // listView.getAdapter() returns the footer wrapper, so menuInfo.position indexes it
        // directly. The menu only exists for rows below adapter.getCount().
        Conversation conversation = (Conversation) ((WrapperListAdapter) listView.getAdapter()).getItem(menuInfo.position);
        boolean handled;

        switch (item.getItemId()) {
            case R.id.delete:
                deleteConversation(conversation.getId());
                handled = true;
                break;
            default:
                handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICK_USER:
                if (resultCode == TimelineSearchPeopleActivity.RESULT_SELECT_USER) {
                    // The picker returns the chosen user under "user", which is passed on to the
                    // chat screen as "user_info".
                    UserInfo user = data.getParcelableExtra("user");
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("user_info", user);
                    startActivityForResult(intent, REQUEST_CHAT);
                }
                break;
            case REQUEST_CHAT:
                if (resultCode == Activity.RESULT_OK) {
                    // Reloads the newest conversations only when every tracked task is null or
                    // FINISHED; otherwise this result triggers no reload.
                    if ((initTask == null || initTask.getStatus() == AsyncTask.Status.FINISHED)
                            && (nextPageTask == null || nextPageTask.getStatus() == AsyncTask.Status.FINISHED)
                            && (refreshTask == null || refreshTask.getStatus() == AsyncTask.Status.FINISHED))
                        this.refreshTask = store.loadPreviousPage();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // The notification argument must be a Message. Sending it to the handler moves the work
        // onto the main thread and into the queue that onDestroyView clears.
        this.handler.sendMessage((Message) data);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), TimelineSearchPeopleActivity.class);
        startActivityForResult(intent, REQUEST_PICK_USER);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks on the footer are ignored. For example, with 10 conversations the footer sits at
        // position 10, which is not below the count.
        if (position < this.adapter.getCount()) {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            Conversation conversation = (Conversation) parent.getAdapter().getItem(position);
            intent.putExtra("user_info", conversation.getUser());
            startActivityForResult(intent, REQUEST_CHAT);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page when scrolling stops with the footer in view, the first load has
        // finished, and no page or refresh task is running. Example: with 10 conversations plus
        // the footer, getCount is 11, and first 3 plus 8 visible gives 11, a match.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                lastVisibleItem == listView.getCount() &&
                initTask != null &&
                initTask.getStatus() == AsyncTask.Status.FINISHED &&
                (nextPageTask == null || nextPageTask.getStatus() == AsyncTask.Status.FINISHED) &&
                (refreshTask == null || refreshTask.getStatus() == AsyncTask.Status.FINISHED)) {
            loadingView.setVisibility(View.VISIBLE);
            getActivity().setProgressBarIndeterminateVisibility(true);
            this.nextPageTask = store.loadNextPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onRefreshStarted(View view) {
        loadingView.setVisibility(View.VISIBLE);
        getActivity().setProgressBarIndeterminateVisibility(true);
        // The result comes back as LOAD_PREVIOUS_PAGE, whose handling ends the pull-to-refresh
        // indicator.
        this.refreshTask = store.loadPreviousPage();
    }

    private void deleteConversation(long id) {
        UserViews.createConfirmDialog(getActivity(), R.string.delete_conversation,
                R.string.delete_conversation_confirm, new ConversationDeleteListener(this, id)).create().show();
    }


    /**
     * Applies store results on the thread that created it. It holds the fragment weakly so queued
     * messages do not keep it alive, and it ignores messages once the fragment has been collected.
     */
    private static class ConversationHandler extends Handler {

        private WeakReference<PrivateMessageFragment> fragmentRef;

        public ConversationHandler(PrivateMessageFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PrivateMessageFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            // msg.what is an ordinal of MessageStore.Action; a value outside its range throws
            // ArrayIndexOutOfBoundsException.
            MessageStore.Action action = MessageStore.Action.values()[msg.what];
            switch (action) {
                case LOAD_INIT_LIST:
                    // Pull-to-refresh is wired only when the first list arrives, with a scroll
                    // distance of 0.25, every child pullable, and this fragment as the refresh
                    // listener.
                    ActionBarPullToRefresh.from(fragment.getActivity())
                            .options(Options.create().scrollDistance(0.25f)
                                    .build())
                            .allChildrenArePullable()
                            .listener(fragment)
                            .setup(fragment.refreshLayout);
                    showLoadResult(msg, fragment);
                    break;
                case LOAD_NEXT_PAGE:
                    showLoadResult(msg, fragment);
                    break;
                case LOAD_PREVIOUS_PAGE:
                    // Stops the pull indicator whether the load succeeded or failed.
                    fragment.refreshLayout.setRefreshComplete();
                    showLoadResult(msg, fragment);
                    break;
                case DELETE_CONVERSATION:
                    fragment.progressDialog.dismiss();
                    // arg1 == 1 marks success and arg2 == 1 marks a change to show; only both
                    // together redraw the list.
                    if (msg.arg1 == 1 && msg.arg2 == 1)
                        fragment.adapter.notifyDataSetChanged();
                    break;
                default:
                    // Any action not handled above ends in an IllegalArgumentException naming it.
                    throw new IllegalArgumentException(action.name());
            }
        }

        private void showLoadResult(Message msg, PrivateMessageFragment fragment) {
            // arg1 other than 1 means failure and shows a toast. On success the list is redrawn
            // only when arg2 is 1. Either way the footer and spinner are hidden afterward.
            if (msg.arg1 != 1)
                Toast.makeText(fragment.getActivity(), R.string.loading_fail, Toast.LENGTH_SHORT).show();
            else if (msg.arg2 == 1)
                fragment.adapter.notifyDataSetChanged();

            fragment.loadingView.setVisibility(View.GONE);
            fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        }
    }

}
