package com.zalrovik.mzbook.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zalrovik.mzbook.book.Book;
import com.zalrovik.mzbook.database.BookDatabase;
import com.zalrovik.mzbook.io.IoUtils;
import com.zalrovik.mzbook.io.StorageDirs;
import com.zalrovik.mzbook.io.ZipUtils;
import com.zalrovik.mzbook.network.ApiUrls;
import com.zalrovik.mzbook.network.ResponseParser;
import com.zalrovik.mzbook.user.UserPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Downloads one edition ("EditionKey": 0 full, 1 trial) of a store book ("BookKey"): the server names the
 * edition's entity, with its book key and zipped files, which are unzipped into Book/<entity id>/. The book
 * and the entity are then kept in the database, and for the full book its purchase ("PurchaseTimeKey", or now):
 * a trial records none. The progress goes out as "com.zalrovik.mzbook.service.bookdownload" (EbookIdKey,
 * EditionKey, DownLoadPercentKey from 0 to 1), and "com.zalrovik.action.downloaded" when the book is there.
 */
public class PurchaseBookService extends IntentService {

    /** The file in a book's folder that holds its book key, with which its chapters are read. */
    public static final String BOOK_KEY_FILE = "book_key";

    public PurchaseBookService() {
        super("PurchaseBookService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int edition = intent.getIntExtra("EditionKey", 0);
        Book book = intent.getParcelableExtra("BookKey");
        long purchaseTime = intent.getLongExtra("PurchaseTimeKey", 0);
        String token = UserPreferences.getUserToken(this);
        try {
            JSONObject entity = new JSONObject(ResponseParser.get(this, String.format(Locale.US, ApiUrls.bookEntityUrl,
                    book.ebookId) + "?edition=" + edition + "&auth_token=" + token));
            int entityId = entity.getInt("id");
            File dir = new File(StorageDirs.getBookDir(this), String.valueOf(entityId));
            File zip = new File(StorageDirs.getBookDir(this), entityId + ".zip");
            download(entity.getString("file") + "?auth_token=" + token, zip, book.ebookId, edition);
            InputStream in = new FileInputStream(zip);
            try {
                ZipUtils.unzip(in, dir.getPath());
            } finally {
                IoUtils.closeQuietly(in);
                zip.delete();
            }
            OutputStream key = new FileOutputStream(new File(dir, BOOK_KEY_FILE));
            try {
                key.write(entity.getString("book_key").getBytes("UTF-8"));
            } finally {
                key.close();
            }

            BookDatabase.open(this);
            BookDatabase.INSTANCE.saveEbook(book);
            BookDatabase.INSTANCE.saveBookName(book.ebookId, book.name);
            BookDatabase.INSTANCE.saveEelocal(book.ebookId, entityId, edition);
            if (edition == 0) {
                BookDatabase.INSTANCE.recordPurchase(UserPreferences.getUserId(this), book.ebookId, edition,
                        purchaseTime > 0 ? purchaseTime : System.currentTimeMillis());
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.zalrovik.action.downloaded"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // the end of a download, or of a failed one, frees the button again
        progress(book.ebookId, edition, 1.0);
    }

    private void download(String url, File to, int ebookId, int edition) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("download refused: " + connection.getResponseCode());
            }
            long length = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (length > 0 && done < length) {
                        progress(ebookId, edition, (double) done / length);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private void progress(int ebookId, int edition, double percent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.zalrovik.mzbook.service.bookdownload")
                .putExtra("EbookIdKey", ebookId).putExtra("EditionKey", edition).putExtra("DownLoadPercentKey", percent));
    }
}
