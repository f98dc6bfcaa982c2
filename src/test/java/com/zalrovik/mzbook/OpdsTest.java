/*
 * Drives the OPDS catalogue screens against the server's catalogue feeds. One test opens the
 * catalogue from the bookstore's third-party tab, follows a shelf and its next page, and downloads
 * a book through OpdsBookDownloadService. It then finds that book in the bookcase and reads it.
 * Another test turns a search query into a catalogue URL, and a third retries a feed that failed
 * to load. Feeds load asynchronously, so each screen is reached through the catalogue helper,
 * which waits for the expected entry count.
 */
package com.zalrovik.mzbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import java.io.File;
import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.io.StorageDirs;
import com.zalrovik.mzbook.opdsparser.OpdsEntry;
import com.zalrovik.mzbook.opdsparser.OpdsHomeActivity;
import com.zalrovik.mzbook.service.OpdsBookDownloadService;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** OPDS catalogues (job 17): the bookstore's Catalogues tab, against the stand-in's www.coay.com. */
@RunWith(RobolectricTestRunner.class)
public class OpdsTest extends AppTestSupport {

    /**
     * Builds the activity from the given intent and waits until its list holds exactly that many
     * entries; a count of 0 is met as soon as the list is empty, which is true before anything
     * loads.
     */
    private static OpdsHomeActivity catalogue(Intent intent, int entries) throws Exception {
        OpdsHomeActivity home = Robolectric.buildActivity(OpdsHomeActivity.class, intent).setup().get();
        waitFor(() -> home.getListView().getCount() == entries);
        return home;
    }

    /**
     * The list's items are OpdsEntry objects, so the cast gives access to title and genre.
     */
    private static OpdsEntry entry(OpdsHomeActivity home, int position) {
        return (OpdsEntry) home.getListView().getItemAtPosition(position);
    }

    @Test
    public void aCatalogueShelfPagesOnAndItsBookDownloadsIntoTheBookcase() throws Exception {
        BookStoreActivity store = BookstoreTest.openBookstore();
        // Tab index 4 is the third-party sources tab; clicking its first row starts the catalogue
        // root.
        BookStoreThirdPartyFragment sources = (BookStoreThirdPartyFragment) BookstoreTest.tab(store, 4);
        sources.getListView().performItemClick(null, 0, 0);
        // The root feed yields two entries, the first of which is the shelf opened next.
        OpdsHomeActivity home = catalogue(shadowOf(store).getNextStartedActivity(), 2);
        assertEquals("Harbour tales", entry(home, 0).getTitle());

        // a shelf is a nested catalogue, its link relative to where the root redirected; its next page follows on
        home.getListView().performItemClick(null, 0, 0);
        Intent nested = shadowOf(home).getNextStartedActivity();
        assertEquals("http://www.coay.com/opds/shelves/1", nested.getStringExtra(OpdsHomeActivity.EXTRA_OPDS_PATH));
        // Waiting for three entries covers the shelf's first page plus the page its next link
        // leads to.
        OpdsHomeActivity shelf = catalogue(nested, 3);
        assertEquals("Gulls & Piers", entry(shelf, 2).getTitle());
        assertEquals("Poetry", entry(shelf, 2).getGenre());

        ListView list = shelf.getListView();
        // The row is built straight from the adapter, so its download button exists without laying
        // out the list; row 1 is the book downloaded here.
        list.getAdapter().getView(1, null, list).findViewById(R.id.downloadBtn).performClick();
        // The toast joins start_download, the quoted file name and to_3rd_bookcase, so the file
        // name is the book title plus .epub.
        assertEquals(shelf.getString(R.string.start_download) + "\"The Harbour Lamp.epub\""
                + shelf.getString(R.string.to_3rd_bookcase), ShadowToast.getTextOfLatestToast());
        // Takes the service start the click recorded; handleIntent then runs the download on the
        // test thread, so the file exists when it returns.
        Intent download = BookDetailsTest.startedService();
        assertEquals("http://www.coay.com/opds/books/2.epub", download.getStringExtra("OpdsBookUrlPathKey"));
        Robolectric.buildIntentService(OpdsBookDownloadService.class, download).create().handleIntent();

        // the imported book is in the bookcase, and opens in the reader
        BookcaseActivity bookcase = openBookcase();
        AdapterView<?> grid = (AdapterView<?>) bookcase.findViewById(R.id.bookcaseLocalItem);
        waitFor(() -> grid.getCount() == 1);
        // A real row view is passed so the grid's click listener receives the view it expects.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent reader = shadowOf(bookcase).getNextStartedActivity();
        assertEquals(BookPageViewActivity.class.getName(), reader.getComponent().getClassName());
        Document document = reader.getParcelableExtra("DocumentKey");
        // The imported file sits under the document dir, in a folder named by the id of the
        // document the reader's intent carries.
        assertTrue(new File(new File(StorageDirs.getDocumentDir(bookcase), String.valueOf(document.id)),
                "The Harbour Lamp.epub").exists());
        BookPageViewActivity page = Robolectric.buildActivity(BookPageViewActivity.class, reader).setup().get();
        // The reader is ready once pageAdapter is set and the loading dialog has closed.
        waitFor(() -> page.pageAdapter != null && !page.loadingDialog.isShowing());
        assertEquals("The Harbour Lamp", page.pageAdapter.currentPage.getFirstParagraph());
    }

