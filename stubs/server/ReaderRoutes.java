// Stand-in for the app's backend: what the reader calls. The place read in each ebook or document (progress
// sync), the notes (sent and pulled), the reading sessions uploaded and the reading data made from them, and the
// books' audio (files of data/media).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.NoSuchFileException;
import java.util.Iterator;

final class ReaderRoutes {

    static void register(StandInServer server) {
        State state = server.state;
        // the place the user read to in an ebook or a document: GET answers it ({} before any), POST keeps it
        server.route("*", "/(ebooks|documents)/percent/(\\d+)\\.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            if (user == null) {
                return AccountRoutes.error(401, "not signed in");
            }
            String kind = r.group(1).equals("ebooks") ? "ebook_id" : "document_id";
            int id = Integer.parseInt(r.group(2));
            JSONObject saved = null;
            JSONArray all = state.list("progress");
            for (int i = 0; i < all.length(); i++) {
                JSONObject progress = all.getJSONObject(i);
                if (progress.getInt("user_id") == user.getInt("id") && progress.optInt(kind) == id) {
                    saved = progress;
                }
            }
            if (r.method.equals("POST")) {
                if (saved == null) {
                    saved = state.add("progress", new JSONObject().put("user_id", user.getInt("id")).put(kind, id));
                }
                saved.put("chapter_itemref", r.param("chapter_itemref"))
                        .put("chapter_id", Integer.parseInt(r.param("chapter_id")))
                        .put("para_index", Integer.parseInt(r.param("para_index")))
                        .put("offset_in_para", Integer.parseInt(r.param("offset_in_para")))
                        .put("percent", Double.parseDouble(r.param("percent")))
                        .put("percent_updated_at", Long.parseLong(r.param("percent_updated_at")));
            }
            return saved == null ? new JSONObject() : saved;
        });
        // notes written, changed or deleted on a device: kept, each answered with its id here and the device's
        server.route("POST", "/notes/sync.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            if (user == null) {
                return AccountRoutes.error(401, "not signed in");
            }
            JSONArray sent = new JSONArray(r.param("notes"));
            JSONArray saved = new JSONArray();
            for (int i = 0; i < sent.length(); i++) {
                JSONObject note = sent.getJSONObject(i);
                JSONObject kept = state.find("notes", note.optInt("id"));
                if (kept == null || kept.getInt("user_id") != user.getInt("id")) {
                    kept = state.add("notes", new JSONObject().put("user_id", user.getInt("id")));
                }
                for (Iterator<String> keys = note.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (!key.equals("id") && !key.equals("local_id")) {
                        kept.put(key, note.get(key));
                    }
                }
                kept.put("updated_at", System.currentTimeMillis());
                saved.put(new JSONObject().put("id", kept.getInt("id")).put("local_id", note.getInt("local_id")));
            }
            return new JSONObject().put("notes", saved);
        });
        // a user's notes on an ebook changed since the time given, and the time to ask from next
        server.route("GET", "/pull/ebooks/(\\d+)/users/(\\d+)/notes\\.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            if (user == null || user.getInt("id") != Integer.parseInt(r.group(2))) {
                return AccountRoutes.error(401, "not signed in");
            }
            long since = r.param("since") == null ? 0 : Long.parseLong(r.param("since"));
            long now = System.currentTimeMillis();
            JSONArray changed = new JSONArray();
            JSONArray all = state.list("notes");
            for (int i = 0; i < all.length(); i++) {
                JSONObject note = all.getJSONObject(i);
                if (note.getInt("user_id") == user.getInt("id") && note.optInt("ebook_id") == Integer.parseInt(r.group(1))
                        && note.getLong("updated_at") > since && note.getLong("updated_at") <= now) {
                    changed.put(note);
                }
            }
            return new JSONObject().put("notes", changed).put("time", now);
        });
        // reading sessions a device kept offline
        server.route("POST", "/reading_data.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            if (user == null) {
                return AccountRoutes.error(401, "not signed in");
            }
            JSONArray sessions = new JSONArray(r.param("reading_data"));
            for (int i = 0; i < sessions.length(); i++) {
                state.add("reading_data", sessions.getJSONObject(i).put("user_id", user.getInt("id")));
            }
            return new JSONObject().put("success", true);
        });
        // a user's reading data on a store book (by its ebook) or a document (by its sign): the time read
        server.route("GET", "/(books|documents)/(\\d+)/users/(\\d+)/reading_data\\.json", r -> {
            boolean book = r.group(1).equals("books");
            JSONObject item = state.find(book ? "books" : "documents", Integer.parseInt(r.group(2)));
            if (item == null) {
                return AccountRoutes.error(404, "no such " + (book ? "book" : "document"));
            }
            int seconds = 0;
            JSONArray all = state.list("reading_data");
            for (int i = 0; i < all.length(); i++) {
                JSONObject session = all.getJSONObject(i);
                if (session.getInt("user_id") == Integer.parseInt(r.group(3)) && (book
                        ? session.optInt("ebook_id") == item.getInt("ebook_id")
                        : item.optString("sign").equals(session.optString("sign")))) {
                    seconds += session.getInt("length");
                }
            }
            return new JSONObject().put("total_time_in_seconds", seconds);
        });
        // a book's audio, downloaded to be played
        server.route("GET", "/media/([\\w.-]+)", r -> {
            try {
                return state.file("media/" + r.group(1));
            } catch (NoSuchFileException e) {
                return AccountRoutes.error(404, "no such media");
            }
        });
    }
}
