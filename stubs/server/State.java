// Stand-in for the app's backend: its state, in memory, seeded from data/seed.json; files (the pictures,
// the book) come from data/.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class State {
    private final Path dir;
    /** Everything the server knows, by kind: "users", "splash", "latest_android", ... */
    public final JSONObject data;
    /** Files uploaded to the server, by the name they are kept under (e.g. "user_document_files/1"). */
    public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    /** auth_token -> user id */
    final Map<String, Integer> tokens = new HashMap<String, Integer>();

    State(Path dir) throws IOException, JSONException {
        this.dir = dir;
        data = new JSONObject(new String(Files.readAllBytes(dir.resolve("seed.json")), StandardCharsets.UTF_8));
    }

    public byte[] file(String name) throws IOException {
        return Files.readAllBytes(dir.resolve(name));
    }

    public JSONArray list(String kind) throws JSONException {
        if (!data.has(kind)) {
            data.put(kind, new JSONArray());
        }
        return data.getJSONArray(kind);
    }

    /** The item of that kind with that id, or null. */
    public JSONObject find(String kind, int id) throws JSONException {
        JSONArray items = list(kind);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optInt("id") == id) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    /** Adds an item of that kind under the next free id. */
    public JSONObject add(String kind, JSONObject item) throws JSONException {
        JSONArray items = list(kind);
        int id = 0;
        for (int i = 0; i < items.length(); i++) {
            id = Math.max(id, items.getJSONObject(i).optInt("id"));
        }
        items.put(item.put("id", id + 1));
        return item;
    }

    /** A new sign-in token for that user. */
    public String issueToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** The user an auth_token was issued to, or null. */
    public JSONObject user(String token) throws JSONException {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", id);
    }
}
