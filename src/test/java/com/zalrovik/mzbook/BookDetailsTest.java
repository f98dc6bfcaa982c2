/*
 * Robolectric tests of a store book's details screen, opened through the launcher's bookstore
 * while signed in as seeded user 1. Each test adds rows to the server's state, follows the
 * screen's buttons into further screens, and checks their text, the toasts, the local BookDatabase
 * and the downloaded files. Before each test the server data is saved as JSON text. After it, the
 * collections the tests write are put back and the payment answer is reset to unpaid. Helpers open
 * a book by its place on a store shelf, run the download service the screen started, and read the
 * book handed to the reader screen.
 */
package com.zalrovik.mzbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import com.alipay.sdk.app.PayTask;
import com.zalrovik.mzbook.book.EBook;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.io.StorageDirs;
import com.zalrovik.mzbook.me.activity.UserListActivity;
import com.zalrovik.mzbook.message.activity.ChatActivity;
import com.zalrovik.mzbook.service.PurchaseBookService;
import com.zalrovik.mzbook.user.UserInfo;
import com.zalrovik.mzbook.timeline.actiivity.TimelineSearchPeopleActivity;
import com.zalrovik.mzbook.timeline.actiivity.TweetListActivity;
import com.zalrovik.mzbook.timeline.model.core.Entity;
import com.zalrovik.mzbook.user.UserPreferences;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A store book's details and what they lead to (jobs 11 to 16), from the launcher through the bookstore. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailsTest extends AppTestSupport {
    /**
     * Kept as text so that later changes to the live JSON objects cannot reach the snapshot.
     */
    private String before;

    /** Signed in as the seeded reader (user 1); the server's state is put back after each test. */
    @Before
    public void signIn() throws Exception {
        before = server.state.data.toString();
        JSONObject user = server.state.find("users", 1);
        UserPreferences.saveUser(RuntimeEnvironment.getApplication(), server.state.issueToken(1), user.toString());
    }

    @After
    public void restoreState() throws Exception {
        // Only these collections are restored; one that was absent before becomes an empty array.
        // Anything else a test changes, such as the users, is kept.
        JSONObject seeded = new JSONObject(before);
        for (String kind : new String[] {"purchases", "orders", "entities", "user_tweets", "notes", "follows",
                "private_messages", "message_documents", "document_requests"}) {
            server.state.data.put(kind, seeded.has(kind) ? seeded.get(kind) : new JSONArray());
        }
        // Payment answers go back to unpaid, so only a test that asks for paid gets it.
        PayTask.answerPaid(false);
    }

    /** The launcher's Bookstore entry, the free books (or a shelf's row of recommended books), and a book's details. */
    static BookInfoActivity openFromStore(int bookId) throws Exception {
        BookStoreActivity store = BookstoreTest.openBookstore();
        BookStoreRecommendFragment recommend = (BookStoreRecommendFragment) BookstoreTest.tab(store, 0);
        // The recommend tab must show its three sections, and the second section its four books,
        // before a book is picked. bookId 1 to 4 picks child 0 to 3 of that shelf.
        waitFor(() -> recommend.sectionsLayout.getChildCount() == 3);
        ViewGroup shelf = (ViewGroup) recommend.sectionsLayout.getChildAt(1).findViewById(R.id.books_layout);
        waitFor(() -> shelf.getChildCount() == 4);
        shelf.getChildAt(bookId - 1).findViewById(R.id.book_item).performClick();
        BookInfoActivity info = next(store, BookInfoActivity.class);
        // bookInfo is set once the details have loaded, so the screen's fields are ready for the
        // test.
        waitFor(() -> info.bookInfo != null);
        return info;
    }

    /** The next service started, past the launcher's notification poll. */
    static Intent startedService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        // Only one NotificationService start is passed over; a second one would be returned.
        return service != null && service.getComponent().getClassName().endsWith("NotificationService")
                ? shadowOf(app).getNextStartedService() : service;
    }

    /** Runs the download the screen started, to its end. */
    static void runDownload(BookInfoActivity info, int edition) throws Exception {
        Intent service = startedService();
        assertEquals(PurchaseBookService.class.getName(), service.getComponent().getClassName());
        // Edition 0 is the full book and 1 the trial, so the extra must match the button pressed.
        assertEquals(edition, service.getIntExtra("EditionKey", -1));
        // The service runs in the test itself: create, then one start command.
        Robolectric.buildService(PurchaseBookService.class, service).create().startCommand(0, 1);
        Button button = edition == 0 ? info.readButton : info.trialButton;
        // The matching button is enabled again once the download is done.
        waitFor(button::isEnabled);
    }

    static EBook readerBook(Activity from) {
        Intent reader = shadowOf(from).getNextStartedActivity();
        assertEquals(BookPageViewActivity.class.getName(), reader.getComponent().getClassName());
        // Without the book's class loader, the parcelled EBook extra could not be read back.
        reader.setExtrasClassLoader(EBook.class.getClassLoader());
        return reader.getParcelableExtra("EBookKey");
    }

    @Test
    public void detailsLeadToSummaryTagCommentsNoteTakersAndFollowedReaders() throws Exception {
        // notes in ebook 101 as the reader's sync keeps them: user 2's two public ones, user 1's private one
        server.state.add("notes", new JSONObject().put("user_id", 2).put("ebook_id", 101).put("is_private", false)
                .put("content", "Warm light"));
        // This note has no is_private, yet it is counted. User 2 shows 2 notes and 15 characters,
        // the 10 of "Warm light" plus the 5 of "Gulls", and user 1's private note makes no second
        // row.
        server.state.add("notes", new JSONObject().put("user_id", 2).put("ebook_id", 101).put("content", "Gulls"));
        server.state.add("notes", new JSONObject().put("user_id", 1).put("ebook_id", 101).put("is_private", true));
        // Following user 2, who bought book 1, puts user 2 among the followed readers checked
        // below.
        server.state.add("follows", new JSONObject().put("follower_id", 1).put("user_id", 2));
        server.state.add("purchases", new JSONObject().put("user_id", 2).put("book_id", 1).put("edition", 0)
                .put("purchase_at_timestamp", 1500));
        // Store book 1 is ebook 101 in the notes above and in the local database.
        BookInfoActivity info = openFromStore(1);
        assertEquals("Mara Quill", ((TextView) info.findViewById(R.id.info_author)).getText().toString());
        assertEquals("Harbor Press", ((TextView) info.findViewById(R.id.info_publisher)).getText().toString());
        assertEquals(info.getString(R.string.free), ((TextView) info.findViewById(R.id.bookPrice)).getText().toString());

        info.findViewById(R.id.info_summary).performClick();
        assertEquals("A lamp-lighter's year in a small harbour town.",
                ((TextView) next(info, BookSummaryActivity.class).summaryView).getText().toString());
        info.findViewById(R.id.info_tag).performClick();
        BookCompositeActivity tag = next(info, BookCompositeActivity.class);
        assertEquals("Editors' picks", tag.getTitle().toString());
        // The tag's screen loads its four books in the background.
        waitFor(() -> tag.books.size() == 4);
        info.findViewById(R.id.comments_button).performClick();
        Intent comments = shadowOf(info).getNextStartedActivity();
        assertTrue(comments.getComponent().getClassName().endsWith("TweetListActivity"));
        // The comment list receives, as an extra, what builds its parser.
        assertTrue(comments.hasExtra("parserCreator"));

        info.findViewById(R.id.note_users_button).performClick();
        UserListActivity noteTakers = next(info, UserListActivity.class);
        ListView noteList = (ListView) noteTakers.findViewById(R.id.timeline_list);
        waitFor(() -> noteList.getAdapter().getCount() == 1);
        assertEquals("weibo_friend", ((UserInfo) noteList.getAdapter().getItem(0)).getNickName());
        View taker = noteList.getAdapter().getView(0, null, noteList);
        assertEquals("2 notes", ((TextView) taker.findViewById(R.id.note_number)).getText().toString());
        assertEquals("15 characters", ((TextView) taker.findViewById(R.id.content_size)).getText().toString());
        // the book's posts
        info.findViewById(R.id.book_home_button).performClick();
        ListView posts = next(info, TweetListActivity.class).findViewById(R.id.timeline_list);
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() > 1);
        // The book's first post listed has id 1.
        assertEquals(1, ((Entity) posts.getItemAtPosition(0)).getId());

        // the followed user who has the book: the avatar opens the profile, the name the reading data
        ViewGroup readers = (ViewGroup) info.findViewById(R.id.followed_users_list);
        // One followed reader gives two views: an avatar and a name.
        waitFor(() -> readers.getChildCount() == 2);
        readers.getChildAt(0).performClick();
        assertEquals(2L, shadowOf(info).getNextStartedActivity().getLongExtra("user_id", 0));
        readers.getChildAt(1).performClick();
        // The reading data path names book 1 and user 2.
        assertTrue(shadowOf(info).getNextStartedActivity().getStringExtra("readingData").contains("/books/1/users/2/"));
        info.findViewById(R.id.followed_users_reading_layout).performClick();
        FollowedUserReadingActivity followed = next(info, FollowedUserReadingActivity.class);
        waitFor(() -> followed.readers.getCount() == 1);
        ((ViewGroup) followed.header.getParent()).getChildAt(2).performClick();
        // A tap on the header row's third sibling ends the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(followed).getResultCode());
        assertTrue(followed.isFinishing());
    }

    @Test
    public void noteTakersLoadWhereTheLocaleWritesOtherDigits() throws Exception {
        server.state.add("notes", new JSONObject().put("user_id", 2).put("ebook_id", 101).put("is_private", false)
                .put("content", "Warm light"));
        // The details load before the locale changes; only the note takers' list runs under the
        // new locale.
        BookInfoActivity info = openFromStore(1);
        Locale locale = Locale.getDefault();
        // Under an Arabic default locale, numbers formatted as text follow that locale, and the
        // list must still load.
        Locale.setDefault(new Locale("ar"));
        try {
            info.findViewById(R.id.note_users_button).performClick();
            ListView noteList = (ListView) next(info, UserListActivity.class).findViewById(R.id.timeline_list);
            waitFor(() -> noteList.getAdapter().getCount() == 1);
        } finally {
            // Restored in finally, so a failure here still leaves later tests in the usual locale.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void trialDownloadsEditionOneThenOpensIt() throws Exception {
        BookInfoActivity info = openFromStore(2);
        assertEquals(View.VISIBLE, info.trialButton.getVisibility());
        info.trialButton.performClick();
        // The button shows the download at once, before the service has run.
        assertEquals(info.getString(R.string.downloading), info.trialButton.getText().toString());
        assertEquals(info.getString(R.string.start_download) + "\"Rivers of the North\"", ShadowToast.getTextOfLatestToast());
        runDownload(info, 1);
        assertEquals(info.getString(R.string.book_trial), info.trialButton.getText().toString());
        // The trial of ebook 102 is stored locally as entity 21, in a folder of that name.
        assertEquals(21, BookDatabase.INSTANCE.getEelocalEntityId(102, 1));
        File dir = new File(StorageDirs.getBookDir(info), "21");
        // Chapter one is on disk, but its stored bytes hold no plain "Spring", because the chapter
        // is protected.
        assertFalse(new String(Files.readAllBytes(new File(dir, "OEBPS/chapter1.xhtml").toPath()), "UTF-8").contains("Spring"));
        // The entity's book key is saved beside its files.
        assertEquals("trial-102-key", new String(Files.readAllBytes(new File(dir, "book_key").toPath()), "UTF-8"));
        // the trial holds the first chapter only, and is no purchase
        assertFalse(new File(dir, "OEBPS/chapter2.xhtml").exists());
        assertFalse(BookDatabase.INSTANCE.hasPurchase(1, 102));

        info.trialButton.performClick();
        // The intent is peeked, not taken, so readerBook below can still take it and the reader
        // can be built from it.
        Intent intent = shadowOf(info).peekNextStartedActivity();
        EBook trial = readerBook(info);
        assertEquals(1, trial.edition);
        assertEquals(21, trial.entityId);
        assertEquals(102, trial.id);
        // the protected chapter decrypts under the entity's book key
        BookPageViewActivity reader = Robolectric.buildActivity(BookPageViewActivity.class, intent).setup().get();
        // The reader is ready when its adapter exists and the loading dialog is gone.
        waitFor(() -> reader.pageAdapter != null && !reader.loadingDialog.isShowing());
        // Reading the first paragraph shows chapter one decrypted.
        assertEquals("Spring", reader.pageAdapter.currentPage.getFirstParagraph());

        // another user of the phone has the full book on it: Buy still asks this one to pay
        BookDatabase.INSTANCE.saveEelocal(102, 20, 0);
        info.readButton.performClick();
        // Buying still goes to payment, which answers unpaid, so no reader opens.
        waitFor(() -> info.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void anUnpaidPurchaseStaysATrialUntilTheOrderIsPaid() throws Exception {
        BookInfoActivity info = openFromStore(2);
        assertEquals(info.getString(R.string.purchase), info.readButton.getText().toString());
        info.readButton.performClick();
        waitFor(() -> info.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()));
        // No download service starts after a failed payment.
        assertNull(startedService());
        assertFalse(info.isPurchased);
        assertEquals(0, server.state.list("purchases").length());
        // nor does the server hand out the full edition
        JSONObject order = server.state.list("orders").getJSONObject(0);
        // The full entity's file, asked for straight from the server with this user's token, is
        // refused.
        String full = com.zalrovik.mzbook.network.ResponseParser.get(info,
                "https://api.booksite.example/books/entities/20/file.zip?auth_token=" + UserPreferences.getUserToken(info));
        assertTrue(full.contains("not purchased"));

        // an order that the payment service left unpaid is not bought, though the server has it paid
        order.put("paid", true);
        // Clearing the toasts makes the wait below see a new toast, not the one from the first
        // try.
        ShadowToast.reset();
        info.readButton.performClick();
        // The client goes by the payment service's answer, so an order marked paid only on the
        // server does not count.
        waitFor(() -> info.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(info.isPurchased);
        // the payment service reports the order paid
        PayTask.answerPaid(true);
        info.readButton.performClick();
        // Once paid, the purchase is recorded, and the full edition, entity 20, downloads.
        waitFor(() -> info.isPurchased);
        runDownload(info, 0);
        assertEquals(info.getString(R.string.read), info.readButton.getText().toString());
        // The server's purchase belongs to user 1, and the local database records it too.
        assertEquals(1, server.state.list("purchases").getJSONObject(0).getInt("user_id"));
        assertTrue(BookDatabase.INSTANCE.hasPurchase(1, 102));
        info.readButton.performClick();
        EBook book = readerBook(info);
        assertEquals(0, book.edition);
        assertEquals(20, book.entityId);
    }

    @Test
    public void aFreeBookDownloadsOpensAndUpdatesWhenTheStoreEntityChanges() throws Exception {
        BookInfoActivity info = openFromStore(1);
        info.readButton.performClick();
        runDownload(info, 0);
        // The free book's full edition is entity 10 locally.
        assertEquals(10, BookDatabase.INSTANCE.getEelocalEntityId(101, 0));
        assertEquals("The Little Lantern", BookDatabase.INSTANCE.getBookName(101));
        info.readButton.performClick();
        assertEquals(10, readerBook(info).entityId);

        // the store now offers another entity of the full edition: the next read downloads it first
        server.state.find("entities", 10).put("id", 15);
        BookInfoActivity again = openFromStore(1);
        // The store's entity is now 15, not the local 10, so reading starts no reader and
        // downloads the new entity first.
        again.readButton.performClick();
        assertNull(shadowOf(again).getNextStartedActivity());
        runDownload(again, 0);
        assertEquals(15, BookDatabase.INSTANCE.getEelocalEntityId(101, 0));
    }

    @Test
    public void aCommentCarriesTheRatingAndNeedsARatingOrAText() throws Exception {
        BookInfoActivity info = openFromStore(3);
        ((RatingBar) info.findViewById(R.id.bookRating)).setRating(4);
        info.findViewById(R.id.commentBt).performClick();
        BookCommentActivity comment = next(info, BookCommentActivity.class);
        // The rating given on the details screen is carried to the comment screen.
        assertEquals(4f, ((RatingBar) comment.findViewById(R.id.rating)).getRating(), 0);

        // no stars and no text: nothing is sent
        int posts = server.state.list("user_tweets").length();
        ((RatingBar) comment.findViewById(R.id.rating)).setRating(0);
        comment.findViewById(R.id.submit).performClick();
        // With no stars and no text, the screen only asks for a rating, and nothing is posted.
        assertEquals(comment.getString(R.string.rating_please), ShadowToast.getTextOfLatestToast());
        assertEquals(posts, server.state.list("user_tweets").length());

        // @ names one of the people one follows, picked in the people picker
        comment.findViewById(R.id.timeline_tweet_at).performClick();
        Intent toPeople = shadowOf(comment).getNextStartedActivityForResult().intent;
        TimelineSearchPeopleActivity people = Robolectric.buildActivity(TimelineSearchPeopleActivity.class, toPeople).setup().get();
        ListView users = people.findViewById(R.id.timeline_list);
        // The picker lists the one user that user 1 follows.
        waitFor(() -> users.getAdapter() != null && users.getAdapter().getCount() == 1);
        users.performItemClick(null, 0, 0);
        // The picker's result is handed back to the comment screen, which puts the picked name at
        // the start of the text.
        shadowOf(comment).receiveResult(toPeople, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        ((RatingBar) comment.findViewById(R.id.rating)).setRating(5);
        ((EditText) comment.findViewById(R.id.contentEdit)).append("Lovely & short");
        comment.findViewById(R.id.submit).performClick();
        waitFor(comment::isFinishing);
        JSONObject posted = server.state.list("user_tweets").getJSONObject(posts);
        assertEquals(5.0, posted.getDouble("rating"), 0);
        // The & reaches the server as typed, after the inserted name.
        assertEquals("@weibo_friend Lovely & short", posted.getString("content"));
        // it is the book's newest comment, and gives the book its rating
        BookInfoActivity again = openFromStore(3);
        // The new five-star comment gives the book the rating shown on its details.
        assertEquals(5f, ((RatingBar) again.findViewById(R.id.bookRating)).getRating(), 0);
        again.findViewById(R.id.comments_button).performClick();
        ListView comments = next(again, TweetListActivity.class).findViewById(R.id.timeline_list);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() > 1);
        // The newest comment heads the list.
        assertEquals(posted.getInt("id"), ((Entity) comments.getItemAtPosition(0)).getId());
    }

    @Test
    public void borrowAsksAUserWhoHasTheBook() throws Exception {
        // User 2, who has book 4, is the only lender offered.
        server.state.add("purchases", new JSONObject().put("user_id", 2).put("book_id", 4).put("edition", 0)
                .put("purchase_at_timestamp", 1500));
        BookInfoActivity info = openFromStore(4);
        info.findViewById(R.id.borrow_button).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        // The lender list is started for a result with the borrow request code.
        assertEquals(BookInfoActivity.REQUEST_BORROW, shadowOf(info).getNextStartedActivityForResult().requestCode);
        UserListActivity lenders = Robolectric.buildActivity(UserListActivity.class, pick).setup().get();
        ListView list = (ListView) lenders.findViewById(R.id.timeline_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertTrue(lenders.isFinishing());

        // The pick goes back to the details screen, which sends the request.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, shadowOf(lenders).getResultIntent());
        waitFor(() -> info.getString(R.string.borrowing).equals(ShadowToast.getTextOfLatestToast()));
        // This is the server's own row object, read again on each poll below.
        JSONObject asked = server.state.list("document_requests").getJSONObject(0);

        // the lender sees the request in the conversation with the asker, and gives the book there
        signIn(2);
        ChatActivity lender = start(ChatActivity.class, new Intent(info, ChatActivity.class).putExtra("user_id", 1L));
        ListView messages = lender.findViewById(R.id.list);
        // The conversation with user 1 shows two messages, the second being the borrow request.
        waitFor(() -> messages.getAdapter().getCount() == 2);
        View row = messages.getAdapter().getView(1, null, messages);
        assertEquals("Night Garden", ((TextView) row.findViewById(R.id.book_name)).getText().toString());
        // The request's reject button shows the can_borrow text.
        assertEquals(lender.getString(R.string.can_borrow), ((Button) row.findViewById(R.id.reject)).getText().toString());
        row.findViewById(R.id.download).performClick();
        // Giving the book from the conversation marks the request approved.
        waitFor(() -> "approved".equals(asked.getString("state")));
    }
}
