/*
 * Tests the global search screen, which is opened from the bookcase's drop-down through
 * AppTestSupport's dropDownRow and next. User 1 is signed in first with the server's own user
 * record. The helpers find the SearchView in the options menu and switch tabs (0 books, 1 people,
 * 2 posts). They return each tab's list and strip header and footer from its adapter so counts are
 * hits alone. One test checks SearchRequestBuilder's page numbering directly, and one opens the
 * bookstore search without a query.
 */
package com.zalrovik.mzbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import com.zalrovik.mzbook.book.Book;
import com.zalrovik.mzbook.me.activity.UserActivity;
import com.zalrovik.mzbook.me.model.UserDetail;
import com.zalrovik.mzbook.parser.model.RequestSource;
import com.zalrovik.mzbook.parser.model.SearchRequestBuilder;
import com.zalrovik.mzbook.search.activity.BookStoreSearchActivity;
import com.zalrovik.mzbook.search.activity.SearchActivity;
import com.zalrovik.mzbook.timeline.model.core.Entity;
import com.zalrovik.mzbook.user.UserPreferences;
import java.util.Collections;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The global search (job 55) over books, people and posts, from the bookcase's drop-down, signed in as user 1. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestSupport {

    @Before
    public void signIn() throws Exception {
        // Stores a token the server issued for user 1 together with that user's server record as
        // JSON.
        UserPreferences.saveUser(RuntimeEnvironment.getApplication(), server.state.issueToken(1),
                server.state.find("users", 1).toString());
    }

    /** The launcher, its Bookcase entry, and the bookcase's drop-down row "search". */
    private static SearchActivity openSearch() throws Exception {
        return next(dropDownRow(R.id.pop_item_search), SearchActivity.class);
    }

    private static SearchView searchView(SearchActivity search) {
        // The field is the action view of a menu item, so the options menu must already exist when
        // this is called.
        return (SearchView) shadowOf(search).getOptionsMenu().findItem(R.id.action_search).getActionView();
    }

    /** Selects the tab; its list. */
    private static ListView tab(SearchActivity search, int tab) {
        // Indexes the three tab buttons by position, so a tab outside 0 to 2 throws.
        search.findViewById(new int[] {R.id.tabButton0, R.id.tabButton1, R.id.tabButton2}[tab]).performClick();
        // A FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which is
        // how the tab's fragment is found.
        View page = search.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
        // The books tab uses the framework list id, and the people and posts tabs use
        // timeline_list.
        return (ListView) page.findViewById(tab == 0 ? android.R.id.list : R.id.timeline_list);
    }

    /** The list's items, without its header or footer. */
    private static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A HeaderViewListAdapter counts header and footer views too. Unwrapping it makes a count
        // of 1 mean exactly one hit.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void oneQuerySearchesBooksThenPostsAndAnotherFindsSomeoneToOpen() throws Exception {
        SearchActivity search = openSearch();
        // Passing true submits the query, not just setting the text.
        searchView(search).setQuery("lantern", true);
        ListAdapter books = items(tab(search, 0));
        waitFor(() -> books.getCount() == 1);
        assertEquals("The Little Lantern", ((Book) books.getItem(0)).name);

        // The posts tab shows results for the query already submitted, without typing it again.
        ListAdapter posts = items(tab(search, 2));
        waitFor(() -> posts.getCount() == 1);
        assertEquals(1, ((Entity) posts.getItem(0)).getId());

        // The people tab is selected before the second query, and its adapter is read unwrapped.
        ListView people = tab(search, 1);
        searchView(search).setQuery("friend", true);
        waitFor(() -> people.getAdapter().getCount() == 1);
        UserDetail friend = (UserDetail) people.getAdapter().getItem(0);
        assertEquals("weibo_friend", friend.getNickName());
        assertTrue(friend.isFollowed());
        // Clicking the first person starts UserActivity, with the id 2 passed as a long extra.
        shadowOf(people).performItemClick(0);
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(2L, profile.getLongExtra("user_id", 0));
    }

    @Test
    public void searchWithNoHitShowsNothingFound() throws Exception {
        SearchActivity search = openSearch();
        searchView(search).setQuery("no such thing", true);
        ListView books = tab(search, 0);
        // Waits until the books list has an empty view whose text is the no-result string.
        waitFor(() -> books.getEmptyView() != null && search.getString(R.string.search_no_result).equals(
                ((TextView) books.getEmptyView()).getText().toString()));
        assertEquals(0, books.getAdapter().getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ListView posts = tab(search, 2);
        // The posts adapter's last row is its footer, and the test waits for that footer's first
        // child to be hidden.
        View footer = ((ViewGroup) posts.getAdapter().getView(posts.getAdapter().getCount() - 1, null, posts)).getChildAt(0);
        waitFor(() -> footer.getVisibility() == View.GONE);
        assertEquals(0, items(posts).getCount());
    }

    @Test
    public void postsReloadedFromTheirFirstPageGoOnAtPageTwo() {
        SearchRequestBuilder posts = new SearchRequestBuilder();
        Map<String, String> environment = Collections.singletonMap(RequestSource.QUERY_KEY, "lantern");
        // Builds one page URL of each kind first, so the asserts below check that asking for the
        // first page again resets the count. After that reset, the next page is 2 rather than 3.
        posts.firstPageUrl(environment);
        posts.nextPageUrl(environment);
        assertEquals(SearchRequestBuilder.SEARCH_URL + "?q=lantern&page=1", posts.firstPageUrl(environment));
        assertEquals(SearchRequestBuilder.SEARCH_URL + "?q=lantern&page=2", posts.nextPageUrl(environment));
    }

    @Test
    public void bookstoreSearchOpenedWithoutAQueryShowsAnEmptyField() throws Exception {
        // The intent carries no query, so the field should come up blank.
        BookStoreSearchActivity search = Robolectric.buildActivity(BookStoreSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookStoreSearchActivity.class)).setup().get();
        SearchView field = (SearchView) shadowOf(search).getOptionsMenu().findItem(R.id.action_search).getActionView();
        assertEquals("", field.getQuery().toString());
    }
}
