/*
 * Drives the bookstore screens under Robolectric against the test server behind the inherited
 * server field. Most tests come in through the launcher's Bookstore entry, switch the store's
 * pager to one tab, wait for that tab's data and then check what it shows and which activity a tap
 * starts. The tag book-list and search screens are also built straight from an Intent that carries
 * a tag id or a query. One test rewrites a seeded tag on the server and puts the original back in
 * a finally block, so later tests see the usual data.
 */
package com.zalrovik.mzbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.zalrovik.mzbook.book.Book;
import com.zalrovik.mzbook.me.fragment.SearchResultFragment;
import com.zalrovik.mzbook.search.activity.BookStoreSearchActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The bookstore (jobs 7 to 10), from the launcher's Bookstore entry. */
@RunWith(RobolectricTestRunner.class)
public class BookstoreTest extends AppTestSupport {

    /** The launcher, its Bookstore entry, and the screen that entry starts. */
    static BookStoreActivity openBookstore() throws Exception {
        MainActivity main = launcher();
        main.findViewById(R.id.bookstoreButton).performClick();
        // The click only records a start request, so next is handed the launcher to get the store
        // screen it asked for.
        return next(main, BookStoreActivity.class);
    }

    static Fragment tab(BookStoreActivity store, int index) throws Exception {
        ViewPager pager = (ViewPager) store.findViewById(R.id.pager);
        // The tab is chosen through the indicator's button, as a user would, not by setting the
        // pager directly.
        store.tabIndicator.getTabButtons()[index].performClick();
        // The page switch need not finish at once, so the fragment is looked up only after the
        // pager reports the requested index.
        waitFor(() -> pager.getCurrentItem() == index);
        // The tag follows the android:switcher:<pager id>:<position> pattern that
        // FragmentPagerAdapter gives its pages, so index 2 finds the third tab's fragment.
        return store.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
    }

    @Test
    public void recommendationsShowBannersAndTagShelvesThatOpenTheirBooks() throws Exception {
        BookStoreActivity store = openBookstore();
        BookStoreRecommendFragment recommend = (BookStoreRecommendFragment) tab(store, 0);
        LinearLayout sections = recommend.sectionsLayout;
        // the banner row and one shelf per home tag, in priority order, each with its books
        waitFor(() -> sections.getChildCount() == 3 && sections.getChildAt(2).getVisibility() == View.VISIBLE);
        // Child 0 is the banner row, so child 1 is the first tag shelf.
        assertEquals("Editors' picks", ((TextView) sections.getChildAt(1).findViewById(R.id.books_tag_name)).getText());
        ViewGroup shelf = (ViewGroup) sections.getChildAt(2).findViewById(R.id.books_layout);
        assertEquals(2, shelf.getChildCount());
        assertEquals("Night Garden", ((TextView) shelf.getChildAt(0).findViewById(R.id.bookName)).getText());
        // The expected price is built from the same book_price resource, so the test follows that
        // resource's format rather than a fixed string.
        assertEquals(store.getString(R.string.book_price, 8.5),
                ((TextView) shelf.getChildAt(0).findViewById(R.id.bookPrice)).getText());
        assertEquals(View.GONE, sections.getChildAt(2).findViewById(R.id.books_more_button).getVisibility());
        // The banner pager is the first child of the banner layout and fills apart from the
        // shelves, so its two pages are waited for separately.
        ViewPager banners = (ViewPager) ((ViewGroup) sections.findViewById(R.id.bannar_layout)).getChildAt(0);
        waitFor(() -> banners.getAdapter().getCount() == 2);

        // Night Garden, the first book on the second shelf, is expected to open with book id 4.
        shelf.getChildAt(0).findViewById(R.id.book_item).performClick();
        Intent info = shadowOf(store).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(4, info.getIntExtra("BookIdKey", 0));
        // A banner leads to a tag's book list, here tag 1, not to a single book.
        banners.getChildAt(0).performClick();
        assertEquals(1, next(store, BookStoreBookListActivity.class).getIntent().getIntExtra("EbookTagIdKey", 0));
    }

    @Test
    public void freeBooksCategoriesAndPublishersOpenTheirLists() throws Exception {
        BookStoreActivity store = openBookstore();
        BookStoreFreeFragment free = (BookStoreFreeFragment) tab(store, 1);
        // Both conditions are waited for, so the free tab has loaded its only page and marked the
        // end of its data.
        waitFor(() -> free.books.size() == 2 && free.noMoreData);
        assertEquals("The Little Lantern", free.books.get(0).name);

        CategoryFragment categories = (CategoryFragment) tab(store, 2);
        waitFor(() -> categories.categories.size() == 2);
        GridView grid = (GridView) categories.getView().findViewById(R.id.storeCategory);
        assertEquals("Nature", categories.categories.get(0).name);
        // Position 1 with id 1 is the second category, Nature being the first, and it opens tag 4.
        grid.performItemClick(null, 1, 1);
        assertEquals(4, next(store, BookStoreBookListActivity.class).getIntent().getIntExtra("EbookTagIdKey", 0));

        BookStorePublisherFragment publishers = (BookStorePublisherFragment) tab(store, 3);
        waitFor(() -> publishers.publishers.size() == 2);
        ListView list = publishers.getListView();
        // the banner header comes first
        list.performItemClick(null, 2, 2);
        // Position 2 is therefore the second publisher, whose tag is 6.
        assertEquals(6, next(store, BookStoreBookListActivity.class).getIntent().getIntExtra("EbookTagIdKey", 0));
    }

