/*
 * STAND-IN (not the real service): the backend's user area. Signs users in with the account
 * server's token (data.json "user.accountTokens": account token -> user id), hands out and
 * refreshes its own tokens, serves the profile, changes the nickname (error codes user_1001..1004),
 * stores notification settings, the unread-count type and push tokens, and signs out. Data under
 * data.json's "user" key; every call changes it in memory.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.UUID;

final class UserRoutes {
    private UserRoutes() {}

    static final int NICKNAME_MIN = 2;
    static final int NICKNAME_MAX = 20;

    static void register(BackendServer s) {
        JsonObject area = s.data.getAsJsonObject("user");
        s.route("POST", "/api/v1/auth/login", req -> {
            String accountToken = str(req.json(), "wevAccessToken");
            JsonElement userId = accountToken == null ? null : area.getAsJsonObject("accountTokens").get(accountToken);
            if (userId == null) return fail(401, "auth_401", "the account token is not valid");
            return ConfigRoutes.envelope(issue(area, userId.getAsString()));
        });
        s.route("POST", "/api/v1/auth/refresh", req -> {
            String refresh = str(req.json(), "refreshToken");
            JsonObject refreshTokens = area.getAsJsonObject("refreshTokens");
            JsonElement userId = refresh == null ? null : refreshTokens.remove(refresh);
            if (userId == null) return fail(401, "auth_401", "the refresh token is not valid");
            return ConfigRoutes.envelope(issue(area, userId.getAsString()));
        });
        s.route("POST", "/api/v1/auth/logout", req -> {
            JsonObject user = user(s, req);
            if (user == null) return unauthorized();
            String token = req.header("authorization").substring("Bearer ".length());
            area.getAsJsonObject("sessions").remove(token);
            String deviceToken = str(req.json(), "deviceToken");
            if (deviceToken != null) user.getAsJsonArray("pushTokens").remove(new JsonPrimitive(deviceToken));
            return ConfigRoutes.envelope(null);
        });
        s.route("POST", "/api/v1/users/me/push-tokens", req -> {
            JsonObject user = user(s, req);
            if (user == null) return unauthorized();
            String token = str(req.json(), "token");
            if (token == null || token.isEmpty()) return fail(400, "common_400", "token is required");
            JsonArray tokens = user.getAsJsonArray("pushTokens");
            if (!tokens.contains(new JsonPrimitive(token))) tokens.add(token);
            return ConfigRoutes.envelope(null);
        });
        s.route("GET", "/api/v1/users/me", req -> {
            JsonObject user = user(s, req);
            return user == null ? unauthorized() : ConfigRoutes.envelope(profile(user));
        });
        s.route("PUT", "/api/v1/users/me/nickname", req -> {
            JsonObject user = user(s, req);
            if (user == null) return unauthorized();
            String nickname = str(req.json(), "nickname");
            String name = nickname == null ? "" : nickname.trim();
            if (name.length() < NICKNAME_MIN || name.length() > NICKNAME_MAX) {
                return fail(400, "user_1001", "a nickname has " + NICKNAME_MIN + " to " + NICKNAME_MAX + " characters");
            }
            if (!name.matches("[\\p{L}\\p{N}_.]+")) return fail(400, "user_1002", "letters, digits, _ and . only");
            for (JsonElement word : area.getAsJsonArray("bannedWords")) {
                if (name.toLowerCase().contains(word.getAsString())) return fail(400, "user_1003", "the nickname holds a word that is not allowed");
            }
            for (JsonElement other : area.getAsJsonArray("users")) {
                JsonObject o = other.getAsJsonObject();
                if (o != user && name.equalsIgnoreCase(o.get("nickname").getAsString())) {
                    return fail(409, "user_1004", "the nickname is taken");
                }
            }
            user.addProperty("nickname", name);
            user.addProperty("isConfirmedNickname", true);
            return ConfigRoutes.envelope(null);
        });
        s.route("GET", "/api/v1/users/me/notification-settings", req -> {
            JsonObject user = user(s, req);
            return user == null ? unauthorized() : ConfigRoutes.envelope(settings(user));
        });
        s.route("PUT", "/api/v1/users/me/notification-settings", req -> {
            JsonObject user = user(s, req);
            if (user == null) return unauthorized();
            JsonObject body = req.json();
            JsonObject stored = user.getAsJsonObject("notificationSettings");
            for (String flag : stored.keySet().toArray(new String[0])) {
                if (body.has(flag)) stored.addProperty(flag, body.get(flag).getAsBoolean());
            }
            return ConfigRoutes.envelope(settings(user));
        });
        s.route("PUT", "/api/v1/users/me/call-notification", req -> {
            JsonObject user = user(s, req);
            if (user == null) return unauthorized();
            JsonObject body = req.json();
            if (!body.has("enable")) return fail(400, "common_400", "enable is required");
            user.addProperty("enableCallNotification", body.get("enable").getAsBoolean());
            return ConfigRoutes.envelope(null);
        });
        s.route("PUT", "/api/v1/users/me/count-type", req -> {
            JsonObject user = user(s, req);
            if (user == null) return unauthorized();
            String type = str(req.json(), "countType");
            if (type == null) return fail(400, "common_400", "countType is required");
            user.getAsJsonObject("readSections").addProperty(type, System.currentTimeMillis());
            return ConfigRoutes.envelope(null);
        });
        s.route("GET", "/api/v1/users/me/unread-count", req -> {
            JsonObject user = user(s, req);
            if (user == null) return unauthorized();
            JsonObject o = new JsonObject();
            o.add("totalUnreadCount", user.get("unreadCount"));
            o.add("hasNewNotification", user.get("hasNewNotification"));
            return ConfigRoutes.envelope(o);
        });
    }

    /** The signed-in user of the call (its bearer token), or null. */
    static JsonObject user(BackendServer s, BackendServer.Request req) {
        String auth = req.header("authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        JsonObject area = s.data.getAsJsonObject("user");
        JsonElement userId = area.getAsJsonObject("sessions").get(auth.substring("Bearer ".length()));
        if (userId == null) return null;
        for (JsonElement u : area.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("userId").getAsString().equals(userId.getAsString())) return u.getAsJsonObject();
        }
        return null;
    }

    static BackendServer.Response unauthorized() {
        return fail(401, "auth_401", "sign in first");
    }

    /** The backend's error answer: {errorCode, message}. */
    static BackendServer.Response fail(int status, String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("message", message);
        return BackendServer.json(status, o);
    }

    private static JsonObject issue(JsonObject area, String userId) {
        JsonObject tokens = new JsonObject();
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        area.getAsJsonObject("sessions").addProperty(access, userId);
        area.getAsJsonObject("refreshTokens").addProperty(refresh, userId);
        tokens.addProperty("accessToken", access);
        tokens.addProperty("refreshToken", refresh);
        return tokens;
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"userId", "email", "nickname", "accountId", "serviceUserId", "privileges",
                "isConfirmedNickname", "enableCallNotification", "blacklisted"}) {
            o.add(k, user.get(k));
        }
        return o;
    }

    private static JsonObject settings(JsonObject user) {
        JsonObject o = user.getAsJsonObject("notificationSettings").deepCopy();
        o.add("userId", user.get("userId"));
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
