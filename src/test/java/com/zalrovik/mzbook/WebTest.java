/*
 * Three Robolectric tests drive WebViewActivity. The first reaches it by tapping the link in a
 * timeline post. It then checks that the page's WebViewClient keeps further links in the same
 * WebView, that loading a shared-document URL writes the server's text into the document
 * directory, and that the action bar hands the first address to an outside ACTION_VIEW intent. The
 * second starts the activity straight from a "UrlKey" extra and checks that a document the server
 * lacks gives the failure toast and no file. The third puts two ad-bar items on a bar and checks
 * that they push and pop one page on the shared FragmentPageManager stack.
 */
package com.zalrovik.mzbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;
import com.taobao.munion.actionbar.ActionBar;
import com.taobao.munion.actionbar.a_2;
import com.taobao.munion.actionbar.b;
import com.taobao.munion.common.fragment.FragmentPageManager;
import com.zalrovik.mzbook.io.StorageDirs;
import com.zalrovik.mzbook.timeline.actiivity.TimelineActivity;
import com.zalrovik.mzbook.timeline.model.core.Entity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The in-app browser (job 57), from a link in a timeline post, and the ad wall's bar items (job 58). */
@RunWith(RobolectricTestRunner.class)
public class WebTest extends AppTestSupport {

    @Test
    public void linkOpensTheBrowserWhichKeepsLinksAndSavesSharedDocuments() throws Exception {
        signIn(1);
        // add returns the stored post, whose "id" is read in the wait below to tell this post
        // apart from any other row.
        JSONObject post = server.state.add("user_tweets", new JSONObject().put("user_id", 2).put("books", new JSONArray())
                .put("content", "Read <a href=\"/books/1\">The Little Lantern</a>").put("created_at", 1800000000));
        TimelineActivity timeline = openTimeline();
        ListView list = (ListView) timeline.findViewById(R.id.timeline_list);
        // The wait is for this exact post in the first row, not merely for a non-empty list.
        waitFor(() -> list.getCount() > 0 && list.getItemAtPosition(0) instanceof Entity
                && ((Entity) list.getItemAtPosition(0)).getId() == post.getInt("id"));
        // The row is built straight from the adapter, and the first ClickableSpan in its text is
        // the anchor from the post's content.
        TextView text = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.mainTextArea);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        WebViewActivity browser = next(timeline, WebViewActivity.class);

        WebView page = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        // The relative href "/books/1" arrives resolved against the site's host.
        assertEquals("http://www.shelf.example/books/1", shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // True means the client took the navigation and loaded it in the same WebView, so the last
        // loaded URL becomes books/2.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://www.shelf.example/books/2"));
        assertEquals("http://www.shelf.example/books/2", shadowOf(page).getLastLoadedUrl());

        // A resource load alone starts the download, and the saved name is the URL's last path
        // segment, "harbor-notes.txt".
        client.onLoadResource(page, "http://ishare.iask.sina.com.cn/f/harbor-notes.txt");
        // The finish toast marks completion, so the file is read only after it appears.
        waitFor(() -> browser.getString(R.string.download_finish).equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(StorageDirs.getDocumentDir(browser), "harbor-notes.txt");
        assertEquals(server.state.list("ishare_files").getJSONObject(0).getString("text"),
                new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        // The outside intent carries books/1, the first page loaded, not books/2 that the client
        // moved to.
        browser.getActionBar().getCustomView().performClick();
        Intent outside = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://www.shelf.example/books/1", outside.getDataString());
    }

    @Test
    public void sharedDocumentTheServerLacksIsNotSaved() throws Exception {
        Intent intent = new Intent().putExtra("UrlKey", "http://www.shelf.example/books/1");
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView page = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(page).getWebViewClient().onLoadResource(page, "http://ishare.iask.sina.com.cn/f/gone.txt");
        // Waiting for any toast and then comparing it makes a wrong message fail the assert
        // instead of timing out.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(browser.getString(R.string.download_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(StorageDirs.getDocumentDir(browser), "gone.txt").exists());
    }

    @Test
    public void accountItemOpensTheAdSignInWhichTheBackItemLeaves() {
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("UrlKey", "http://www.shelf.example/")).setup().get();
        ActionBar bar = new ActionBar(screen);
        bar.addAction(new a_2(screen));
        bar.addAction(new b(screen));
        screen.setContentView(bar);
        // Children follow the order of addAction, so child 0 is the a_2 item and child 1 the b
        // item.
        bar.getChildAt(0).performClick();
        // FragmentPageManager is a single shared instance, so this proves the first item pushed a
        // page onto its stack.
        assertTrue(FragmentPageManager.getInstance().canGoBack());
        bar.getChildAt(1).performClick();
        // After the second item's tap the stack is empty again, so the first tap left exactly one
        // page on it.
        assertFalse(FragmentPageManager.getInstance().canGoBack());
    }
}
