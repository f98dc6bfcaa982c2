/*
 * Opens a store ebook or an imported document as an unpacked epub folder, lays its chapters out
 * into pages and shows them in a pager. onCreate reads the optional book key and the stylesheets
 * and builds one ChapterPages per spine entry, all sharing one layouter and page pool. It then
 * restores saved page counts, and RestoreProgressTask lays out the chapter at readingPosition
 * while ProgressSyncTask compares the place with the server's. Chapters are used from background
 * tasks and the UI thread, so each use locks the chapter object. Overlay result codes drive
 * navigation, notes, text size and purchase, and onPause saves the place and a reading session
 * before syncing again.
 */
package com.zalrovik.mzbook;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.zalrovik.mzbook.audio.AudioPlayer;
import com.zalrovik.mzbook.base.ExitAwareActivity;
import com.zalrovik.mzbook.book.DocumentBind;
import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.book.EBook;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.io.IoUtils;
import com.zalrovik.mzbook.io.StorageDirs;
import com.zalrovik.mzbook.io.ZipUtils;
import com.zalrovik.mzbook.navigation.ActionBarHelper;
import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.reading.ReadingNote;
import com.zalrovik.mzbook.reading.ChapterPageIndex;
import com.zalrovik.mzbook.reading.PageWrapper;
import com.zalrovik.mzbook.reading.PurchaseFullBookView;
import com.zalrovik.mzbook.reading.ReadViewPager;
import com.zalrovik.mzbook.reading.ReadingData;
import com.zalrovik.mzbook.reading.ReadingDataView;
import com.zalrovik.mzbook.reading.ReadingProgress;
import com.zalrovik.mzbook.service.MediaDownloadService;
import com.zalrovik.mzbook.service.ReadNoteSyncService;
import com.zalrovik.mzbook.user.UserPreferences;

import org.json.JSONException;
import org.json.JSONObject;
import org.telnevex.libkit42.a.StyleSheet;
import org.telnevex.libkit42.epub.ChapterInfo;
import org.telnevex.libkit42.epub.Epub;
import org.telnevex.libkit42.epub.NavPoint;
import org.telnevex.libkit42.epub.PlayItem;
import org.telnevex.libkit42.paging.ChapterPages;
import org.telnevex.libkit42.paging.Page;
import org.telnevex.libkit42.paging.PageLayouter;
import org.telnevex.libkit42.paging.PagePool;
import org.telnevex.libkit42.paging.PageView;
import org.telnevex.libkit42.paging.ReadFunction;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 阅读器：翻页阅读一本书（EBookKey，文件在Book/entityId/）或一个导入的文档（DocumentKey，文件在
 * Document/id/）。Tapping a page opens ReadOverlayActivity, whose result codes it acts on: 1 contents,
 * 2 text size, 3 note, 4 back, 6 play list, 7 purchase, 8 go to a page; tapping a line that names audio
 * plays it, once its copy in mediaSavePath is downloaded.
 */
public class BookPageViewActivity extends ExitAwareActivity implements ReadFunction {
    /** The file in a store book's folder with the book key its chapters are encrypted with. */
    static final String BOOK_KEY_FILE = "book_key";
    /**
     * Request codes for the overlay, contents, note and play list screens. onActivityResult
     * switches on the result code, and only its RESULT_OK branch also checks which request it was.
     */
    private static final int OVERLAY_REQUEST = 1;
    private static final int TOC_REQUEST = 2;
    private static final int NOTE_REQUEST = 3;
    private static final int PLAYLIST_REQUEST = 4;
    /** Page and text colours of the read styles white, sepia and night. */
    private static final int[] STYLE_BACKGROUNDS = {0xffffffff, 0xfff4ecd8, 0xff1e1e1e};
    private static final int[] STYLE_TEXTS = {0xff222222, 0xff5b4636, 0xff9a9a9a};

    /**
     * These are static, so every reader instance shares the same typefaces.
     */
    public static Typeface defaultTypeface = Typeface.DEFAULT;
    public static Typeface kaiTypeface = Typeface.SERIF;

