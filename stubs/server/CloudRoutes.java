// Stand-in for the app's backend: the cloud disk, i.e. the user's document files that were uploaded (listed, searched
// and downloaded), and which of the user's documents have no file there yet.
package server;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class CloudRoutes {

    static void register(StandInServer server) {
        State state = server.state;
        // a page of the signed-in user's cloud files
        server.route("GET", "/mine/user_document_files.json", r -> page(state, r, ""));
        // a page of the signed-in user's cloud files whose name holds q
        server.route("GET", "/user_document_files/mine/search.json", r -> page(state, r, r.param("q") == null ? "" : r.param("q")));
        // where the file of one of the user's cloud files is
        server.route("GET", "/user_document_files/download/(\\d+)\\.json", r -> {
            if (ownFile(state, r.param("auth_token"), r.group(1)) == null) {
                return AccountRoutes.error(404, "no such file");
            }
            return new StandInServer.Reply(302, "").header("Location", "https://android.zalrovik.com/user_document_files/"
                    + r.group(1) + "/file.epub?auth_token=" + r.param("auth_token"));
        });
        // the file itself, as it was uploaded
        server.route("GET", "/user_document_files/(\\d+)/file\\.epub", r -> {
            if (ownFile(state, r.param("auth_token"), r.group(1)) == null) {
                return AccountRoutes.error(404, "no such file");
            }
            return state.uploads.get("user_document_files/" + r.group(1));
        });
        // of the documents' signs (a JSON array), those the signed-in user has no cloud file for
        server.route("POST", "/user_document_files/sync.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            if (user == null) {
                return AccountRoutes.error(401, "not signed in");
            }
            JSONArray signs = new JSONArray(r.param("signs") == null ? "[]" : r.param("signs"));
            JSONArray missing = new JSONArray();
            JSONArray files = state.list("user_document_files");
            for (int i = 0; i < signs.length(); i++) {
                boolean found = false;
                for (int j = 0; j < files.length(); j++) {
                    JSONObject file = files.getJSONObject(j);
                    found |= file.getInt("user_id") == user.getInt("id") && file.getString("sign").equals(signs.optString(i));
                }
                if (!found) {
                    missing.put(signs.optString(i));
                }
            }
            return new JSONObject().put("missing", missing);
        });
    }

    /** The page (page, count) of the user's files whose name holds q, and how many there are: {total, documents}. */
    private static Object page(State state, StandInServer.Request r, String q) throws Exception {
        JSONObject user = state.user(r.param("auth_token"));
        if (user == null) {
            return AccountRoutes.error(401, "not signed in");
        }
        int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
        int count = r.param("count") == null ? 10 : Integer.parseInt(r.param("count"));
        JSONArray found = new JSONArray();
        JSONArray files = state.list("user_document_files");
        for (int i = 0; i < files.length(); i++) {
            JSONObject file = files.getJSONObject(i);
            JSONObject document = state.find("documents", file.getInt("document_id"));
            JSONObject book = document.optInt("book_id") > 0 ? state.find("books", document.getInt("book_id")) : null;
            String name = book != null ? book.getString("name") : file.getString("name");
            if (file.getInt("user_id") == user.getInt("id") && name.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT))) {
                found.put(new JSONObject().put("id", file.getInt("id")).put("sign", file.getString("sign"))
                        .put("name", file.getString("name")).put("book", book == null ? JSONObject.NULL : book));
            }
        }
        JSONArray documents = new JSONArray();
        for (int i = (page - 1) * count; i < Math.min(found.length(), page * count); i++) {
            documents.put(found.get(i));
        }
        return new JSONObject().put("total", found.length()).put("documents", documents);
    }

    /** The cloud file with that id of the user the token was issued to, or null. */
    private static JSONObject ownFile(State state, String token, String id) throws Exception {
        JSONObject user = state.user(token);
        JSONObject file = state.find("user_document_files", Integer.parseInt(id));
        return user == null || file == null || file.getInt("user_id") != user.getInt("id") ? null : file;
    }
}
