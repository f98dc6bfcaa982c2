/*
 * Shows one OPDS feed as a paged list for browsing, searching and downloading. BooksLoadTask
 * fetches a URL on a worker thread, parses it with a SAX handler that also receives the shared
 * FeedInfo, and appends the entries to books on the main thread. The scroll listener loads
 * feedInfo's next page into the same list, and item taps and searches open new instances of this
 * activity. feedUrl is the base for resolving every relative link.
 */
package com.zalrovik.mzbook.opdsparser;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zalrovik.mzbook.R;
import com.zalrovik.mzbook.base.FeatureExitActivity;
import com.zalrovik.mzbook.network.VolleyHelper;
import com.zalrovik.mzbook.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class OpdsHomeActivity extends FeatureExitActivity {
    private static final String TAG = "OpdsHomeActivity";
    public static final String EXTRA_OPDS_PATH = "OpsdPathKey";


    private List<OpdsEntry> books = new ArrayList<>();
    private BookArrayAdapter adapter;
    /**
     * Starts as the intent's URL and may be replaced by the final redirect target during a load
     * while firstLoad is set; feed links are resolved against it.
     */
    String feedUrl;
    /**
     * True from a task's onPreExecute until its showBooks; the scroll listener starts no further
     * page while it is set.
     */
    boolean loading = false;
    private boolean hasSearch = false; //whether the feed has a search template
    boolean firstLoad = true;
    FeedInfo feedInfo = new FeedInfo();

    ListView listView;

    private AdapterView.OnItemClickListener itemClickListener = new OpdsItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_opds_home);

        feedUrl = getIntent().getStringExtra(EXTRA_OPDS_PATH);

        Logger.log(TAG, "opds url is " + feedUrl);


        listView = (ListView) findViewById(R.id.opds_home_list);
        listView.setOnItemClickListener(itemClickListener);

        adapter = new BookArrayAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new OpdsScrollListener(this));

        new BooksLoadTask().execute(new String[]{feedUrl});

        ActionBar actionBar = getActionBar();

        ActionBar.LayoutParams layoutParams;
        // The retry button sits at the right of the action bar as its custom view. showBooks turns
        // custom-view display on when the list is still empty, and RetryClickListener turns it off
        // again.
        layoutParams = new ActionBar.LayoutParams(Gravity.RIGHT);
        Button retryButton = new Button(this);
        retryButton.setText(getString(R.string.re_try));
        retryButton.setBackgroundColor(Color.TRANSPARENT);
        retryButton.setPadding(0, 10, 10, 10);
        retryButton.setOnClickListener(new RetryClickListener(this, actionBar));
        actionBar.setCustomView(retryButton, layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OpdsHomeActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OpdsHomeActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // hasSearch is set by showBooks, which invalidates the menu so this runs again and adds or
        // drops the search view after each load.
        if (hasSearch) {
            getMenuInflater().inflate(R.menu.searchview_in_menu, menu);
            MenuItem menuItem = menu.findItem(R.id.action_search);
            SearchView searchView = (SearchView) menuItem.getActionView();
            searchView.setOnQueryTextListener(new SearchQueryListener(this));
        }

        return true;
    }

    public ListView getListView() {
        return listView;
    }


    /**
     * Reads the activity's books list instead of ArrayAdapter's own storage: getCount and getItem
     * are overridden, so notifyDataSetChanged after appending is enough to refresh the rows.
     */
    public class BookArrayAdapter extends ArrayAdapter {
        private static final String TAG = "BookArrayAdapter";

        public BookArrayAdapter() {
            super(OpdsHomeActivity.this, R.layout.opds_book_item);
        }

        public OpdsEntry getBook(int index) {
            return books.get(index);
        }

        @Override
        public int getCount() {
            return books.size();
        }

        @Override
        public Object getItem(int position) {
            return getBook(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled: a view is inflated and its children cached in a ViewHolder tag
            // only when convertView is null.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.opds_book_item, parent, false);

                holder = new ViewHolder();
                holder.cover = (NetworkImageView) convertView.findViewById(R.id.cover);
                holder.author = (TextView) convertView.findViewById(R.id.author);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.genre = (TextView) convertView.findViewById(R.id.genre);
                holder.downloadButton = (Button) convertView.findViewById(R.id.downloadBtn);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OpdsEntry book = getBook(position);

            if (book != null) {
                String coverUrl = book.getCoverUrl();

                // Each branch below sets the same views, so a recycled row never keeps text or
                // visibility from the entry it showed before.
                if(!TextUtils.isEmpty(coverUrl)) {
                    holder.cover.setVisibility(View.VISIBLE);
                    holder.cover.setImageUrl(coverUrl, VolleyHelper.getInstance(OpdsHomeActivity.this).getImageLoader());
                }
                else {
                    holder.cover.setVisibility(View.GONE);
                }

                if (book.getAuthor() != null) {
                    holder.author.setText(book.getAuthor());
                } else {
                    holder.author.setText("");
                }
                holder.title.setText(book.getTitle());
                holder.genre.setText(book.getGenre());

                if (!TextUtils.isEmpty(book.getDownloadUrl())) {
                    holder.downloadButton.setVisibility(View.VISIBLE);

                    // A new listener is attached on every bind, replacing the one for the row's
                    // previous entry.
                    holder.downloadButton.setOnClickListener(new BookDownloadClickListener(this, book));
                    holder.genre.setVisibility(View.INVISIBLE);
                } else {
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.genre.setVisibility(View.VISIBLE);
                }
            } else {
                Logger.log(TAG, "------book is null!!!!!!");
            }

            return convertView;
        }

        private class ViewHolder {
            NetworkImageView cover;
            TextView author;
            TextView title;
            TextView genre;
            Button downloadButton;
        }

    }

    /**
     * Default redirect handling that also records the target of each redirect followed. After
     * execute, lastLocation holds the final target, or null if there was no redirect.
     */
    public static class RedirectCapturingHandler extends DefaultRedirectHandler {
        public URI lastLocation;

        public RedirectCapturingHandler() {

        }

        @Override
        public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
            return super.isRedirectRequested(response, context);
        }

        @Override
        public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
            lastLocation = super.getLocationURI(response, context);

            return lastLocation;
        }
    }



    /**
     * Raw AsyncTask: params and result are Objects cast to String[] and List<OpdsEntry>, so
     * callers must pass a String array whose first element is the URL.
     */
    public final class BooksLoadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            return fetchFeed((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showBooks((List<OpdsEntry>) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPreExecute runs on the main thread inside execute, so loading is already true when
            // execute returns.
            loading = true;
            OpdsHomeActivity.this.setProgressBarIndeterminateVisibility(true);
        }

        // each byte is stored shifted down by its index
        String getCredentials() {
            byte[] a = "CREDENTIALS_PLACEHOLDER".getBytes();
            for(int i=0; i<a.length; i++) {
                a[i] += i;
            }

            return new String(a);
        }

        /**
         * Runs on the worker thread. Downloads one feed URL and parses it, returning null if the
         * request, body read or parse fails. The client is created per call and shut down in
         * finally.
         */
        protected List<OpdsEntry> fetchFeed(String... params) {

            String urlString = params[0];
            List<OpdsEntry> feed = null;
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                RedirectCapturingHandler redirectHandler = new RedirectCapturingHandler();

                httpClient.setRedirectHandler(redirectHandler);

                HttpProtocolParams.setUserAgent(httpClient.getParams(), "MZBook");

                HttpGet httpGet = new HttpGet(urlString);

                //hard code for shucang
                if(isCatalogHost(httpGet.getURI())) {
                    String auth = getCredentials();
                    httpGet.setHeader("Authorization", "Basic " + new String(Base64.encode(auth.getBytes(), Base64.NO_WRAP)));
                }

                HttpResponse httpResponse = httpClient.execute(httpGet);
                if (redirectHandler.lastLocation != null) {
                    if (firstLoad) {
                        feedUrl = redirectHandler.lastLocation.toString();
                    }
                }
                String body = EntityUtils.toString(httpResponse.getEntity(), "utf-8");

                feed = parseFeed(body);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            return feed;
        }

        private boolean isCatalogHost(URI uri) {
            String host = uri.getHost();
            String base = URI.create(OpdsConstants.BASE_URL).getHost();
            // the credentials go only over the base's own scheme, so never in clear over http
            if (host == null || base == null || !URI.create(OpdsConstants.BASE_URL).getScheme().equalsIgnoreCase(uri.getScheme())) {
                return false;
            }
            host = host.toLowerCase(Locale.US);
            base = base.toLowerCase(Locale.US);
            if (base.startsWith("www.")) {
                base = base.substring(4);
            }
            return host.equals(base) || host.endsWith("." + base);
        }

        /**
         * FeedHandler receives the activity's feedInfo, and its collected entries are returned;
         * any exception during setup or parsing yields null.
         */
        public List<OpdsEntry> parseFeed(String xmlString) {
            List<OpdsEntry> books = null;

            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser parser = factory.newSAXParser();
                XMLReader reader = parser.getXMLReader();

                // never load external entities
                reader.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        // Each external entity reference resolves to empty input, so it adds no
                        // text and needs no network or file access.
                        return new InputSource(new StringReader(""));
                    }
                });

                FeedHandler handler = new FeedHandler(feedInfo);

                reader.setContentHandler(handler);
                reader.parse(new InputSource(new StringReader(xmlString)));

                books = handler.getBooks();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return books;
        }

        /**
         * Main-thread end of a load. It appends any parsed entries and refreshes search
         * availability from feedInfo's template. It shows the retry button when nothing has
         * loaded, then clears loading. A null result skips the append and the menu update.
         */
        protected void showBooks(List<OpdsEntry> books) {
            // Cleared even when this load failed, so redirects no longer change feedUrl until a
            // retry sets it again.
            firstLoad = false;

            if (books != null) {
                OpdsHomeActivity.this.books.addAll(books);
                adapter.notifyDataSetChanged();

                if (!TextUtils.isEmpty(feedInfo.getSearchTemplate())) {
                    hasSearch = true;
                    OpdsHomeActivity.this.invalidateOptionsMenu();
                } else {
                    hasSearch = false;
                    OpdsHomeActivity.this.invalidateOptionsMenu();
                }
            }

            // Checks the whole accumulated list, so a failed later page keeps the retry button
            // hidden while earlier pages remain.
            if (OpdsHomeActivity.this.books.isEmpty()) {
                Logger.log("BooksAsyncTask", "List of book is null");
                OpdsHomeActivity.this.getActionBar().setDisplayShowCustomEnabled(true);
            }

            OpdsHomeActivity.this.setProgressBarIndeterminateVisibility(false);
            loading = false;
        }
    }

}
