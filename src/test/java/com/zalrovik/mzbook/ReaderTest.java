/*
 * Opens a three-chapter EPUB in BookPageViewActivity under native graphics. The tests cover
 * paging, protected chapters, the reading overlay, the contents and notes, progress sync, audio
 * download and playback, and the end-of-book pages. The downloaded helper signs user 1 in, unzips
 * the book into the entity folder and registers it in BookDatabase as a purchase or a trial. open
 * then builds the reader and waits for its first page. Screens the reader starts for a result are
 * built by started and then returned with answer, in that order. The Before method clears the
 * server tables the reader writes, because server state outlives each test.
 */
package com.zalrovik.mzbook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.zalrovik.mzbook.audio.AudioPlayer;
import com.zalrovik.mzbook.book.Book;
import com.zalrovik.mzbook.book.EBook;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.io.StorageDirs;
import com.zalrovik.mzbook.io.ZipUtils;
import com.zalrovik.mzbook.me.adapter.NoteListAdapter;
import com.zalrovik.mzbook.reading.ReadingNote;
import com.zalrovik.mzbook.reading.PageWrapper;
import com.zalrovik.mzbook.reading.PurchaseFullBookView;
import com.zalrovik.mzbook.reading.ReadingData;
import com.zalrovik.mzbook.reading.ReadingDataView;
import com.zalrovik.mzbook.service.MediaDownloadService;
import com.zalrovik.mzbook.service.PostDataService;
import com.zalrovik.mzbook.service.ReadNoteSyncService;
import com.zalrovik.mzbook.timeline.actiivity.TimelineSearchPeopleActivity;
import com.zalrovik.mzbook.user.UserPreferences;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.telnevex.libkit42.PathUtils;
import org.telnevex.libkit42.paging.PageView;
import server.ProtectedBooks;

