/*
 * STAND-IN (not the real service): the backend's chat area. Serves the chat channels of a member
 * (joined ones with the member's own settings, the others without), a channel, its messages (a fan
 * sees the artists' and their own) in cursor pages (latest, before or after a cursor, around a
 * message) with the ids deleted so far, search by keyword, sending (members only where the channel
 * asks for a membership), deleting one's own message, a translation (a copy of the text marked with
 * the language's code), join, leave, hide, push and the member's settings, read times, the
 * channel's media (chat album) and a video's address. Data under data.json's "messages" key; the
 * calls change it in memory. Files are served from stubs/backend/media as /media/{name}.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

final class MessageRoutes {
    private MessageRoutes() {}

    static void register(BackendServer s) {
        JsonObject area = s.data.getAsJsonObject("messages");
        s.route("GET", "/api/v1/users/{memberId}/chat/channels", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            if (!user.get("userId").getAsString().equals(req.param("memberId"))) return UserRoutes.fail(403, "common_403", "not your channels");
            JsonArray list = new JsonArray();
            for (JsonElement c : area.getAsJsonArray("channels")) list.add(channelOf(s, area, user, c.getAsJsonObject()));
            JsonObject o = new JsonObject();
            o.add("data", list);
            o.addProperty("total", list.size());
            o.add("pollingSec", area.get("pollingSec"));
            return BackendServer.json(200, o);
        });
        s.route("GET", "/api/v1/chat/channels/{channelId}", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            JsonObject channel = find(area.getAsJsonArray("channels"), "channelId", req.param("channelId"));
            return channel == null ? noChannel() : ConfigRoutes.envelope(channelOf(s, area, user, channel));
        });
        s.route("GET", "/api/v1/chat/users/{userId}/private-channel", req -> {
            if (UserRoutes.user(s, req) == null) return UserRoutes.unauthorized();
            JsonObject artist = find(area.getAsJsonArray("artists"), "userId", req.param("userId"));
            if (artist == null) return UserRoutes.fail(400, "chat_400", "no such artist");
            JsonObject o = new JsonObject();
            o.addProperty("channelId", "private-" + artist.get("userId").getAsString());
            o.addProperty("type", "PRIVATE");
            o.add("ownerId", artist.get("userId"));
            JsonArray ids = new JsonArray();
            ids.add(artist.get("userId"));
            o.add("artistUserIds", ids);
            o.add("name", artist.get("nickname"));
            o.addProperty("photoUrl", file(s, artist.get("avatar")));
            o.addProperty("photoThumbnailUrl", file(s, artist.get("avatar")));
            o.addProperty("stickerUrl", "");
            o.add("statusMessage", artist.get("statusMessage"));
            o.addProperty("position", 0);
            o.addProperty("privilege", "MEMBERSHIP");
            o.addProperty("updatedAt", OffsetDateTime.now().toString());
            return ConfigRoutes.envelope(o);
        });
        s.route("GET", "/api/v1/chat/channels/{channelId}/messages", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            String channelId = req.param("channelId");
            if (find(area.getAsJsonArray("channels"), "channelId", channelId) == null) return noChannel();
            List<JsonObject> found = messages(area, channelId, m -> !m.get("deleted").getAsBoolean() && seen(m, user));
            JsonObject o = page(found, req, m -> message(s, m));
            if (o == null) return UserRoutes.fail(400, "common_400", "bad cursor");
            JsonArray deleted = new JsonArray();
            for (JsonObject m : messages(area, channelId, m -> m.get("deleted").getAsBoolean())) deleted.add(m.get("messageId"));
            o.add("currentDeletedMessageIds", deleted);
            o.add("pollingSec", area.get("pollingSec"));
            o.addProperty("artistLastReadDate", 0);
            return BackendServer.json(200, o);
        });
        s.route("POST", "/api/v1/chat/channels/{channelId}/messages/search", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            String keyword = str(req.json(), "keyword");
            if (keyword == null || keyword.isBlank()) return UserRoutes.fail(400, "common_400", "keyword is required");
            String k = keyword.toLowerCase(Locale.ROOT);
            List<JsonObject> found = messages(area, req.param("channelId"), m -> !m.get("deleted").getAsBoolean() && seen(m, user) && text(m).toLowerCase(Locale.ROOT).contains(k));
            JsonObject o = page(found, req, m -> {
                JsonObject r = new JsonObject();
                r.add("messageId", m.get("messageId"));
                r.add("cursorIndex", m.get("messageId"));
                return r;
            });
            return o == null ? UserRoutes.fail(400, "common_400", "bad cursor") : BackendServer.json(200, o);
        });
        s.route("POST", "/api/v1/chat/messages", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            JsonObject body = req.json();
            String channelId = str(body, "channelId");
            String requestId = str(body, "requestId");
            JsonObject channel = channelId == null ? null : find(area.getAsJsonArray("channels"), "channelId", channelId);
            if (channel == null) return noChannel();
            JsonObject member = member(area, user, channelId);
            if (member == null) return UserRoutes.fail(403, "chat_1003", "join the channel first");
            if ("MEMBERSHIP".equals(channel.get("privilege").getAsString())
                    && !user.getAsJsonArray("privileges").contains(new JsonPrimitive("MEMBERSHIP"))) {
                return UserRoutes.fail(403, "chat_1004", "this channel is for members");
            }
            JsonArray contents = body.has("contents") ? body.getAsJsonArray("contents") : new JsonArray();
            if (contents.isEmpty() || contents.get(0).getAsJsonObject().get("text").getAsString().isBlank()) {
                return UserRoutes.fail(400, "common_400", "an empty message");
            }
            JsonObject m = requestId == null ? null : find(area.getAsJsonArray("messages"), "requestId", requestId);
            if (m == null) {
                long id = area.get("nextMessageId").getAsLong();
                area.addProperty("nextMessageId", id + 1);
                m = new JsonObject();
                m.addProperty("messageId", id);
                m.addProperty("channelId", channelId);
                m.addProperty("requestId", requestId == null ? "request-" + id : requestId);
                m.addProperty("messageType", body.has("messageType") ? str(body, "messageType") : "NORMAL");
                m.addProperty("memberType", "USER");
                m.add("userId", user.get("userId"));
                String nickname = str(member, "preferredNickname");
                m.addProperty("userNickname", nickname == null || nickname.isEmpty() ? user.get("nickname").getAsString() : nickname);
                JsonObject content = new JsonObject();
                content.addProperty("contentType", "TEXT");
                content.add("text", contents.get(0).getAsJsonObject().get("text"));
                JsonArray cs = new JsonArray();
                cs.add(content);
                m.add("contents", cs);
                m.addProperty("deleted", false);
                m.addProperty("createdAt", OffsetDateTime.now().toString());
                area.getAsJsonArray("messages").add(m);
            }
            JsonObject o = new JsonObject();
            o.add("requestId", m.get("requestId"));
            o.addProperty("messageId", m.get("messageId").getAsString());
            o.add("cursorIndex", m.get("messageId"));
            return ConfigRoutes.envelope(o);
        });
        s.route("DELETE", "/api/v1/chat/channels/{channelId}/messages/{messageId}", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            JsonObject m = find(area.getAsJsonArray("messages"), "messageId", req.param("messageId"));
            if (m == null || !m.get("channelId").getAsString().equals(req.param("channelId"))) return UserRoutes.fail(400, "chat_400", "no such message");
            if (!m.get("userId").equals(user.get("userId"))) return UserRoutes.fail(403, "chat_403", "not your message");
            m.addProperty("deleted", true);
            return ConfigRoutes.envelope(null);
        });
        s.route("GET", "/api/v1/chat/messages/{messageId}/translation", req -> {
            if (UserRoutes.user(s, req) == null) return UserRoutes.unauthorized();
            JsonObject m = find(area.getAsJsonArray("messages"), "messageId", req.param("messageId"));
            String language = req.query("language", "");
            if (m == null || m.get("deleted").getAsBoolean()) return UserRoutes.fail(400, "chat_400", "no such message");
            if (language.isEmpty()) return UserRoutes.fail(400, "common_400", "language is required");
            // Unlike a translation service, nothing is translated here: the stored text comes back
            // behind its bracketed language code, so language en with text Hello gives "[en]
            // Hello". That string is also kept under the first content's translatedText for that
            // language.
            String translated = "[" + language + "] " + text(m);
            JsonObject content = m.getAsJsonArray("contents").get(0).getAsJsonObject();
            if (!content.has("translatedText")) content.add("translatedText", new JsonObject());
            content.getAsJsonObject("translatedText").addProperty(language, translated);
            return ConfigRoutes.envelope(new JsonPrimitive(translated));
        });
        s.route("POST", "/api/v1/chat/channels/{channelId}/join", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            String channelId = req.param("channelId");
            if (find(area.getAsJsonArray("channels"), "channelId", channelId) == null) return noChannel();
            if (member(area, user, channelId) == null) {
                JsonObject m = new JsonObject();
                m.addProperty("channelId", channelId);
                m.addProperty("preferredNickname", "");
                m.addProperty("preferredChannelName", "");
                m.addProperty("fontSize", 2);
                m.addProperty("enablePushNotification", true);
                m.addProperty("joinAt", OffsetDateTime.now().toString());
                m.addProperty("hide", false);
                m.addProperty("lastReadAt", System.currentTimeMillis());
                members(area, user).add(m);
            }
            return ConfigRoutes.envelope(null);
        });
        s.route("POST", "/api/v1/chat/channels/{channelId}/leave", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            JsonObject m = member(area, user, req.param("channelId"));
            if (m == null) return UserRoutes.fail(400, "chat_1003", "not in the channel");
            members(area, user).remove(m);
            return ConfigRoutes.envelope(null);
        });
        s.route("PUT", "/api/v1/chat/channels/{channelId}/settings", req -> change(s, area, req, new String[]{
                "preferredNickname", "preferredChannelName", "enablePushNotification", "fontSize"}));
        s.route("PUT", "/api/v1/chat/channels/{channelId}/push", req -> change(s, area, req, new String[]{"enablePushNotification"}));
        s.route("PUT", "/api/v1/chat/channels/{channelId}/visibility", req -> {
            JsonObject body = req.json();
            if (body.has("isHide")) body.add("hide", body.get("isHide"));
            return change(s, area, req, new String[]{"hide"}, body);
        });
        s.route("PUT", "/api/v1/messages/{channelId}/read-time", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            JsonObject m = member(area, user, req.param("channelId"));
            JsonElement time = req.json().get("lastReadTimeInMillis");
            if (m == null) return UserRoutes.fail(400, "chat_1003", "not in the channel");
            if (time == null) return UserRoutes.fail(400, "common_400", "lastReadTimeInMillis is required");
            m.add("lastReadAt", time);
            return ConfigRoutes.envelope(null);
        });
        s.route("GET", "/api/v1/chat/channels/{channelId}/medias", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            String channelId = req.param("channelId");
            if (find(area.getAsJsonArray("channels"), "channelId", channelId) == null) return noChannel();
            List<JsonObject> found = messages(area, channelId, m -> !m.get("deleted").getAsBoolean() && seen(m, user) && media(m) != null);
            JsonObject o = page(found, req, m -> {
                JsonObject r = new JsonObject();
                r.add("attachmentId", m.get("messageId"));
                r.add("userId", m.get("userId"));
                r.add("memberType", m.get("memberType"));
                r.add("mediaContent", mediaContent(s, media(m)));
                r.add("cursorIndex", m.get("messageId"));
                r.add("createdAt", m.get("createdAt"));
                return r;
            });
            if (o == null) return UserRoutes.fail(400, "common_400", "bad cursor");
            o.addProperty("total", found.size());
            return BackendServer.json(200, o);
        });
        s.route("GET", "/api/v1/chat/channels/{channelId}/playbacks/{playbackId}", req -> {
            if (UserRoutes.user(s, req) == null) return UserRoutes.unauthorized();
            for (JsonObject m : messages(area, req.param("channelId"), m -> media(m) != null)) {
                JsonObject c = media(m);
                if (req.param("playbackId").equals(str(c, "infraVideoId"))) return ConfigRoutes.envelope(new JsonPrimitive(file(s, c.get("file"))));
            }
            return UserRoutes.fail(400, "chat_400", "no such video");
        });
    }

    /**
     * A page of [found] (oldest first), newest first: the latest [limit], or those [limit] before the
     * cursor `before`, after the cursor `next`, or around the message `around`. cursors.before is the
     * oldest index of the page while older ones exist; cursors.next the newest index seen.
     */
    private static JsonObject page(List<JsonObject> found, BackendServer.Request req, java.util.function.Function<JsonObject, JsonObject> item) {
        int limit;
        long before, next, around;
        try {
            limit = Integer.parseInt(req.query("limit", "20"));
            before = Long.parseLong(req.query("before", "-1"));
            next = Long.parseLong(req.query("next", "-1"));
            around = Long.parseLong(req.query("around", "-1"));
        } catch (NumberFormatException e) {
            return null;
        }
        if (limit <= 0) return null;
        int from, to;
        if (next >= 0) {
            from = 0;
            while (from < found.size() && index(found.get(from)) <= next) from++;
            to = Math.min(found.size(), from + limit);
        } else if (before >= 0) {
            to = 0;
            while (to < found.size() && index(found.get(to)) < before) to++;
            from = Math.max(0, to - limit);
        } else if (around >= 0) {
            int at = 0;
            while (at < found.size() && index(found.get(at)) < around) at++;
            from = Math.max(0, at - limit / 2);
            to = Math.min(found.size(), from + limit);
        } else {
            to = found.size();
            from = Math.max(0, to - limit);
        }
        JsonArray data = new JsonArray();
        for (int i = to - 1; i >= from; i--) data.add(item.apply(found.get(i)));
        JsonObject cursors = new JsonObject();
        cursors.addProperty("before", from > 0 && to > from ? String.valueOf(index(found.get(from))) : null);
        long newest = to > from ? index(found.get(to - 1)) : Math.max(next, found.isEmpty() ? 0 : index(found.get(found.size() - 1)));
        cursors.addProperty("next", String.valueOf(newest));
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.add("cursors", cursors);
        return o;
    }

    /** A fan sees the artists' messages of a channel and their own, not other fans'. */
    private static boolean seen(JsonObject m, JsonObject user) {
        return "ARTIST".equals(str(m, "memberType")) || m.get("userId").equals(user.get("userId"));
    }

    private static long index(JsonObject m) {
        return m.get("messageId").getAsLong();
    }

    private static List<JsonObject> messages(JsonObject area, String channelId, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : area.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("channelId").getAsString().equals(channelId) && filter.test(m)) found.add(m);
        }
        found.sort((a, b) -> Long.compare(index(a), index(b)));
        return found;
    }

    /** A channel as the list and the detail answer it: with the member's settings when the user joined it. */
    private static JsonObject channelOf(BackendServer s, JsonObject area, JsonObject user, JsonObject c) {
        JsonObject detail = new JsonObject();
        for (String k : new String[]{"channelId", "type", "ownerId", "name", "stickerUrl", "statusMessage", "position", "fcmTopic", "privilege"}) detail.add(k, c.get(k));
        detail.addProperty("photoUrl", file(s, c.get("photo")));
        detail.addProperty("photoThumbnailUrl", file(s, c.get("photo")));
        String channelId = c.get("channelId").getAsString();
        List<JsonObject> all = messages(area, channelId, m -> !m.get("deleted").getAsBoolean() && seen(m, user));
        JsonObject latest = all.isEmpty() ? null : all.get(all.size() - 1);
        detail.add("updatedAt", latest == null ? c.get("createdAt") : latest.get("createdAt"));
        JsonObject o = new JsonObject();
        o.add("chatChannel", detail);
        JsonObject member = member(area, user, channelId);
        if (member != null) {
            JsonObject me = new JsonObject();
            me.addProperty("channelId", channelId);
            me.add("userId", user.get("userId"));
            me.addProperty("userType", "USER");
            me.add("nickname", user.get("nickname"));
            for (String k : new String[]{"preferredChannelName", "preferredNickname", "fontSize", "enablePushNotification", "joinAt", "hide"}) me.add(k, member.get(k));
            me.add("updatedAt", member.get("joinAt"));
            me.addProperty("active", true);
            o.add("me", me);
            long readAt = member.get("lastReadAt").getAsLong();
            long lastRead = 0;
            int unread = 0;
            for (JsonObject m : all) {
                if (time(m) <= readAt) lastRead = index(m);
                else if (!m.get("userId").equals(user.get("userId"))) unread++;
            }
            o.addProperty("lastReadCursorIndex", lastRead);
            o.addProperty("newCount", unread);
        } else {
            o.add("me", JsonNull.INSTANCE);
            o.addProperty("lastReadCursorIndex", 0);
            o.addProperty("newCount", 0);
        }
        o.add("latestMessage", latest == null ? JsonNull.INSTANCE : message(s, latest));
        return o;
    }

    private static JsonObject message(BackendServer s, JsonObject m) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"messageId", "requestId", "messageType", "memberType", "userId", "userNickname", "deleted", "createdAt"}) o.add(k, m.get(k));
        JsonObject artist = find(s.data.getAsJsonObject("messages").getAsJsonArray("artists"), "userId", m.get("userId").getAsString());
        o.addProperty("userPreferredNickname", "");
        o.addProperty("userAvatar", artist == null ? "" : file(s, artist.get("avatar")));
        o.addProperty("userAvatarThumbnail", artist == null ? "" : file(s, artist.get("avatar")));
        o.addProperty("stickerUrl", "");
        o.add("cursorIndex", m.get("messageId"));
        JsonArray contents = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("contents")) {
            JsonObject c = e.getAsJsonObject();
            contents.add("PHOTO".equals(str(c, "contentType")) || "VIDEO".equals(str(c, "contentType")) ? mediaContent(s, c) : c);
        }
        o.add("contents", contents);
        return o;
    }

    private static JsonObject mediaContent(BackendServer s, JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("file");
        o.remove("thumbnail");
        o.addProperty("mediaUrl", file(s, c.get("file")));
        o.addProperty("thumbnailUrl", file(s, c.get("thumbnail")));
        return o;
    }

    private static JsonObject media(JsonObject m) {
        for (JsonElement e : m.getAsJsonArray("contents")) {
            String type = str(e.getAsJsonObject(), "contentType");
            if ("PHOTO".equals(type) || "VIDEO".equals(type)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String text(JsonObject m) {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : m.getAsJsonArray("contents")) {
            String t = str(e.getAsJsonObject(), "text");
            if (t != null) b.append(t);
        }
        return b.toString();
    }

    private static long time(JsonObject m) {
        return OffsetDateTime.parse(m.get("createdAt").getAsString()).toInstant().toEpochMilli();
    }

    private static BackendServer.Response change(BackendServer s, JsonObject area, BackendServer.Request req, String[] keys) {
        return change(s, area, req, keys, req.json());
    }

    private static BackendServer.Response change(BackendServer s, JsonObject area, BackendServer.Request req, String[] keys, JsonObject body) {
        JsonObject user = UserRoutes.user(s, req);
        if (user == null) return UserRoutes.unauthorized();
        JsonObject m = member(area, user, req.param("channelId"));
        if (m == null) return UserRoutes.fail(400, "chat_1003", "not in the channel");
        for (String k : keys) {
            if (!body.has(k)) return UserRoutes.fail(400, "common_400", k + " is required");
        }
        for (String k : keys) m.add(k, body.get(k));
        return ConfigRoutes.envelope(null);
    }

    private static JsonArray members(JsonObject area, JsonObject user) {
        JsonObject members = area.getAsJsonObject("members");
        String userId = user.get("userId").getAsString();
        if (!members.has(userId)) members.add(userId, new JsonArray());
        return members.getAsJsonArray(userId);
    }

    private static JsonObject member(JsonObject area, JsonObject user, String channelId) {
        return find(members(area, user), "channelId", channelId);
    }

    private static BackendServer.Response noChannel() {
        return UserRoutes.fail(400, "chat_1001", "no such channel");
    }

    private static String file(BackendServer s, JsonElement name) {
        return s.baseUrl() + "media/" + name.getAsString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject find(JsonArray list, String key, String id) {
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }
}
