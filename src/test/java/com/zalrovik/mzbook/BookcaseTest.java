/*
 * Robolectric tests that drive the bookcase screens end to end against the shared in-process
 * server state, signing in as user 1 before each test. Helpers seed the device the way a download
 * or an import would leave it: database rows, book folders and document folders. Each test then
 * clicks through real activities, hands each started intent to the next activity it builds, and
 * feeds activity results back with receiveResult. Tests that add server rows either read only the
 * newest row or reset the list afterwards, because the server state outlives a single test.
 */
package com.zalrovik.mzbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.zalrovik.mzbook.book.Book;
import com.zalrovik.mzbook.book.DocumentBind;
import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.book.EBook;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.io.StorageDirs;
import com.zalrovik.mzbook.message.activity.ChatActivity;
import com.zalrovik.mzbook.timeline.actiivity.TimelinePostTweetActivity;
import com.zalrovik.mzbook.timeline.actiivity.TimelineSearchPeopleActivity;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.wxapi.WXEntryActivity;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The bookcase, from the launcher's Bookcase entry: books on the device (job 18), purchased books (19), epub imports
 * from storage (20) and from WeChat (21), sending to WeChat (22), binding to a store book (23), sending by private
 * message (24) and uploading (25).
 */
@RunWith(RobolectricTestRunner.class)
public class BookcaseTest extends AppTestSupport {

    @Before
    public void signIn() throws Exception {
        // Stores a token issued for user 1 together with that user's server JSON, so each test
        // starts signed in as user 1 unless it calls signIn itself.
        UserPreferences.saveUser(RuntimeEnvironment.getApplication(), server.state.issueToken(1),
                server.state.find("users", 1).toString());
    }

    /** An ebook on the device, as a download leaves it: its rows and its folder Book/entityId. */
    private static void downloadedEbook(int bookId, int entityId, long purchasedAt) throws Exception {
        // Reads the book's JSON from the server state, so the local rows carry the same ebook_id
        // and title the server lists.
        JSONObject json = server.state.find("books", bookId);
        BookDatabase.INSTANCE.saveEbook(Book.fromJson(json));
        // Records the purchase for user 1 at the given time; the purchased-books test passes
        // values a thousand times larger than its server timestamps.
        BookDatabase.INSTANCE.recordPurchase(1, json.getInt("ebook_id"), 0, purchasedAt);
        // Links the ebook to the entity id; that id also names the folder created next.
        BookDatabase.INSTANCE.saveEelocal(json.getInt("ebook_id"), entityId, 0);
        // The bookcase treats a book as present when its folder exists; the delete test checks
        // that this folder is removed.
        new File(StorageDirs.getBookDir(RuntimeEnvironment.getApplication()), String.valueOf(entityId)).mkdirs();
    }

    private static File documentDir(Document document) {
        // The folder is named by the document's local id, as the import, bind and upload tests
        // expect.
        return new File(StorageDirs.getDocumentDir(RuntimeEnvironment.getApplication()), String.valueOf(document.id));
    }