/**
 * The reader (jobs 29-36) on a downloaded store book, the three-chapter reader.epub: each job opens it from the
 * launcher's Bookcase entry, the other cases as the bookcase does. Native graphics, so that text is measured as on a
 * device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest extends AppTestSupport {
    /**
     * The folder name of the unpacked book under the book dir, also stored as the entity id of
     * ebook 101.
     */
    private static final int ENTITY = 7;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The last reader built by open; tests use it to pause, stop and destroy that reader.
     */
    private ActivityController<BookPageViewActivity> controller;
    /**
     * The intent of the last activity started for a result, which answer needs in order to route
     * the result back.
     */
    private Intent request;

    /** The server keeps what the reader sends for the whole class: each test starts without it. */
    @Before
    public void forgetWhatWasRead() {
        // Only these three tables are cleared; the rest of the seeded data stays as the server
        // loaded it.
        for (String kind : new String[] {"progress", "notes", "reading_data"}) {
            server.state.data.remove(kind);
        }
    }

    /** Signs user 1 in and puts store book 1 (ebook 101) on the device as its download does. */
    private EBook downloaded(int edition, String bookKey) throws Exception {
        UserPreferences.saveUser(app, server.state.issueToken(1), new JSONObject().put("id", 1).put("name", "reader").toString());
        byte[] epub = server.state.file("reader.epub");
        File dir = new File(StorageDirs.getBookDir(app), String.valueOf(ENTITY));
        // With a key, the archive is encrypted before unzipping, so the chapter files on disk are
        // not plain text; the key file is written beside them for the reader to find.
        ZipUtils.unzip(new ByteArrayInputStream(bookKey == null ? epub : ProtectedBooks.encrypt(epub, bookKey)), dir.getPath());
        if (bookKey != null) {
            Files.write(new File(dir, BookPageViewActivity.BOOK_KEY_FILE).toPath(), bookKey.getBytes("UTF-8"));
        }
        // Opening the database sets BookDatabase.INSTANCE, which every later call here uses.
        BookDatabase.open(app);
        Book book = Book.fromJson(server.state.find("books", 1));
        BookDatabase.INSTANCE.saveEbook(book);
        // Links ebook 101 to the unpacked folder and the edition; edition 1 is handled as a trial
        // below, and any other edition as a purchase.
        BookDatabase.INSTANCE.saveEelocal(101, ENTITY, edition);
        if (edition == 1) {
            // a trial is no purchase: it opens from the details as TrialBookClickListener opens it
            EBook trial = new EBook();
            trial.id = 101;
            trial.bookId = 1;
            trial.title = book.name;
            trial.edition = 1;
            trial.entityId = ENTITY;
            return trial;
        }
        BookDatabase.INSTANCE.recordPurchase(1, 101, edition, 1000);
        // Returns the first row listEbooksWithProgress gives for user 1, which the test expects to
        // be this purchase.
        return BookDatabase.INSTANCE.listEbooksWithProgress(1).get(0);
    }

    /** A tap on the book at that place in the bookcase's grid, and the reader it opens, once its page shows. */
    private BookPageViewActivity open(BookcaseActivity bookcase, int position) throws Exception {
        AdapterView<?> grid = grid(bookcase);
        // The bookcase loads its grid asynchronously, so this waits until a row exists at that
        // position.
        waitFor(() -> grid.getCount() > position);
        grid.performItemClick(row(grid, position), position, position);
        Intent intent = shadowOf(bookcase).getNextStartedActivity();
        // the services that the launcher and the bookcase start are BookcaseTest's
        shadowOf(app).clearStartedServices();
        return open(intent);
    }

    /** The reader, opened with the intent of the bookcase's BookItemClickListener, once its page shows. */
    private BookPageViewActivity open(EBook book) throws Exception {
        return open(new Intent(app, BookPageViewActivity.class).putExtra("EBookKey", book));
    }

    private BookPageViewActivity open(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(BookPageViewActivity.class, intent).setup();
        BookPageViewActivity reader = controller.get();
        // Waits for both the page adapter and the closing of the loading dialog, the state every
        // test starts from.
        waitFor(() -> reader.pageAdapter != null && !reader.loadingDialog.isShowing());
        return reader;
    }

    private static void turn(BookPageViewActivity reader, int pages) {
        // Moves the pager without animation, so currentPage reflects the new position immediately.
        reader.pager.setCurrentItem(reader.pager.getCurrentItem() + pages, false);
    }

    private static String firstLine(BookPageViewActivity reader) {
        return reader.pageAdapter.currentPage.getFirstParagraph();
    }

    /** Taps the page shown, and starts the overlay the reader asks for. */
    private ReadOverlayActivity tap(BookPageViewActivity reader) {
        for (int i = 0; i < reader.pager.getChildCount(); i++) {
            View view = reader.pager.getChildAt(i);
            // Only the child that shows the current page is clicked; the pager also keeps
            // neighbouring pages as children.
            if (view instanceof PageView && ((PageView) view).getPage() == reader.pageAdapter.currentPage) {
                view.performClick();
            }
        }
        // The click makes the reader start the overlay for a result, and started builds that
        // overlay from the recorded intent.
        return started(reader, ReadOverlayActivity.class);
    }

    /** Opens a screen from the overlay of the page shown: the contents (navToc) or the play list (navPlayList). */
    private <T extends Activity> T fromOverlay(BookPageViewActivity reader, int button, Class<T> type) throws Exception {
        ReadOverlayActivity overlay = tap(reader);
        overlay.findViewById(button).performClick();
        // The overlay finishes on the button click; its result goes back to the reader, which then
        // starts the screen asked for.
        answer(reader, overlay);
        return started(reader, type);
    }

    private <T extends Activity> T started(BookPageViewActivity reader, Class<T> type) {
        // Stores the intent in request so answer can return the result for it later; only the most
        // recent request is kept.
        request = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(type, request).setup().get();
    }

    /** Hands the screen's result back to the reader, and waits for the reader to show its page. */
    private void answer(BookPageViewActivity reader, Activity screen) throws Exception {
        // The screen must have finished itself, or it has set no final result.
        assertTrue(screen.isFinishing());
        // receiveResult needs the same intent that started the screen in order to match its
        // request code.
        shadowOf(reader).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor(() -> !reader.loadingDialog.isShowing());
    }

    private static <T extends View> T shown(BookPageViewActivity reader, Class<T> type) {
        // Returns the first pager child of that type, or null when none is attached.
        for (int i = 0; i < reader.pager.getChildCount(); i++) {
            if (type.isInstance(reader.pager.getChildAt(i))) {
                return type.cast(reader.pager.getChildAt(i));
            }
        }
        return null;
    }

    private static void toTheEnd(BookPageViewActivity reader) {
        // Turns forward one page at a time until the current page is a PageWrapper, the kind of
        // page that follows the last chapter page.
        while (!(reader.pageAdapter.currentPage instanceof PageWrapper)) {
            turn(reader, 1);
        }
    }

    private static int pages(BookPageViewActivity reader) {
        // Reads the stored page layout of ebook 101; the second string is a comma list of page
        // counts, so "5,7,4" gives 16, and null means no layout is stored yet and gives 0.
        String[] saved = BookDatabase.INSTANCE.getBookPageInfo(101, 0);
        int pages = 0;
        for (String count : saved[1] == null ? new String[0] : saved[1].split(",")) {
            pages += Integer.parseInt(count);
        }
        return pages;
    }

    @Test
    public void pagesThroughTheChapters() throws Exception {
        downloaded(0, null);
        // Opening from the bookcase uses the first grid row, which is the downloaded purchase.
        BookPageViewActivity reader = open(openBookcase(), 0);
        assertEquals("The Harbour Lamp", firstLine(reader));
        int turns = 0;
        // Counts turns until the chapter changes, so the assertion below requires the first
        // chapter to span more than one page.
        while (reader.pageAdapter.currentPage.getChapter() == 0) {
            turn(reader, 1);
            turns++;
        }
        assertTrue(turns > 1);
        assertEquals("Winter Oil", firstLine(reader));
        // One turn back returns to the last page of the first chapter, which still has text.
        turn(reader, -1);
        assertEquals(0, reader.pageAdapter.currentPage.getChapter());
        assertFalse(firstLine(reader).isEmpty());

        // an imported document, which shows first, as it came last
        imported();
        assertEquals("Winter", firstLine(open(openBookcase(), 0)));
    }

    @Test
    public void pagingStopsBeforeTheFirstAndPastTheLastPage() throws Exception {
        BookPageViewActivity reader = open(downloaded(0, null));
        int first = reader.pager.getCurrentItem();
        // On the first page a backward turn keeps the position and shows the start-of-book toast.
        turn(reader, -1);
        assertEquals(first, reader.pager.getCurrentItem());
        assertEquals(app.getString(R.string.reach_book_start_page), ShadowToast.getTextOfLatestToast());
        assertEquals("The Harbour Lamp", firstLine(reader));

        toTheEnd(reader);
        // The wrapper holds a page of chapter index 2, the third and last chapter.
        assertEquals(2, ((PageWrapper) reader.pageAdapter.currentPage).getWrappedPage().getChapter());
        int end = reader.pager.getCurrentItem();
        turn(reader, 1);
        assertEquals(end, reader.pager.getCurrentItem());
        // A forward turn at the end leaves the pager in place and sets atLastPage.
        assertTrue(reader.pageAdapter.atLastPage);
    }

    @Test
    public void protectedChapterDecryptsWithItsBookKeyOnly() throws Exception {
        EBook book = downloaded(0, "entity-7-key");
        File dir = new File(StorageDirs.getBookDir(app), String.valueOf(ENTITY));
        // The pattern accepts only letters, digits, plus, slash, equals and whitespace, showing
        // that the chapter on disk is not the book's plain XHTML.
        assertTrue(new String(Files.readAllBytes(new File(dir, "OEBPS/chapter1.xhtml").toPath()), "UTF-8")
                .matches("[A-Za-z0-9+/=\\s]+"));
        assertEquals("The Harbour Lamp", firstLine(open(book)));
        // The reader is torn down before the key is deleted, so the second open starts a fresh
        // reader.
        controller.pause().stop().destroy();

        new File(dir, BookPageViewActivity.BOOK_KEY_FILE).delete();
        BookPageViewActivity locked = Robolectric.buildActivity(BookPageViewActivity.class,
                new Intent(app, BookPageViewActivity.class).putExtra("EBookKey", book)).setup().get();
        // Without the key file the reader cannot open the chapter, so it finishes itself and
        // toasts can_not_open.
        waitFor(locked::isFinishing);
        assertEquals(app.getString(R.string.can_not_open), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void overlaySetsBrightnessAndStyleAndGoesToAPage() throws Exception {
        downloaded(0, null);
        BookPageViewActivity reader = open(openBookcase(), 0);
        // Page counts are stored only after layout, and the seek bar's maximum depends on them.
        waitFor(() -> pages(reader) > 0);
        ReadOverlayActivity overlay = tap(reader);
        SeekBar light = overlay.findViewById(R.id.lightSeek);
        SeekBar.OnSeekBarChangeListener lightListener = shadowOf(light).getOnSeekBarChangeListener();
        // Progress 45 on the light bar becomes a screen brightness of 0.45; it is applied to the
        // window and saved in the preferences once tracking stops.
        lightListener.onProgressChanged(light, 45, true);
        lightListener.onStopTrackingTouch(light);
        assertEquals(0.45f, overlay.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(0.45f, UserPreferences.getBrightness(app), 0.001f);

        overlay.findViewById(R.id.readSettingNight).performClick();
        // Idling runs the posted work that recolours the reader's pager.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(overlay.findViewById(R.id.readSettingNight).isActivated());
        assertEquals(0xff1e1e1e, ((ColorDrawable) reader.pager.getBackground()).getColor());

        SeekBar seek = overlay.findViewById(R.id.readSeek);
        // The seek bar spans page indexes 0 to the total minus 1, so moving it to the maximum aims
        // at the book's last page.
        assertEquals(pages(reader) - 1, seek.getMax());
        seek.setProgress(seek.getMax());
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        answer(reader, overlay);
        assertEquals(2, reader.pageAdapter.currentPage.getChapter());
        // The page reached is the book's last one: chapter index 2, at a page index equal to the
        // total minus 1.
        assertEquals(pages(reader) - 1, reader.pageAdapter.currentPage.getChapterPages().getPageIndex(reader.pageAdapter.currentPage));
    }

    @Test
    public void largerTextLaysOutMorePages() throws Exception {
        BookPageViewActivity reader = open(downloaded(0, null));
        waitFor(() -> pages(reader) > 0);
        int before = pages(reader);
        turn(reader, 1);
        int chapter = reader.pageAdapter.currentPage.getChapter();
        ReadOverlayActivity overlay = tap(reader);
        // The larger-text button finishes the overlay with result code 2.
        overlay.findViewById(R.id.textSizeLeveUp).performClick();
        assertEquals(2, shadowOf(overlay).getResultCode());
        // Deleting the stored pages makes the wait below see only the new layout's counts, not the
        // old ones.
        BookDatabase.INSTANCE.deleteBookPages(101, 0);
        answer(reader, overlay);
        waitFor(() -> pages(reader) > 0);
        // Larger text fits less on a page, so the summed page count grows; the failure message
        // shows both counts.
        assertTrue(pages(reader) + " after " + before, pages(reader) > before);
        // After the relayout the reader stays in the chapter it was in.
        assertEquals(chapter, reader.pageAdapter.currentPage.getChapter());
    }

    @Test
    public void contentsGoToTheChapterChosen() throws Exception {
        downloaded(0, null);
        BookPageViewActivity reader = open(openBookcase(), 0);
        BookTOCActivity toc = fromOverlay(reader, R.id.navToc, BookTOCActivity.class);
        ListView list = toc.findViewById(R.id.tocList);
        // The contents list has five rows, and the row at position 2 leads to the second chapter.
        assertEquals(5, list.getCount());
        list.performItemClick(null, 2, 2);
        answer(reader, toc);
        assertEquals("Winter Oil", firstLine(reader));

        // an entry that points into the chapter (#girl) goes to the page where that paragraph stands
        toc = fromOverlay(reader, R.id.navToc, BookTOCActivity.class);
        ((ListView) toc.findViewById(R.id.tocList)).performItemClick(null, 3, 3);
        answer(reader, toc);
        // On failure the message shows the line actually reached.
        assertTrue(firstLine(reader), firstLine(reader).startsWith("On one such night"));
    }

    @Test
    public void leavingKeepsAndSendsThePlaceAndReopeningResumesThere() throws Exception {
        downloaded(0, null);
        BookPageViewActivity reader = open(openBookcase(), 0);
        // Three turns move past the first page; the itemref is "chapter" plus the chapter index
        // plus 1, so index 0 gives chapter1.
        turn(reader, 3);
        String line = firstLine(reader);
        String chapter = "chapter" + (reader.pageAdapter.currentPage.getChapter() + 1);
        // Pausing saves the place locally and posts it; the test waits for exactly one progress
        // row on the server.
        controller.pause();
        waitFor(() -> server.state.list("progress").length() == 1);
        JSONObject sent = server.state.list("progress").getJSONObject(0);
        assertEquals(chapter, sent.getString("chapter_itemref"));
        assertEquals(chapter, BookDatabase.INSTANCE.getProgress(1, 101).chapterItemref);
        // Pausing also records one reading session in the local table.
        assertEquals(1, BookDatabase.INSTANCE.listReadingData().size());
        controller.stop().destroy();

        // Reopening from the bookcase resumes at the first line seen before leaving.
        reader = open(openBookcase(), 0);
        assertEquals(line, firstLine(reader));
    }

    @Test
    public void newerPlaceFromAnotherDeviceIsOffered() throws Exception {
        EBook book = downloaded(0, null);
        // percent_updated_at is in seconds and set a minute ahead, so this server place is newer
        // than the local one and the reader offers to move there.
        server.state.add("progress", new JSONObject().put("user_id", 1).put("ebook_id", 101)
                .put("chapter_itemref", "chapter3").put("chapter_id", 2).put("para_index", 0).put("offset_in_para", 0)
                .put("percent", 0.9).put("percent_updated_at", System.currentTimeMillis() / 1000 + 60));
        BookPageViewActivity reader = open(book);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Until the offer is accepted, the reader stays on the first page.
        assertEquals("The Harbour Lamp", firstLine(reader));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting moves to chapter index 2, matching the row's chapter3 and chapter_id 2.
        waitFor(() -> reader.pageAdapter.currentPage.getChapter() == 2);
        assertEquals("Spring", firstLine(reader));
    }

    @Test
    public void noteOnThePageIsKeptMarkedAndSynced() throws Exception {
        downloaded(0, null);
        BookPageViewActivity reader = open(openBookcase(), 0);
        turn(reader, 1);
        // After one turn the current page's first line is the quote the note starts with.
        ReadOverlayActivity overlay = tap(reader);
        overlay.findViewById(R.id.navNote).performClick();
        answer(reader, overlay);
        BookReadNoteActivity note = started(reader, BookReadNoteActivity.class);
        assertEquals(firstLine(reader), ((TextView) note.findViewById(R.id.quotation)).getText().toString());
        // @ names one of the people the reader follows, picked in the people picker
        note.findViewById(R.id.timeline_tweet_at).performClick();
        // The picker is started for a result, and its result is handed back to the note screen by
        // hand below.
        Intent toPeople = shadowOf(note).getNextStartedActivityForResult().intent;
        TimelineSearchPeopleActivity people = Robolectric.buildActivity(TimelineSearchPeopleActivity.class, toPeople).setup().get();
        ListView users = people.findViewById(R.id.timeline_list);
        // The picker lists one followed user.
        waitFor(() -> users.getAdapter() != null && users.getAdapter().getCount() == 1);
        users.performItemClick(null, 0, 0);
        shadowOf(note).receiveResult(toPeople, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        // The typed text follows the mention the picker put in the field, as the saved content
        // shows.
        note.contentInput.append("a lamp for every house");
        // make_public clears the private flag that is asserted below.
        note.findViewById(R.id.make_public).performClick();
        note.findViewById(R.id.submit).performClick();
        answer(reader, note);

        List<ReadingNote> notes = BookDatabase.INSTANCE.listNotesByEbook(1, 101);
        assertEquals(1, notes.size());
        assertEquals("@weibo_friend a lamp for every house", notes.get(0).content);
        assertFalse(notes.get(0).isPrivate);
        // The saved note shows as one annotation on the current chapter's pages.
        assertEquals(1, reader.pageAdapter.currentPage.getChapterPages().getAnnotations().size());
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(ReadNoteSyncService.class.getName(), sync.getComponent().getClassName());
        // The sync service runs by hand; when it has finished, the note has a server id and no
        // modified notes remain.
        Robolectric.buildService(ReadNoteSyncService.class, sync).create().startCommand(0, 1);
        waitFor(() -> BookDatabase.INSTANCE.listNotesByEbook(1, 101).get(0).serverNoteId > 0);
        assertEquals("@weibo_friend a lamp for every house", server.state.list("notes").getJSONObject(0).getString("content"));
        assertTrue(BookDatabase.INSTANCE.listModifiedNotes(1).isEmpty());
    }

    /** A note on the book as the reader saves it. */
    private static void note(int chapter, String chapterName, int para, String quote, String content, boolean isPrivate) {
        // The fields are set as the reader sets them; the itemref follows the index-plus-one
        // naming, so chapter 1 gives chapter2.
        ReadingNote note = new ReadingNote();
        note.ebookId = 101;
        note.userId = 1;
        note.chapterIdx = chapter;
        note.chapterItemref = "chapter" + (chapter + 1);
        note.chapterName = chapterName;
        note.startParaIdx = para;
        note.quote = quote;
        note.content = content;
        note.isPrivate = isPrivate;
        note.updateTime = System.currentTimeMillis();
        BookDatabase.INSTANCE.saveNote(note);
    }

    @Test
    public void contentsListMyNotesOnTheBookByChapter() throws Exception {
        downloaded(0, null);
        note(1, "Winter Oil", 2, "the wind came", "", true);
        note(1, "Winter Oil", 1, "the oil thickened", "warm the tin", false);
        note(0, "The Harbour Lamp", 0, "every lamp", "lit", true);
        BookPageViewActivity reader = open(openBookcase(), 0);
        ListView notes = fromOverlay(reader, R.id.navToc, BookTOCActivity.class).findViewById(R.id.noteList);
        // Each chapter heading is followed by its notes in paragraph order, not in the order they
        // were saved; a note reads as quote, newline, content, so the empty content leaves a
        // trailing newline.
        String[] rows = {"The Harbour Lamp", "every lamp\nlit", "Winter Oil", "the oil thickened\nwarm the tin", "the wind came\n"};
        assertEquals(rows.length, notes.getCount());
        for (int i = 0; i < rows.length; i++) {
            View row = notes.getAdapter().getView(i, null, notes);
            // Headings and notes use different layouts, so the text view is chosen by the row's
            // view type.
            TextView text = row.findViewById(notes.getAdapter().getItemViewType(i) == NoteListAdapter.TYPE_CHAPTER
                    ? R.id.chapter : R.id.note_content);
            assertEquals(rows[i], text.getText().toString());
        }
        // Row 3 is a public note, so its private marker is gone; row 4 is private and shows it.
        assertEquals(View.GONE, notes.getAdapter().getView(3, null, notes).findViewById(R.id.is_private).getVisibility());
        assertEquals(View.VISIBLE, notes.getAdapter().getView(4, null, notes).findViewById(R.id.is_private).getVisibility());
    }

    @Test
    public void playListDownloadsTheAudioThenPlaysItAndGoesToItsPlace() throws Exception {
        downloaded(0, null);
        BookPageViewActivity reader = open(openBookcase(), 0);
        // Every media source reports a length of 1000 ms, so each duration shows as one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ReadOverlayActivity overlay = tap(reader);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.navPlayList).getVisibility());
        overlay.findViewById(R.id.navPlayList).performClick();
        answer(reader, overlay);
        BookPlayListActivity playList = started(reader, BookPlayListActivity.class);
        ListView list = playList.findViewById(R.id.playList);
        assertEquals("Spring", row(list, android.R.id.text1));
        // Before the download, the row's second line reads not_download.
        assertEquals(app.getString(R.string.not_download), row(list, android.R.id.text2));

        list.performItemClick(null, 0, 0);
        assertEquals(app.getString(R.string.downloading), row(list, android.R.id.text2));
        // Nothing plays while the file is still downloading, and the empty currentUrl shows that
        // no source is set.
        assertEquals("", AudioPlayer.currentUrl);
        Intent download = shadowOf(app).getNextStartedService();
        Robolectric.buildService(MediaDownloadService.class, download).create().startCommand(0, 1);
        File copy = new File(reader.mediaSavePath, "spring.wav");
        // Once the file is downloaded the row shows its length, with 1000 ms formatted as 0:00:01.
        waitFor(() -> "0:00:01".equals(row(list, android.R.id.text2)));
        assertArrayEquals(server.state.file("media/spring.wav"), Files.readAllBytes(copy.toPath()));

        list.performItemClick(null, 0, 0);
        // The second tap plays the local copy.
        assertEquals(copy.getPath(), AudioPlayer.currentUrl);
        assertEquals("Mara Quill", ((TextView) playList.findViewById(R.id.playAuthor)).getText().toString());
        // The player's duration label uses a shorter format, showing the same 1000 ms as 0:01.
        waitFor(() -> "0:01".equals(((TextView) playList.findViewById(R.id.playDuration)).getText().toString()));
        playList.onBackPressed();
        // Back finishes the play list with a result that moves the reader to the audio's place,
        // the Spring chapter.
        answer(reader, playList);
        assertEquals("Spring", firstLine(reader));
        controller.pause().stop().destroy();
    }

    private static String row(ListView list, int id) {
        // Always reads row 0 as the adapter builds it, without depending on the list's layout.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    /** The book's audio, downloaded before. */
    private File downloadedAudio(BookPageViewActivity reader) throws Exception {
        File copy = new File(reader.mediaSavePath, "spring.wav");
        // Creates the media folder first, because the file is written directly without the
        // download service.
        copy.getParentFile().mkdirs();
        Files.write(copy.toPath(), server.state.file("media/spring.wav"));
        return copy;
    }

    @Test
    public void playingShowsTheTimePlayedAndTheLengthEachInItsLabel() throws Exception {
        BookPageViewActivity reader = open(downloaded(0, null));
        downloadedAudio(reader);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        BookPlayListActivity playList = fromOverlay(reader, R.id.navPlayList, BookPlayListActivity.class);
        ((ListView) playList.findViewById(R.id.playList)).performItemClick(null, 0, 0);
        // half of the second played; the clock then stands while the timer's next tick shows it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TextView played = playList.findViewById(R.id.currentTime);
        TextView length = playList.findViewById(R.id.playDuration);
        // The length arrives from the player asynchronously, so this polls up to 100 times at 20
        // ms each, about two seconds, idling the main looper every time.
        for (int i = 0; i < 100 && "0:00".equals(length.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After 500 ms the played label still reads 0:00, while the length label reads 0:01.
        assertEquals("0:00", played.getText().toString());
        assertEquals("0:01", length.getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void audioThePlayerCannotLoadShowsAsNotPlayingAndIsLoadedOnTheNextTap() throws Exception {
        BookPageViewActivity reader = open(downloaded(0, null));
        File copy = downloadedAudio(reader);
        // Preparing this file throws, so the first tap leaves the button on play.
        ShadowMediaPlayer.addException(DataSource.toDataSource(copy.getPath()), new IOException("Prepare failed."));
        BookPlayListActivity playList = fromOverlay(reader, R.id.navPlayList, BookPlayListActivity.class);
        ListView list = playList.findViewById(R.id.playList);
        Button play = playList.findViewById(R.id.playBtn);
        list.performItemClick(null, 0, 0);
        assertEquals(app.getString(R.string.play), play.getText().toString());

        // once the player can load it, the next tap loads it and plays
        ShadowMediaPlayer.resetStaticState();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Resetting clears the registered exception, so this tap prepares the file again and
        // playback switches the button to pause.
        list.performItemClick(null, 0, 0);
        assertTrue(AudioPlayer.isPlayingUrl(copy.getPath()));
        assertEquals(app.getString(R.string.pause), play.getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void aPathResolvesAgainstTheFolderOfTheFileNamedOrTheFolderNamed() throws Exception {
        downloaded(0, null);
        File folder = new File(StorageDirs.getBookDir(app), ENTITY + "/OEBPS");
        String css = new File(folder, "style.css").getPath();
        // A file path resolves against its parent folder, a path with .. is normalised, and a
        // folder path resolves against the folder itself; all three give the same stylesheet path.
        assertEquals(css, PathUtils.resolve(new File(folder, "content.opf").getPath(), "style.css"));
        assertEquals(css, PathUtils.resolve(new File(folder, "chapter1.xhtml").getPath(), "../OEBPS/style.css"));
        assertEquals(css, PathUtils.resolve(folder.getPath(), "style.css"));
    }

    @Test
    public void audioOnThePageIsDownloadedWhenAskedAndThenPlays() throws Exception {
        BookPageViewActivity reader = open(downloaded(0, null));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The line that names the audio is in chapter index 2.
        while (reader.pageAdapter.currentPage.getChapter() < 2) {
            turn(reader, 1);
        }
        PageView page = null;
        for (int i = 0; i < reader.pager.getChildCount(); i++) {
            View view = reader.pager.getChildAt(i);
            if (view instanceof PageView && ((PageView) view).getPage() == reader.pageAdapter.currentPage) {
                page = (PageView) view;
            }
        }
        // a tap on the line that names the audio
        int y = 0;
        // Moves a touch down one pixel at a time until the page reports media under it, so the
        // last y lies on that line.
        while (page.getTouchedMedia() == null) {
            page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, ++y, 0));
        }
        // An up event at the same point completes the tap, which brings up the download question.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.download_notify), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(app).getNextStartedService();
        // The extra carries the media URL that the page names.
        assertEquals("http://www.booksite.example/media/spring.wav", download.getStringExtra("MediaUrlPathKey"));
        Robolectric.buildService(MediaDownloadService.class, download).create().startCommand(0, 1);
        waitFor(() -> new File(reader.mediaSavePath, "spring.wav").getPath().equals(AudioPlayer.currentUrl));
        controller.pause().stop().destroy();
        // Destroying the reader stops playback and clears currentUrl.
        assertEquals("", AudioPlayer.currentUrl);
    }

    @Test
    public void audioTheServerLacksIsNotSavedAndCanBeAskedForAgain() throws Exception {
        BookPageViewActivity reader = open(downloaded(0, null));
        String missing = "http://www.booksite.example/media/winter.wav";
        // Calls the dialog's positive-button handler directly, with a URL the server does not
        // have.
        new MediaDownloadClickListener(reader, missing).onClick(null, DialogInterface.BUTTON_POSITIVE);
        // The URL stays in the downloading set until the service ends.
        assertTrue(MediaDownloadService.downloadingUrls.contains(missing));
        Robolectric.buildService(MediaDownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> app.getString(R.string.download_fail).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the URL leaves the set, so it can be asked for again, and nothing is
        // saved in the media folder.
        assertFalse(MediaDownloadService.downloadingUrls.contains(missing));
        assertEquals(0, new File(reader.mediaSavePath).list().length);
    }

    @Test
    public void endOfBookShowsTheTimeReadAndTheTrialOffersTheFullBook() throws Exception {
        downloaded(0, null);
        ReadingData session = new ReadingData();
        session.setEbookId(101);
        // A session of 5400 seconds, which the end page shows as 1.5 with the hour unit.
        session.setLength(5400);
        BookDatabase.INSTANCE.saveReadingData(session);
        // the bookcase has PostDataService upload it
        BookcaseActivity bookcase = openBookcase();
        // Running the service the bookcase started uploads the session and empties the local
        // table, so the time shown later cannot come from that table.
        Robolectric.buildService(PostDataService.class, startedService("PostDataService")).create().startCommand(0, 1);
        waitFor(() -> BookDatabase.INSTANCE.listReadingData().isEmpty());

        BookPageViewActivity reader = open(bookcase, 0);
        toTheEnd(reader);
        ReadingDataView data = shown(reader, ReadingDataView.class);
        waitFor(() -> "1.5".equals(((TextView) data.findViewById(R.id.readTime)).getText().toString()));
        assertEquals(app.getString(R.string.hour), ((TextView) data.findViewById(R.id.timeFactor)).getText().toString());
        controller.pause().stop().destroy();

        // Edition 1 opens as a trial, and its end page offers the full book.
        BookPageViewActivity trial = open(downloaded(1, null));
        toTheEnd(trial);
        // Registers BookInfoActivity with the package manager so that the started intent resolves.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app, BookInfoActivity.class));
        shown(trial, PurchaseFullBookView.class).findViewById(R.id.purchaseFullbook).performClick();
        Intent store = shadowOf(trial).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), store.getComponent().getClassName());
        // The book page opens on id 1, the trial's bookId.
        assertEquals(1, store.getIntExtra("BookIdKey", 0));
    }
}
