/*
 * Exercises the notification centre, conversations and chat against a fresh test server for each
 * test, reading unread counts from the MessageCounter singleton after a NotificationService poll.
 * Tests switch users with signIn partway through to check what the other side sees. Examples are a
 * message from user 1 reaching user 2's list, or a document request answered by its owner. Tab
 * lists are found through the centre's fragments, and rows are rebuilt from adapters so text and
 * buttons can be read without layout.
 */
package com.zalrovik.mzbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.io.StorageDirs;
import com.zalrovik.mzbook.message.activity.ChatActivity;
import com.zalrovik.mzbook.message.activity.NotificationActivity;
import com.zalrovik.mzbook.message.conversation.PrivateMessageFragment;
import com.zalrovik.mzbook.message.model.MessageCounter;
import com.zalrovik.mzbook.service.NotificationService;
import com.zalrovik.mzbook.timeline.actiivity.TimelineActivity;
import com.zalrovik.mzbook.timeline.actiivity.TimelineSearchPeopleActivity;
import com.zalrovik.mzbook.timeline.fragment.TimelineFragment;
import com.zalrovik.mzbook.user.UserInfo;
import java.io.File;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import server.StandInServer;

/**
 * The notification centre with its badges and drawer (job 46), conversations (job 47), chat and the documents that
 * messages carry (job 48). User 2 (weibo_friend) has sent user 1 (reader) a message with a document.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTestSupport {

    /** Each test starts from the seed: users, requests and reads are kept by the server. */
    @Before
    public void freshServer() throws Exception {
        // The server is replaced rather than cleaned, so every table returns to its seed for the
        // next test.
        server.close();
        server = new StandInServer();
        // MessageCounter is a process-wide singleton, so counts from an earlier test would carry
        // over without this reset.
        MessageCounter.getInstance().reset();
        signIn(1);
    }

    /** One poll of the unread counts, as the service the start binds makes it. */
    private static void poll() throws Exception {
        // Binding a freshly created service triggers a poll on the service's scheduler, and
        // waiting on an empty task's Future holds the test until the scheduler reaches it.
        Robolectric.buildService(NotificationService.class).create().get().onBind(new Intent());
        NotificationService.getScheduler().submit(() -> { }).get();
    }

    /** The notification centre, from the bookcase's drop-down, at that tab. */
    private static NotificationActivity centre(int tab) throws Exception {
        // The pager's current item is set after the centre starts, so tab 0 is shown first
        // whatever tab is asked for.
        NotificationActivity centre = next(dropDownRow(R.id.pop_item_notification), NotificationActivity.class);
        ((ViewPager) centre.findViewById(R.id.pager)).setCurrentItem(tab);
        return centre;
    }

    /** The list of the centre's tab, once it shows rows. */
    private static ListView tab(NotificationActivity centre, int tab) throws Exception {
        // The tab's fragment or its view may not exist until the pager creates it, so the lookup
        // is repeated inside the wait.
        waitFor(() -> {
            ListView list = list(centre, tab);
            return list != null && rows(list) > 0;
        });
        return list(centre, tab);
    }

    private static ListView list(NotificationActivity centre, int tab) {
        for (Fragment fragment : centre.getSupportFragmentManager().getFragments()) {
            // The condition of the ternary is the whole && expression, so a null fragment falls to
            // the instanceof test, which is false for null; tab 2 is conversations, and the other
            // tabs are TimelineFragments told apart by their index argument.
            boolean wanted = fragment != null && tab == 2 ? fragment instanceof PrivateMessageFragment
                    : fragment instanceof TimelineFragment && fragment.getArguments().getInt("index") == tab;
            if (fragment != null && wanted && fragment.getView() != null) {
                return (ListView) fragment.getView().findViewById(tab == 2 ? R.id.list : R.id.timeline_list);
            }
        }
        // Null while no fragment for that tab has a view yet, which tab() treats as not ready.
        return null;
    }

    private static int rows(ListView list) {
        // Zero while no adapter is set, so waits can poll before the list is filled.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static String text(ListView list, int row, int id) {
        // Uses the list's outer adapter, so any header would shift which item a row number names.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static ChatActivity chat(Intent intent) throws Exception {
        ChatActivity chat = start(ChatActivity.class, intent);
        ListView list = (ListView) chat.findViewById(R.id.list);
        // Waits for at least one message, so the callers' row 0 exists.
        waitFor(() -> list.getAdapter().getCount() > 0);
        return chat;
    }

    private static Intent chatWith(int userId) {
        // The other user's id goes in as a long extra named user_id.
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("user_id", (long) userId);
    }

    /** The document button of a chat's row, as the chat shows it now. */
    private static Button button(ChatActivity chat, int row, int id) {
        // The row is rebuilt on every call, so the button shows the message's current state rather
        // than that of a view made earlier.
        ListView list = (ListView) chat.findViewById(R.id.list);
        return (Button) list.getAdapter().getView(row, null, list).findViewById(id);
    }

    private static void waitForButton(ChatActivity chat, int row, int textId) throws Exception {
        String text = chat.getString(textId);
        // Always checks the download button, comparing it with the string of textId.
        waitFor(() -> button(chat, row, R.id.download).getText().toString().equals(text));
    }

    @Test
    public void notificationCentreFromTheDropDownShowsMentionsCommentsAndAlertsWithTheirBadges() throws Exception {
        // One post by the reader, a mention of them by user 2, user 2's comment on the reader's
        // post and user 2 following them give the poll one mention and one comment, while the
        // seeded message counts as one.
        JSONObject mine = server.state.add("user_tweets", new JSONObject().put("user_id", 1).put("content", "Mine")
                .put("books", new JSONArray()).put("created_at", 1700003000));
        server.state.add("user_tweets", new JSONObject().put("user_id", 2).put("content", "@reader look")
                .put("books", new JSONArray()).put("created_at", 1700003100));
        server.state.add("entity_comments", new JSONObject().put("entity_id", mine.getInt("id")).put("user_id", 2)
                .put("content", "Nice one").put("created_at", 1700003200));
        server.state.add("follows", new JSONObject().put("follower_id", 2).put("user_id", 1));
        poll();
        assertEquals(1, MessageCounter.getInstance().getMentionCount());
        assertEquals(1, MessageCounter.getInstance().getCommentCount());
        assertEquals(1, MessageCounter.getInstance().getMessageCount());

        NotificationActivity centre = centre(0);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup badge and drawer row 1 must show the same total.
        assertEquals("4", ((TextView) popup.findViewById(R.id.notification_count)).getText().toString());
        ListView drawer = (ListView) centre.findViewById(R.id.drawer_list);
        assertEquals("4", text(drawer, 1, R.id.drawer_notification_number));
        // the post of the followed user 2 is new on the timeline
        assertEquals("1", ((TextView) popup.findViewById(R.id.pop_item_count)).getText().toString());
        assertEquals("1", text(drawer, 0, R.id.drawer_notification_number));

        ListView mentions = tab(centre, 0);
        assertEquals("@reader look", text(mentions, 0, R.id.mainTextArea));
        ListView comments = tab(centre, 1);
        assertEquals("Nice one", text(comments, 0, R.id.mainTextArea));
        // Clicking the comment opens the post it is on, passing the post id as a string extra
        // named index.
        comments.performItemClick(null, 0, 0);
        assertEquals(String.valueOf(mine.getInt("id")),
                shadowOf(centre).getNextStartedActivityForResult().intent.getExtras().get("index"));
        ((ViewPager) centre.findViewById(R.id.pager)).setCurrentItem(3);
        assertEquals("weibo_friend followed you", text(tab(centre, 3), 0, R.id.message_text));

        // the timeline read from the launcher has nothing new left
        ListView home = (ListView) openTimeline().findViewById(R.id.timeline_list);
        waitFor(() -> home.getAdapter() != null && rows(home) > 0);
        // Once the reader has seen the home timeline, another poll leaves the timeline, mention,
        // comment and follower counts at zero, while the unread private message remains.
        poll();
        assertEquals(0, MessageCounter.getInstance().getTimelineCount());
        assertEquals(0, MessageCounter.getInstance().getMentionCount());
        assertEquals(0, MessageCounter.getInstance().getCommentCount() + MessageCounter.getInstance().getFollowerCount());
        assertEquals(1, MessageCounter.getInstance().getMessageCount());
    }

    @Test
    public void drawerOpensTheChosenSectionOnceClosed() throws Exception {
        NotificationActivity centre = centre(0);
        DrawerLayout layout = (DrawerLayout) centre.findViewById(R.id.drawer_layout);
        ListView drawer = (ListView) centre.findViewById(R.id.drawer_list);
        // Home on the action bar opens the drawer.
        centre.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // nothing draws here, so the drawer's slide is stepped as a frame would
        waitFor(() -> {
            layout.computeScroll();
            return layout.isDrawerOpen(drawer);
        });
        // Row 0 leads to the timeline, but the screen starts only once the drawer has closed, so
        // the slide is stepped again until it does.
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
        waitFor(() -> {
            layout.computeScroll();
            return shadowOf(centre).peekNextStartedActivity() != null;
        });
        assertEquals(TimelineActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void conversationsListAndANewMessageReachTheOtherUsersListAndBadge() throws Exception {
        NotificationActivity centre = centre(2);
        ListView conversations = tab(centre, 2);
        assertEquals("weibo_friend", text(conversations, 0, R.id.user_name));
        assertEquals("My notes from the harbour, if you want them.", text(conversations, 0, R.id.text));

        centre.findViewById(R.id.write_message).performClick();
        // Writing a message first starts the people picker for a result.
        Intent picker = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals(TimelineSearchPeopleActivity.class.getName(), picker.getComponent().getClassName());
        UserInfo friend = new UserInfo(server.state.find("users", 2).toString());
        // The picker's result is fed back by hand with the friend's record as the user extra,
        // which makes the centre start a chat with that user.
        shadowOf(centre).receiveResult(picker, 5000, new Intent().putExtra("user", friend));
        Intent toChat = shadowOf(centre).getNextStartedActivityForResult().intent;
        ChatActivity chat = chat(toChat);
        assertEquals("weibo_friend", chat.getTitle().toString());
        ((EditText) chat.findViewById(R.id.send_text)).setText("Yes please");
        chat.findViewById(R.id.submit).performClick();
        // The chat sets RESULT_OK once the message is sent; passing that to the centre refreshes
        // the list, so the new text shows on row 0.
        waitFor(() -> shadowOf(chat).getResultCode() == Activity.RESULT_OK);
        shadowOf(centre).receiveResult(toChat, Activity.RESULT_OK, null);
        waitFor(() -> text(conversations, 0, R.id.text).equals("Yes please"));

        // As user 2 the poll counts the new message, and their list has the reader at the top.
        signIn(2);
        poll();
        assertEquals(1, MessageCounter.getInstance().getMessageCount());
        assertEquals("reader", text(tab(centre(2), 2), 0, R.id.user_name));
    }

    @Test
    public void deletingAConversationTakesItOffTheListOfThatUserOnly() throws Exception {
        NotificationActivity centre = centre(2);
        ListView conversations = tab(centre, 2);
        PrivateMessageFragment fragment = (PrivateMessageFragment) centre.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PrivateMessageFragment).findFirst().get();
        // The menu item carries list position 0 as its info, as a long press on the first row
        // would.
        ContextMenu.ContextMenuInfo row = new AdapterView.AdapterContextMenuInfo(null, 0, 0);
        fragment.onContextItemSelected(new RoboMenuItem(R.id.delete) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return row;
            }
        });
        // Deleting waits for confirmation, and the positive button carries it out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(conversations) == 0);

        // User 2 still has the conversation with the reader, so the delete touched only user 1's
        // list.
        signIn(2);
        assertEquals("reader", text(tab(centre(2), 2), 0, R.id.user_name));
    }

    @Test
    public void longPressOnTheLoadingFooterOffersNoDelete() throws Exception {
        ListView conversations = tab(centre(2), 2);
        // One child more than rows means the loading footer is laid out as the last child.
        waitFor(() -> conversations.getChildCount() == rows(conversations) + 1);
        // a conversation's long press offers its menu; the loading footer's, none
        assertTrue(conversations.showContextMenuForChild(conversations.getChildAt(0)));
        assertFalse(conversations.showContextMenuForChild(conversations.getChildAt(rows(conversations))));
    }

    @Test
    public void documentAskedForIsGivenByItsOwnerAndOpensInTheReader() throws Exception {
        ChatActivity asking = chat(chatWith(2));
        ListView messages = (ListView) asking.findViewById(R.id.list);
        assertEquals("Harbour notes", text(messages, 0, R.id.book_name));
        // Before asking, the button offers a request; after the click it shows pending and is
        // disabled.
        assertEquals(asking.getString(R.string.request_document), button(asking, 0, R.id.download).getText().toString());
        button(asking, 0, R.id.download).performClick();
        waitForButton(asking, 0, R.string.request_pending);
        assertFalse(button(asking, 0, R.id.download).isEnabled());

        signIn(2);
        ChatActivity owner = chat(chatWith(1));
        // The owner's row offers reject, and its download button accepts the request.
        assertEquals(owner.getString(R.string.reject), button(owner, 0, R.id.reject).getText().toString());
        button(owner, 0, R.id.download).performClick();
        waitForButton(owner, 0, R.string.accepted);

        signIn(1);
        BookDatabase.open(RuntimeEnvironment.getApplication());
        ChatActivity given = chat(chatWith(2));
        waitForButton(given, 0, R.string.click_download);
        // Downloading the given document opens the reader with it as the DocumentKey extra.
        button(given, 0, R.id.download).performClick();
        waitFor(() -> shadowOf(given).peekNextStartedActivity() != null);
        Document document = shadowOf(given).getNextStartedActivity().getParcelableExtra("DocumentKey");
        // imported as the bookcase imports an epub: titled by the book itself
        assertEquals("The Little Lantern", document.name);
        // The file is stored under the document's id in the documents directory and keeps the
        // message's file name, though the document is titled by the book.
        assertTrue(new File(StorageDirs.getDocumentDir(given), document.id + "/Harbour notes.epub").length() > 0);
    }

    @Test
    public void deniedDocumentRequestLeavesTheDocumentWithItsOwner() throws Exception {
        ChatActivity asking = chat(chatWith(2));
        button(asking, 0, R.id.download).performClick();
        waitForButton(asking, 0, R.string.request_pending);
        signIn(2);
        ChatActivity owner = chat(chatWith(1));
        button(owner, 0, R.id.reject).performClick();
        // The owner's button shows rejected, and the asker's row shows the same once reloaded.
        waitForButton(owner, 0, R.string.rejected);

        signIn(1);
        ChatActivity refused = chat(chatWith(2));
        waitForButton(refused, 0, R.string.rejected);
        assertFalse(button(refused, 0, R.id.download).isEnabled());
        // Opening the document here must end in the can_not_open toast.
        refused.openDocument(1, 1);
        waitFor(() -> refused.getString(R.string.can_not_open).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyMessageIsNotSent() throws Exception {
        ChatActivity chat = chat(chatWith(2));
        ((EditText) chat.findViewById(R.id.send_text)).setText("   ");
        chat.findViewById(R.id.submit).performClick();
        assertEquals(chat.getString(R.string.post_without_word), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state.list("private_messages").length());
    }
}
