// Stand-in for the app's backend: accounts (register, sign in, Sina Weibo accounts, recommended users, follow all);
// also the Weibo host (api.weibo.com), an outside server, answered from its users and tokens here.
package server;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccountRoutes {

    static void register(StandInServer server) {
        State state = server.state;
        // register with e-mail: the errors by field, or the new user with its token
        server.route("POST", "/users.json", r -> {
            String email = r.param("user[email]");
            String name = r.param("user[name]");
            String password = r.param("user[password]");
            JSONObject errors = errors(state, null, email == null ? "" : email, name, password == null ? "" : password);
            if (errors.length() > 0) {
                return new JSONObject().put("errors", errors);
            }
            JSONObject user = state.add("users", new JSONObject().put("email", email).put("name", name)
                    .put("password", password));
            return signedIn(state, user);
        });
        // sign in with e-mail and password
        server.route("POST", "/api/tokens.json", r -> {
            JSONObject user = userWith(state, "email", r.param("email"));
            if (user == null || !user.getString("password").equals(r.param("password"))) {
                return new StandInServer.Reply(401, new JSONObject().put("error",
                        new JSONObject().put("message", "invalid email or password").put("code", 401)));
            }
            return signedIn(state, user);
        });
        // sign in with Sina Weibo: the user bound to that Weibo uid, or a new one (register:true)
        server.route("POST", "/sa_register.json", r -> {
            String uid = r.param("uid");
            String source = r.param("source");
            if (isBlank(r.param("access_token")) || isBlank(uid) || isBlank(source)) {
                return error(422, "access_token, uid and source are required");
            }
            JSONObject account = accountWith(state, source, uid);
            if (account != null) {
                bind(account, r);
                return signedIn(state, state.find("users", account.getInt("user_id"))).put("register", false);
            }
            if (isBlank(r.param("name"))) {
                return error(422, "name can't be blank");
            }
            JSONObject user = new JSONObject().put("name", r.param("name")).put("avatar", r.param("avatar"));
            if (r.param("sex") != null && r.param("sex").matches("[01]")) {
                user.put("sex", Integer.parseInt(r.param("sex")));
            }
            state.add("users", user);
            bind(state.add("social_accounts", new JSONObject().put("user_id", user.getInt("id"))
                    .put("source", source).put("uid", uid)), r);
            return signedIn(state, user).put("register", true);
        });
        // bind a Sina Weibo account (access_token, uid, expires_at) to the signed-in user, or update the bound one
        server.route("POST", "/update_sa_register.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            if (user == null) {
                return error(401, "not signed in");
            }
            String source = r.param("source") == null ? "sina" : r.param("source");
            if (isBlank(r.param("access_token")) || isBlank(r.param("uid"))) {
                return error(422, "access_token and uid are required");
            }
            JSONObject account = accountWith(state, source, r.param("uid"));
            if (account != null && account.getInt("user_id") != user.getInt("id")) {
                return error(422, "this account is bound to another user");
            }
            if (account == null) {
                account = accountOf(state, user.getInt("id"), source);
            }
            if (account == null) {
                account = state.add("social_accounts", new JSONObject().put("user_id", user.getInt("id"))
                        .put("source", source));
            }
            bind(account.put("uid", r.param("uid")), r);
            return new JSONObject().put("success", true);
        });
        // the users bound to Sina Weibo whom the signed-in user (itself bound to Weibo) doesn't follow yet
        server.route("GET", "/recommend_users.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            if (user == null) {
                return error(401, "not signed in");
            }
            JSONArray users = new JSONArray();
            JSONArray accounts = state.list("social_accounts");
            if (accountOf(state, user.getInt("id"), "sina") != null) {
                for (int i = 0; i < accounts.length(); i++) {
                    JSONObject account = accounts.getJSONObject(i);
                    int id = account.getInt("user_id");
                    if (account.getString("source").equals("sina") && id != user.getInt("id")
                            && !follows(state, user.getInt("id"), id)) {
                        JSONObject other = state.find("users", id);
                        users.put(new JSONObject().put("id", id).put("name", other.getString("name"))
                                .put("avatar", other.optString("avatar")));
                    }
                }
            }
            return users;
        });
        // the signed-in user follows every user in user_ids (comma-separated)
        server.route("POST", "/v2/users/batch_follow.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            if (user == null) {
                return error(401, "not signed in");
            }
            String ids = r.param("user_ids") == null ? "" : r.param("user_ids");
            for (String id : ids.split(",")) {
                if (!id.matches("\\d+") || state.find("users", Integer.parseInt(id)) == null) {
                    return error(404, "no user " + id);
                }
            }
            for (String id : ids.split(",")) {
                int followed = Integer.parseInt(id);
                if (followed != user.getInt("id") && !follows(state, user.getInt("id"), followed)) {
                    state.add("follows", new JSONObject().put("follower_id", user.getInt("id")).put("user_id", followed));
                }
            }
            return new JSONObject().put("success", true);
        });
        // the Weibo host: a new token for its stand-in user (the first Weibo user, the one signed in on this
        // machine); with no Weibo user the sign-in is refused
        server.route("POST", "/oauth2/access_token", r -> {
            // Every request parameter is ignored here; Weibo's own token endpoint needs the app's
            // client id and secret and an authorization code.
            JSONArray weiboUsers = state.list("weibo_users");
            if (weiboUsers.length() == 0) {
                return weiboError(21302, "no Weibo user is signed in");
            }
            String uid = weiboUsers.getJSONObject(0).getString("uid");
            String token = UUID.randomUUID().toString().replace("-", "");
            state.add("weibo_tokens", new JSONObject().put("access_token", token).put("uid", uid));
            return new JSONObject().put("access_token", token).put("expires_in", 157679999).put("uid", uid);
        });
        // the Weibo host: the Weibo user of that uid, to a token it handed out for that user
        server.route("GET", "/2/users/show.json", r -> {
            JSONArray tokens = state.list("weibo_tokens");
            for (int i = 0; i < tokens.length(); i++) {
                JSONObject token = tokens.getJSONObject(i);
                if (token.getString("access_token").equals(r.param("access_token"))
                        && token.getString("uid").equals(r.param("uid"))) {
                    return itemWith(state, "weibo_users", "uid", r.param("uid"));
                }
            }
            return weiboError(21332, "invalid_access_token");
        });
    }

    /** An error as the Weibo host words it. */
    static StandInServer.Reply weiboError(int code, String error) throws Exception {
        return new StandInServer.Reply(400, new JSONObject().put("error", error).put("error_code", code));
    }

    /**
     * The errors by field of a user's e-mail, name and password; a null e-mail or password is not checked.
     * self: the user whose they are, or null for a new one.
     */
    static JSONObject errors(State state, JSONObject self, String email, String name, String password) throws Exception {
        JSONObject errors = new JSONObject();
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.put("email", new JSONArray().put("is invalid"));
        } else if (email != null && takenByOther(state, self, "email", email)) {
            errors.put("email", new JSONArray().put("has already been taken"));
        }
        if (isBlank(name)) {
            errors.put("name", new JSONArray().put("can't be blank"));
        } else if (takenByOther(state, self, "name", name)) {
            errors.put("name", new JSONArray().put("has already been taken"));
        }
        if (password != null && password.length() < 6) {
            errors.put("password", new JSONArray().put("is too short (minimum is 6 characters)"));
        }
        return errors;
    }

    private static boolean takenByOther(State state, JSONObject self, String key, String value) throws Exception {
        JSONObject other = userWith(state, key, value);
        return other != null && other != self;
    }

    static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    static StandInServer.Reply error(int code, String message) throws Exception {
        return new StandInServer.Reply(code, new JSONObject().put("error",
                new JSONObject().put("message", message).put("code", code)));
    }

    /** The social account of that source (e.g. "sina") and uid, or null. */
    static JSONObject accountWith(State state, String source, String uid) throws Exception {
        JSONArray accounts = state.list("social_accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (account.getString("source").equals(source) && account.getString("uid").equals(uid)) {
                return account;
            }
        }
        return null;
    }

    /** The user's social account of that source, or null. */
    static JSONObject accountOf(State state, int userId, String source) throws Exception {
        JSONArray accounts = state.list("social_accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (account.getInt("user_id") == userId && account.getString("source").equals(source)) {
                return account;
            }
        }
        return null;
    }

    /** Keeps the account's latest token and its expiry (epoch seconds). */
    static void bind(JSONObject account, StandInServer.Request r) throws Exception {
        account.put("access_token", r.param("access_token")).put("expires_at", r.param("expires_at"));
    }

    static boolean follows(State state, int followerId, int userId) throws Exception {
        JSONArray follows = state.list("follows");
        for (int i = 0; i < follows.length(); i++) {
            JSONObject follow = follows.getJSONObject(i);
            if (follow.getInt("follower_id") == followerId && follow.getInt("user_id") == userId) {
                return true;
            }
        }
        return false;
    }

    static JSONObject userWith(State state, String key, String value) throws Exception {
        return itemWith(state, "users", key, value);
    }

    /** The first item of that kind whose key has that value, or null. */
    static JSONObject itemWith(State state, String kind, String key, String value) throws Exception {
        JSONArray items = state.list(kind);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString(key).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    /** The user as the app reads it, without the password, with a new auth_token. */
    static JSONObject signedIn(State state, JSONObject user) throws Exception {
        JSONObject answer = new JSONObject(user.toString());
        answer.remove("password");
        return answer.put("auth_token", state.issueToken(user.getInt("id")));
    }
}