    /** Text sizes in sp, by text size level. */
    final int[] textSizes = {14, 16, 18, 21, 24};
    /**
     * A non-null bookEntity selects the store-book path in every branch; otherwise document is
     * used.
     */
    EBook bookEntity;
    Document document;
    int userId;
    /**
     * The server's id for an imported document, or 0 when the document isn't bound. With 0,
     * ProgressSyncTask skips the document.
     */
    int serverDocId;
    /**
     * Set first in onDestroy, so a late ProgressSyncTask result doesn't open a dialog.
     */
    boolean destroyed;
    /** Whether each chapter's pages are counted for this text size; counting starts once the book opens. */
    private boolean pagesCounted;
    ReadViewPager pager;
    PageAdapter pageAdapter;
    /**
     * The page RestoreProgressTask created at readingPosition. PaginateTask never recycles this
     * page's chapter.
     */
    Page initialPage;
    ProgressDialog loadingDialog;
    /** The saved place in the book, and the place the reader is to go to. */
    ReadingProgress readingProgress;
    ReadingProgress readingPosition;
    Epub epub;
    /**
     * One entry per spine item, in spine order. The index of an entry is the chapter number used
     * by the page walk and the page counts.
     */
    final List<ChapterPages> chapters = new ArrayList<ChapterPages>();
    /**
     * Comes from the read style. Each new PageView gets it, and refreshVisiblePages applies it to
     * the views already shown.
     */
    int textColor;
    /** Where the book's audio is downloaded to, and the download the reader waits for to play. */
    String mediaSavePath;
    final MediaDownload mediaDownload = new MediaDownload();
    /**
     * Set in onResume; onPause records a session running from this time and place to the current
     * ones.
     */
    private long sessionStart;
    private ReadingProgress sessionPosition;
    private final BroadcastReceiver readStyleReceiver = new ReadStyleChangeReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_page_view);
        pager = (ReadViewPager) findViewById(R.id.readPager);
        BookDatabase.open(this);
        userId = UserPreferences.getUserId(this);
        bookEntity = getIntent().getParcelableExtra("EBookKey");
        document = getIntent().getParcelableExtra("DocumentKey");
        // Stays null for documents and for books without a key file, and the chapters are then
        // read without a key.
        String bookKey = null;
        // Starts as an empty sheet, and each of the epub's stylesheets is merged into it in order.
        StyleSheet styles = new StyleSheet(new ByteArrayInputStream(new byte[0]));
        try {
            File dir;
            if (bookEntity != null) {
                dir = new File(StorageDirs.getBookDir(this), String.valueOf(bookEntity.entityId));
                File key = new File(dir, BOOK_KEY_FILE);
                if (key.exists()) {
                    // The key file's text, trimmed of surrounding whitespace such as a trailing
                    // newline.
                    bookKey = IoUtils.readText(new FileInputStream(key)).trim();
                }
                readingProgress = BookDatabase.INSTANCE.getProgress(userId, bookEntity.id);
                // The open time is stored as the book's last-read time before the epub is parsed.
                bookEntity.readAt = System.currentTimeMillis();
                BookDatabase.INSTANCE.updateEbookReadAt(bookEntity);
            } else {
                // an imported document keeps its .epub in its folder; it is read unpacked
                dir = new File(StorageDirs.getDocumentDir(this), String.valueOf(document.id));
                List<File> files = IoUtils.findFilesBySuffix(dir, ".epub");
                // The epub is unpacked only once: a META-INF folder means an earlier open already
                // extracted it. The first .epub found is used.
                if (!new File(dir, "META-INF").exists() && !files.isEmpty()) {
                    ZipUtils.unzip(new FileInputStream(files.get(0)), dir.getPath());
                }
                readingProgress = BookDatabase.INSTANCE.getProgressByDocument(userId, document.id);
                DocumentBind bind = BookDatabase.INSTANCE.getDocumentBind(document.id, userId);
                serverDocId = bind == null ? 0 : bind.remoteDocumentId;
                document.updatedAt = System.currentTimeMillis();
                BookDatabase.INSTANCE.updateDocumentReadAt(document);
            }
            epub = new Epub(dir);
            // Ends with the separator, so media names can be appended to it directly.
            mediaSavePath = new File(dir, "media").getPath() + File.separator;
            for (String css : epub.styleSheets) {
                styles.merge(new StyleSheet(new FileInputStream(css)));
            }
            // A spine with no entries can't be paged. Throwing here sends this case down the same
            // toast-and-finish path as every other load failure.
            if (epub.spine.isEmpty()) {
                throw new IOException("no chapters in " + dir);
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.can_not_open, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Pages are laid out to the full screen size in pixels, and this one layouter and pool
        // serve every chapter.
        PageLayouter layouter = new PageLayouter(metrics.widthPixels, metrics.heightPixels, styles, new BitmapLruCache(this, 4096));
        layouter.setFontSize(textSize());
        PagePool pool = new PagePool();
        for (NavPoint point : epub.spine) {
            ChapterPages chapter = new ChapterPages(layouter, point, bookKey, pool);
            // Each chapter starts with the saved notes for its id, so they show on its first
            // layout.
            chapter.setAnnotations(BookDatabase.INSTANCE.listNotesByChapter(userId, ebookId(), documentId(), point.id));
            chapters.add(chapter);
        }
        // the chapters share the layouter, which tells when the page asked for is laid out
        chapters.get(0).addObserver(new PageUpdateObserver(this));
        // page counts saved for this text size spare counting them again
        String[] saved = BookDatabase.INSTANCE.getBookPageInfo(ebookId(), documentId());
        // saved[0] is the text size the counts were made at, and saved[1] is a comma list with one
        // count per chapter.
        String[] counts = saved[1] == null ? new String[0] : saved[1].split(",");
        // The counts are reused only if they were made at the current size and there is one per
        // chapter. For example, at size 18 with three chapters, "18" and "12,30,7," restore counts
        // 12, 30 and 7 with start offsets 0, 12 and 42.
        boolean counted = String.valueOf(textSizes[UserPreferences.getTextSizeLevel(this)]).equals(saved[0])
                && counts.length == chapters.size();
        for (int i = 0, start = 0; counted && i < counts.length; i++) {
            chapters.get(i).setCachedPageCount(Integer.parseInt(counts[i]));
            chapters.get(i).setStartOffset(start);
            start += chapters.get(i).getCachedPageCount();
        }
        applyReadStyle();
        LocalBroadcastManager.getInstance(this).registerReceiver(readStyleReceiver,
                new IntentFilter(ReadOverlayActivity.READ_STYLE_CHANGE_ACTION));
        LocalBroadcastManager.getInstance(this).registerReceiver(mediaDownload,
                new IntentFilter(MediaDownloadService.ACTION));
        loadingDialog = ProgressDialog.show(this, null, getString(R.string.reader_loading));
        // Reading starts at the saved place.
        readingPosition = readingProgress.getPosition();
        // Restored counts mean RestoreProgressTask won't start a PageCountTask.
        pagesCounted = counted;
        // Laying out the saved place and checking it against the server run at the same time.
        new RestoreProgressTask().execute("");
        new ProgressSyncTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = UserPreferences.getBrightness(this);
        getWindow().setAttributes(params);
        sessionStart = System.currentTimeMillis();
        // The session's starting place, which is null while the pager has no current page yet.
        sessionPosition = currentPosition();
    }

    /** Saves the place read to, and the reading session, then syncs the place with the server. */
    @Override
    protected void onPause() {
        super.onPause();
        ReadingProgress now = currentPosition();
        // Nothing is saved before a page shows, e.g. when the reader is left while still loading.
        if (now == null) {
            return;
        }
        // The update time changes only when the place moved or none was saved before. Merely
        // opening and closing the book doesn't make the local place newer than the server's.
        if (readingProgress.chapterItemref == null || !now.isSamePosition(readingProgress)) {
            now.updateTime = System.currentTimeMillis();
            readingProgress = now;
        }
        readingProgress.percent = percent();
        ReadingData session = new ReadingData();
        if (bookEntity != null) {
            BookDatabase.INSTANCE.saveProgress(userId, bookEntity.id, readingProgress);
            session.setEbookId(bookEntity.id);
        } else {
            BookDatabase.INSTANCE.saveDocumentProgress(userId, document.id, readingProgress);
            session.setDocumentId(document.id);
            session.setSign(document.sign);
        }
        // Falls back to the current place when onResume had no page yet, which gives a session
        // with the same start and end.
        ReadingProgress start = sessionPosition == null ? now : sessionPosition;
        // Times are whole seconds cast to int, and the length is end minus start. For example, a
        // session from second 1000 to 1330 has length 330.
        session.setStartTime((int) (sessionStart / 1000));
        session.setStartChapter(start.chapterItemref);
        session.setStartParaIdx(start.paraIdx);
        session.setEndTime((int) (System.currentTimeMillis() / 1000));
        session.setEndChapter(now.chapterItemref);
        session.setEndParaIdx(now.paraIdx);
        session.setLength(session.getEndTime() - session.getStartTime());
        BookDatabase.INSTANCE.saveReadingData(session);
        new ProgressSyncTask().execute();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(readStyleReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mediaDownload);
        // The audio player is static, so it is released when the reader goes away.
        AudioPlayer.release();
        if (!chapters.isEmpty()) {
            // Only the first chapter got the observer in onCreate. The list is empty when onCreate
            // gave up early.
            chapters.get(0).removeObservers();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is the command: the overlay sends 1 to 4 and 6 to 8, and 5 carries a
        // note's fields to save.
        switch (resultCode) {
            case 1:
                ArrayList<String> labels = new ArrayList<String>();
                for (ChapterInfo info : epub.toc) {
                    // Indents each entry by two spaces per depth level, e.g. depth 2 gives four
                    // spaces. new char[n] is filled with '\0', which replace turns into spaces.
                    labels.add(new String(new char[info.depth * 2]).replace('\0', ' ') + info.label);
                }
                Intent toc = new Intent(this, BookTOCActivity.class);
                toc.putStringArrayListExtra(BookTOCActivity.TOC_LIST_KEY, labels);
                toc.putExtra("TitleKey", epub.title);
                toc.putExtra("UserIdKey", userId);
                toc.putExtra("DocumentIdKey", document == null ? -1 : document.id);
                toc.putExtra("EbookIdKey", ebookId());
                startActivityForResult(toc, TOC_REQUEST);
                break;
            case 2:
                // a new text size: every chapter is laid out again, from the place read
                for (ChapterPages chapter : chapters) {
                    // Locked because background tasks may be laying out the same chapter at that
                    // moment.
                    synchronized (chapter) {
                        chapter.setTextSize(textSize());
                        chapter.reset();
                    }
                }
                // Reopens at the same paragraph and offset, which now falls on a different page.
                goTo(currentPosition());
                // Page counts and start offsets are made again for the new size.
                new PageCountTask().execute();
                break;
            case 3:
                Intent note = new Intent(this, BookReadNoteActivity.class);
                // The note screen starts with the current page's first paragraph as its quote.
                note.putExtra(BookReadNoteActivity.QUOTE_KEY, currentPage().getFirstParagraph());
                startActivityForResult(note, NOTE_REQUEST);
                break;
            case 4:
                finish();
                break;
            case 5:
                saveNote(data);
                break;
            case 6:
                Intent playList = new Intent(this, BookPlayListActivity.class);
                playList.putParcelableArrayListExtra(BookPlayListActivity.PLAY_ITEMS_KEY, new ArrayList<PlayItem>(epub.playItems));
                playList.putExtra("MediaSavePathKey", mediaSavePath);
                startActivityForResult(playList, PLAYLIST_REQUEST);
                break;
            case 7:
                purchaseFullBook();
                break;
            case 8:
                // The index counts pages across the whole book, and goToPage finds the chapter
                // that holds it.
                goToPage(data.getIntExtra("ChangePageKey", 0));
                break;
            case RESULT_OK:
                // the row of the contents chosen (the first row is the book's title), or where the audio played is
                int index = requestCode == TOC_REQUEST ? data.getIntExtra("TOCSelectedIndexKey", -1) : -1;
                // A src is split at '#'. The file part picks the chapter and the fragment, if any,
                // picks the page. For example, ch3.xhtml#n2 goes to the chapter whose src is
                // ch3.xhtml, on the page holding element n2.
                String src = index >= 0 ? epub.toc.get(index).src : data.getStringExtra("PlayListLocationKey");
                for (ChapterPages chapter : chapters) {
                    if (src != null && src.split("#")[0].equals(chapter.getNavPoint().src)) {
                        ReadingProgress position = new ReadingProgress();
                        position.chapterItemref = chapter.getNavPoint().id;
                        // a place in the chapter (#id) is the page where that element stands
                        Page page = src.contains("#") ? laidOut(chapter).findPageById(src.split("#")[1]) : null;
                        // With no fragment, or an element that isn't found, only the chapter is
                        // set here.
                        if (page != null) {
                            position.paraIdx = page.getParaIdx();
                            position.offsetInPara = page.getOffsetInPara();
                        }
                        goTo(position);
                        break;
                    }
                }
                break;
        }
    }

    void openOverlay() {
        Intent intent = new Intent(this, ReadOverlayActivity.class);
        // The purchase button shows only for a trial edition, and the play list only if the epub
        // lists audio.
        intent.putExtra(ReadOverlayActivity.SHOW_PURCHASE_BUTTON_KEY, isTrial());
        intent.putExtra(ReadOverlayActivity.SHOW_PLAYLIST_KEY, !epub.playItems.isEmpty());
        // Page ranges are passed only once the counts exist; before that the overlay gets no page
        // index list.
        if (totalPages() > 0) {
            ArrayList<ChapterPageIndex> indexes = new ArrayList<ChapterPageIndex>();
            for (int i = 0; i < chapters.size(); i++) {
                ChapterPageIndex index = new ChapterPageIndex();
                index.title = chapterTitle(i);
                index.startPageIndex = chapters.get(i).getStartOffset();
                // The end is the start plus the count, e.g. a chapter starting at 12 with 30 pages
                // gives 12 to 42.
                index.endPageIndex = index.startPageIndex + chapters.get(i).getCachedPageCount();
                indexes.add(index);
            }
            intent.putParcelableArrayListExtra(ReadOverlayActivity.CHAPTER_PAGE_INDEX_LIST_KEY, indexes);
            intent.putExtra(ReadOverlayActivity.CURRENT_PAGE_INDEX_KEY, currentPage().getChapterPages().getPageIndex(currentPage()));
        }
        startActivityForResult(intent, OVERLAY_REQUEST);
    }

    /** Plays the audio a line names: a file of the book, the copy downloaded, or else asks to download it. */
    void playMedia(String media) {
        String local = AudioPlayer.buildLocalPath(mediaSavePath, media);
        // If buildLocalPath returns the name unchanged, the name is played as it is. Otherwise the
        // copy under mediaSavePath is played when it exists.
        if (local.equals(media) || new File(local).exists()) {
            AudioPlayer.play(local);
        } else {
            // The download choice goes to MediaDownloadClickListener, and the MediaDownload
            // receiver plays the audio once the broadcast for its url says it is saved.
            new AlertDialog.Builder(this).setMessage(R.string.download_notify)
                    .setPositiveButton(R.string.download, new MediaDownloadClickListener(this, media))
                    .setNegativeButton(R.string.cancel, new EmptyDialogClickListener(this))
                    .show();
        }
    }

    /** Opens the book's page in the store, where the full book is bought. */
    @Override
    public void purchaseFullBook() {
        Intent intent = new Intent(this, BookInfoActivity.class);
        // Uses bookEntity, which is set for a trial, the only case in which the overlay and end
        // view offer purchase.
        intent.putExtra("BookIdKey", bookEntity.bookId);
        intent.putExtra("BookNameKey", bookEntity.title);
        ActionBarHelper.open(this, intent);
    }

    /** Opens the comment screen with the rating given at the end of the book. */
    @Override
    public void rateBook(float rating) {
        // The rating passed here becomes the comment screen's starting rating.
        Intent intent = new Intent().setClassName(this, getPackageName() + ".BookCommentActivity");
        intent.putExtra("RatingValueKey", rating);
        intent.putExtra("TitleKey", bookEntity.title);
        intent.putExtra("BookIdKey", bookEntity.bookId);
        intent.putExtra("readingData", true);
        ActionBarHelper.open(this, intent);
    }

    /** The page that far from the current one, laying chapters out as needed; null if none. */
    Page loadPage(int from, int to) {
        // Walks from the adapter's current page by the difference, e.g. loadPage(5, 7) returns the
        // page two ahead.
        return walk(pageAdapter.currentPage, to - from);
    }

    /**
     * Moves one page at a time in the direction of steps and crosses into the neighbouring
     * chapter, laid out on demand, at a chapter edge. Past the last page of the book it yields a
     * PageWrapper for the end view, and stepping back from that wrapper returns the page it wraps.
     * Before the first page, or forward from the wrapper, the result is null.
     */
    private Page walk(Page page, int steps) {
        for (; page != null && steps != 0; steps -= Integer.signum(steps)) {
            if (page instanceof PageWrapper) {
                page = steps > 0 ? null : ((PageWrapper) page).getWrappedPage();
                continue;
            }
            ChapterPages chapter = page.getChapterPages();
            // next is the neighbour in the direction of travel; -1 and chapters.size() mark the
            // two ends of the book.
            int next = chapters.indexOf(chapter) + Integer.signum(steps);
            Page near;
            synchronized (chapter) {
                near = steps > 0 ? chapter.nextPage(page) : chapter.previousPage(page);
            }
            if (near == null && next == chapters.size()) {
                near = new PageWrapper(page);
            } else if (near == null && next >= 0) {
                ChapterPages other = chapters.get(next);
                synchronized (other) {
                    other.ensureLoaded();
                    // Entering a chapter going forward lands on its first page, and going backward
                    // on its last.
                    near = steps > 0 ? other.getFirstPage() : other.getLastPage();
                }
            }
            page = near;
        }
        return page;
    }

    /**
     * Lays the chapter out under its lock and returns it, so a caller can use it in one
     * expression.
     */
    private static ChapterPages laidOut(ChapterPages chapter) {
        synchronized (chapter) {
            chapter.ensureLoaded();
        }
        return chapter;
    }

    private void goTo(ReadingProgress position) {
        readingPosition = position;
        // The loading dialog shows again while RestoreProgressTask rebuilds the chapter at the new
        // place.
        loadingDialog.show();
        new RestoreProgressTask().execute("");
    }

    private void goToPage(int pageIndex) {
        for (ChapterPages chapter : chapters) {
            // The first chapter whose range holds the index wins. Inside it, the index is the book
            // index minus the chapter's start, e.g. page 45 in a chapter starting at 42 is its
            // page 3.
            if (chapter.isInRange(pageIndex)) {
                Page page = laidOut(chapter).getPage(pageIndex - chapter.getStartOffset());
                ReadingProgress position = new ReadingProgress();
                position.chapterItemref = chapter.getNavPoint().id;
                position.paraIdx = page.getParaIdx();
                position.offsetInPara = page.getOffsetInPara();
                goTo(position);
                // An index that no chapter holds does nothing.
                return;
            }
        }
    }

    private void saveNote(Intent data) {
        Page page = currentPage();
        ReadingNote note = new ReadingNote();
        note.ebookId = ebookId();
        note.documentId = documentId();
        note.userId = userId;
        note.chapterIdx = page.getChapter();
        note.chapterItemref = page.getChapterPages().getNavPoint().id;
        note.chapterName = chapterTitle(page.getChapter());
        note.quote = data.getStringExtra("BookNoteQuoteKey");
        note.content = data.getStringExtra("BookNoteContentKey");
        // Private unless the note screen's result says otherwise.
        note.isPrivate = data.getBooleanExtra("BookNoteIsPrivateKey", true);
        note.startParaIdx = page.getParaIdx();
        note.startOffsetInPara = page.getOffsetInPara();
        note.endParaIdx = page.getParaIdx();
        // The note is anchored at the start of the page, and its end is that offset plus the
        // quote's length in the same paragraph. For example, offset 10 and a 25-character quote
        // end at 35.
        note.endOffsetInPara = page.getOffsetInPara() + note.quote.length();
        note.updateTime = System.currentTimeMillis();
        note.modified = true;
        BookDatabase.INSTANCE.saveNote(note);
        // Added to the chapter as well, so it shows without reloading notes from the database.
        page.getChapterPages().addAnnotation(note);
        pageAdapter.refreshVisiblePages();
        startService(new Intent(this, ReadNoteSyncService.class).putExtra("UserIdKey", userId));
    }

    void applyReadStyle() {
        int style = UserPreferences.getReadStyle(this);
        // The style index picks from both colour arrays, so it has to be 0, 1 or 2.
        pager.setBackgroundColor(STYLE_BACKGROUNDS[style]);
        textColor = STYLE_TEXTS[style];
        // Null until the adapter exists, so the first call only sets the colours.
        if (pageAdapter != null) {
            pageAdapter.refreshVisiblePages();
        }
    }

    View endView() {
        // A trial ends with the purchase view; a full book or a document ends with the reading
        // data view.
        if (isTrial()) {
            PurchaseFullBookView purchase = new PurchaseFullBookView(this);
            purchase.setReadFunction(this);
            return purchase;
        }
        ReadingDataView data = new ReadingDataView(this);
        data.setBookId(bookEntity == null ? 0 : bookEntity.bookId);
        data.setUserId(userId);
        data.setServerDocId(serverDocId);
        data.setReadFunction(this);
        return data;
    }

    private boolean isTrial() {
        return bookEntity != null && bookEntity.edition == 1;
    }

    private int ebookId() {
        return bookEntity == null ? 0 : bookEntity.id;
    }

    private int documentId() {
        return document == null ? 0 : document.id;
    }

    private float textSize() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                textSizes[UserPreferences.getTextSizeLevel(this)], getResources().getDisplayMetrics());
    }

    private String chapterTitle(int chapter) {
        // The first contents entry whose file matches the chapter's gives the title. A chapter
        // missing from the contents falls back to the book's title.
        for (ChapterInfo info : epub.toc) {
            if (info.src.split("#")[0].equals(chapters.get(chapter).getNavPoint().src)) {
                return info.label;
            }
        }
        return epub.title;
    }

    /** The pages of the book, once each chapter's are counted; 0 before. */
    private int totalPages() {
        ChapterPages last = chapters.get(chapters.size() - 1);
        // A negative start offset on the last chapter means the pages aren't counted yet.
        // Otherwise, e.g. a last chapter starting at 42 with 7 pages gives 49.
        return last.getStartOffset() < 0 ? 0 : last.getStartOffset() + last.getCachedPageCount();
    }

    /** The page read, or the last one when the end of the book is shown. */
    private Page currentPage() {
        Page page = pageAdapter.currentPage;
        return page instanceof PageWrapper ? ((PageWrapper) page).getWrappedPage() : page;
    }

    private ReadingProgress currentPosition() {
        // Null until the adapter has shown a page.
        if (pageAdapter == null || pageAdapter.currentPage == null) {
            return null;
        }
        Page page = currentPage();
        ReadingProgress position = new ReadingProgress();
        position.chapterIdx = page.getChapter();
        position.chapterItemref = page.getChapterPages().getNavPoint().id;
        position.paraIdx = page.getParaIdx();
        position.offsetInPara = page.getOffsetInPara();
        return position;
    }

    private double percent() {
        Page page = currentPage();
        int index = page.getChapterPages().getPageIndex(page);
        // With counts, this is the page number over the total, e.g. index 9 of 50 gives 0.2.
        // Before counting, it is the chapter number over the chapter count, e.g. chapter 3 of 12
        // gives 0.25.
        return index >= 0 && totalPages() > 0 ? (index + 1.0) / totalPages()
                : (double) page.getChapter() / chapters.size();
    }

    /** Shows the pages around the current one; a view for no page (yet) waits in pendingViews. */
    class PageAdapter extends PagerAdapter implements View.OnClickListener {
        final BookPageViewActivity activity = BookPageViewActivity.this;
        boolean atFirstPage;
        boolean atLastPage;
        Page currentPage;
        int currentPosition;
        final List<PageView> pageViews = new ArrayList<PageView>();
        final HashMap<Integer, PageView> pendingViews = new HashMap<Integer, PageView>();
        /** How many chapters on each side of the one read stay laid out. */
        final int paginationConfig = 1;

        PageAdapter() {
            pager.setOnPageChangeListener(new BookPageChangeListener(this));
        }

        @Override
        public int getCount() {
            // A very large count lets the pager scroll without a fixed end. Positions map to pages
            // relative to currentPosition, not by index.
            return 1000000;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Walks from the current page by the position difference. A null page gets a blank
            // view that waits in pendingViews.
            Page page = walk(currentPage, position - currentPosition);
            View view;
            if (page instanceof PageWrapper) {
                view = endView();
            } else {
                PageView pageView = new PageView(activity);
                pageView.setTextColor(textColor);
                pageView.setOnClickListener(this);
                if (page == null) {
                    pendingViews.put(position, pageView);
                } else {
                    pageView.setPage(page);
                }
                pageViews.add(pageView);
                view = pageView;
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            pageViews.remove(object);
            // Removes the pending entry only if it is this view, since a newer view may hold the
            // same position.
            if (pendingViews.get(position) == object) {
                pendingViews.remove(position);
            }
        }

        void refreshVisiblePages() {
            for (PageView view : pageViews) {
                view.setTextColor(textColor);
            }
        }

        @Override
        public void onClick(View v) {
            // A tap on a line that names audio plays it; any other tap opens the overlay.
            String media = ((PageView) v).getTouchedMedia();
            if (media == null) {
                openOverlay();
            } else {
                playMedia(media);
            }
        }
    }

    /** Plays the audio whose download the reader asked for (url) once it is saved. */
    class MediaDownload extends BroadcastReceiver {
        /**
         * The url the reader waits for, or null for none. Broadcasts for any other url are
         * ignored.
         */
        String url;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("MediaUrlPathKey").equals(url)) {
                // Cleared before acting, so a second broadcast for the same url does nothing.
                url = null;
                if (intent.getBooleanExtra(MediaDownloadService.SAVED_KEY, false)) {
                    playMedia(intent.getStringExtra("MediaUrlPathKey"));
                } else {
                    Toast.makeText(context, R.string.download_fail, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /** Lays out the chapters near the one read, and lets the others go. */
    class PaginateTask extends AsyncTask<ChapterPages, Void, Void> {
        private final int near;

        PaginateTask(int near) {
            this.near = near;
        }

        @Override
        protected Void doInBackground(ChapterPages... params) {
            int index = chapters.indexOf(params[0]);
            for (int i = 0; i < chapters.size(); i++) {
                ChapterPages chapter = chapters.get(i);
                // Chapters within near of the given one are laid out, e.g. near 1 around chapter 4
                // keeps 3 to 5. The rest recycle their pages, except the initial page's chapter.
                if (Math.abs(i - index) <= near) {
                    laidOut(chapter);
                } else if (initialPage == null || chapter != initialPage.getChapterPages()) {
                    synchronized (chapter) {
                        chapter.recyclePages();
                    }
                }
            }
            return null;
        }
    }

    /** Counts each chapter's pages at the text size, so that pages have numbers in the book. */
    class PageCountTask extends AsyncTask<Void, Void, Void> {
        final BookPageViewActivity activity = BookPageViewActivity.this;

        @Override
        protected Void doInBackground(Void... params) {
            StringBuilder counts = new StringBuilder();
            int start = 0;
            // Each chapter is counted in order under its lock, and its start offset is the sum of
            // the earlier counts. This builds the same comma list that onCreate reads, e.g.
            // "12,30,7,".
            for (ChapterPages chapter : chapters) {
                synchronized (chapter) {
                    chapter.setStartOffset(start);
                    start += chapter.getPageCount();
                    counts.append(chapter.getCachedPageCount()).append(',');
                }
            }
            // The counts text is handed to the main thread for the UI update.
            runOnUiThread(new RefreshPageRunnable(this, counts.toString()));
            return null;
        }
    }

    /**
     * Lays out the chapter of readingPosition; the page there becomes initialPage. A chapter that
     * can't be read (e.g. without its book key) closes the reader.
     */
    class RestoreProgressTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            // Falls back to the first chapter when the saved chapter id matches none, or is null
            // as for a book never read. If ids repeat, the last match wins.
            ChapterPages chapter = chapters.get(0);
            for (ChapterPages each : chapters) {
                if (each.getNavPoint().id.equals(readingPosition.chapterItemref)) {
                    chapter = each;
                }
            }
            synchronized (chapter) {
                // The start offset is kept across reset, so page numbers stay valid.
                int start = chapter.getStartOffset();
                chapter.reset();
                chapter.setStartOffset(start);
                initialPage = chapter.createPage(readingPosition.paraIdx, readingPosition.offsetInPara);
                chapter.loadPagesFrom(initialPage);
                // A chapter that yields no pages counts as unreadable.
                return chapter.hasPages();
            }
        }

        @Override
        protected void onPostExecute(Boolean read) {
            if (!read) {
                Toast.makeText(BookPageViewActivity.this, R.string.can_not_open, Toast.LENGTH_LONG).show();
                finish();
            } else if (!pagesCounted) {
                pagesCounted = true;
                new PageCountTask().execute();
            }
        }
    }

    /**
     * Compares the place read with the server's: a newer one from another device is offered, a
     * newer one here is sent.
     */
    class ProgressSyncTask extends AsyncTask<Void, Void, ReadingProgress> {
        final BookPageViewActivity activity = BookPageViewActivity.this;

        @Override
        protected ReadingProgress doInBackground(Void... params) {
            // Store books sync by ebook id, and documents only when bound to a server id; with
            // neither, nothing is synced.
            String url = bookEntity != null ? ApiUrls.ebookPercentUrl + bookEntity.id
                    : serverDocId != 0 ? ApiUrls.documentPercentUrl + serverDocId : null;
            if (url == null) {
                return null;
            }
            url += ".json?auth_token=" + UserPreferences.getUserToken(activity);
            // Read once at the start, since onPause may replace readingProgress while this runs.
            ReadingProgress local = readingProgress;
            ReadingProgress remote;
            try {
                remote = ReadingProgress.fromJson(new JSONObject(ResponseParser.get(activity, url)));
            } catch (JSONException e) {
                return null;
            }
            // The newer update time wins. A newer remote at the same place is ignored, and equal
            // times do nothing.
            if (remote.updateTime > local.updateTime) {
                return remote.isSamePosition(local) ? null : remote;
            }
            if (local.updateTime > remote.updateTime) {
                // The chapter ref is URI-encoded, and the update time is sent in seconds.
                ResponseParser.post(activity, url, "chapter_itemref=" + Uri.encode(local.chapterItemref)
                        + "&chapter_id=" + local.chapterIdx + "&para_index=" + local.paraIdx
                        + "&offset_in_para=" + local.offsetInPara + "&percent=" + local.percent
                        + "&percent_updated_at=" + local.updateTime / 1000);
            }
            return null;
        }

        @Override
        protected void onPostExecute(ReadingProgress remote) {
            // No dialog is shown on a reader that is finishing or destroyed.
            if (remote != null && !destroyed && !isFinishing()) {
                new AlertDialog.Builder(activity).setMessage(R.string.progress_sync_alert)
                        .setPositiveButton(R.string.ok, new ReadingChoiceDialogListener(this, remote))
                        .setNegativeButton(R.string.cancel, new DismissDialogListener(this))
                        .show();
            }
        }
    }
}
