// Stand-in for the app's backend: what the start calls (splash cards, the latest version, the unread counts the
// bound NotificationService polls) and the pictures.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

final class StartRoutes {

    static void register(StandInServer server) {
        State state = server.state;
        // the splash cards newer than since_id
        server.route("GET", "/splash.json", r -> {
            int since = r.param("since_id") == null ? -1 : Integer.parseInt(r.param("since_id"));
            JSONArray cards = new JSONArray();
            JSONArray all = state.list("splash");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getInt("id") > since) {
                    cards.put(all.getJSONObject(i));
                }
            }
            return cards;
        });
        server.route("GET", "/home/latest_android.json", r -> state.data.getJSONObject("latest_android"));
        server.route("GET", "/images/(\\w+)\\.png", r -> state.file(r.group(1) + ".png"));
        // what the signed-in user has not seen yet: new followers, the timeline's new posts, and what MessageRoutes counts
        server.route("GET", "/mine/notifications.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            if (user == null) {
                return AccountRoutes.error(401, "not signed in");
            }
            int followers = 0;
            JSONArray follows = state.list("follows");
            for (int i = 0; i < follows.length(); i++) {
                JSONObject follow = follows.getJSONObject(i);
                if (follow.getInt("user_id") == user.getInt("id") && !follow.optBoolean("seen")) {
                    followers++;
                }
            }
            return MessageRoutes.counts(state, user.getInt("id")).put("follower_count", followers)
                    .put("timeline_count", TimelineRoutes.unread(state, user.getInt("id")));
        });
    }
}
