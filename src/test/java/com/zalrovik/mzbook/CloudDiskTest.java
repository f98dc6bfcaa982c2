/*
 * Tests the cloud disk tab of the bookcase against the test server: before each test user 1 is
 * signed in with no files on the disk, and tests seed documents and uploaded bytes straight into
 * the server state. onTheCloudDisk, openCloudDisk, list, button and search are the shared steps,
 * and openCloudDisk always goes from the launcher through the Bookcase entry to the third tab and
 * waits for the list's adapter. Checks cover server state, the local book database and files,
 * started intents and toasts. Downloads are completed by running the download service by hand on
 * the intent the screen started. Sharing is followed through the share editor, whose result is
 * passed back to the bookcase by hand.
 */
package com.zalrovik.mzbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.umeng.socialize.SocialShare;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.io.StorageDirs;
import com.zalrovik.mzbook.service.OpdsBookDownloadService;
import com.zalrovik.mzbook.user.UserPreferences;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The cloud disk, the bookcase's third tab, from the launcher's Bookcase entry: browsing, searching and downloading
 * (job 26), the one-key upload (27) and sharing the list as a picture (28). Signed in as user 1.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDiskTest extends AppTestSupport {

    /**
     * Path of the test epub, taken from the server.data system property when set, else the
     * relative default directory.
     */
    private static final String EPUB = System.getProperty("server.data", "stubs/server/data") + "/document.epub";
    /** The md5 of the test epub's OPF, its sign. */
    private static final String SIGN = "8a9d0245b7d272e473737f475b35f368";

    @Before
    public void signInWithAnEmptyCloudDisk() throws Exception {
        // A token issued for user 1 and that user's record are saved, so the app's requests are
        // sent as user 1.
        UserPreferences.saveUser(RuntimeEnvironment.getApplication(), server.state.issueToken(1),
                server.state.find("users", 1).toString());
        // The list is replaced with an empty array, so every test starts with no files on the
        // cloud disk whatever the seed held.
        server.state.data.put("user_document_files", new JSONArray());
    }

    /** The test epub, uploaded earlier by user 1 as a document named name. */
    private static void onTheCloudDisk(String name) throws Exception {
        // A document record carrying the epub's sign, with book_id 0.
        JSONObject document = server.state.add("documents", new JSONObject().put("user_id", 1).put("sign", SIGN)
                .put("name", name).put("book_id", 0));
        // The user's file points back to that document through document_id and repeats its sign
        // and name.
        JSONObject file = server.state.add("user_document_files", new JSONObject().put("user_id", 1)
                .put("document_id", document.getInt("id")).put("sign", SIGN).put("name", name));
        server.state.uploads.put("user_document_files/" + file.getInt("id"), Files.readAllBytes(Paths.get(EPUB)));
    }

    /** The launcher, its Bookcase entry, then the cloud disk tab once its first page is in. */
    private static ActivityController<BookcaseActivity> openCloudDisk() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launcher's main content is waited for before the Bookcase entry is tapped.
        waitFor(() -> main.mainContent.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.bookcaseButton).performClick();
        // The bookcase is built from the intent the launcher's tap started.
        ActivityController<BookcaseActivity> bookcase = Robolectric.buildActivity(BookcaseActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // menu3 selects the cloud disk, the third tab.
        bookcase.get().findViewById(R.id.menu3).performClick();
        // The adapter is set only once the first page has arrived, so a non-null adapter marks the
        // list as loaded.
        waitFor(() -> list(bookcase.get()).getAdapter() != null);
        return bookcase;
    }

    private static ListView list(Activity bookcase) {
        return (ListView) bookcase.findViewById(R.id.cloud_disk_book_list);
    }

    private static Button button(ListView list, int position) {
        // A fresh row is built with no view to reuse, so the button shows what the adapter holds
        // for that position now.
        return (Button) list.getAdapter().getView(position, null, list).findViewById(R.id.download);
    }

    private static void search(Activity bookcase, String text) {
        EditText input = (EditText) bookcase.findViewById(R.id.search_book_name);
        // Focus is put on the field as a tap would, then the keyboard's search action is sent.
        shadowOf(bookcase).setCurrentFocus(input);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aBookOnTheCloudDiskIsFoundDownloadedAndRead() throws Exception {
        onTheCloudDisk("The Little Lantern");
        BookcaseActivity bookcase = openCloudDisk().get();
        assertEquals("Books on the cloud disk: 1", ((TextView) bookcase.findViewById(R.id.total_book)).getText().toString());
        // A book not yet on the device offers Download.
        assertEquals(bookcase.getString(R.string.download), button(list(bookcase), 0).getText().toString());

        // A lower-case fragment of the name is enough to find The Little Lantern.
        search(bookcase, "little lan");
        ListView found = (ListView) bookcase.findViewById(R.id.cloud_disk_search_book_list);
        waitFor(() -> found.getAdapter() != null && found.getCount() == 1);
        // While search results are shown, the full list is hidden.
        assertEquals(View.GONE, list(bookcase).getVisibility());
        Button download = button(found, 0);
        download.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Downloading \"The Little Lantern\" into the imported books", ShadowToast.getTextOfLatestToast());

        // the download service saves the file as an imported document
        Intent downloading = null;
        // The last started intent aimed at the download service is kept, since other services may
        // have been started as well.
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            downloading = OpdsBookDownloadService.class.getName().equals(started.getComponent().getClassName()) ? started : downloading;
        }
        // The download URL points at the epub of file 1.
        assertTrue(downloading.getStringExtra("OpdsBookUrlPathKey").contains("/user_document_files/1/file.epub"));
        // Runs the service's handler at once on the test thread, as the system would on its
        // worker.
        Robolectric.buildIntentService(OpdsBookDownloadService.class, downloading).create().handleIntent();
        // The saved document is found by its md5, the same sign the cloud disk uses.
        int documentId = BookDatabase.INSTANCE.getDocumentIdByMd5(SIGN);
        assertTrue(new File(new File(StorageDirs.getDocumentDir(bookcase), String.valueOf(documentId)),
                "The Little Lantern.epub").exists());

        // back on the cloud disk the book is read from the device
        ActivityController<BookcaseActivity> again = openCloudDisk();
        Button read = button(list(again.get()), 0);
        assertEquals(again.get().getString(R.string.read), read.getText().toString());
        read.performClick();
        Intent reader = shadowOf(again.get()).getNextStartedActivity();
        assertEquals(BookPageViewActivity.class.getName(), reader.getComponent().getClassName());
        // The reader receives the downloaded document, identified by the id found above.
        assertEquals(documentId, ((Document) reader.getParcelableExtra("DocumentKey")).id);
    }

    @Test
    public void aSearchWithNoHitSaysSo() throws Exception {
        onTheCloudDisk("The Little Lantern");
        BookcaseActivity bookcase = openCloudDisk().get();
        search(bookcase, "harbour");
        // No hit is reported with the not_find_data toast and leaves the search list empty.
        waitFor(() -> bookcase.getString(R.string.not_find_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) bookcase.findViewById(R.id.cloud_disk_search_book_list)).getCount());
    }

    @Test
    public void theBooksOnTheDeviceAreUploadedAtOneTap() throws Exception {
        // The database is opened by hand because the import runs before any activity starts.
        BookDatabase.open(RuntimeEnvironment.getApplication());
        File epub = new File(Environment.getExternalStorageDirectory(), "document.epub");
        Files.copy(Paths.get(EPUB), epub.toPath());
        // The copy on external storage is imported the way the file browser imports a file.
        FileBrowserActivity.ImportTask.importDocument(RuntimeEnvironment.getApplication(), epub, "document.epub");
        BookcaseActivity bookcase = openCloudDisk().get();
        assertEquals(0, list(bookcase).getCount());

        bookcase.findViewById(R.id.upload_book).performClick();
        UploadToCloudDiskActivity upload = Robolectric.buildActivity(UploadToCloudDiskActivity.class,
                shadowOf(bookcase).getNextStartedActivity()).setup().get();
        upload.findViewById(R.id.upload_file).performClick();
        // The progress view is shown as soon as the upload starts.
        assertEquals(View.VISIBLE, upload.progressView.getVisibility());
        waitFor(() -> upload.getString(R.string.file_uploaded).equals(upload.statusView.getText().toString()));

        // it is on the cloud disk, and already on the device
        JSONObject file = server.state.list("user_document_files").getJSONObject(0);
        assertEquals(SIGN, file.getString("sign"));
        // The server holds exactly as many bytes as the local file.
        assertEquals(epub.length(), server.state.uploads.get("user_document_files/" + file.getInt("id")).length);
        BookcaseActivity again = openCloudDisk().get();
        // The uploaded book is already on the device, so it offers Read, not Download.
        assertEquals(again.getString(R.string.read), button(list(again), 0).getText().toString());

        // a second tap finds nothing more to upload
        upload.findViewById(R.id.upload_file).performClick();
        waitFor(() -> upload.getString(R.string.file_uploaded).equals(upload.statusView.getText().toString()));
        // Still one file on the server: the second tap uploaded nothing.
        assertEquals(1, server.state.list("user_document_files").length());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCloudDiskIsSharedAsAPicture() throws Exception {
        onTheCloudDisk("The Little Lantern");
        onTheCloudDisk("Harbour Notes");
        BookcaseActivity bookcase = openCloudDisk().get();
        shadowOf(bookcase).clickMenuItem(R.id.share);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ViewGroup platforms = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The share popup offers three platforms; the third is chosen, and its platform is checked
        // below.
        assertEquals(3, platforms.getChildCount());
        platforms.getChildAt(2).performClick();

        Intent toEditor = shadowOf(bookcase).getNextStartedActivity();
        // The share editor is built from the intent the bookcase started.
        ShareEditorActivity editor = Robolectric.buildActivity(ShareEditorActivity.class, toEditor).setup().get();
        assertEquals("2 books on my cloud disk", editor.shareText.getText().toString());
        shadowOf(editor).getOptionsMenu().findItem(R.id.finish).getActionView().findViewById(R.id.finish_action).performClick();
        // The two activities were built apart, so the editor's result is handed to the bookcase by
        // hand.
        shadowOf(bookcase).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        // The most recent recorded share is the one just made.
        SocialShare.Shared shared = SocialShare.shared.get(SocialShare.shared.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.platform);
        // The shared text is the editor's text followed directly by the share URL, with no space
        // between them.
        assertEquals("2 books on my cloud diskhttp://www.zalrovik.com/document_shelf/1", shared.text);
        // the picture shows the list: it is not blank
        Bitmap picture = BitmapFactory.decodeFile(shared.imagePath);
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        // At least one pixel must differ from white for the picture to count as showing the list.
        assertTrue(Arrays.stream(pixels).anyMatch(pixel -> pixel != Color.WHITE));
    }

    @Test
    public void theShareEditorKeepsTheTextWithinItsLimit() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareEditorActivity.class)
                .putExtra("shareText", "").putExtra("shareUrl", " http://u").putExtra("shareType", 0);
        ShareEditorActivity editor = Robolectric.buildActivity(ShareEditorActivity.class, intent).setup().get();
        TextView count = (TextView) editor.findViewById(R.id.text_number);
        View finish = shadowOf(editor).getOptionsMenu().findItem(R.id.finish).getActionView().findViewById(R.id.finish_action);
        finish.performClick();
        // Finishing with no text is refused with the post_without_word toast.
        assertEquals(editor.getString(R.string.post_without_word), ShadowToast.getTextOfLatestToast());

        editor.shareText.setText(new String(new char[150]).replace('\0', 'a'));
        // 150 characters against a limit of 140 give -10, so the counter counts only the text.
        assertEquals("-10", count.getText().toString());
        finish.performClick();
        String shared = shadowOf(editor).getResultIntent().getStringExtra("shareText");
        // The 9-character URL is kept and the text cut to 131 characters, 131 + 9 = 140.
        assertEquals(140, shared.length());
        assertTrue(shared.endsWith("a http://u"));
    }

    @Test
    public void aReloadChangesTheListOnlyOnTheMainThread() throws Exception {
        onTheCloudDisk("The Little Lantern");
        ActivityController<BookcaseActivity> bookcase = openCloudDisk();
        onTheCloudDisk("Harbour Notes");
        // back on the cloud disk, it is loaded anew; the answer reaches the list only when the main thread tells it
        bookcase.pause().resume();
        ListView list = list(bookcase.get());
        // For about two seconds of sleeps, 200 times 10 ms, the list must hold fewer than two
        // entries, so an answer applied off the main thread would fail here.
        for (int i = 0; i < 200; i++) {
            assertTrue(list.getAdapter().getCount() < 2);
            Thread.sleep(10);
        }
        waitFor(() -> list.getCount() == 2);
    }

    @Test
    public void aShareStopsWhenAPageCannotBeLoaded() throws Exception {
        // Ten files are seeded so that the share must load more than one page.
        for (int i = 1; i <= 10; i++) {
            onTheCloudDisk("Book " + i);
        }
        BookcaseActivity bookcase = openCloudDisk().get();
        // the session has ended on the server: the second page is answered with an error
        UserPreferences.saveUser(RuntimeEnvironment.getApplication(), "ended", server.state.find("users", 1).toString());
        shadowOf(bookcase).clickMenuItem(R.id.share);
        waitFor(() -> bookcase.getString(R.string.loading_fail).equals(ShadowToast.getTextOfLatestToast()));
        // The failure also closes the progress dialog and opens no platform popup.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aShareUrlLongerThanTheLimitIsKeptWhole() throws Exception {
        // The URL is 10 + 140 = 150 characters, already over the 140 limit before any text is
        // added.
        String url = " http://u/" + new String(new char[140]).replace('\0', 'b');
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareEditorActivity.class)
                .putExtra("shareText", "2 books on my cloud disk").putExtra("shareUrl", url).putExtra("shareType", 0);
        ShareEditorActivity editor = Robolectric.buildActivity(ShareEditorActivity.class, intent).setup().get();
        shadowOf(editor).getOptionsMenu().findItem(R.id.finish).getActionView().findViewById(R.id.finish_action).performClick();
        // The text is dropped and the URL comes back whole, not shortened.
        assertEquals(url, shadowOf(editor).getResultIntent().getStringExtra("shareText"));
    }
}
