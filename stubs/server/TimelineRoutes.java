// Stand-in for the app's backend: the social timeline (posts, forwards, comments, likes, book lists and reviews, the
// selected posts) and the pickers that name books and people in a post.
package server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class TimelineRoutes {
    private static final int PAGE_SIZE = 10;
    private static final String POSTS = "user_tweets";
    private static final String COMMENTS = "entity_comments";
    private static final String LIKES = "recommends";
    /** By user: the newest post of the timeline the user has read (post_id). */
    private static final String READS = "timeline_reads";

    /** Which items a list shows. */
    interface Filter {
        boolean test(JSONObject item) throws Exception;
    }

    static void register(StandInServer server) {
        State state = server.state;
        // the signed-in user's timeline: the posts of the user and of those the user follows, newest first, a page
        // older than before_guid or all newer than since_guid; the first page or the newer ones are read
        server.route("GET", "/mine/users/timeline.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            if (user == null) {
                return AccountRoutes.error(401, "not signed in");
            }
            int me = user.getInt("id");
            JSONArray entities = page(state, r, me, post -> post.getInt("user_id") == me
                    || AccountRoutes.follows(state, me, post.getInt("user_id")));
            if (r.param("before_guid") == null && entities.length() > 0) {
                read(state, me).put("post_id", entities.getJSONObject(0).getInt("id"));
            }
            return new JSONObject().put("entities", entities);
        });
        // the reviews of a book: the posts that name it
        server.route("GET", "/books/comments/entities/(\\d+)\\.json", r -> page(state, r, viewer(state, r),
                post -> !post.optBoolean("is_book_list") && has(post.optJSONArray("books"), Integer.parseInt(r.group(1)))));
        // a post, a forward (forward_id), a book list (is_book_list) or a book added to one (book_list_id);
        // user_tweet[books] is a JSON array of book ids
        server.route("POST", "/user_tweets.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            if (user == null) {
                return AccountRoutes.error(401, "not signed in");
            }
            String content = r.param("user_tweet[content]") == null ? "" : r.param("user_tweet[content]").trim();
            JSONObject post = new JSONObject().put("user_id", user.getInt("id")).put("content", content)
                    .put("created_at", System.currentTimeMillis() / 1000);
            if (r.param("forward_id") != null) {
                if (live(state, POSTS, r.param("forward_id")) == null) {
                    return failure(404, "no such post");
                }
                post.put("forward_id", Integer.parseInt(r.param("forward_id")));
            } else if (content.isEmpty()) {
                return failure(422, "content can't be blank");
            }
            JSONArray books = new JSONArray(r.param("user_tweet[books]") == null ? "[]" : r.param("user_tweet[books]"));
            for (int i = 0; i < books.length(); i++) {
                if (state.find("books", books.getInt(i)) == null) {
                    return failure(422, "no book " + books.get(i));
                }
            }
            post.put("books", books);
            if (r.param("book_list_id") != null) {
                JSONObject list = live(state, POSTS, r.param("book_list_id"));
                if (list == null || !list.optBoolean("is_book_list")) {
                    return failure(404, "no such book list");
                }
                post.put("book_list_id", list.getInt("id"));
            }
            if (r.param("bar_id") != null) {
                post.put("bar_id", Integer.parseInt(r.param("bar_id")));
            }
            boolean bookList = "true".equals(r.param("is_book_list"));
            state.add(POSTS, post.put("is_book_list", bookList));
            // each book of a new list is an entry of it, as if added one by one
            for (int i = 0; bookList && i < books.length(); i++) {
                state.add(POSTS, new JSONObject().put("user_id", user.getInt("id")).put("content", "")
                        .put("books", new JSONArray().put(books.getInt(i))).put("book_list_id", post.getInt("id"))
                        .put("created_at", post.getLong("created_at")));
            }
            return new JSONObject().put("success", true).put("id", post.getInt("id"));
        });
        // one post; a POST with _method=delete deletes it, which only its author may do
        server.route("*", "/entities/s/(\\d+)\\.json", r -> {
            JSONObject post = live(state, POSTS, r.group(1));
            if (post == null) {
                return failure(404, "no such post");
            }
            if (!"delete".equals(r.param("_method"))) {
                return entity(state, post, viewer(state, r));
            }
            return delete(post, viewer(state, r));
        });
        server.route("GET", "/entity_comments/fetch/(\\d+)\\.json", r -> new JSONObject().put("comments",
                comments(state, COMMENTS, "entity_id", Integer.parseInt(r.group(1)))));
        server.route("GET", "/entity_forwards/fetch/(\\d+)\\.json", r -> new JSONObject().put("forwards",
                comments(state, POSTS, "forward_id", Integer.parseInt(r.group(1)))));
        // comment on a post (entity_id)
        server.route("POST", "/entity_comments.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            if (user == null) {
                return AccountRoutes.error(401, "not signed in");
            }
            if (live(state, POSTS, r.param("entity_id")) == null) {
                return failure(404, "no such post");
            }
            if (AccountRoutes.isBlank(r.param("content"))) {
                return failure(422, "content can't be blank");
            }
            state.add(COMMENTS, new JSONObject().put("entity_id", Integer.parseInt(r.param("entity_id")))
                    .put("user_id", user.getInt("id")).put("content", r.param("content").trim())
                    .put("created_at", System.currentTimeMillis() / 1000));
            return new JSONObject().put("success", true);
        });
        // _method=delete deletes a comment, which only its author may do
        server.route("POST", "/entity_comments/(\\d+)\\.json", r -> {
            JSONObject comment = live(state, COMMENTS, r.group(1));
            if (comment == null || !"delete".equals(r.param("_method"))) {
                return failure(404, "no such comment");
            }
            return delete(comment, viewer(state, r));
        });
        // like a post (entity_id), not one's own; and take a like back
        server.route("POST", "/recommends.json", r -> {
            JSONObject post = live(state, POSTS, r.param("entity_id"));
            int me = viewer(state, r);
            if (me == 0 || post == null) {
                return failure(404, "no such post");
            }
            if (post.getInt("user_id") == me) {
                return failure(422, "one's own post can't be liked");
            }
            if (like(state, post.getInt("id"), me) == null) {
                state.add(LIKES, new JSONObject().put("entity_id", post.getInt("id")).put("user_id", me));
            }
            return new JSONObject().put("success", true);
        });
        server.route("POST", "/recommends/disrecommend.json", r -> {
            JSONObject like = r.param("entity_id") == null ? null
                    : like(state, Integer.parseInt(r.param("entity_id")), viewer(state, r));
            if (like == null) {
                return failure(404, "not liked");
            }
            like.put("deleted", true);
            return new JSONObject().put("success", true);
        });
        // a book list: each book with the post that added it
        server.route("GET", "/book_lists/(\\d+)\\.json", r -> {
            JSONObject list = live(state, POSTS, r.group(1));
            if (list == null || !list.optBoolean("is_book_list")) {
                return failure(404, "no such book list");
            }
            JSONArray items = new JSONArray();
            JSONArray posts = state.list(POSTS);
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.getJSONObject(i);
                if (!post.optBoolean("deleted") && post.optInt("book_list_id") == list.getInt("id")) {
                    items.put(new JSONObject().put("book", state.find("books", post.getJSONArray("books").getInt(0)))
                            .put("entity", entity(state, post, viewer(state, r))));
                }
            }
            return new JSONObject().put("id", list.getInt("id")).put("guid", list.getString("id")).put("items", items);
        });
        // the selected posts: banners, each recommending posts
        server.route("GET", "/explore/banners.json", r -> {
            JSONArray banners = new JSONArray();
            JSONArray all = state.list("explore_banners");
            for (int i = 0; i < all.length(); i++) {
                banners.put(new JSONObject().put("id", all.getJSONObject(i).getInt("id"))
                        .put("title", all.getJSONObject(i).getString("title")));
            }
            return new JSONObject().put("banners", banners);
        });
        server.route("GET", "/explore/banners/(\\d+)\\.json", r -> {
            JSONObject banner = state.find("explore_banners", Integer.parseInt(r.group(1)));
            if (banner == null) {
                return failure(404, "no such banner");
            }
            JSONArray entities = new JSONArray();
            JSONArray ids = banner.getJSONArray("entity_ids");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject post = live(state, POSTS, ids.getString(i));
                if (post != null) {
                    entities.put(new JSONObject().put("entity", entity(state, post, viewer(state, r))));
                }
            }
            return new JSONObject().put("banner", new JSONObject().put("id", banner.getInt("id"))
                    .put("title", banner.getString("title")).put("recommend_entities", entities));
        });
        // the books the signed-in user reads, a page of count
        server.route("GET", "/mine/reading_books.json", r -> {
            int me = viewer(state, r);
            int count = intParam(r, "count", PAGE_SIZE);
            int skip = (intParam(r, "page", 1) - 1) * count;
            JSONArray books = new JSONArray();
            JSONArray reading = state.list("reading_books");
            for (int i = 0; i < reading.length() && books.length() < count; i++) {
                if (reading.getJSONObject(i).getInt("user_id") == me && skip-- <= 0) {
                    books.put(pickerBook(state.find("books", reading.getJSONObject(i).getInt("book_id"))));
                }
            }
            return new JSONObject().put("reading_books", books);
        });
        // the books whose name or author holds q, case aside
        server.route("GET", "/search/books.json", r -> {
            String q = r.param("q") == null ? "" : r.param("q").toLowerCase(Locale.ROOT);
            JSONArray found = new JSONArray();
            JSONArray books = state.list("books");
            for (int i = 0; i < books.length(); i++) {
                JSONObject book = books.getJSONObject(i);
                if (book.getString("name").toLowerCase(Locale.ROOT).contains(q)
                        || book.getString("author_name").toLowerCase(Locale.ROOT).contains(q)) {
                    found.put(pickerBook(book));
                }
            }
            return found;
        });
        // the users one follows (those among ids, comma-separated, whose names hold q), a page of PAGE_SIZE
        server.route("GET", "/following/users/(\\d+)\\.json", r -> {
            int follower = Integer.parseInt(r.group(1));
            String ids = r.param("ids") == null ? null : "," + r.param("ids") + ",";
            return users(state, r, user -> AccountRoutes.follows(state, follower, user.getInt("id"))
                    && (ids == null || ids.contains("," + user.getInt("id") + ",")));
        });
        // the users whose names hold q, a page of PAGE_SIZE
        server.route("GET", "/search/users.json", r -> users(state, r, user -> true));
    }

    static StandInServer.Reply failure(int code, String message) throws Exception {
        return new StandInServer.Reply(code, new JSONObject().put("success", false).put("error",
                new JSONObject().put("message", message).put("code", code)));
    }

    /** The signed-in user's id, 0 for none. */
    static int viewer(State state, StandInServer.Request r) throws Exception {
        JSONObject user = state.user(r.param("auth_token"));
        return user == null ? 0 : user.getInt("id");
    }

    private static JSONObject read(State state, int me) throws Exception {
        JSONArray reads = state.list(READS);
        for (int i = 0; i < reads.length(); i++) {
            if (reads.getJSONObject(i).getInt("user_id") == me) {
                return reads.getJSONObject(i);
            }
        }
        return state.add(READS, new JSONObject().put("user_id", me).put("post_id", 0));
    }

    /** The live posts of those the user follows since the user last read the timeline. */
    static int unread(State state, int me) throws Exception {
        int read = read(state, me).getInt("post_id");
        int count = 0;
        JSONArray posts = state.list(POSTS);
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            if (post.getInt("id") > read && !post.optBoolean("deleted") && post.getInt("user_id") != me
                    && AccountRoutes.follows(state, me, post.getInt("user_id"))) {
                count++;
            }
        }
        return count;
    }

    static int intParam(StandInServer.Request r, String name, int otherwise) {
        return r.param(name) == null ? otherwise : Integer.parseInt(r.param(name));
    }

    /** The item of that kind and id, unless deleted; null for none. */
    static JSONObject live(State state, String kind, String id) throws Exception {
        JSONObject item = id == null || !id.matches("\\d+") ? null : state.find(kind, Integer.parseInt(id));
        return item == null || item.optBoolean("deleted") ? null : item;
    }

    static Object delete(JSONObject item, int viewer) throws Exception {
        if (item.getInt("user_id") != viewer) {
            return failure(403, "only its author may delete it");
        }
        item.put("deleted", true);
        return new JSONObject().put("success", true);
    }

    static boolean has(JSONArray ids, int id) throws Exception {
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.getInt(i) == id) {
                return true;
            }
        }
        return false;
    }

    static JSONObject like(State state, int postId, int userId) throws Exception {
        JSONArray likes = state.list(LIKES);
        for (int i = 0; i < likes.length(); i++) {
            JSONObject like = likes.getJSONObject(i);
            if (!like.optBoolean("deleted") && like.getInt("entity_id") == postId && like.getInt("user_id") == userId) {
                return like;
            }
        }
        return null;
    }

    /** How many live items of that kind have that key set to id. */
    static int count(State state, String kind, String key, int id) throws Exception {
        int count = 0;
        JSONArray items = state.list(kind);
        for (int i = 0; i < items.length(); i++) {
            if (!items.getJSONObject(i).optBoolean("deleted") && items.getJSONObject(i).optInt(key) == id) {
                count++;
            }
        }
        return count;
    }

    /** The live posts that pass, newest first: a page before before_guid, or all since since_guid. */
    static JSONArray page(State state, StandInServer.Request r, int viewer, Filter shown) throws Exception {
        int before = intParam(r, "before_guid", Integer.MAX_VALUE);
        int since = intParam(r, "since_guid", 0);
        JSONArray entities = new JSONArray();
        JSONArray posts = state.list(POSTS);
        for (int i = posts.length() - 1; i >= 0 && (since > 0 || entities.length() < PAGE_SIZE); i--) {
            JSONObject post = posts.getJSONObject(i);
            int id = post.getInt("id");
            if (id < before && id > since && !post.optBoolean("deleted") && shown.test(post)) {
                entities.put(entity(state, post, viewer));
            }
        }
        return entities;
    }

    /**
     * A post as the app reads it (timeline.model.core.Entity), with its counts and whether viewer likes it; a post
     * that shares reading data names its path (reading_data).
     */
    static JSONObject entity(State state, JSONObject post, int viewer) throws Exception {
        int id = post.getInt("id");
        boolean deleted = post.optBoolean("deleted");
        JSONArray books = new JSONArray();
        for (int i = 0; i < post.getJSONArray("books").length(); i++) {
            books.put(state.find("books", post.getJSONArray("books").getInt(i)));
        }
        JSONObject body = new JSONObject().put("id", id).put("text", deleted ? "" : post.getString("content"))
                .put("title", post.optString("title")).put("hidden", deleted).put("books", books);
        if (post.optBoolean("is_book_list")) {
            body.put("booklist", "/book_lists/" + id).put("booklist_add_at",
                    new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(post.getLong("created_at") * 1000)));
        }
        if (post.has("reading_data")) {
            body.put("reading_data", post.getString("reading_data"));
        }
        if (post.has("forward_id")) {
            body.put("quote", entity(state, state.find(POSTS, post.getInt("forward_id")), viewer));
        }
        return new JSONObject().put("id", id).put("guid", String.valueOf(id))
                .put("created_at_timestamp", post.getLong("created_at")).put("user", user(state, post.getInt("user_id")))
                .put("render_body", body).put("source", new JSONObject().put("anonymous", false))
                .put("comment_count", count(state, COMMENTS, "entity_id", id)).put("repost_count", count(state, POSTS, "forward_id", id))
                .put("like_count", count(state, LIKES, "entity_id", id)).put("liked", like(state, id, viewer) != null);
    }

    static JSONObject user(State state, int id) throws Exception {
        JSONObject user = state.find("users", id);
        return new JSONObject().put("id", id).put("name", user.getString("name")).put("avatar", user.optString("avatar"))
                .put("sex", user.optInt("sex", -1));
    }

    /** The live comments (or forwards) of a post, newest first, as the app reads a comment. */
    static JSONArray comments(State state, String kind, String key, int postId) throws Exception {
        JSONArray found = new JSONArray();
        JSONArray items = state.list(kind);
        for (int i = items.length() - 1; i >= 0; i--) {
            JSONObject item = items.getJSONObject(i);
            if (!item.optBoolean("deleted") && item.optInt(key) == postId) {
                found.put(new JSONObject().put("id", item.getInt("id")).put("content", item.getString("content"))
                        .put("created_at_timestamp", item.getLong("created_at")).put("user", user(state, item.getInt("user_id"))));
            }
        }
        return found;
    }

    /** A book as the book pickers read it. */
    static JSONObject pickerBook(JSONObject book) throws Exception {
        return new JSONObject().put("id", book.getInt("id")).put("name", book.getString("name"))
                .put("author_name", book.optString("author_name")).put("publisher_name", book.optString("publisher_name"))
                .put("publish_time", book.optString("publish_time")).put("cover", book.optString("cover"));
    }

    /**
     * {"users":[...]}: a page (page, from 1) of the users that pass and whose names hold q, each with whether the
     * signed-in user follows them.
     */
    static JSONObject users(State state, StandInServer.Request r, Filter shown) throws Exception {
        String q = r.param("q") == null ? "" : r.param("q").toLowerCase(Locale.ROOT);
        int skip = (intParam(r, "page", 1) - 1) * PAGE_SIZE;
        JSONArray found = new JSONArray();
        JSONArray users = state.list("users");
        for (int i = 0; i < users.length() && found.length() < PAGE_SIZE; i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("name").toLowerCase(Locale.ROOT).contains(q) && shown.test(user) && skip-- <= 0) {
                found.put(user(state, user.getInt("id")).put("followed",
                        AccountRoutes.follows(state, viewer(state, r), user.getInt("id"))));
            }
        }
        return new JSONObject().put("users", found);
    }
}
