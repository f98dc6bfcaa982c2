// Stand-in for the app's backend: the book clubs ("bars"), their members, books and timelines, joining and leaving
// them, and following a member.
package server;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class ClubRoutes {
    private static final String CLUBS = "bars";
    private static final String MEMBERS = "bar_members";

    static void register(StandInServer server) {
        State state = server.state;
        // the signed-in user's clubs, each with the number of posts by others since the user last read its timeline
        server.route("GET", "/mine/bars\\.json", r -> {
            int me = TimelineRoutes.viewer(state, r);
            if (me == 0) {
                return AccountRoutes.error(401, "not signed in");
            }
            JSONArray mine = new JSONArray();
            JSONArray members = state.list(MEMBERS);
            for (int i = 0; i < members.length(); i++) {
                JSONObject member = members.getJSONObject(i);
                if (member.getInt("user_id") == me) {
                    JSONObject club = state.find(CLUBS, member.getInt("bar_id"));
                    mine.put(new JSONObject().put("new_message_count", unread(state, club.getInt("id"), member))
                            .put("bar", new JSONObject().put("id", club.getInt("id")).put("name", club.getString("name"))
                                    .put("image", club.optString("image"))));
                }
            }
            return page(r, mine);
        });
        server.route("GET", "/bars/all\\.json", r -> clubs(state, r, ""));
        // the clubs whose names hold the query
        server.route("GET", "/bars/search/(.+)\\.json", r -> new JSONObject().put("bars",
                clubs(state, r, r.group(1).toLowerCase(Locale.ROOT))));
        server.route("GET", "/bars/(\\d+)/detail\\.json", r -> {
            JSONObject club = state.find(CLUBS, Integer.parseInt(r.group(1)));
            if (club == null) {
                return TimelineRoutes.failure(404, "no such club");
            }
            int me = TimelineRoutes.viewer(state, r);
            JSONArray users = members(state, club.getInt("id"), me);
            return new JSONObject().put("bar", club(state, club, me).put("users", users)
                    .put("users_total", users.length()).put("books", books(state, club))
                    .put("books_total", club.getJSONArray("books").length()));
        });
        // join or leave: only a signed-in user who is not a member (or is one)
        server.route("POST", "/bars/(\\d+)/(join|leave)\\.json", r -> {
            JSONObject club = state.find(CLUBS, Integer.parseInt(r.group(1)));
            int me = TimelineRoutes.viewer(state, r);
            if (me == 0) {
                return AccountRoutes.error(401, "not signed in");
            }
            if (club == null) {
                return AccountRoutes.error(404, "no such club");
            }
            JSONObject member = member(state, club.getInt("id"), me);
            if (r.group(2).equals("join")) {
                if (member != null) {
                    return AccountRoutes.error(422, "already a member");
                }
                state.add(MEMBERS, new JSONObject().put("bar_id", club.getInt("id")).put("user_id", me).put("role", 0));
            } else if (member == null) {
                return AccountRoutes.error(422, "not a member");
            } else {
                remove(state.list(MEMBERS), member);
            }
            return new JSONObject().put("success", true);
        });
        server.route("GET", "/bars/(\\d+)/users\\.json", r ->
                page(r, members(state, Integer.parseInt(r.group(1)), TimelineRoutes.viewer(state, r))));
        server.route("GET", "/bars/(\\d+)/books\\.json", r -> {
            JSONObject club = state.find(CLUBS, Integer.parseInt(r.group(1)));
            return club == null ? TimelineRoutes.failure(404, "no such club") : page(r, books(state, club));
        });
        // a club's posts, as the home timeline pages them; a member who reads them has read all of them
        server.route("GET", "/bars/(\\d+)/entities\\.json", r -> {
            int id = Integer.parseInt(r.group(1));
            if (state.find(CLUBS, id) == null) {
                return TimelineRoutes.failure(404, "no such club");
            }
            int me = TimelineRoutes.viewer(state, r);
            JSONArray entities = TimelineRoutes.page(state, r, me, post -> post.optInt("bar_id") == id);
            JSONObject member = member(state, id, me);
            if (member != null && entities.length() > 0) {
                member.put("read", Math.max(member.optInt("read"), entities.getJSONObject(0).getInt("id")));
            }
            return new JSONObject().put("entities", entities);
        });
    }

    /** The items of a page (page, from 1) of count items. */
    static JSONArray page(StandInServer.Request r, JSONArray all) throws Exception {
        int count = TimelineRoutes.intParam(r, "count", 10);
        JSONArray page = new JSONArray();
        for (int i = (TimelineRoutes.intParam(r, "page", 1) - 1) * count; i >= 0 && i < all.length() && page.length() < count; i++) {
            page.put(all.get(i));
        }
        return page;
    }

    /** A page of the clubs whose names hold query. */
    static JSONArray clubs(State state, StandInServer.Request r, String query) throws Exception {
        JSONArray found = new JSONArray();
        JSONArray clubs = state.list(CLUBS);
        for (int i = 0; i < clubs.length(); i++) {
            if (clubs.getJSONObject(i).getString("name").toLowerCase(Locale.ROOT).contains(query)) {
                found.put(club(state, clubs.getJSONObject(i), TimelineRoutes.viewer(state, r)));
            }
        }
        return page(r, found);
    }

    /** A club as the app reads it, with its creator and whether viewer is a member. */
    static JSONObject club(State state, JSONObject club, int viewer) throws Exception {
        JSONObject creator = TimelineRoutes.user(state, club.getInt("creater_id"));
        return new JSONObject().put("id", club.getInt("id")).put("name", club.getString("name"))
                .put("description", club.optString("description")).put("image", club.optString("image"))
                .put("access", club.optInt("access")).put("bar_type", club.optInt("bar_type"))
                .put("is_viewer_joined", member(state, club.getInt("id"), viewer) != null).put("creater", creator);
    }

    static JSONObject member(State state, int clubId, int userId) throws Exception {
        JSONArray members = state.list(MEMBERS);
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            if (member.getInt("bar_id") == clubId && member.getInt("user_id") == userId) {
                return member;
            }
        }
        return null;
    }

    /** A club's members, each with whether viewer follows them and they follow viewer. */
    static JSONArray members(State state, int clubId, int viewer) throws Exception {
        JSONArray users = new JSONArray();
        JSONArray members = state.list(MEMBERS);
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            if (member.getInt("bar_id") == clubId) {
                int id = member.getInt("user_id");
                users.put(TimelineRoutes.user(state, id).put("role", member.optInt("role"))
                        .put("summary", state.find("users", id).optString("summary"))
                        .put("relation_with_current_user", new JSONObject()
                                .put("following", String.valueOf(AccountRoutes.follows(state, viewer, id)))
                                .put("followed", String.valueOf(AccountRoutes.follows(state, id, viewer)))));
            }
        }
        return users;
    }

    static JSONArray books(State state, JSONObject club) throws Exception {
        JSONArray books = new JSONArray();
        for (int i = 0; i < club.getJSONArray("books").length(); i++) {
            JSONObject book = state.find("books", club.getJSONArray("books").getInt(i));
            books.put(new JSONObject().put("id", book.getInt("id")).put("name", book.getString("name"))
                    .put("author_name", book.optString("author_name")).put("cover", book.optString("cover")));
        }
        return books;
    }

    /** The club's live posts by others than the member, newer than the last the member read. */
    static int unread(State state, int clubId, JSONObject member) throws Exception {
        int unread = 0;
        JSONArray posts = state.list("user_tweets");
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            if (post.optInt("bar_id") == clubId && !post.optBoolean("deleted") && post.getInt("id") > member.optInt("read")
                    && post.getInt("user_id") != member.getInt("user_id")) {
                unread++;
            }
        }
        return unread;
    }

    static void remove(JSONArray items, JSONObject item) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            if (items.get(i) == item) {
                items.remove(i);
                return;
            }
        }
    }
}
