package com.zalrovik.mzbook.network;

import android.content.Context;

import com.zalrovik.mzbook.book.Book;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Blocking HTTP calls to the server; run them off the main thread. The url already carries the
 * auth token. Each call returns the response body (also for an error status, whose body tells
 * the error), or "" when the server cannot be reached, never null.
 */
public class ResponseParser {

    private static final int TIMEOUT_MILLIS = 15000;

    /** GET */
    public static String get(Context context, String url) {
        return send(url, null);
    }

    /** GET */
    public static String getResponse(Context context, String url) {
        return send(url, null);
    }

    /** GET */
    public static String parseResponse(Context context, String url) {
        return send(url, null);
    }

    /** GET */
    public static String readResponse(Context context, String url) {
        return send(url, null);
    }

    /** GET */
    public static String fetchContent(Context context, String url) {
        return send(url, null);
    }

    /** GET */
    public static String getContent(Context context, String url) {
        return send(url, null);
    }

    /** GET */
    public static String fetchString(Context context, String url) {
        return send(url, null);
    }

    /** GET */
    public static String httpGet(Context context, String url) {
        return send(url, null);
    }

    /** POST of a form body, sent as given (it may be ""). */
    public static String post(Context context, String url, String body) {
        return send(url, body);
    }

    /** POST of a form body, sent as given (it may be ""). */
    public static String getResponse(Context context, String url, String body) {
        return send(url, body);
    }

    /** POST of a form body, sent as given (it may be ""). */
    public static String parseResponse(Context context, String url, String body) {
        return send(url, body);
    }

    /** POST of a form body, sent as given (it may be ""). */
    public static String parseResponseOr(Context context, String url, String body) {
        return send(url, body);
    }

    /** POST of a form body, sent as given (it may be ""). */
    public static String request(Context context, String url, String body) {
        return send(url, body);
    }

    /**
     * GET without following a redirect: {"Location":url} when the answer names a Location,
     * otherwise the body ("" when the server cannot be reached).
     */
    public static String fetchLocation(Context context, String url) {
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            connection.setInstanceFollowRedirects(false);
            String location = connection.getHeaderField("Location");
            if (location != null) {
                return new JSONObject().put("Location", location).toString();
            }
            return readBody(connection);
        } catch (IOException e) {
            return "";
        } catch (JSONException e) {
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * GETs one page (query parameters page and count) of {"books":[Book]}; null when the page
     * cannot be loaded or read.
     */
    public static List<Book> parseBooks(Context context, String url, int page, int count) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        String body = send(QueryBuilder.appendParams(url, params), null);
        try {
            JSONArray array = new JSONObject(body).getJSONArray("books");
            List<Book> books = new ArrayList<Book>();
            for (int i = 0; i < array.length(); i++) {
                books.add(Book.fromJson(array.getJSONObject(i)));
            }
            return books;
        } catch (JSONException e) {
            return null;
        }
    }

    /** GET when body is null, otherwise a form POST of body. */
    private static String send(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            if (body != null) {
                byte[] bytes = body.getBytes("UTF-8");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            return readBody(connection);
        } catch (IOException e) {
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        return connection;
    }

    /** The body as UTF-8 text, read from the error stream for an error status. */
    private static String readBody(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getResponseCode() >= 400
                ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        Reader reader = new InputStreamReader(in, "UTF-8");
        try {
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, n);
            }
        } finally {
            reader.close();
        }
        return builder.toString();
    }
}
