package com.zalrovik.mzbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import com.android.zalrovik.bookbar.activity.BooksBarActivity;
import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.service.NotificationService;
import com.zalrovik.mzbook.timeline.actiivity.TimelineActivity;
import com.zalrovik.mzbook.user.UserPreferences;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import server.StandInServer;

/** Runs the stand-in server around a test class; waits, bounded, for the app's answers. */
public abstract class AppTestSupport {
    /**
     * Overridable with the server.data system property; the epub lies in that data directory.
     */
    protected static final String EPUB = System.getProperty("server.data", "stubs/server/data") + "/document.epub";
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server for the whole test class; a test that changes its state puts it back itself.
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /**
     * Each test has new app files, so the database opens anew; and a new app, so local broadcasts reach no receiver
     * of an earlier test's screens.
     */
    @Before
    public void forgetDatabase() throws Exception {
        // The next open then uses this test's app files rather than a cached database.
        BookDatabase.INSTANCE = null;
        // Reaches the support library's private mInstance field by reflection, so a renamed field
        // makes every test fail here.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    /**
     * The work a test started ends within it: what waits on the app's background queues runs, and what it
     * posts to the main thread is handled, not left to the start of the next test.
     */
    @After
    public void finishBackgroundWork() throws Exception {
        // Three rounds, because work run in one round can queue more on the other queue or on the
        // main looper.
        for (int round = 0; round < 3; round++) {
            for (Executor queue : new Executor[] {NotificationService.getScheduler(), AsyncTask.SERIAL_EXECUTOR}) {
                CountDownLatch done = new CountDownLatch(1);
                // On a serial queue this marker runs after all earlier work; when the 20 s wait
                // runs out, nothing fails.
                queue.execute(done::countDown);
                done.await(20, TimeUnit.SECONDS);
            }
            // Gives other threads time to post their results before the looper is idled.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Idles the main looper (and its clock) until the condition holds, for at most about 20 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 2000 rounds of 10 ms of looper clock plus a 5 ms sleep: 20 s of looper time, and at
        // least 10 s of wall time.
        for (int i = 0; i < 2000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        // Checked once more, so a condition first met in the last round still passes.
        assertTrue("timed out", condition.call());
    }

    /** The launcher, once it shows its entries. */
    protected static MainActivity launcher() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launcher's entries are hidden until it has loaded.
        waitFor(() -> main.mainContent.getVisibility() == View.VISIBLE);
        return main;
    }

    /** The screen that from started last, which must be of that type, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric removes the intent it returns, so each call sees the next screen started;
        // when none was started, the call below fails on null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher, then its Bookcase entry. */
    protected static BookcaseActivity openBookcase() throws Exception {
        MainActivity main = launcher();
        main.findViewById(R.id.bookcaseButton).performClick();
        return next(main, BookcaseActivity.class);
    }

    /** The launcher, its Bookcase entry, and the bookcase's drop-down row. */
    protected static BookcaseActivity dropDownRow(int row) throws Exception {
        BookcaseActivity bookcase = openBookcase();
        shadowOf(bookcase).clickMenuItem(R.id.dropdown_button);
        // The drop-down opens as a popup window, so the row is found in the latest popup, not in
        // the activity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
        return bookcase;
    }

    /** The launcher, then its Book clubs entry. */
    protected static BooksBarActivity openClubs() throws Exception {
        MainActivity main = launcher();
        main.findViewById(R.id.booksbarButton).performClick();
        return next(main, BooksBarActivity.class);
    }

    /** The book clubs' header's timeline entry. */
    protected static TimelineActivity openTimeline() throws Exception {
        BooksBarActivity clubs = openClubs();
        clubs.findViewById(R.id.timeline_frameLayout).performClick();
        return next(clubs, TimelineActivity.class);
    }

    /** Signs in the user of that id with a token the server issued. */
    protected static void signIn(int id) throws Exception {
        String token = server.state.issueToken(id);
        // A copy of the server's user with the token added; the server's record keeps no
        // auth_token.
        JSONObject user = new JSONObject(server.state.find("users", id).toString()).put("auth_token", token);
        UserPreferences.saveUser(RuntimeEnvironment.getApplication(), token, user.toString());
    }

    /** The bookcase's grid of the books and documents on the device. */
    protected static AdapterView<?> grid(Activity activity) {
        return (AdapterView<?>) activity.findViewById(R.id.bookcaseLocalItem);
    }

    protected static View row(AdapterView<?> list, int position) {
        // No convertView is passed, so a fresh row is built and none of the list's own rows is
        // reused.
        return list.getAdapter().getView(position, null, list);
    }

    /** The test epub, put somewhere on the device's storage. */
    protected static File epubOnStorage(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // Overwrites a copy left by an earlier call.
        Files.copy(Paths.get(EPUB), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** An imported document: the test epub, through the bookcase's import. */
    protected static Document imported() throws Exception {
        // The import writes to the database, so it is opened first.
        BookDatabase.open(RuntimeEnvironment.getApplication());
        return FileBrowserActivity.ImportTask.importDocument(RuntimeEnvironment.getApplication(),
                epubOnStorage("document.epub"), "document.epub");
    }

    /** The first start of the service of that name. */
    protected static Intent startedService(String name) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            // Matched on the simple class name; null when no such service was started.
            if (intent.getComponent().getClassName().endsWith("." + name)) {
                return intent;
            }
        }
        return null;
    }
}
