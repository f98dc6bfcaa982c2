// Stand-in for the app's backend: people (profiles, who follows whom, follow and unfollow), each user's shelf of
// books marked "want" (to read) or "read", and the global search's posts.
package server;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class PeopleRoutes {
    private static final String FOLLOWS = "follows";
    private static final String SHELVES = "shelves";
    private static final int PAGE_SIZE = 10;

    static void register(StandInServer server) {
        State state = server.state;
        // a profile: the user, whether the signed-in user follows them, and how many they follow and follow them
        server.route("GET", "/users/detail/(\\d+)\\.json", r -> {
            int id = Integer.parseInt(r.group(1));
            if (state.find("users", id) == null) {
                return TimelineRoutes.failure(404, "no such user");
            }
            return TimelineRoutes.user(state, id).put("followed", AccountRoutes.follows(state, TimelineRoutes.viewer(state, r), id))
                    .put("followings_count", TimelineRoutes.count(state, FOLLOWS, "follower_id", id))
                    .put("followers_count", TimelineRoutes.count(state, FOLLOWS, "user_id", id));
        });
        // the signed-in user follows or unfollows a user; following twice, or unfollowing one not followed, fails
        server.route("POST", "/v2/users/(follow|unfollow)/(\\d+)\\.json", r -> {
            int me = TimelineRoutes.viewer(state, r);
            int id = Integer.parseInt(r.group(2));
            if (me == 0) {
                return AccountRoutes.error(401, "not signed in");
            }
            if (state.find("users", id) == null) {
                return TimelineRoutes.failure(404, "no such user");
            }
            boolean follow = r.group(1).equals("follow");
            if (id == me || follow == AccountRoutes.follows(state, me, id)) {
                return TimelineRoutes.failure(422, id == me ? "one can't follow oneself" : follow ? "already followed" : "not followed");
            }
            JSONArray follows = state.list(FOLLOWS);
            if (follow) {
                state.add(FOLLOWS, new JSONObject().put("follower_id", me).put("user_id", id));
            }
            for (int i = follows.length() - 1; !follow && i >= 0; i--) {
                if (follows.getJSONObject(i).getInt("follower_id") == me && follows.getJSONObject(i).getInt("user_id") == id) {
                    follows.remove(i);
                }
            }
            return new JSONObject().put("success", true);
        });
        // the users who follow a user (the users a user follows are TimelineRoutes' /following/users)
        server.route("GET", "/follower/users/(\\d+)\\.json", r -> {
            int followed = Integer.parseInt(r.group(1));
            return TimelineRoutes.users(state, r, user -> AccountRoutes.follows(state, user.getInt("id"), followed));
        });
        // a user's shelf, the latest mark first
        server.route("GET", "/book_shelf/(\\d+)\\.json", r -> {
            JSONArray books = new JSONArray();
            JSONArray shelves = state.list(SHELVES);
            for (int i = shelves.length() - 1; i >= 0; i--) {
                JSONObject mark = shelves.getJSONObject(i);
                if (mark.getInt("user_id") == Integer.parseInt(r.group(1))) {
                    books.put(new JSONObject().put("book", state.find("books", mark.getInt("book_id")))
                            .put("status", mark.getString("status")).put("updated_at", mark.getLong("updated_at")));
                }
            }
            return new JSONObject().put("books", books);
        });
        // the signed-in user marks a book (book_id) on the own shelf: status "want" or "read"; a new mark replaces the
        // book's old one
        server.route("POST", "/book_shelf/(\\d+)\\.json", r -> {
            int me = TimelineRoutes.viewer(state, r);
            if (me == 0 || me != Integer.parseInt(r.group(1))) {
                return TimelineRoutes.failure(403, "only one's own shelf can be marked");
            }
            String book = r.param("book_id");
            if (book == null || !book.matches("\\d+") || state.find("books", Integer.parseInt(book)) == null) {
                return TimelineRoutes.failure(404, "no such book");
            }
            if (!"want".equals(r.param("status")) && !"read".equals(r.param("status"))) {
                return TimelineRoutes.failure(422, "status is want or read");
            }
            JSONArray shelves = state.list(SHELVES);
            for (int i = shelves.length() - 1; i >= 0; i--) {
                if (shelves.getJSONObject(i).getInt("user_id") == me && shelves.getJSONObject(i).getInt("book_id") == Integer.parseInt(book)) {
                    shelves.remove(i);
                }
            }
            state.add(SHELVES, new JSONObject().put("user_id", me).put("book_id", Integer.parseInt(book))
                    .put("status", r.param("status")).put("updated_at", System.currentTimeMillis() / 1000));
            return new JSONObject().put("success", true);
        });
        // the global search's posts: those whose text holds q, newest first, a page (page, from 1)
        server.route("GET", "/search/entities.json", r -> {
            String q = r.param("q") == null ? "" : r.param("q").toLowerCase(Locale.ROOT);
            int skip = (TimelineRoutes.intParam(r, "page", 1) - 1) * PAGE_SIZE;
            JSONArray found = new JSONArray();
            JSONArray posts = state.list("user_tweets");
            for (int i = posts.length() - 1; i >= 0 && found.length() < PAGE_SIZE; i--) {
                JSONObject post = posts.getJSONObject(i);
                if (!post.optBoolean("deleted") && post.getString("content").toLowerCase(Locale.ROOT).contains(q) && skip-- <= 0) {
                    found.put(TimelineRoutes.entity(state, post, TimelineRoutes.viewer(state, r)));
                }
            }
            return found;
        });
    }
}
