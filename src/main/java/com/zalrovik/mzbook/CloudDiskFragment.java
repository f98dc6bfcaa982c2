/*
 * Shows the signed-in user's cloud-stored documents in a paged list, with keyword search, a
 * download or read button on each row, and sharing of the list as a picture. Each server request
 * adds the stored user token and a page and count pair to a URL, fetches it through ResponseParser
 * and maps each JSON document into a Document; a document without book info falls back to its file
 * name and a "default" cover marker. One documents list backs a single adapter for both the main
 * list and the search list, so starting a search clears the main results, and onResume rebuilds
 * them from page 1. Paging state for each mode (currentPage with allLoaded, searchPage with
 * searchEnded) lives in package-visible fields, and the search action listener resets the search
 * half. Sharing first loads further pages in a chain until everything is loaded or PAGE_LIMIT
 * documents are held, then draws their names into an image file and hands it to ShareHelper.
 */
package com.zalrovik.mzbook;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.book.Document;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.network.QueryBuilder;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.network.VolleyHelper;
import com.zalrovik.mzbook.service.OpdsBookDownloadService;
import com.zalrovik.mzbook.user.UserPreferences;
import com.zalrovik.mzbook.util.NetworkUtil;
import com.zalrovik.mzbook.util.ShareHelper;
import com.zalrovik.mzbook.util.ShareImageUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudDiskFragment extends Fragment {
    /**
     * Statistics
     */
    private static String PAGE_NAME = "BookcaseCloudDiskFragment";
    /**
     * First-page load started by onResume; onPause cancels it only while its status is RUNNING.
     */
    private LoadDocumentsTask loadTask;
    /**
     * Re-read from UserPreferences at the start of every background request, so a token change
     * applies to the next request.
     */
    private String authToken = "";
    /**
     * Next 1-based page of the main list to request; onResume sets it back to 1, and it only
     * advances after a page's documents array has been read.
     */
    private int currentPage = 1;
    /**
     * Page size sent as "count"; a reply with fewer documents than this marks the end, e.g. 7
     * documents on a page of 10 sets allLoaded.
     */
    private static int PAGE_COUNT = 10;

    /**
     * Set once a main-list page comes back short; cleared again only by onResume.
     */
    boolean allLoaded = false;
    /**
     * Starts true and is cleared when a main-list page has been applied; shareCloudDisk does
     * nothing while it is true and sets it itself.
     */
    boolean loading = true;

    /**
     * Shared by both lists through cloudAdapter: it holds the main list's pages or the current
     * search's results, never both, because the search action and onResume clear it first.
     */
    List<Document> documents = new ArrayList<Document>();
    ListView bookList;

    /**
     * Shown instead of bookList while a non-empty search is active.
     */
    ListView searchList;
    private Button uploadButton;
    private TextView totalText;
    ProgressBar refreshProgress;
    EditText searchInput;

    /**
     * Runs the first page of a search; keys[0] is the keyword, already URL-encoded by the caller,
     * and searchPage must already be 1.
     */
    class SearchFirstPageTask extends AsyncTask<String, Void, String> {
        // the page's documents, added to the list on the main thread
        private final List<Document> found = new ArrayList<Document>();

        @Override
        protected String doInBackground(String... keys) {
            authToken = UserPreferences.getUserToken(getActivity());
            Map<String, String> params = new HashMap<>();
            params.put("auth_token", authToken);
            params.put("page", String.valueOf(searchPage));
            params.put("count", String.valueOf(PAGE_COUNT));
            params.put("q", keys[0]);
            String uri = QueryBuilder.appendParams("https://android.zalrovik.com/user_document_files/mine/search" + ".json", params);
            String descString = null;
            try {
                // searchPage moves on as soon as the fetch returns, before the reply is parsed.
                descString = ResponseParser.fetchContent(getActivity(), uri);
                searchPage++;
                JSONObject jsonObject = new JSONObject(descString);
                JSONArray documentsArray = jsonObject.getJSONArray("documents");
                // A short page ends the search, e.g. 3 hits with a page size of 10.
                if (documentsArray.length() < PAGE_COUNT) {
                    searchEnded = true;
                }
                for (int i = 0; i < documentsArray.length(); i++) {
                    JSONObject documentObject = documentsArray.getJSONObject(i);
                    // get data from the info obj
                    Document document = new Document();
                    document.id = documentObject.getInt("id");
                    document.sign = documentObject.getString("sign");

                    // A document with a JSON null "book" has no catalogue entry, so its own file
                    // name is shown, with no author and the "default" cover marker that getView
                    // turns into the placeholder image.
                    if (JSONObject.NULL != documentObject.get("book")) {
                        document.cover = documentObject.getJSONObject("book").getString("cover");
                        document.author = documentObject.getJSONObject("book").getString("author_name");
                        document.name = documentObject.getJSONObject("book").getString("name");
                    } else {
                        document.cover = "default";
                        document.author = "";
                        document.name = documentObject.getString("name");
                    }
                    // Collected into found rather than documents because this runs off the main
                    // thread; onPostExecute adds them.
                    found.add(document);
                }

                return "ok";
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only after a JSON error; onPostExecute then skips the adapter reset.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs for failures too, so documents parsed before a JSON error are still shown.
            documents.addAll(found);
            if (result != null && result.equals("ok")) {
                // documents was cleared just before this search, so an empty list here means the
                // first page found nothing.
                if (documents.size() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.not_find_data), Toast.LENGTH_LONG).show();
                }
                // Setting the adapter again puts the search list back at the top with the new
                // results.
                searchList.setAdapter(cloudAdapter);
            }

            cloudAdapter.notifyDataSetChanged();

            // Starts true and is cleared after every applied search page.
            searchPending = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both paging modes restart from page 1 and the shared list is emptied, so returning to
        // the fragment always shows a fresh first page of the main list.
        currentPage = 1;
        searchPage = 1;
        allLoaded = false;
        searchEnded = false;
        if (documents != null && documents.size() > 0) {
            documents.clear();
        }
        refreshProgress.setVisibility(View.VISIBLE);
        BookDatabase database = BookDatabase.INSTANCE;
        // Reloaded on every resume so isOnShelf reflects documents added to the shelf while the
        // fragment was away.
        shelfSigns = database.listDocumentBindMaps(UserPreferences.getUserId(getActivity()));
        // Clears any search text; the visible list is not switched here.
        searchInput.setText("");
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loadTask = new LoadDocumentsTask();
            loadTask.execute();
        } else {
            refreshProgress.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getResources().getString(R.string.network_not_find), Toast.LENGTH_LONG).show();
        }

        MobclickAgent.onPageStart(PAGE_NAME);
    }

    /**
     * Most recent LoadPageTask; each chained load replaces it so onDestroyView cancels the latest
     * one.
     */
    LoadPageTask refreshTask;

    @Override
    public void onPause() {
        super.onPause();
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            // cancel(true) may interrupt the request thread; onPostExecute is not called for a
            // cancelled task.
            loadTask.cancel(true);
        }
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    /**
     * Asks the server for one document's download location and starts OpdsBookDownloadService with
     * it; the result string is the document name, or null on failure.
     */
    class DownloadDocumentTask extends AsyncTask<Document, Void, String> {
        /**
         * Row button relabelled to the downloading text once the service has been started.
         */
        private Button button;

        public DownloadDocumentTask(Button button) {
            this.button = button;
        }

        @Override
        protected String doInBackground(Document... params) {
            authToken = UserPreferences.getUserToken(getActivity());
            Map<String, String> query = new HashMap<String, String>();
            query.put("auth_token", authToken);
            // Only params[0] is used, so each execute handles a single document.
            String uri = QueryBuilder.appendParams("https://android.zalrovik.com/user_document_files/download/" + params[0].id + ".json", query);
            String message = ResponseParser.fetchLocation(getActivity(), uri);
            // Proceeds unless the reply contains "404" without a "Location" key: "404 Not Found"
            // alone returns null, while a reply containing both still goes on to be parsed.
            if (!message.contains("404") || message.contains("\"Location\"")) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // The value under "Location" is the file URL passed to the download service.
                    String filePath = jsonObject.getString("Location");
                    Intent intent = new Intent(getActivity(), OpdsBookDownloadService.class);
                    intent.putExtra("OpdsBookUrlPathKey", filePath);
                    intent.putExtra("OpdsBookNameKey", params[0].name);
                    getActivity().startService(intent);
                    // The name is returned for the toast text; the download itself continues in
                    // the service.
                    return params[0].name;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // null covers both a rejected reply and a JSON error, and both show the same
            // download_error toast.
            if (result != null) {
                Toast.makeText(getActivity(), getString(R.string.start_download) + "\"" + result + "\"" + getString(R.string.to_3rd_bookcase), Toast
                        .LENGTH_LONG).show();
                // start downloading...
                button.setText(getString(R.string.cloud_downloading));
            } else {
                Toast.makeText(getActivity(), getString(R.string.download_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Indeterminate dialog shown by shareCloudDisk; dismissed when the share image is ready or
     * when a chained page load fails.
     */
    private Dialog progressDialog;

    /**
     * Shelf bindings for the current user loaded from BookDatabase; only each map's "sign" value
     * is read here.
     */
    private List<Map<String, String>> shelfSigns = new ArrayList<Map<String, String>>();

    /**
     * Single adapter over documents, used by both bookList and searchList; each row shows a read
     * button when the document's sign is already on the shelf, otherwise a download button.
     */
    class CloudBookAdapter extends BaseAdapter {
        final CloudDiskFragment fragment = CloudDiskFragment.this;

        /**
         * Cached in the row view's tag so a recycled row skips the findViewById lookups.
         */
        class ViewHolder {
            TextView title;
            TextView author;
            Button
                    downloadButton;
            NetworkImageView cover;
        }

        @Override
        public int getCount() {
            return documents == null ? 0 : documents.size();
        }

        @Override
        public Object getItem(int position) {
            return documents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Linear scan of shelfSigns for a map whose "sign" equals the given one; sign must be
         * non-null, which holds for values read with getString.
         */
        public boolean isOnShelf(String sign) {
            boolean isOnShelf = false;
            for (int i = 0; i < shelfSigns.size(); i++) {
                if (sign.equals(shelfSigns.get(i).get("sign"))) {
                    isOnShelf = true;
                    break;
                }
            }
            return isOnShelf;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Inflated with attachToRoot false because the ListView attaches the row itself.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.bookcase_clouddisk_item, parent,

                        false
                );
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.caseItemTitle);
                holder.author = (TextView) convertView.findViewById(R.id.caseItemAuthor);
                holder.downloadButton = (Button) convertView.findViewById(R.id.download);
                holder.cover = (NetworkImageView) convertView.findViewById(R.id.caseItemCover);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Guards against binding while the list is empty, e.g. right after a search cleared
            // it.
            if (documents != null && documents.size() != 0) {
                Document document = documents.get(pos);
                holder.title.setText(document.name);
                holder.author.setText(document.author);

                // Each bound row sets its own text and click listener, since a recycled row still
                // carries the previous document's listener.
                if (isOnShelf(documents.get(pos).sign)) {
                    holder.downloadButton.setText(getString(R.string.read));
                    // Enabled explicitly here because the row view may be reused from another
                    // position.
                    holder.downloadButton.setEnabled(true);
                    holder.downloadButton.setOnClickListener(new OpenDocumentClickListener(this, document));
                } else {

                    holder.downloadButton.setText(getString(R.string.download));

                    final Button button = holder.downloadButton;
                    // Download rows hand the listener this row's position and button; the button
                    // captured here belongs to the current binding of a possibly reused row.
                    holder.downloadButton.setOnClickListener(new DownloadClickListener(this, button, pos));
                }

                String cover = document.cover;
                // Placeholder shown while the cover loads and whenever the URL is null.
                holder.cover.setDefaultImageResId(R.drawable.bg_default_cover);
                // "default" is the marker set during parsing for documents without book info;
                // passing a null URL makes NetworkImageView show the placeholder and drops any
                // cover left from a recycled row.
                if (!cover.equals("default")) {
                    holder.cover.setImageUrl(cover, VolleyHelper.getInstance(getActivity()).getImageLoader());
                } else {
                    holder.cover.setImageUrl(null, VolleyHelper.getInstance(getActivity())
                            .getImageLoader());
                }
            }

            return convertView;
        }
    }


    /**
     * Created in onCreate so it exists before any task's onPostExecute refers to it.
     */
    CloudBookAdapter cloudAdapter;
    ShareCloudDiskTask shareTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cloudAdapter = new CloudBookAdapter();
    }

    /**
     * Builds the share list view on the main thread in the constructor, draws it to an image file
     * in the background, then hands the file path and texts to ShareHelper.
     */
    class ShareCloudDiskTask extends AsyncTask<Void, Void, File> {
        private int maxCacheSize;
        private File cacheDir;
        private ListView shareList;

        public ShareCloudDiskTask() {
            this(-1);
        }

        /**
         * -1 means share every loaded document; any other value is a string resource shown as an
         * extra last row after the first PAGE_LIMIT names. The int is widened for the comparison
         * with -1L.
         */
        public ShareCloudDiskTask(int limitedMsg) {
            if (limitedMsg == -1L) {
                shareList = buildAllDocumentsView();
            } else {
                shareList = buildLimitedShareView(limitedMsg);
            }
            // Size limit and cache directory are read here on the main thread because both need
            // the activity.
            maxCacheSize = ShareImageUtil.getMaxPictureBytes(getActivity());
            cacheDir = getActivity().getExternalCacheDir();
        }

        @Override
        protected File doInBackground(Void... params) {
            // Draws the unattached list view into a file under cacheDir, bounded by maxCacheSize.
            return ShareImageUtil.drawToFile(cacheDir, shareList, maxCacheSize);
        }

        @Override
        protected void onPostExecute(File file) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ListAdapter adapter = shareList.getAdapter();
            // getAdapter counts header and footer rows, so they are subtracted: 1 header, 1 footer
            // and 12 names give 14 - 2 = 12. In the limited view the notice row counts too, giving
            // 201 for 200 names.
            int count = adapter.getCount() - (shareList.getHeaderViewsCount() + shareList.getFooterViewsCount());
            // Locale.US keeps the user id digits in ASCII whatever the device locale.
            String shareUrl = String.format(Locale.US, "http://www.zalrovik.com/document_shelf/%d", UserPreferences
                    .getUserId(
                            getActivity()));
            // count picks the plural form and also fills its placeholder.
            String shareMsg = getResources().getQuantityString(R.plurals.shareCloudDiskMsg, count, count);
            Bundle
                    shareBundle = new Bundle();
            String title = getActivity().getString(R.string.cloud_disk);
            shareBundle.putString("bitmap", file.toString());
            shareBundle.putString("shareUrl", shareUrl);
            shareBundle.putString("shareText", shareMsg);
            shareBundle.putString("shareTitle", title);
            // shareHelper is only set in onActivityCreated, so before then nothing is shown.
            if (shareHelper != null) {
                shareHelper.show(shareBundle);
            }
        }
    }

    /**
     * Largest number of documents the share picture lists; the chained page loading for a share
     * stops once documents reaches it.
     */
    private static final int PAGE_LIMIT = 200;

    /**
     * One formatted name per loaded document, with no cap.
     */
    private ListView buildAllDocumentsView() {
        List<String> bookNames = new ArrayList<String>(documents.size());
        for (Document d : documents) {
            String name = d.getName();
            bookNames.add(ShareImageUtil.formatBookName(name));
        }
        return createShareView(bookNames);
    }

    /**
     * Takes at most PAGE_LIMIT names and appends the given string as the last row, hence the
     * capacity of PAGE_LIMIT + 1.
     */
    private ListView buildLimitedShareView(int limitedMsg) {
        List<String> bookNames = new ArrayList<String>(PAGE_LIMIT + 1);
        for (int i = 0; i < PAGE_LIMIT && i < documents.size(); i++) {
            Document document = documents.get(i);
            String name = document.getName();
            bookNames.add(ShareImageUtil.formatBookName(name));
        }
        bookNames.add(getActivity().getString(limitedMsg));
        return createShareView(bookNames);
    }

    /**
     * The view is inflated without a parent and never attached to a window; it only serves as the
     * source of the share image, with the user's name in the header.
     */
    private ListView createShareView(List<String> bookNames) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_share_cloud,
                bookNames);
        ListView shareList = (ListView) View.inflate(getActivity(), R.layout.view_cloudshare, null);
        View header = View.inflate(getActivity(), R.layout.header_share_cloud, null);
        View footer = View.inflate(getActivity(), R.layout.footer_share_cloud, null);
        ((TextView) header.findViewById(R.id.user_name)).setText(UserPreferences.getUserName(getActivity()));
        shareList.addHeaderView(header);
        shareList.addFooterView(footer);
        shareList.setAdapter(dataAdapter);
        return shareList;
    }


    /**
     * Loads the main list's first page for onResume: fetch and parse happen in the background, and
     * the parsed page is appended on the main thread.
     */
    private class LoadDocumentsTask extends AsyncTask<Void, Void, List<Document>> {
        @Override
        protected List<Document> doInBackground(Void... unused) {
            authToken = UserPreferences.getUserToken(getActivity());
            Map<String, String> params = new HashMap<>();
            params.put("auth_token", authToken);
            params.put("page", String.valueOf(currentPage));
            params.put("count", String.valueOf(PAGE_COUNT));
            String uri = QueryBuilder.appendParams("https://android.zalrovik.com/mine/user_document_files.json", params);
            String descString = ResponseParser.fetchContent(getActivity(), uri);
            // the page's documents, added to the list on the main thread
            List<Document> loaded = new ArrayList<Document>();
            try {
                JSONObject jsonObject = new JSONObject(descString);
                // "total" is the server's overall document count, shown in totalText rather than
                // taken from the list size.
                totalCount = jsonObject.getInt("total");
                JSONArray documentsArray = jsonObject.getJSONArray("documents");

                if (documentsArray.length() < PAGE_COUNT) {
                    allLoaded = true;
                }

                // Advanced only after the documents array was read, so a reply without one is
                // requested again as the same page next time.
                currentPage++;

                for (int i = 0; i < documentsArray.length(); i++) {
                    JSONObject documentObject = documentsArray.getJSONObject(i);
                    // get data from the info obj
                    Document document = new Document();
                    document.id = documentObject.getInt("id");
                    document.sign = documentObject.getString("sign");

                    if (JSONObject.NULL != documentObject.get("book")) {
                        document.cover = documentObject.getJSONObject("book").getString("cover");
                        document.author = documentObject.getJSONObject("book").getString("author_name");
                        document.name = documentObject.getJSONObject("book").getString("name");
                    } else {
                        document.cover = "default";
                        document.author = "";
                        document.name = documentObject.getString("name");
                    }
                    loaded.add(document);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Any JSON error discards the whole page, including documents parsed before it,
                // and makes onPostExecute show loading_fail.
                return null;
            }
            return loaded;
        }

        @Override
        protected void onPostExecute(List<Document> documents) {
            super.onPostExecute(documents);
            if (documents != null) {
                CloudDiskFragment.this.documents.addAll(documents);
            } else {
                Toast.makeText(getActivity(), getString(R.string.loading_fail), Toast.LENGTH_LONG).show();
            }
            // Updated even on failure, then showing the last known total (0 before any successful
            // page).
            totalText.setText(getActivity().getResources().getString(R.string.cloud_book_count, totalCount));

            // Resetting the adapter scrolls bookList to the top.
            bookList.setAdapter(cloudAdapter);

            cloudAdapter.notifyDataSetChanged();
            // Clearing loading lets shareCloudDisk start.
            loading = false;
            refreshProgress.setVisibility(View.GONE);
        }
    }


    /**
     * Fetches the next main-list page in the background and parses it on the main thread,
     * appending directly to documents. In auto mode it chains further loads and then starts the
     * share.
     */
    class LoadPageTask extends AsyncTask<Void, Void, String> {
        // when set, keeps loading pages and then starts sharing
        private boolean autoLoad;

        /**
         * Plain mode loads one page and never starts a share.
         */
        LoadPageTask() {
            this(false);
        }

        private LoadPageTask(boolean autoLoad) {
            this.autoLoad = autoLoad;
        }

        @Override
        protected String doInBackground(Void... params) {
            authToken = UserPreferences.getUserToken(getActivity());
            Map<String, String> query = new HashMap<>();
            query.put("auth_token", authToken);
            query.put("page", String.valueOf(currentPage));
            query.put("count", String.valueOf(PAGE_COUNT));
            String uri = QueryBuilder.appendParams("https://android.zalrovik.com/mine/user_document_files.json", query);
            // Returns the raw reply; parsing happens in onPostExecute so documents is only changed
            // on the main thread.
            return ResponseParser.fetchContent(getActivity(), uri);
        }

        @Override
        protected void onPostExecute(String descString) {
            super.onPostExecute(descString);
            try {
                JSONObject jsonObject = new JSONObject(descString);
                JSONArray documentsArray = jsonObject.getJSONArray("documents");

                if (documentsArray.length() < PAGE_COUNT) {
                    allLoaded = true;
                }

                // Advanced only after the documents array was read, as in LoadDocumentsTask.
                currentPage++;

                for (int i = 0; i < documentsArray.length(); i++) {
                    JSONObject documentObject = documentsArray.getJSONObject(i);
                    // get data from the info obj
                    Document document = new Document();
                    document.id = documentObject.getInt("id");
                    document.sign = documentObject.getString("sign");

                    if (JSONObject.NULL != documentObject.get("book")) {
                        document.cover = documentObject.getJSONObject("book").getString("cover");
                        document.author = documentObject.getJSONObject("book").getString("author_name");
                        document.name = documentObject.getJSONObject("book").getString("name");
                    } else {
                        document.cover = "default";
                        document.author = "";
                        document.name = documentObject.getString("name");
                    }
                    documents.add(document);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Only a share still waiting for pages is stopped; with autoLoad cleared, the
                // checks below start no further load or share.
                if (autoLoad && !allLoaded) {
                    // the page can't be read: the share stops instead of asking for it again and again
                    autoLoad = false;
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), getString(R.string.loading_fail), Toast.LENGTH_LONG).show();
                }
            }
            // Runs whether or not the page parsed, so rows added before an error still appear.
            if (cloudAdapter != null) {
                cloudAdapter.notifyDataSetChanged();
            }
            loading = false;
            refreshProgress.setVisibility(View.GONE);
            // Auto mode picks one of three paths: at least PAGE_LIMIT documents share a capped
            // list with R.string.dot as the last row, more pages load another page, otherwise
            // everything is shared. With pages of 10 and 15 documents, page 1 brings 10 and page 2
            // brings 5, which sets allLoaded and shares all 15.
            if (autoLoad) {
                if (documents.size() >= PAGE_LIMIT) {
                    startShareWithNotice(R.string.dot);
                } else if (!allLoaded) {
                    // A new task is needed because an AsyncTask instance runs only once; storing
                    // it lets onDestroyView cancel the current link of the chain.
                    refreshTask = new LoadPageTask(true);
                    refreshTask.execute();
                } else {
                    startShareTask();
                }
            }
        }

        private void startShareTask() {
            shareTask = new ShareCloudDiskTask();
            shareTask.execute();
        }

        private void startShareWithNotice(int limitedMsg) {
            shareTask = new ShareCloudDiskTask(limitedMsg);
            shareTask.execute();
        }

    }

    /**
     * Next 1-based search page; reset to 1 by onResume and by the search action before a new
     * search.
     */
    int searchPage = 1;
    /**
     * Set when a search page comes back short; reset together with searchPage.
     */
    boolean searchEnded = false;
    /**
     * Starts true and is cleared after each search page is applied.
     */
    boolean searchPending = true;
    /**
     * Last "total" read by LoadDocumentsTask; 0 until a first page succeeds.
     */
    private int totalCount = 0;

    /**
     * Loads a later search page for the keyword in params[0]; unlike SearchFirstPageTask it shows
     * no empty-result toast and hides the progress bar when done.
     */
    class SearchPageTask extends AsyncTask<String, Void, String> {
        // the page's documents, added to the list on the main thread
        private final List<Document> found = new ArrayList<Document>();

        @Override
        protected String doInBackground(String... params) {
            authToken = UserPreferences.getUserToken(getActivity());
            Map<String, String> query = new HashMap<>();
            query.put("auth_token", authToken);
            query.put("page", String.valueOf(searchPage));
            query.put("count", String.valueOf(PAGE_COUNT));
            query.put("q", params[0]);
            String uri = QueryBuilder.appendParams("https://android.zalrovik.com/user_document_files/mine/search" + ".json", query);
            String descString;
            descString = ResponseParser.fetchContent(getActivity(), uri);

            // Advanced before parsing, so a page that fails to parse is not asked for again.
            searchPage++;
            try {
                JSONObject jsonObject = new JSONObject(descString);
                JSONArray documentsArray = jsonObject.getJSONArray("documents");
                if (documentsArray.length() < PAGE_COUNT) {
                    searchEnded = true;
                }

                for (int i = 0; i < documentsArray.length(); i++) {
                    JSONObject documentObject = documentsArray.getJSONObject(i);
                    // get data from the info obj
                    Document document = new Document();
                    document.id = documentObject.getInt("id");
                    document.sign = documentObject.getString("sign");

                    if (JSONObject.NULL != documentObject.get("book")) {
                        document.cover = documentObject.getJSONObject("book").getString("cover");
                        document.author = documentObject.getJSONObject("book").getString("author_name");
                        document.name = documentObject.getJSONObject("book").getString("name");
                    } else {
                        document.cover = "default";
                        document.author = "";
                        document.name = documentObject.getString("name");
                    }
                    found.add(document);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // On a JSON error the documents collected before it are still added by
                // onPostExecute.
                return null;
            }
            return "ok";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Appends to the current results; only a new search clears the shared list.
            documents.addAll(found);
            if (result != null && result.equals("ok")) {
                // Setting the adapter again puts the search list back at the top.
                searchList.setAdapter(cloudAdapter);
            }
            cloudAdapter.notifyDataSetChanged();
            searchPending = false;
            refreshProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Created in onActivityCreated, because it needs the fragment's root view.
     */
    private ShareHelper shareHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_cloud_disk, container, false);
        bookList= (ListView) v.findViewById(R.id.cloud_disk_book_list);
        searchList= (ListView) v.findViewById(R.id.cloud_disk_search_book_list);
        uploadButton= (Button) v.findViewById(R.id.upload_book);
        totalText= (TextView) v.findViewById(R.id.total_book);
        refreshProgress= (ProgressBar) v.findViewById(R.id.refresh_progress);
        searchInput= (EditText) v.findViewById(R.id.search_book_name);

        // Shows a count of 0 until the first page reports "total".
        totalText.setText(getActivity().getResources().getString(R.string.cloud_book_count, 0));

        // The listener objects get the fragment itself and work on its package-visible fields and
        // views.
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        // upload new book to cloud disk
        uploadButton.setOnClickListener(new UploadClickListener(this));

        // Search results and the main list each get their own scroll listener, sharing the same
        // adapter data.
        searchList.setOnScrollListener(new SearchScrollListener(this));

        bookList.setOnScrollListener(new LoadMoreScrollListener(this));

        return v;
    }

    /**
     * Ignored while a load is running. Otherwise it continues from currentPage, so pages already
     * shown are not fetched again; if everything was loaded, the extra request comes back short
     * and the share starts at once.
     */
    private void shareCloudDisk() {
        if (!loading) {
            getActivity().setProgressBarIndeterminateVisibility(true);
            loading = true;
            refreshProgress.setVisibility(View.VISIBLE);
            refreshTask = new LoadPageTask(true);
            // Cancelable indeterminate dialog; cancelling it goes to ShareCancelListener with this
            // fragment.
            progressDialog = ProgressDialog.show(getActivity(), getString(R.string.socialShareTitle),
                    getString(R.string.socialshareMsg), true, true, new ShareCancelListener(this));
            refreshTask.execute();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only these three platforms are offered by the share panel.
        Set<SHARE_MEDIA> platforms = new HashSet<>(Arrays.asList(
                SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN));
        // Needs getView, so it must come after onCreateView.
        shareHelper = new ShareHelper(this, platforms, getView());

        // Enables onCreateOptionsMenu, which adds the share item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Results for request code 1230 go to shareHelper when they are RESULT_OK; all other
            // codes go to the default handling.
            case 1230:
                if (resultCode == Activity.RESULT_OK && shareHelper != null) {
                    shareHelper.share(data.getExtras());

                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.share, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The share menu item starts the page-loading and share chain.
            case R.id.share:
                shareCloudDisk();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        // cancel(false) does not interrupt running work, but it stops onPostExecute, so a finished
        // task does not touch views that are being destroyed.
        if (shareTask != null) {
            shareTask.cancel(false);
        }
        if (refreshTask != null) {
            refreshTask.cancel(false);
        }
        super.onDestroyView();
    }

}