    @Test
    public void aPublishersListHasItsHeaderAndPagesUntilAShortPage() throws Exception {
        // 20 books in the publisher's tag: a full page of 18, then a last page of 2
        JSONObject tag = server.state.find("ebook_tags", 5);
        // The seeded ids are kept so the finally block can put them back.
        JSONArray seeded = tag.getJSONArray("book_ids");
        JSONArray many = new JSONArray();
        // i % 4 + 1 cycles through ids 1, 2, 3, 4, so all 20 entries refer to seeded books.
        for (int i = 0; i < 20; i++) {
            many.put(i % 4 + 1);
        }
        tag.put("book_ids", many);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookStoreBookListActivity.class)
                    .putExtra("EbookTagIdKey", 5);
            BookStoreBookListActivity list = Robolectric.buildActivity(BookStoreBookListActivity.class, intent)
                    .setup().get();
            // A page holds 18 books, so only the first page is in at this point.
            waitFor(() -> list.books.size() == 18);
            assertEquals("Harbor Press", list.getTitle().toString());
            assertEquals(1, list.getListView().getHeaderViewsCount());
            // 18 books shown three to a row make 6 rows.
            assertEquals(6, list.bookAdapter.getCount());

            // Selecting past the last row is the scroll to the end that asks for the next page.
            list.getListView().setSelection(list.bookAdapter.getCount());
            waitFor(() -> list.books.size() == 20 && list.loading);
            // After the second page has been requested, the page counter reads 3.
            assertEquals(3, list.page);
            // the short page ends the paging: scrolling on asks for nothing more
            list.getListView().setSelection(0);
            list.getListView().setSelection(list.bookAdapter.getCount());
            // The second page brought 2 books, fewer than 18, so paging stops.
            waitFor(() -> !list.hasMore);
            // The counter still reads 3, proving the second scroll sent no further request.
            assertEquals(3, list.page);

            // a tap on a book opens its details
            list.bookAdapter.getView(0, null, list.getListView()).findViewById(R.id.bookListColumn1).performClick();
            assertEquals(2, shadowOf(list).getNextStartedActivity().getIntExtra("BookIdKey", 0));
        } finally {
            // Put back the seeded ids even if an assertion above failed.
            tag.put("book_ids", seeded);
        }
    }

    @Test
    public void eachRowOfATagsListIsTheFirstBookItShows() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookStoreBookListActivity.class)
                .putExtra("EbookTagIdKey", 1);
        BookStoreBookListActivity list = Robolectric.buildActivity(BookStoreBookListActivity.class, intent)
                .setup().get();
        // Tag 1 holds four books, which lets the loop compare more than one row.
        waitFor(() -> list.books.size() == 4);
        for (int row = 0; row < list.bookAdapter.getCount(); row++) {
            View shown = list.bookAdapter.getView(row, null, list.getListView());
            // getItem(row) must return the book whose name the row shows first.
            assertEquals(((TextView) shown.findViewById(R.id.bookName0)).getText(),
                    ((Book) list.bookAdapter.getItem(row)).name);
        }
    }

    @Test
    public void theCataloguesTabListsItsSource() throws Exception {
        BookStoreActivity store = openBookstore();
        BookStoreThirdPartyFragment sources = (BookStoreThirdPartyFragment) tab(store, 4);
        // The catalogues tab lists exactly one source.
        assertEquals(1, sources.getListView().getCount());
    }

    static BookStoreSearchActivity search(String query) {
        // The same ACTION_SEARCH intent with SearchManager.QUERY that a search field would deliver
        // to the searchable activity.
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)
                .setClass(RuntimeEnvironment.getApplication(), BookStoreSearchActivity.class);
        return Robolectric.buildActivity(BookStoreSearchActivity.class, intent).setup().get();
    }

    @Test
    public void searchFindsBooksAndAnEmptySearchSaysSo() throws Exception {
        // the bookstore's search field hands its query to the search screen
        BookStoreActivity store = openBookstore();
        // Resolving ACTION_SEARCH within the app's own package must find the search screen first,
        // so the store's search field reaches it.
        assertEquals(BookStoreSearchActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(new Intent(Intent.ACTION_SEARCH).setPackage(store.getPackageName()), 0)
                .get(0).activityInfo.name);

        BookStoreSearchActivity found = search("blue hill");
        SearchResultFragment results = (SearchResultFragment) found
                .getSupportFragmentManager().findFragmentById(R.id.timeline_fragment_container);
        // Waiting for the progress dialog to close as well means the result count is final.
        waitFor(() -> results.getListAdapter().getCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        results.getListView().performItemClick(null, 0, 0);
        // The first hit for blue hill is book 3.
        assertEquals(3, shadowOf(found).getNextStartedActivity().getIntExtra("BookIdKey", 0));

        BookStoreSearchActivity none = search("nothing like this");
        SearchResultFragment empty = (SearchResultFragment) none.getSupportFragmentManager()
                .findFragmentById(R.id.timeline_fragment_container);
        // The empty view may be attached only after the answer arrives, so it is checked for null
        // before its visibility.
        waitFor(() -> empty.getListView().getEmptyView() != null
                && empty.getListView().getEmptyView().getVisibility() == View.VISIBLE);
        // The progress dialog is closed even when nothing is found.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, empty.getListAdapter().getCount());
        assertEquals(none.getString(R.string.search_no_result),
                ((TextView) empty.getListView().getEmptyView()).getText().toString());
    }
}
