/*
 * STAND-IN (not the real service): the backend's push and notification-list area. A push the
 * backend sends (POST /stand-in/pushes: the data message's fields, to the users given by ?user= or
 * else to every user signed in on a device) is kept in each user's notification history and handed
 * to the push service for each of the user's push tokens; the push service's side (the device's
 * connection, GET /fcm/messages?token=...) hands out and forgets the messages for a token. The list
 * is served newest first in cursor pages; "read all" and a removal change it; the user's unread
 * count and "new notification" flag (served by the user area) follow the unread notifications.
 * Forced-logout and subscription pushes are not kept in the history. Data under data.json's
 * "notifications" key.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class NotificationRoutes {
    private NotificationRoutes() {}

    static void register(BackendServer s) {
        JsonObject area = s.data.getAsJsonObject("notifications");
        s.route("GET", "/api/v1/notifications", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            int limit = Integer.parseInt(req.query("limit", "20"));
            String cursor = req.query("cursor", null);
            List<JsonObject> mine = history(area, user);
            JsonArray page = new JsonArray();
            String next = null;
            for (JsonObject n : mine) {
                long id = n.get("id").getAsLong();
                if (cursor != null && !cursor.isEmpty() && id >= Long.parseLong(cursor)) continue;
                if (page.size() == limit) {
                    next = page.get(page.size() - 1).getAsJsonObject().get("id").getAsString();
                    break;
                }
                page.add(item(n));
            }
            JsonObject cursors = new JsonObject();
            cursors.add("before", null);
            cursors.addProperty("next", next);
            JsonObject o = new JsonObject();
            o.add("data", page);
            o.add("cursors", cursors);
            return BackendServer.json(200, o);
        });
        s.route("PUT", "/api/v1/notifications/read-all", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            for (JsonObject n : history(area, user)) n.addProperty("read", true);
            countUnread(area, user);
            return ConfigRoutes.envelope(null);
        });
        s.route("DELETE", "/api/v1/notifications/{notificationId}", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            for (JsonObject n : history(area, user)) {
                if (n.get("id").getAsString().equals(req.param("notificationId"))) area.getAsJsonArray("items").remove(n);
            }
            countUnread(area, user);
            return ConfigRoutes.envelope(null);
        });
        s.route("POST", "/stand-in/pushes", req -> {
            JsonObject data = new JsonObject();
            for (Map.Entry<String, JsonElement> e : req.json().entrySet()) data.addProperty(e.getKey(), e.getValue().getAsString());
            String to = req.query("user", null);
            JsonArray tokens = new JsonArray();
            for (JsonElement u : s.data.getAsJsonObject("user").getAsJsonArray("users")) {
                JsonObject user = u.getAsJsonObject();
                if (to != null ? !to.equals(user.get("userId").getAsString()) : user.getAsJsonArray("pushTokens").isEmpty()) continue;
                keep(area, user, data);
                for (JsonElement token : user.getAsJsonArray("pushTokens")) {
                    JsonObject outbox = area.getAsJsonObject("outbox");
                    if (!outbox.has(token.getAsString())) outbox.add(token.getAsString(), new JsonArray());
                    outbox.getAsJsonArray(token.getAsString()).add(data);
                    tokens.add(token);
                }
            }
            JsonObject o = new JsonObject();
            o.add("tokens", tokens);
            return ConfigRoutes.envelope(o);
        });
        s.route("GET", "/fcm/messages", req -> {
            JsonElement queued = area.getAsJsonObject("outbox").remove(req.query("token", ""));
            return BackendServer.json(200, queued == null ? new JsonArray() : queued);
        });
    }

    /** The user's notifications, newest first. */
    private static List<JsonObject> history(JsonObject area, JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : area.getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("userId").equals(user.get("userId"))) mine.add(e.getAsJsonObject());
        }
        mine.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return mine;
    }

    /** A push as the user's notification: its type, text, link and the sender's picture (a live's avatar). */
    private static void keep(JsonObject area, JsonObject user, JsonObject data) {
        String type = text(data, "notificationType");
        if (type.startsWith("SUBSCRIPTION_") || type.equals("NEW_DEVICE_LOGGED_IN_FAN_APP")) return;
        JsonObject payload;
        try {
            payload = JsonParser.parseString(text(data, "payload")).getAsJsonObject();
        } catch (RuntimeException e) {
            payload = new JsonObject();
        }
        long id = area.get("nextId").getAsLong();
        area.addProperty("nextId", id + 1);
        JsonObject n = new JsonObject();
        n.addProperty("id", id);
        n.add("userId", user.get("userId"));
        n.addProperty("type", type);
        n.addProperty("content", text(data, "content").isEmpty() ? text(data, "title") : text(data, "content"));
        n.add("contentLocArgs", new JsonObject());
        n.addProperty("deepLink", text(data, "deepLink"));
        n.addProperty("artistDeepLink", "");
        n.addProperty("targetThumbnailUrl", "");
        n.addProperty("senderPhotoUrl", payload.has("avatarThumbnail") ? payload.get("avatarThumbnail").getAsString() : "");
        n.addProperty("createdAt", OffsetDateTime.now().toString());
        n.addProperty("read", false);
        area.getAsJsonArray("items").add(n);
        countUnread(area, user);
    }

    private static void countUnread(JsonObject area, JsonObject user) {
        int unread = 0;
        for (JsonObject n : history(area, user)) if (!n.get("read").getAsBoolean()) unread++;
        user.addProperty("unreadCount", unread);
        user.addProperty("hasNewNotification", unread > 0);
    }

    private static JsonObject item(JsonObject n) {
        JsonObject o = n.deepCopy();
        o.remove("userId");
        o.remove("read");
        return o;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
