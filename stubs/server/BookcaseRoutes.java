// Stand-in for the app's backend: the bookcase (purchased books; imported documents registered, bound to a store book,
// uploaded, and sent by private message).
package server;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class BookcaseRoutes {

    static void register(StandInServer server) {
        State state = server.state;
        // the signed-in user's purchases, each with its book and the ebook's current full (edition 0) entity
        server.route("GET", "/mine/ebooks_purchased.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            if (user == null) {
                return AccountRoutes.error(401, "not signed in");
            }
            JSONArray answer = new JSONArray();
            JSONArray purchases = state.list("purchases");
            for (int i = 0; i < purchases.length(); i++) {
                JSONObject purchase = purchases.getJSONObject(i);
                if (purchase.getInt("user_id") != user.getInt("id")) {
                    continue;
                }
                JSONObject book = state.find("books", purchase.getInt("book_id"));
                JSONArray entities = new JSONArray();
                JSONObject full = BookRoutes.edition(state, book, "0");
                if (full != null) {
                    entities.put(new JSONObject().put("id", full.getInt("id")));
                }
                answer.put(new JSONObject().put("book", book).put("ebook_user", new JSONObject()
                        .put("edition", purchase.getInt("edition"))
                        .put("purchase_at_timestamp", purchase.getLong("purchase_at_timestamp"))
                        .put("ebook", new JSONObject().put("id", book.getInt("ebook_id")).put("entities", entities))));
            }
            return answer;
        });
        // the store books that documents with this sign (the md5 of their OPF) are bound to
        server.route("GET", "/documents/bind/candidate/(\\w*)\\.json", r -> {
            Set<Integer> bookIds = new LinkedHashSet<Integer>();
            JSONArray documents = state.list("documents");
            for (int i = 0; i < documents.length(); i++) {
                JSONObject document = documents.getJSONObject(i);
                if (document.getString("sign").equals(r.group(1)) && document.optInt("book_id") > 0) {
                    bookIds.add(document.getInt("book_id"));
                }
            }
            JSONArray books = new JSONArray();
            for (int id : bookIds) {
                books.put(searchResult(state.find("books", id)));
            }
            return new JSONObject().put("book", books);
        });
        // registers a document of the signed-in user by its sign, once: its server id
        server.route("POST", "/documents.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            if (user == null) {
                return AccountRoutes.error(401, "not signed in");
            }
            if (AccountRoutes.isBlank(r.param("sign"))) {
                return AccountRoutes.error(422, "sign can't be blank");
            }
            JSONObject document = null;
            JSONArray documents = state.list("documents");
            for (int i = 0; i < documents.length(); i++) {
                JSONObject d = documents.getJSONObject(i);
                if (d.getInt("user_id") == user.getInt("id") && d.getString("sign").equals(r.param("sign"))) {
                    document = d;
                }
            }
            if (document == null) {
                document = state.add("documents", new JSONObject().put("user_id", user.getInt("id"))
                        .put("sign", r.param("sign")).put("name", r.param("name")).put("book_id", 0));
            }
            return new JSONObject().put("document_id", document.getInt("id"));
        });
        // binds the user's document to a store book (book_id) or to a name of its own (doc_name)
        server.route("POST", "/documents/(\\d+)/rebind.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            JSONObject document = ownDocument(state, user, r.group(1));
            if (document == null) {
                return AccountRoutes.error(404, "no such document");
            }
            if (r.param("book_id") != null) {
                if (!r.param("book_id").matches("\\d+") || state.find("books", Integer.parseInt(r.param("book_id"))) == null) {
                    return AccountRoutes.error(404, "no such book");
                }
                document.put("book_id", Integer.parseInt(r.param("book_id")));
            }
            if (r.param("doc_name") != null) {
                document.put("name", r.param("doc_name")).put("book_id", 0);
            }
            return new JSONObject().put("success", true);
        });
        // the file of the user's document (the request body), kept as a user document file
        server.route("POST", "/user_document_files/bind.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            JSONObject document = ownDocument(state, user, r.param("document_id"));
            if (document == null) {
                return AccountRoutes.error(404, "no such document");
            }
            if (r.body.length == 0) {
                return AccountRoutes.error(422, "no file");
            }
            JSONObject file = state.add("user_document_files", new JSONObject().put("user_id", user.getInt("id"))
                    .put("document_id", document.getInt("id")).put("sign", document.getString("sign"))
                    .put("name", document.optString("name")).put("size", r.body.length));
            state.uploads.put("user_document_files/" + file.getInt("id"), r.body);
            return file;
        });
        // a private message to receiver_id that carries the user's uploaded document
        server.route("POST", "/documents/share_by_message.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            JSONObject document = ownDocument(state, user, r.param("document_id"));
            JSONObject file = document == null ? null : uploaded(state, document.getInt("id"));
            if (file == null) {
                return AccountRoutes.error(422, "the document is not uploaded");
            }
            String receiver = r.param("receiver_id");
            if (receiver == null || !receiver.matches("\\d+") || state.find("users", Integer.parseInt(receiver)) == null) {
                return AccountRoutes.error(404, "no such user");
            }
            // a message of the conversations (MessageRoutes) whose document its owner gives at once
            JSONObject carried = state.add("message_documents", new JSONObject().put("user_id", user.getInt("id"))
                    .put("name", document.optString("name")).put("sign", document.getString("sign"))
                    .put("upload", "user_document_files/" + file.getInt("id")));
            JSONObject message = state.add("private_messages", new JSONObject().put("sender_id", user.getInt("id"))
                    .put("receiver_id", Integer.parseInt(receiver)).put("body", r.param("message") == null ? "" : r.param("message"))
                    .put("document_id", carried.getInt("id")).put("created_at_timestamp", System.currentTimeMillis() / 1000)
                    .put("read", false).put("hidden_for", new JSONArray()));
            state.add("document_requests", new JSONObject().put("message_id", message.getInt("id"))
                    .put("requester_id", Integer.parseInt(receiver)).put("state", "approved"));
            return new JSONObject(message.toString()).put("document", new JSONObject(document.toString()))
                    .put("download_url", "https://android.shelf.example/messages/download_document/" + message.getInt("id") + ".json");
        });
    }

    /** A book as the book searches read it. */
    static JSONObject searchResult(JSONObject book) throws Exception {
        return new JSONObject(book.toString()).put("publish_time", book.optString("publish_time"));
    }

    /** The signed-in user's document with that id, or null. */
    static JSONObject ownDocument(State state, JSONObject user, String id) throws Exception {
        JSONObject document = id == null || !id.matches("\\d+") ? null : state.find("documents", Integer.parseInt(id));
        return user == null || document == null || document.getInt("user_id") != user.getInt("id") ? null : document;
    }

    /** The user document file uploaded for the document, or null. */
    static JSONObject uploaded(State state, int documentId) throws Exception {
        JSONArray files = state.list("user_document_files");
        for (int i = 0; i < files.length(); i++) {
            if (files.getJSONObject(i).getInt("document_id") == documentId) {
                return files.getJSONObject(i);
            }
        }
        return null;
    }
}