    /** The bookcase's import: the file browser, from the bookcase's menu, finds the epubs in Books and picks one. */
    private static Intent importFromStorage() throws Exception {
        // The file goes under Books/Novels, so it is only reached after entering Books and running
        // the epub search, which lists it by its path relative to Books.
        epubOnStorage("Books/Novels/document.epub");
        BookcaseActivity bookcase = openBookcase();
        shadowOf(bookcase).clickMenuItem(R.id.import_book);
        // getNextStartedActivity pops the intent the import menu item started, and the browser is
        // built from it.
        FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class,
                shadowOf(bookcase).getNextStartedActivity()).setup().get();
        ListView files = (ListView) browser.findViewById(R.id.fileListView);
        click(files, "Books");
        browser.findViewById(R.id.searchEpub).performClick();
        // The search runs in the background and the button is enabled again when it ends; clicking
        // the entry before then would find no such item.
        waitFor(() -> browser.findViewById(R.id.searchEpub).isEnabled());
        click(files, "Novels/document.epub");
        // Picking an epub finishes the browser at once, but the next activity starts only after
        // the import has run.
        assertTrue(browser.isFinishing());
        waitFor(() -> shadowOf(browser).peekNextStartedActivity() != null);
        // The tests show this intent opens Bookcase3rdBindActivity with the imported document.
        return shadowOf(browser).getNextStartedActivity();
    }

    private static void click(AdapterView<?> list, String item) {
        for (int i = 0; i < list.getCount(); i++) {
            // Matches on the adapter item's toString and stops at the first match, so a label
            // listed twice always resolves to its first row.
            if (list.getAdapter().getItem(i).toString().equals(item)) {
                list.performItemClick(row(list, i), i, i);
                return;
            }
        }
        // A missing entry fails the test here instead of letting it wait for a result that never
        // comes.
        throw new AssertionError("no " + item);
    }

    private static Intent startedActivity(Activity activity) throws Exception {
        // Waits because the activity is started from background work; the following pop consumes
        // the intent, so the next call sees the activity started after it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View parent, int id) {
        // Fails with a ClassCastException if the id is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Long-presses a row and chooses an item of the pop-up menu that comes up. */
    private static void choose(AdapterView<?> list, int position, int itemId) {
        // Calls the long-click listener directly with the row view; this needs a listener on the
        // list and a pop-up shown synchronously by it.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // findItem returns null for an id the pop-up lacks, and the click below then receives
        // null.
        MenuItem item = popup.getMenu().findItem(itemId);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    @Test
    public void localBooksOpenInTheReaderNewestFirst() throws Exception {
        // The database is opened before seeding because downloadedEbook writes through
        // BookDatabase.INSTANCE.
        BookDatabase.open(RuntimeEnvironment.getApplication());
        downloadedEbook(1, 11, 1000);
        // Imports the epub directly, skipping the file browser; the document is created after the
        // ebook purchased at 1000.
        Document document = FileBrowserActivity.ImportTask.importDocument(RuntimeEnvironment.getApplication(),
                epubOnStorage("document.epub"), "document.epub");
        BookcaseActivity bookcase = openBookcase();
        AdapterView<?> grid = grid(bookcase);
        // One ebook and one document, so the grid is only complete at two cells.
        waitFor(() -> grid.getCount() == 2);

        // the document came last, so it shows first
        grid.performItemClick(row(grid, 0), 0, 0);
        Intent reader = shadowOf(bookcase).getNextStartedActivity();
        // Both kinds of cell open BookPageViewActivity: a document under DocumentKey, an ebook
        // under EBookKey.
        assertEquals(BookPageViewActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(document.id, ((Document) reader.getParcelableExtra("DocumentKey")).id);
        grid.performItemClick(row(grid, 1), 1, 1);
        EBook ebook = shadowOf(bookcase).getNextStartedActivity().getParcelableExtra("EBookKey");
        assertEquals("The Little Lantern", ebook.title);
        // Entity 11 is the value given to downloadedEbook, so the reader is opened on the copy on
        // the device.
        assertEquals(11, ebook.entityId);

        // the reader's services start with the bookcase
        assertEquals(1, startedService("ReadNoteSyncService").getIntExtra("UserIdKey", 0));
        // UserIdKey is 1 because setup signed in user 1.
        Intent post = startedService("PostDataService");
        assertEquals("multitude", post.getStringExtra("type"));
        // The post URL carries the signed-in user's token as auth_token.
        assertTrue(post.getStringExtra("PostUrlKey").endsWith("/reading_data.json?auth_token=" + UserPreferences.getUserToken(bookcase)));
    }

    @Test
    public void aDocumentWithoutABindShowsItsOwnTitleInAReusedCell() throws Exception {
        // imported by another user, so this reader has no bind for it
        signIn(2);
        // The document is imported while user 2 is signed in, so user 1 has no bind row for it.
        Document document = imported();
        signIn(1);
        downloadedEbook(2, 12, 1000);
        BookcaseActivity bookcase = openBookcase();
        AdapterView<?> grid = grid(bookcase);
        // Cell 0 is the document and cell 1 is the ebook of book 2.
        waitFor(() -> grid.getCount() == 2);

        View cell = row(grid, 1);
        assertEquals("Rivers of the North", text(cell, R.id.bookName));
        // Passing the ebook's cell as the recycled view checks that the document's cell sets its
        // own name rather than keeping the ebook title it was handed.
        assertEquals(document.name, text(grid.getAdapter().getView(0, cell, grid), R.id.bookName));
    }

    @Test
    public void deletingABookOrADocumentRemovesItsRowsAndFiles() throws Exception {
        Document document = imported();
        downloadedEbook(1, 11, 1000);
        BookcaseActivity bookcase = openBookcase();
        AdapterView<?> grid = grid(bookcase);
        waitFor(() -> grid.getCount() == 2);

        // The checks below show that cell 1 is the ebook: its purchase of ebook 101 and its folder
        // 11 are gone afterwards.
        choose(grid, 1, R.id.delete);
        assertEquals(1, grid.getCount());
        assertFalse(BookDatabase.INSTANCE.hasPurchase(1, 101));
        assertFalse(new File(StorageDirs.getBookDir(bookcase), "11").exists());

        // With the ebook removed, the document is the only cell left, at position 0.
        choose(grid, 0, R.id.delete);
        assertEquals(0, grid.getCount());
        assertNull(BookDatabase.INSTANCE.getDocument(document.id));
        // Deleting a document also removes the bind row user 1 received when it was imported.
        assertNull(BookDatabase.INSTANCE.getDocumentBind(document.id, 1));
        assertFalse(documentDir(document).exists());
    }

    @Test
    public void purchasedBooksShowWhichAreMissingOrOutdatedOnTheDevice() throws Exception {
        JSONArray purchases = server.state.list("purchases");
        // Rows are user, book and purchase time; user 1 owns books 2, 3 and 1 bought at 1000, 3000
        // and 2000, while user 2's row must not appear.
        for (int[] p : new int[][] {{1, 2, 1000}, {1, 3, 3000}, {1, 1, 2000}, {2, 4, 4000}}) {
            purchases.put(new JSONObject().put("user_id", p[0]).put("book_id", p[1]).put("edition", 0)
                    .put("purchase_at_timestamp", p[2]));
        }
        try {
            BookDatabase.open(RuntimeEnvironment.getApplication());
            // Book 1 is seeded with entity 10 and book 2 with entity 19, so book 3 is the only one
            // absent from the device.
            downloadedEbook(1, 10, 2000000);
            downloadedEbook(2, 19, 1000000);
            BookcaseActivity bookcase = openBookcase();
            bookcase.findViewById(R.id.menu2).performClick();
            // Waits until the second tab's label changes to this color before looking for the
            // cloud fragment among the fragments.
            waitFor(() -> ((TextView) bookcase.findViewById(R.id.menu2)).getCurrentTextColor() == Color.rgb(237, 112, 87));
            BookcaseCloudFragment cloud = null;
            for (Fragment fragment : bookcase.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BookcaseCloudFragment) {
                    cloud = (BookcaseCloudFragment) fragment;
                }
            }
            // Throws a NullPointerException if no BookcaseCloudFragment was attached.
            ListView list = cloud.getListView();
            // Only user 1's three purchases are listed; user 2's purchase of book 4 is not.
            waitFor(() -> list.getCount() == 3);

            // newest purchase first: not on the device, the store's entity on the device, an older entity on it
            View missing = row(list, 0);
            assertEquals("A Short Book of Stars", text(missing, R.id.caseItemTitle));
            assertEquals(View.VISIBLE, missing.findViewById(R.id.caseItemCoverLayer).getVisibility());
            View upToDate = row(list, 1);
            assertEquals("The Little Lantern", text(upToDate, R.id.caseItemTitle));
            assertEquals(View.INVISIBLE, upToDate.findViewById(R.id.caseItemCoverLayer).getVisibility());
            // Book 1 is on the device, so neither the cover layer nor the download mark is shown.
            assertEquals(View.INVISIBLE, upToDate.findViewById(R.id.caseItemDownload).getVisibility());
            // Book 2 is on the device under entity 19, yet its download mark stays visible.
            assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.caseItemDownload).getVisibility());

            list.performItemClick(missing, 0, 0);
            Intent info = shadowOf(bookcase).getNextStartedActivity();
            assertEquals(BookInfoActivity.class.getName(), info.getComponent().getClassName());
            assertEquals(3, info.getIntExtra("BookIdKey", 0));
            assertEquals("A Short Book of Stars", info.getStringExtra("BookNameKey"));
            // The server's 3000 arrives multiplied by 1000, the same scale as the values given to
            // downloadedEbook.
            assertEquals(3000000L, info.getLongExtra("PurchaseTimeKey", 0));
        } finally {
            // Empties the shared purchases list even when an assertion fails, so later tests do
            // not see these rows.
            server.state.data.put("purchases", new JSONArray());
        }
    }

    @Test
    public void anEpubOnStorageIsImportedIntoTheBookcase() throws Exception {
        Intent bind = importFromStorage();

        assertEquals(Bookcase3rdBindActivity.class.getName(), bind.getComponent().getClassName());
        Document document = bind.getParcelableExtra(Bookcase3rdBindActivity.DOCUMENT_KEY);
        assertEquals("The Little Lantern", document.name);
        assertEquals("Mara Quill", document.author);
        // The document's sign equals that of server document 1, which the bind test relies on to
        // find a candidate.
        assertEquals(server.state.find("documents", 1).getString("sign"), document.sign);
        assertEquals(document.name, BookDatabase.INSTANCE.getDocument(document.id).name);
        assertTrue(new File(documentDir(document), "document.epub").isFile());
        // The cover path points into the document's folder at OEBPS/cover.png, next to the copied
        // epub.
        assertEquals(new File(documentDir(document), "OEBPS/cover.png").getPath(), document.cover);
        // A remote id of 0 means the document has not been uploaded yet.
        assertEquals(0, BookDatabase.INSTANCE.getDocumentBind(document.id, 1).remoteDocumentId);
    }

    @Test
    public void filesThatAreNoEpubAreNotImported() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // Neither file is an epub: one by its extension, the other by its content, which is not a
        // zip.
        Files.write(new File(storage, "notes.txt").toPath(), "notes".getBytes());
        Files.write(new File(storage, "broken.epub").toPath(), "no zip".getBytes());
        BookcaseActivity bookcase = openBookcase();
        shadowOf(bookcase).clickMenuItem(R.id.import_book);
        FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class,
                shadowOf(bookcase).getNextStartedActivity()).setup().get();
        ListView files = (ListView) browser.findViewById(R.id.fileListView);
        for (int i = 0; i < files.getCount(); i++) {
            // The browser leaves .txt files out of its list altogether.
            assertFalse(files.getAdapter().getItem(i).toString().endsWith(".txt"));
        }

        click(files, "broken.epub");
        // broken.epub is listed because of its name, but opening it fails and shows the
        // book_path_error toast.
        waitFor(() -> bookcase.getString(R.string.book_path_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(BookDatabase.INSTANCE.listDocuments().isEmpty());
        // A failed import leaves neither a database row nor a folder behind.
        assertEquals(0, StorageDirs.getDocumentDir(bookcase).list().length);

        // nor does one come from WeChat
        Intent fromWeChat = new Intent(bookcase, WXEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_FILE_PATH, new File(storage, "notes.txt").getPath())
                .putExtra(WXAPIFactory.EXTRA_EXT_INFO, "{\"File Name\":\"notes.txt\",\"File Extension\":\"TXT\"}");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        // A WeChat file whose extension is TXT ends the entry activity without starting anything.
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void anEpubFromWeChatGoesThroughTheLauncherIntoTheBookcase() throws Exception {
        // The file sits where WeChat saves downloads, but the activities only reach it through the
        // path in the intent.
        File received = epubOnStorage("tencent/MicroMsg/Download/document.epub");
        Intent fromWeChat = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_FILE_PATH, received.getPath())
                .putExtra(WXAPIFactory.EXTRA_EXT_INFO, "{\"File Name\":\"lantern.epub\",\"File Extension\":\"EPUB\"}");
        // WeChat's file name and extension come in as JSON extra info, which is separate from the
        // file path.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        assertTrue(entry.isFinishing());

        // The entry activity forwards to MainActivity, which hands the import on to the bookcase.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        Intent toBookcase = startedActivity(main);
        assertEquals(BookcaseActivity.class.getName(), toBookcase.getComponent().getClassName());
        BookcaseActivity bookcase = Robolectric.buildActivity(BookcaseActivity.class, toBookcase).setup().get();
        // The bookcase imports the file itself and opens the bind screen with the new document.
        Document document = startedActivity(bookcase).getParcelableExtra(Bookcase3rdBindActivity.DOCUMENT_KEY);
        assertEquals("The Little Lantern", document.name);
        // The copy takes its name from WeChat's extra info, not from the received file's name.
        assertTrue(new File(documentDir(document), "lantern.epub").isFile());
    }

    @Test
    public void anImportedEpubIsSentToAWeChatFriend() throws Exception {
        Document document = imported();
        BookcaseActivity bookcase = openBookcase();
        AdapterView<?> grid = grid(bookcase);
        waitFor(() -> grid.getCount() == 1);
        // WXAPIFactory.sent keeps every request sent so far, so it is cleared to make index 0 this
        // test's request.
        WXAPIFactory.sent.clear();

        choose(grid, 0, R.id.shareToWechat);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
        // WXSceneSession sends to a single chat.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("The Little Lantern", req.message.title);
        assertEquals(bookcase.getString(R.string.can_open_by_zalrovik), req.message.description);
        WXAppExtendObject file = (WXAppExtendObject) req.message.mediaObject;
        assertEquals(new File(documentDir(document), "document.epub").getPath(), file.filePath);
        // The file name sent is the document's name plus .epub, not the name of the file on disk.
        assertEquals("The Little Lantern.epub", new JSONObject(file.extInfo).getString("File Name"));

        // WeChat's answer
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(bookcase).getNextStartedActivity()).setup();
        assertEquals(bookcase.getString(R.string.successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anImportedDocumentIsBoundToTheStoreBookOthersBoundItTo() throws Exception {
        Intent intent = importFromStorage();
        Document document = intent.getParcelableExtra(Bookcase3rdBindActivity.DOCUMENT_KEY);
        Bookcase3rdBindActivity bind = Robolectric.buildActivity(Bookcase3rdBindActivity.class, intent).setup().get();
        ListView candidates = (ListView) bind.findViewById(R.id.serverBookList);
        // The one candidate comes from server documents that share the imported document's sign.
        waitFor(() -> candidates.getCount() == 1);

        candidates.performItemClick(row(candidates, 0), 0, 0);
        assertEquals("The Little Lantern", bind.serverBookName.getText().toString());
        // The confirm button sits in the confirm menu item's action view, so it is clicked there.
        shadowOf(bind).getOptionsMenu().findItem(R.id.confirm).getActionView().findViewById(R.id.ok_action).performClick();
        assertTrue(bind.isFinishing());
        // The bind row is written locally before the activity finishes, with bind type 1 and the
        // chosen book's id and cover.
        DocumentBind info = BookDatabase.INSTANCE.getDocumentBind(document.id, 1);
        assertEquals(1, info.bindType);
        assertEquals(1, info.bookId);
        assertEquals(server.state.find("books", 1).getString("cover"), info.coverUrl);

        // The remote id is read only after this toast, because the upload that creates the server
        // document runs in the background.
        waitFor(() -> bind.getString(R.string.confirm_dialog_ok).equals(ShadowToast.getTextOfLatestToast()));
        int remoteId = BookDatabase.INSTANCE.getDocumentBind(document.id, 1).remoteDocumentId;
        JSONObject onServer = server.state.find("documents", remoteId);
        assertEquals(1, onServer.getInt("user_id"));
        assertEquals(1, onServer.getInt("book_id"));
    }

    @Test
    public void withNoCandidatesTheStoreIsSearchedByNameOrTheNameIsKept() throws Exception {
        Document document = imported();
        document.sign = "00000000000000000000000000000000";
        Bookcase3rdBindActivity bind = Robolectric.buildActivity(Bookcase3rdBindActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Bookcase3rdBindActivity.class)
                        .putExtra(Bookcase3rdBindActivity.DOCUMENT_KEY, document)).setup().get();
        ListView found = (ListView) bind.findViewById(R.id.serverBookList);
        waitFor(() -> found.getCount() == 1);
        // With no candidates, the list shows store books found by the document's name; each item
        // is a map whose bookId is a string.
        assertEquals("1", ((java.util.Map<?, ?>) found.getAdapter().getItem(0)).get("bookId"));

        // Keeping a name of one's own goes through a dialog with the name field confirm_book_name.
        bind.findViewById(R.id.custom_bookName).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.confirm_book_name)).setText("Lantern, my copy");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> bind.getString(R.string.confirm_dialog_ok).equals(ShadowToast.getTextOfLatestToast()));
        DocumentBind info = BookDatabase.INSTANCE.getDocumentBind(document.id, 1);
        // A custom name is stored with bind type -1, and the server document gets book_id 0.
        assertEquals(-1, info.bindType);
        JSONObject onServer = server.state.find("documents", info.remoteDocumentId);
        assertEquals("Lantern, my copy", onServer.getString("name"));
        assertEquals(0, onServer.getInt("book_id"));
    }

    @Test
    public void aDocumentIsSentByPrivateMessageOnceUploaded() throws Exception {
        imported();
        BookcaseActivity bookcase = openBookcase();
        AdapterView<?> grid = grid(bookcase);
        waitFor(() -> grid.getCount() == 1);

        // Sharing by message opens the people picker first; its result has to be fed back to the
        // bookcase by hand.
        choose(grid, 0, R.id.shareWithMsg);
        // the people picker: user 1 follows user 2
        Intent toPicker = shadowOf(bookcase).getNextStartedActivity();
        TimelineSearchPeopleActivity picker = Robolectric.buildActivity(TimelineSearchPeopleActivity.class, toPicker)
                .setup().get();
        ListView users = (ListView) picker.findViewById(R.id.timeline_list);
        // The adapter is set once user 1's followed users have loaded, and user 2 is the only one.
        waitFor(() -> users.getAdapter() != null && users.getAdapter().getCount() == 1);
        // The click passes no view, so the picker's listener must only read the position.
        users.performItemClick(null, 0, 0);
        shadowOf(bookcase).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // the message's text, in the composer with neither books nor people to name
        Intent toComposer = shadowOf(bookcase).getNextStartedActivity();
        TimelinePostTweetActivity composer = Robolectric.buildActivity(TimelinePostTweetActivity.class, toComposer)
                .setup().get();
        // The composer hides its button for naming people in this mode.
        assertEquals(View.GONE, composer.findViewById(R.id.timeline_tweet_at).getVisibility());
        ((EditText) composer.findViewById(R.id.timeline_comments_content)).setText("for you");
        composer.findViewById(R.id.sendBtn).performClick();
        shadowOf(bookcase).receiveResult(toComposer, shadowOf(composer).getResultCode(), shadowOf(composer).getResultIntent());

        // not on the server yet: it is uploaded first
        Intent upload = startedActivity(bookcase);
        assertEquals("OtherWay", upload.getStringExtra("type"));
        UploadActivity uploading = Robolectric.buildActivity(UploadActivity.class, upload).setup().get();
        uploading.findViewById(R.id.upload_file).performClick();
        // In this mode the upload activity finishes by itself with RESULT_OK, and that result is
        // fed back to the bookcase.
        waitFor(uploading::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(uploading).getResultCode());
        shadowOf(bookcase).receiveResult(upload, Activity.RESULT_OK, null);

        // Only after the upload returns does the bookcase open the chat with the chosen user.
        Intent chat = startedActivity(bookcase);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2L, chat.getLongExtra("user_id", 0));
        JSONArray messages = server.state.list("private_messages");
        // The newest private message is the one this test sent, because the list may already hold
        // earlier rows.
        JSONObject message = messages.getJSONObject(messages.length() - 1);
        assertEquals(1, message.getInt("sender_id"));
        assertEquals(2, message.getInt("receiver_id"));
        assertEquals("for you", message.getString("body"));
    }

    @Test
    public void aDocumentIsUploadedFromItsMenu() throws Exception {
        Document document = imported();
        BookcaseActivity bookcase = openBookcase();
        AdapterView<?> grid = grid(bookcase);
        waitFor(() -> grid.getCount() == 1);

        // Uploading from the menu opens UploadActivity, which first shows the document's title as
        // its status.
        choose(grid, 0, R.id.upload);
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class,
                shadowOf(bookcase).getNextStartedActivity()).setup().get();
        assertEquals("The Little Lantern", upload.statusView.getText().toString());
        upload.findViewById(R.id.upload_file).performClick();
        // The status changes to file_uploading as soon as the button is clicked, before the upload
        // ends.
        assertEquals(upload.getString(R.string.file_uploading), upload.statusView.getText().toString());
        waitFor(() -> upload.getString(R.string.file_uploaded).equals(upload.statusView.getText().toString()));
        // Unlike the message flow, this upload leaves the activity open once it has uploaded.
        assertFalse(upload.isFinishing());

        int remoteId = BookDatabase.INSTANCE.getDocumentBind(document.id, 1).remoteDocumentId;
        JSONArray files = server.state.list("user_document_files");
        JSONObject file = files.getJSONObject(files.length() - 1);
        // The newest file row belongs to the server document whose id the local bind now holds.
        assertEquals(remoteId, file.getInt("document_id"));
        // Uploads are stored under the table name plus the row id, and their byte count must equal
        // that of the source epub.
        assertEquals(new File(EPUB).length(),
                server.state.uploads.get("user_document_files/" + file.getInt("id")).length);
    }
}