    @Test
    public void aSearchFillsTheCataloguesTemplate() throws Exception {
        OpdsHomeActivity home = catalogue(new Intent(RuntimeEnvironment.getApplication(), OpdsHomeActivity.class)
                .putExtra(OpdsHomeActivity.EXTRA_OPDS_PATH, "http://www.coay.com/opds"), 2);
        // The search view comes from the options menu Robolectric created; submitting with true
        // fires the query listener, which starts a new catalogue.
        SearchView search = (SearchView) shadowOf(home).getOptionsMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("lamp", true);
        Intent found = shadowOf(home).getNextStartedActivity();
        // The query is put into the catalogue's search template to form the new catalogue path.
        assertEquals("http://www.coay.com/opds/search?q=lamp", found.getStringExtra(OpdsHomeActivity.EXTRA_OPDS_PATH));
        assertEquals("Star Lamps", entry(catalogue(found, 2), 1).getTitle());
    }

    @Test
    public void aFailedFeedOffersRetry() throws Exception {
        // Snapshots both tables as JSON text so the finally block can restore them, because server
        // state is shared with the other tests.
        String shelves = server.state.list("opds_shelves").toString();
        String books = server.state.list("opds_books").toString();
        try {
            // Shelf 3 has no feed yet, so the load fails and the list stays empty.
            OpdsHomeActivity shelf = catalogue(new Intent(RuntimeEnvironment.getApplication(), OpdsHomeActivity.class)
                    .putExtra(OpdsHomeActivity.EXTRA_OPDS_PATH, "http://www.coay.com/opds/shelves/3"), 0);
            ActionBar bar = shelf.getActionBar();
            // A failed load shows a retry button as the action bar's custom view; the display flag
            // is what the test waits on.
            waitFor(() -> (bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0);

            // the shelf is there now: the retry loads it and puts the button away
            server.state.add("opds_shelves", new JSONObject().put("title", "New"));
            server.state.add("opds_books", new JSONObject().put("shelf_id", 3).put("title", "Late Tide")
                    .put("author", "Ion Vale").put("category", "Poetry").put("file", "book.epub"));
            bar.getCustomView().performClick();
            // The click clears the custom-view flag at once, before the reload finishes.
            assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM);
            waitFor(() -> shelf.getListView().getCount() == 1);
            assertEquals("Late Tide", entry(shelf, 0).getTitle());
        } finally {
            // Puts the saved arrays back even if an assertion failed, dropping the shelf and book
            // added above.
            server.state.data.put("opds_shelves", new JSONArray(shelves)).put("opds_books", new JSONArray(books));
        }
    }
}
