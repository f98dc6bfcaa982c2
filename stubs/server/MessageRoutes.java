// Stand-in for the app's backend: the notification centre (the posts that name the user, the comments on the user's posts,
// the general alerts, the unread counts), the private messages between users, and the documents that messages carry with
// the requests for them (their receivers', or for a book asked to borrow, its asker's), which the documents' owners
// approve or deny.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class MessageRoutes {
    private static final int PAGE_SIZE = 10;
    private static final String MESSAGES = "private_messages";
    private static final String DOCUMENTS = "message_documents";
    private static final String REQUESTS = "document_requests";
    private static final String ALERTS = "general_alerts";
    /** By user: the newest mention (atme) and comment (comments) the user has seen. */
    private static final String MARKS = "notification_marks";

    /** Answers for the signed-in user, of this id. */
    interface UserHandler {
        Object handle(StandInServer.Request r, int me) throws Exception;
    }

    static void register(StandInServer server) {
        State state = server.state;
        // the posts that name the user (@name), newest first, a page older than before_id; the first page is seen
        route(server, "GET", "/mine/atme.json", (r, me) -> page(state, r, me, "atme", mentions(state, me)));
        // the comments of others on the user's posts; tapping one opens the post (its guid)
        route(server, "GET", "/mine/comments.json", (r, me) -> page(state, r, me, "comments", comments(state, me)));
        // who followed the user or liked the user's posts; the first page marks them all seen
        route(server, "GET", "/mine/general_alerts.json", (r, me) -> {
            List<JSONObject> alerts = alerts(state, me);
            if (r.param("before_id") == null) {
                for (JSONObject alert : items(state, ALERTS, a -> a.getInt("user_id") == me)) {
                    alert.put("seen", true);
                }
                for (JSONObject follow : items(state, "follows", f -> f.getInt("user_id") == me)) {
                    follow.put("seen", true);
                }
            }
            return page(state, r, me, ALERTS, alerts);
        });
        // the user's conversations, by their latest message, a page (page, from 1) of count; a conversation's id is
        // the other user's
        route(server, "GET", "/mine/conversations.json", (r, me) -> {
            Map<Integer, JSONObject> latest = new LinkedHashMap<Integer, JSONObject>();
            List<JSONObject> messages = items(state, MESSAGES, m -> visible(m, me));
            for (int i = messages.size() - 1; i >= 0; i--) {
                int other = other(messages.get(i), me);
                if (!latest.containsKey(other)) {
                    latest.put(other, messages.get(i));
                }
            }
            int count = TimelineRoutes.intParam(r, "count", PAGE_SIZE);
            int skip = (TimelineRoutes.intParam(r, "page", 1) - 1) * count;
            JSONArray conversations = new JSONArray();
            for (Map.Entry<Integer, JSONObject> entry : latest.entrySet()) {
                if (skip-- <= 0 && conversations.length() < count) {
                    JSONObject last = entry.getValue();
                    conversations.put(new JSONObject().put("id", entry.getKey())
                            .put("user", TimelineRoutes.user(state, entry.getKey())).put("last_message", new JSONObject()
                                    .put("body", last.getString("body")).put("created_at_timestamp", last.getLong("created_at_timestamp"))));
                }
            }
            return new JSONObject().put("conversations", conversations);
        });
        // the messages with a user, oldest first, with that user; those the user sent are read now
        route(server, "GET", "/messages/history/(\\d+)\\.json", (r, me) -> {
            int other = Integer.parseInt(r.group(1));
            if (state.find("users", other) == null) {
                return TimelineRoutes.failure(404, "no such user");
            }
            JSONArray messages = new JSONArray();
            for (JSONObject message : items(state, MESSAGES, m -> visible(m, me) && other(m, me) == other)) {
                if (message.getInt("receiver_id") == me) {
                    message.put("read", true);
                }
                messages.put(privateMessage(state, message));
            }
            return new JSONObject().put("user", TimelineRoutes.user(state, other)).put("messages", messages);
        });
        // a message to receiver_id
        route(server, "POST", "/messages.json", (r, me) -> {
            String receiver = r.param("receiver_id");
            if (receiver == null || !receiver.matches("\\d+") || state.find("users", Integer.parseInt(receiver)) == null
                    || Integer.parseInt(receiver) == me) {
                return TimelineRoutes.failure(404, "no such user");
            }
            if (AccountRoutes.isBlank(r.param("body"))) {
                return TimelineRoutes.failure(422, "body can't be blank");
            }
            JSONObject message = state.add(MESSAGES, new JSONObject().put("sender_id", me)
                    .put("receiver_id", Integer.parseInt(receiver)).put("body", r.param("body").trim())
                    .put("created_at_timestamp", System.currentTimeMillis() / 1000).put("read", false)
                    .put("hidden_for", new JSONArray()));
            return new JSONObject().put("success", true).put("id", message.getInt("id"));
        });
        // the conversation with user id leaves the user's list: its messages so far are hidden for the user alone
        route(server, "POST", "/conversations/delete.json", (r, me) -> {
            int other = TimelineRoutes.intParam(r, "id", 0);
            List<JSONObject> messages = items(state, MESSAGES, m -> visible(m, me) && other(m, me) == other);
            if (messages.isEmpty()) {
                return TimelineRoutes.failure(404, "no such conversation");
            }
            for (JSONObject message : messages) {
                message.getJSONArray("hidden_for").put(me);
            }
            return new JSONObject().put("success", true);
        });
        // the receiver of a message asks for the document it carries, once; a request naming an ebook borrows it
        route(server, "POST", "/document_requests.json", (r, me) -> {
            if (r.param("ebook_id") != null) {
                return BookRoutes.borrow(state, r);
            }
            JSONObject message = message(state, r.param("message_id"), me);
            if (message == null || message.getInt("receiver_id") != me || !message.has("document_id")
                    || !String.valueOf(message.getInt("document_id")).equals(r.param("document_id"))) {
                return TimelineRoutes.failure(404, "no such document");
            }
            if (request(state, message.getInt("id")) != null) {
                return TimelineRoutes.failure(422, "already asked");
            }
            state.add(REQUESTS, new JSONObject().put("message_id", message.getInt("id")).put("requester_id", me)
                    .put("state", "pending"));
            return new JSONObject().put("success", true);
        });
        route(server, "POST", "/document_requests/approve.json", (r, me) -> answer(state, r, me, "approved"));
        route(server, "POST", "/document_requests/deny.json", (r, me) -> answer(state, r, me, "denied"));
        // where the receiver of a message downloads the document it gave
        route(server, "GET", "/messages/download_document/(\\d+)\\.json", (r, me) -> {
            JSONObject message = given(state, r.group(1), me);
            if (message == null) {
                return TimelineRoutes.failure(403, "the document is not given");
            }
            return new JSONObject().put("document", document(state, message.getInt("document_id")))
                    .put("download_url", "https://api.booksite.example/messages/" + message.getInt("id") + "/document.epub");
        });
        route(server, "GET", "/messages/(\\d+)/document\\.epub", (r, me) -> {
            JSONObject message = given(state, r.group(1), me);
            if (message == null) {
                return TimelineRoutes.failure(403, "the document is not given");
            }
            // a seeded document is a file of data/; one shared from the bookcase, its upload
            JSONObject document = state.find(DOCUMENTS, message.getInt("document_id"));
            return document.has("file") ? state.file(document.getString("file")) : state.uploads.get(document.getString("upload"));
        });
    }

    /** An endpoint for signed-in users only. */
    private static void route(StandInServer server, String method, String path, UserHandler handler) {
        server.route(method, path, r -> {
            JSONObject user = server.state.user(r.param("auth_token"));
            return user == null ? AccountRoutes.error(401, "not signed in") : handler.handle(r, user.getInt("id"));
        });
    }

    /**
     * What the user has not seen yet, as NotificationService reads it: new mentions, comments, likes and private
     * messages (StartRoutes adds the new followers).
     */
    static JSONObject counts(State state, int me) throws Exception {
        JSONObject mark = mark(state, me);
        int likes = 0;
        for (JSONObject alert : alerts(state, me)) {
            if (!alert.optBoolean("seen") && alert.getString("source").startsWith("recommends/")) {
                likes++;
            }
        }
        return new JSONObject().put("mention_count", newer(mentions(state, me), mark.getInt("atme")))
                .put("comment_count", newer(comments(state, me), mark.getInt("comments"))).put("like_count", likes)
                .put("message_count", items(state, MESSAGES, m -> visible(m, me) && m.getInt("receiver_id") == me
                        && !m.getBoolean("read")).size());
    }

    interface Filter {
        boolean test(JSONObject item) throws Exception;
    }

    /** The items of that kind that pass, in the order kept (oldest first). */
    private static List<JSONObject> items(State state, String kind, Filter filter) throws Exception {
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray items = state.list(kind);
        for (int i = 0; i < items.length(); i++) {
            if (filter.test(items.getJSONObject(i))) {
                found.add(items.getJSONObject(i));
            }
        }
        return found;
    }

    /** {kind: a page of the items older than before_id}; the first page is seen up to its newest item. */
    private static JSONObject page(State state, StandInServer.Request r, int me, String kind, List<JSONObject> newestFirst)
            throws Exception {
        int before = TimelineRoutes.intParam(r, "before_id", Integer.MAX_VALUE);
        JSONArray page = new JSONArray();
        for (JSONObject item : newestFirst) {
            if (item.getInt("id") < before && page.length() < PAGE_SIZE) {
                page.put(item);
            }
        }
        if (r.param("before_id") == null && !newestFirst.isEmpty() && !kind.equals(ALERTS)) {
            mark(state, me).put(kind, newestFirst.get(0).getInt("id"));
        }
        return new JSONObject().put(kind, page);
    }

    private static int newer(List<JSONObject> items, int seen) throws Exception {
        int count = 0;
        for (JSONObject item : items) {
            count += item.getInt("id") > seen ? 1 : 0;
        }
        return count;
    }

    private static JSONObject mark(State state, int me) throws Exception {
        List<JSONObject> marks = items(state, MARKS, m -> m.getInt("user_id") == me);
        return marks.isEmpty() ? state.add(MARKS, new JSONObject().put("user_id", me).put("atme", 0).put("comments", 0))
                : marks.get(0);
    }

    /** The live posts of others that name the user, newest first, each {id, entity}. */
    private static List<JSONObject> mentions(State state, int me) throws Exception {
        String name = "@" + state.find("users", me).getString("name");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject post : items(state, "user_tweets", p -> !p.optBoolean("deleted") && p.getInt("user_id") != me
                && p.getString("content").contains(name))) {
            found.add(0, new JSONObject().put("id", post.getInt("id")).put("entity", TimelineRoutes.entity(state, post, me)));
        }
        return found;
    }

    /** The live comments of others on the user's live posts, newest first, each {id, entity}: the comment, quoting the post. */
    private static List<JSONObject> comments(State state, int me) throws Exception {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject comment : items(state, "entity_comments", c -> !c.optBoolean("deleted") && c.getInt("user_id") != me)) {
            JSONObject post = TimelineRoutes.live(state, "user_tweets", String.valueOf(comment.getInt("entity_id")));
            if (post != null && post.getInt("user_id") == me) {
                found.add(0, new JSONObject().put("id", comment.getInt("id")).put("entity", new JSONObject()
                        .put("id", comment.getInt("id")).put("guid", String.valueOf(post.getInt("id")))
                        .put("created_at_timestamp", comment.getLong("created_at"))
                        .put("user", TimelineRoutes.user(state, comment.getInt("user_id")))
                        .put("render_body", new JSONObject().put("text", comment.getString("content"))
                                .put("quote", TimelineRoutes.entity(state, post, me)))));
            }
        }
        return found;
    }

    /**
     * The user's general alerts, newest first: one is kept for each follow of the user and each like of the user's
     * posts, from when the server first sees it (a follow seen already makes a seen alert).
     */
    private static List<JSONObject> alerts(State state, int me) throws Exception {
        for (JSONObject follow : items(state, "follows", f -> f.getInt("user_id") == me)) {
            keepAlert(state, me, "follows/" + follow.getInt("id"), follow.getInt("follower_id"), " followed you",
                    follow.optBoolean("seen"));
        }
        for (JSONObject like : items(state, "recommends", l -> !l.optBoolean("deleted") && l.getInt("user_id") != me)) {
            JSONObject post = state.find("user_tweets", like.getInt("entity_id"));
            if (post != null && post.getInt("user_id") == me) {
                keepAlert(state, me, "recommends/" + like.getInt("id"), like.getInt("user_id"), " liked your post", false);
            }
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject alert : items(state, ALERTS, a -> a.getInt("user_id") == me)) {
            found.add(0, new JSONObject(alert.toString()).put("user", TimelineRoutes.user(state, alert.getInt("actor_id"))));
        }
        return found;
    }

    private static void keepAlert(State state, int me, String source, int actor, String what, boolean seen) throws Exception {
        if (items(state, ALERTS, a -> a.getString("source").equals(source)).isEmpty()) {
            state.add(ALERTS, new JSONObject().put("user_id", me).put("source", source).put("actor_id", actor)
                    .put("message", state.find("users", actor).getString("name") + what)
                    .put("created_at_timestamp", System.currentTimeMillis() / 1000).put("seen", seen));
        }
    }

    /** Sent or received by the user, and not hidden for the user. */
    private static boolean visible(JSONObject message, int me) throws Exception {
        return (message.getInt("sender_id") == me || message.getInt("receiver_id") == me)
                && !TimelineRoutes.has(message.getJSONArray("hidden_for"), me);
    }

    private static int other(JSONObject message, int me) throws Exception {
        return message.getInt("sender_id") == me ? message.getInt("receiver_id") : message.getInt("sender_id");
    }

    /** The message of that id that the user sees, or null. */
    private static JSONObject message(State state, String id, int me) throws Exception {
        JSONObject message = id == null || !id.matches("\\d+") ? null : state.find(MESSAGES, Integer.parseInt(id));
        return message == null || !visible(message, me) ? null : message;
    }

    /** The message whose document its owner gave the user, who asked for it; null for none. */
    private static JSONObject given(State state, String id, int me) throws Exception {
        JSONObject message = message(state, id, me);
        JSONObject request = message == null ? null : request(state, message.getInt("id"));
        return request == null || request.getInt("requester_id") != me || !request.getString("state").equals("approved")
                ? null : message;
    }

    private static JSONObject request(State state, int messageId) throws Exception {
        List<JSONObject> requests = items(state, REQUESTS, q -> q.getInt("message_id") == messageId);
        return requests.isEmpty() ? null : requests.get(0);
    }

    /** The document's owner answers a pending request. */
    private static Object answer(State state, StandInServer.Request r, int me, String answer) throws Exception {
        JSONObject request = TimelineRoutes.live(state, REQUESTS, r.param("id"));
        if (request == null || !request.getString("state").equals("pending") || state.find(DOCUMENTS,
                state.find(MESSAGES, request.getInt("message_id")).getInt("document_id")).getInt("user_id") != me) {
            return TimelineRoutes.failure(404, "no such request");
        }
        request.put("state", answer);
        return new JSONObject().put("success", true);
    }

    private static JSONObject document(State state, int id) throws Exception {
        JSONObject document = state.find(DOCUMENTS, id);
        return new JSONObject().put("id", id).put("name", document.getString("name")).put("sign", document.getString("sign"))
                .put("user_id", document.getInt("user_id")).putOpt("book", state.find("books", document.optInt("book_id")));
    }

    /** A message as the app reads it (privateMsg.PrivateMessage), with its document and the request for it. */
    private static JSONObject privateMessage(State state, JSONObject message) throws Exception {
        JSONObject json = new JSONObject().put("id", message.getInt("id")).put("sender_id", message.getInt("sender_id"))
                .put("body", message.getString("body")).put("created_at_timestamp", message.getLong("created_at_timestamp"));
        if (message.has("document_id")) {
            json.put("document", document(state, message.getInt("document_id")));
            JSONObject request = request(state, message.getInt("id"));
            if (request != null) {
                json.put("document_request", new JSONObject().put("id", request.getInt("id")).put("state", request.getString("state")));
            }
        }
        return json;
    }
}
