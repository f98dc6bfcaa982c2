// Stand-in for the app's backend: account upkeep from the settings (signing out, editing the profile); also the
// Sina iShare host (ishare.iask.sina.com.cn), an outside server whose shared documents the in-app browser saves.
package server;

import org.json.JSONObject;

final class SettingsRoutes {

    static void register(StandInServer server) {
        State state = server.state;
        // sign out (DELETE, or a form's _method=delete): the token is refused from then on
        server.route("*", "/api/tokens/(\\w+)\\.json", r -> {
            if (state.tokens.remove(r.group(1)) == null) {
                return AccountRoutes.error(404, "no such token");
            }
            return new JSONObject().put("success", true);
        });
        // the signed-in user's profile (_method=put): name, sex, summary, and the e-mail and password when given
        server.route("POST", "/users/(\\d+)\\.json", r -> {
            JSONObject user = state.user(r.param("auth_token"));
            if (user == null || user.getInt("id") != Integer.parseInt(r.group(1))) {
                return AccountRoutes.error(401, "not signed in as this user");
            }
            String email = AccountRoutes.isBlank(r.param("user[email]")) ? null : r.param("user[email]");
            String password = AccountRoutes.isBlank(r.param("user[password]")) ? null : r.param("user[password]");
            JSONObject errors = AccountRoutes.errors(state, user, email, r.param("user[name]"), password);
            if (errors.length() > 0) {
                return new JSONObject().put("errors", errors);
            }
            user.put("name", r.param("user[name]")).put("summary", r.param("user[summary]"));
            if (r.param("user[sex]") != null && r.param("user[sex]").matches("[01]")) {
                user.put("sex", Integer.parseInt(r.param("user[sex]")));
            }
            if (email != null) {
                user.put("email", email);
            }
            if (password != null) {
                user.put("password", password);
            }
            JSONObject answer = new JSONObject(user.toString());
            answer.remove("password");
            return answer;
        });
        // iShare: a shared document, by its file name
        server.route("GET", "/f/([^/]+)", r -> {
            JSONObject file = AccountRoutes.itemWith(state, "ishare_files", "name", r.group(1));
            return file == null ? AccountRoutes.error(404, "no such file") : file.getString("text");
        });
    }
}
