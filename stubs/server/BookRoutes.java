// Stand-in for the app's backend: a book's details and what hangs on them - the orders and purchases that
// gate the full edition, the entities (a zipped epub each, trial and full) and their download, comments,
// the users who note, read or lend the book, and borrow requests. Payment is a billing service: an order
// stays unpaid until a test's own call sets "paid" on it in the state.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

final class BookRoutes {

    static void register(StandInServer server) {
        State state = server.state;
        // a book's details, with its tags, entities, rating and the signed-in user's purchase
        server.route("GET", "/books/(\\d+)\\.json", r -> {
            JSONObject book = state.find("books", Integer.parseInt(r.group(1)));
            if (book == null) {
                return AccountRoutes.error(404, "no such book");
            }
            JSONObject detail = new JSONObject(book.toString()).put("borrow_book_id", book.getInt("ebook_id"));
            JSONArray tags = new JSONArray();
            JSONArray all = state.list("ebook_tags");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getJSONArray("book_ids").toString().matches(".*\\b" + book.getInt("id") + "\\b.*")) {
                    tags.put(new JSONObject(all.getJSONObject(i), new String[] {"id", "name"}));
                }
            }
            JSONArray entities = new JSONArray();
            all = state.list("entities");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getInt("ebook_id") == book.getInt("ebook_id")) {
                    entities.put(new JSONObject(all.getJSONObject(i), new String[] {"id", "edition"}));
                }
            }
            double stars = 0;
            int rated = 0;
            all = state.list("user_tweets");
            for (int i = 0; i < all.length(); i++) {
                JSONObject comment = all.getJSONObject(i);
                if (!comment.optBoolean("deleted") && TimelineRoutes.has(comment.optJSONArray("books"), book.getInt("id"))
                        && comment.optDouble("rating", 0) > 0) {
                    stars += comment.getDouble("rating");
                    rated++;
                }
            }
            detail.put("tags", tags).put("entities", entities).put("rating", rated == 0 ? 0 : stars / rated);
            JSONObject user = state.user(r.param("auth_token"));
            JSONObject purchase = user == null ? null : purchase(state, user, book);
            if (purchase != null) {
                detail.put("purchase", new JSONObject().put("edition", 0).put("entity_type", "Ebook")
                        .put("purchase_at_timestamp", purchase.getLong("purchase_at_timestamp")));
            }
            return detail;
        });
        // an order for an ebook: the signed-in user's earlier one, or a new one, as the payment service reads it
        server.route("POST", "/orders.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            JSONObject book = bookOfEbook(state, r.param("ebook_id"));
            if (user == null || book == null) {
                return AccountRoutes.error(user == null ? 401 : 404, user == null ? "not signed in" : "no such ebook");
            }
            JSONObject order = null;
            JSONArray orders = state.list("orders");
            for (int i = 0; i < orders.length(); i++) {
                JSONObject o = orders.getJSONObject(i);
                if (o.getInt("user_id") == user.getInt("id") && o.getInt("book_id") == book.getInt("id")) {
                    order = o;
                }
            }
            if (order == null) {
                order = state.add("orders", new JSONObject().put("user_id", user.getInt("id"))
                        .put("book_id", book.getInt("id")).put("total_fee", book.getDouble("price")).put("paid", false));
            }
            return new JSONObject().put("order_id", order.getInt("id")).put("service", "mobile.securitypay.pay")
                    .put("partner", "stand-in").put("_input_charset", "utf-8")
                    .put("notify_url", "https://api.booksite.example/orders/" + order.getInt("id") + "/notify.json")
                    .put("out_trade_no", "MZ" + order.getInt("id")).put("subject", book.getString("name"))
                    .put("payment_type", 1).put("seller_id", "stand-in")
                    .put("total_fee", String.format(java.util.Locale.US, "%.2f", book.getDouble("price")))
                    .put("body", book.getString("name")).put("sign", "unsigned").put("sign_type", "RSA");
        });
        // an order's state
        server.route("GET", "/orders/(\\d+)\\.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            JSONObject order = state.find("orders", Integer.parseInt(r.group(1)));
            if (user == null || order == null || order.getInt("user_id") != user.getInt("id")) {
                return AccountRoutes.error(404, "no such order");
            }
            return new JSONObject().put("id", order.getInt("id")).put("paid", order.optBoolean("paid"));
        });
        // buy an ebook: free, or paid for by a paid order of the user
        server.route("POST", "/purchase.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            JSONObject book = bookOfEbook(state, r.param("ebook_id"));
            if (user == null || book == null) {
                return AccountRoutes.error(user == null ? 401 : 404, user == null ? "not signed in" : "no such ebook");
            }
            JSONObject purchase = purchase(state, user, book);
            if (purchase == null) {
                purchase = buy(state, user, book);
            }
            if (purchase == null) {
                return AccountRoutes.error(402, "not paid");
            }
            return new JSONObject().put("edition", 0).put("entity_type", "Ebook")
                    .put("purchase_at_timestamp", purchase.getLong("purchase_at_timestamp"));
        });
        // the entity of an ebook's edition (1 trial, 0 full: only to its buyer) with its book key and file
        server.route("GET", "/books/entities/(\\d+)\\.json", r -> {
            Object entity = entity(state, r, bookOfEbook(state, r.group(1)), r.param("edition"));
            if (!(entity instanceof JSONObject)) {
                return entity;
            }
            return new JSONObject(entity.toString()).put("file",
                    "https://api.booksite.example/books/entities/" + ((JSONObject) entity).getInt("id") + "/file.zip");
        });
        server.route("GET", "/books/entities/(\\d+)/file\\.zip", r -> {
            JSONObject entity = state.find("entities", Integer.parseInt(r.group(1)));
            Object allowed = entity(state, r, entity == null ? null : bookOfEbook(state, entity.getString("ebook_id")),
                    entity == null ? null : entity.getString("edition"));
            return allowed instanceof JSONObject ? zip(state, (JSONObject) allowed) : allowed;
        });
        // comment on a book with a rating (0 to 5 stars) and a text, one of the two at least: a post that names the book,
        // so that it is one of the book's comments (TimelineRoutes)
        server.route("POST", "/book_comments.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            if (user == null) {
                return AccountRoutes.error(401, "not signed in");
            }
            String bookId = r.param("book_comment[book_id]");
            double rating = r.param("book_comment[rating]") == null ? 0 : Double.parseDouble(r.param("book_comment[rating]"));
            String content = r.param("book_comment[content]") == null ? "" : r.param("book_comment[content]").trim();
            if (bookId == null || !bookId.matches("\\d+") || state.find("books", Integer.parseInt(bookId)) == null) {
                return AccountRoutes.error(404, "no such book");
            }
            if ((rating <= 0 && content.isEmpty()) || rating > 5) {
                return AccountRoutes.error(422, "a rating or a text is needed");
            }
            return state.add("user_tweets", new JSONObject().put("user_id", user.getInt("id"))
                    .put("books", new JSONArray().put(Integer.parseInt(bookId))).put("rating", rating).put("content", content)
                    .put("created_at", System.currentTimeMillis() / 1000));
        });
        // the users the signed-in user follows who have the book
        server.route("GET", "/books/reading_users/(\\d+)\\.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            JSONObject book = state.find("books", Integer.parseInt(r.group(1)));
            JSONArray readers = new JSONArray();
            for (JSONObject owner : owners(state, book)) {
                if (user != null && AccountRoutes.follows(state, user.getInt("id"), owner.getInt("id"))) {
                    readers.put(new JSONObject().put("user", publicUser(owner)));
                }
            }
            return readers;
        });
        // who else has the ebook and may lend it, a page of them
        server.route("GET", "/books/borrow_users/(\\d+)\\.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            java.util.List<JSONObject> lenders = new java.util.ArrayList<JSONObject>();
            for (JSONObject owner : owners(state, bookOfEbook(state, r.group(1)))) {
                if (user == null || owner.getInt("id") != user.getInt("id")) {
                    lenders.add(new JSONObject().put("user", publicUser(owner)));
                }
            }
            return new JSONObject().put("borrow_users", BookstoreRoutes.page(lenders, r));
        });
        // the users who wrote public notes in the book's ebook (as the reader syncs them), each with the count of those
        // notes and of their characters, a page of them
        server.route("GET", "/books/(\\d+)/notes/users_list\\.json", r -> {
            java.util.Map<Integer, JSONObject> users = new java.util.LinkedHashMap<Integer, JSONObject>();
            JSONObject book = state.find("books", Integer.parseInt(r.group(1)));
            JSONArray notes = state.list("notes");
            for (int i = 0; book != null && i < notes.length(); i++) {
                JSONObject note = notes.getJSONObject(i);
                if (note.optInt("ebook_id") == book.getInt("ebook_id") && !note.optBoolean("deleted")
                        && !note.optBoolean("is_private")) {
                    JSONObject user = users.get(note.getInt("user_id"));
                    if (user == null) {
                        user = new JSONObject().put("user", publicUser(state.find("users", note.getInt("user_id"))))
                                .put("note_count", 0).put("content_size", 0);
                        users.put(note.getInt("user_id"), user);
                    }
                    user.put("note_count", user.getInt("note_count") + 1)
                            .put("content_size", user.getInt("content_size") + note.optString("content").length());
                }
            }
            return BookstoreRoutes.page(new java.util.ArrayList<JSONObject>(users.values()), r);
        });
    }

    /** The users who bought the book. */
    static java.util.List<JSONObject> owners(State state, JSONObject book) throws Exception {
        java.util.List<JSONObject> owners = new java.util.ArrayList<JSONObject>();
        JSONArray purchases = state.list("purchases");
        for (int i = 0; book != null && i < purchases.length(); i++) {
            if (purchases.getJSONObject(i).getInt("book_id") == book.getInt("id")) {
                owners.add(state.find("users", purchases.getJSONObject(i).getInt("user_id")));
            }
        }
        return owners;
    }

    static JSONObject publicUser(JSONObject user) throws Exception {
        return new JSONObject(user, new String[] {"id", "name", "avatar"});
    }

    /** The zipped epub of an entity, protected under its book key: a trial (edition 1) holds the first chapter only. */
    static byte[] zip(State state, JSONObject entity) throws Exception {
        return ProtectedBooks.encrypt(state.file(entity.getInt("edition") == 1 ? "trial.epub" : "book.epub"),
                entity.getString("book_key"));
    }

    /** The entity when the request may have it, otherwise the error reply. */
    private static Object entity(State state, StandInServer.Request r, JSONObject book, String edition) throws Exception {
        JSONObject user = state.user(r.param("auth_token"));
        if (user == null || book == null || edition == null) {
            return AccountRoutes.error(user == null ? 401 : 404, user == null ? "not signed in" : "no such entity");
        }
        if (edition.equals("0") && purchase(state, user, book) == null && buy(state, user, book) == null) {
            return AccountRoutes.error(402, "not purchased");
        }
        JSONObject entity = edition(state, book, edition);
        return entity != null ? entity : AccountRoutes.error(404, "no such entity");
    }

    /** The book's entity of that edition (1 trial, 0 full), or null. */
    static JSONObject edition(State state, JSONObject book, String edition) throws Exception {
        JSONArray entities = state.list("entities");
        for (int i = 0; i < entities.length(); i++) {
            JSONObject entity = entities.getJSONObject(i);
            if (entity.getInt("ebook_id") == book.getInt("ebook_id") && entity.getString("edition").equals(edition)) {
                return entity;
            }
        }
        return null;
    }

    static JSONObject bookOfEbook(State state, String ebookId) throws Exception {
        JSONArray books = state.list("books");
        for (int i = 0; i < books.length(); i++) {
            if (String.valueOf(books.getJSONObject(i).getInt("ebook_id")).equals(ebookId)) {
                return books.getJSONObject(i);
            }
        }
        return null;
    }

    /** The user's purchase of the book, or null. */
    static JSONObject purchase(State state, JSONObject user, JSONObject book) throws Exception {
        JSONArray purchases = state.list("purchases");
        for (int i = 0; i < purchases.length(); i++) {
            JSONObject p = purchases.getJSONObject(i);
            if (p.getInt("user_id") == user.getInt("id") && p.getInt("book_id") == book.getInt("id")) {
                return p;
            }
        }
        return null;
    }

    /** Records the purchase of a free book, or of one the user has a paid order for; null otherwise. */
    private static JSONObject buy(State state, JSONObject user, JSONObject book) throws Exception {
        int paidOrder = 0;
        JSONArray orders = state.list("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.getJSONObject(i);
            if (o.getInt("user_id") == user.getInt("id") && o.getInt("book_id") == book.getInt("id") && o.optBoolean("paid")) {
                paidOrder = o.getInt("id");
            }
        }
        if (book.getDouble("price") != 0 && paidOrder == 0) {
            return null;
        }
        return state.add("purchases", new JSONObject().put("user_id", user.getInt("id")).put("book_id", book.getInt("id"))
                .put("edition", 0).put("purchase_at_timestamp", System.currentTimeMillis() / 1000).put("order_id", paidOrder));
    }

    /**
     * Asks a user who has the ebook to lend it: a document request that names an ebook_id, kept as MessageRoutes keeps
     * the others: the asker's message to the lender carries the book, a document of the lender's, with the asker's
     * pending request for it, which the lender approves (gives the book) or denies in their conversation.
     */
    static Object borrow(State state, StandInServer.Request r) throws Exception {
        JSONObject user = state.user(r.param("auth_token"));
        if (user == null) {
            return AccountRoutes.error(401, "not signed in");
        }
        JSONObject book = bookOfEbook(state, r.param("ebook_id"));
        String lender = r.param("user_id");
        if (book == null || lender == null || !lender.matches("\\d+")
                || purchase(state, state.find("users", Integer.parseInt(lender)), book) == null) {
            return AccountRoutes.error(404, "that user has no such ebook");
        }
        JSONObject lent = state.add("message_documents", new JSONObject().put("user_id", Integer.parseInt(lender))
                .put("name", book.getString("name")).put("sign", sign(state.file("book.epub"))).put("file", "book.epub")
                .put("book_id", book.getInt("id")));
        JSONObject message = state.add("private_messages", new JSONObject().put("sender_id", user.getInt("id"))
                .put("receiver_id", Integer.parseInt(lender)).put("body", "").put("document_id", lent.getInt("id"))
                .put("created_at_timestamp", System.currentTimeMillis() / 1000).put("read", false)
                .put("hidden_for", new JSONArray()));
        return state.add("document_requests", new JSONObject().put("message_id", message.getInt("id"))
                .put("requester_id", user.getInt("id")).put("state", "pending"));
    }

    /** The sign the app gives an epub it imports as a document: the md5 of its OPF file. */
    private static String sign(byte[] epub) throws Exception {
        try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(epub))) {
            for (java.util.zip.ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (entry.getName().endsWith(".opf")) {
                    return String.format("%032x", new java.math.BigInteger(1,
                            java.security.MessageDigest.getInstance("MD5").digest(zip.readAllBytes())));
                }
            }
        }
        return "";
    }
}
