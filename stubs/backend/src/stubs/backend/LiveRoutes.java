/*
 * STAND-IN (not the real service): the backend's live calls and their live chat. Serves the calls in
 * cursor pages (all, or the ones the user has not watched yet), a call, its stream's address (a media
 * file of stubs/backend/media, as HLS is not played here), its live status (views, likes, polling
 * period, chat channel), and counts joins, VOD plays, likes and the user's play time. The live chat of
 * a call's channel: its messages (history, or those after a time: the app polls), sending (for members
 * who are not blocked; an empty message is refused), leaving, and the actions on a message (report:
 * kept under "reports"; both hide the message from the user). Data under data.json's "live" key; start
 * and end times are counted from now; every call changes it in memory.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

final class LiveRoutes {
    private LiveRoutes() {}

    /** Messages a history answer holds at most. */
    static final int HISTORY = 50;

    static void register(BackendServer s) {
        JsonObject area = s.data.getAsJsonObject("live");
        s.route("GET", "/api/v1/calls", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            boolean onlyUnseen = "false".equals(req.query("isSeen", null));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : area.getAsJsonArray("calls")) {
                JsonObject c = e.getAsJsonObject();
                if (onlyUnseen && has(area, "watched", user, c)) continue;
                found.add(c);
            }
            found.sort((a, b) -> Long.compare(a.get("startMinutesAgo").getAsLong(), b.get("startMinutesAgo").getAsLong()));
            int limit;
            int from;
            try {
                limit = Integer.parseInt(req.query("limit", "20"));
                from = Integer.parseInt(req.query("cursor", "0"));
            } catch (NumberFormatException e) {
                return UserRoutes.fail(400, "common_400", "bad page");
            }
            if (limit <= 0 || from < 0) return UserRoutes.fail(400, "common_400", "bad page");
            int to = Math.min(found.size(), from + limit);
            JsonArray page = new JsonArray();
            for (int i = from; i < to; i++) page.add(call(s, area, found.get(i), user));
            JsonObject cursors = new JsonObject();
            cursors.addProperty("before", from > 0 ? String.valueOf(Math.max(0, from - limit)) : null);
            cursors.addProperty("next", to < found.size() ? String.valueOf(to) : null);
            JsonObject o = new JsonObject();
            o.add("data", page);
            o.add("cursors", cursors);
            return BackendServer.json(200, o);
        });
        s.route("GET", "/api/v1/calls/{liveId}", req -> withCall(s, area, req, (user, c) -> ConfigRoutes.envelope(call(s, area, c, user))));
        s.route("GET", "/api/v1/calls/{liveId}/play-info", req -> withCall(s, area, req, (user, c) -> {
            if (locked(c)) return UserRoutes.fail(403, "call_403", "this replay opens later");
            if (isLive(c) && !onAir(c)) return UserRoutes.fail(400, "common_400", "the live has ended");
            mark(area, "watched", user, c);
            JsonObject o = new JsonObject();
            o.add("liveId", c.get("liveId"));
            o.addProperty("lipPlayback", s.baseUrl() + "media/" + c.get("media").getAsString());
            return ConfigRoutes.envelope(o);
        }));
        s.route("GET", "/api/v1/calls/{liveId}/status", req -> withCall(s, area, req, (user, c) -> {
            JsonObject o = new JsonObject();
            o.add("liveId", c.get("liveId"));
            o.add("liveStatus", c.get("liveStatus"));
            o.add("viewCount", c.get("viewCount"));
            o.add("likeCount", c.get("likeCount"));
            o.add("callPeriodMilliSecond", area.get("statusPeriodMillis"));
            o.add("channelId", c.get("channelId"));
            return ConfigRoutes.envelope(o);
        }));
        s.route("POST", "/api/v1/calls/{liveId}/join", req -> withCall(s, area, req, (user, c) -> {
            if (!onAir(c)) return UserRoutes.fail(400, "common_400", "the live is not on air");
            if (mark(area, "joined", user, c)) count(c, "viewCount", 1);
            mark(area, "watched", user, c);
            return ConfigRoutes.envelope(null);
        }));
        s.route("POST", "/api/v1/calls/{liveId}/vod-play", req -> withCall(s, area, req, (user, c) -> {
            if (isLive(c) || locked(c)) return UserRoutes.fail(400, "common_400", "no replay to play");
            mark(area, "played", user, c);
            count(c, "viewCount", 1);
            return ConfigRoutes.envelope(null);
        }));
        s.route("POST", "/api/v1/calls/{liveId}/likes", req -> withCall(s, area, req, (user, c) -> {
            long n;
            try {
                n = Long.parseLong(req.query("count", "0"));
            } catch (NumberFormatException e) {
                n = 0;
            }
            if (n <= 0) return UserRoutes.fail(400, "common_400", "count is required");
            count(c, "likeCount", n);
            return ConfigRoutes.envelope(null);
        }));
        s.route("PUT", "/api/v1/calls/{liveId}/playtime", req -> withCall(s, area, req, (user, c) -> {
            JsonElement playtime = req.json().get("playtime");
            if (playtime == null || playtime.getAsLong() < 0) return UserRoutes.fail(400, "common_400", "playtime is required");
            perUserObject(area, "playtimes", user).add(c.get("liveId").getAsString(), playtime);
            return ConfigRoutes.envelope(null);
        }));

        // live chat
        s.route("GET", "/api/v1/live-chat/{channelId}/messages", req -> withChannel(s, area, req, (user, channel) -> {
            JsonArray messages = messages(area, channel);
            String after = req.query("after", null);
            JsonArray out = new JsonArray();
            int start = after == null ? Math.max(0, messages.size() - HISTORY) : 0;
            for (int i = start; i < messages.size(); i++) {
                JsonObject m = messages.get(i).getAsJsonObject();
                if (after != null && m.get("messageTime").getAsLong() <= Long.parseLong(after)) continue;
                JsonObject copy = m.deepCopy();
                copy.addProperty("isHidden", perUser(area, "hidden", user).contains(m.get("commentId")));
                out.add(copy);
            }
            return ConfigRoutes.envelope(out);
        }));
        s.route("POST", "/api/v1/live-chat/{channelId}/messages", req -> withChannel(s, area, req, (user, channel) -> {
            JsonElement content = req.json().get("content");
            if (content == null || content.getAsString().isBlank()) return UserRoutes.fail(400, "chat_400", "an empty message is not sent");
            JsonObject call = callOf(area, channel);
            if (call == null || !onAir(call)) return UserRoutes.fail(400, "chat_400", "the live has ended");
            JsonArray messages = messages(area, channel);
            long last = messages.isEmpty() ? 0 : messages.get(messages.size() - 1).getAsJsonObject().get("messageTime").getAsLong();
            long time = Math.max(System.currentTimeMillis(), last + 1);
            JsonObject m = new JsonObject();
            m.addProperty("commentId", channel + "-" + time);
            m.addProperty("messageTime", time);
            m.addProperty("createGmt", time);
            m.add("userName", user.get("nickname"));
            m.addProperty("content", content.getAsString().trim());
            m.addProperty("isArtist", false);
            m.add("memberId", user.get("userId"));
            m.addProperty("isHidden", false);
            messages.add(m);
            return ConfigRoutes.envelope(m);
        }));
        s.route("POST", "/api/v1/live-chat/{channelId}/leave", req -> withChannel(s, area, req, (user, channel) -> {
            JsonArray left = perChannel(area, "left", channel);
            if (!left.contains(user.get("userId"))) left.add(user.get("userId"));
            return ConfigRoutes.envelope(null);
        }));
        s.route("POST", "/api/v1/live-chat/actions", req -> withMessage(s, area, req, (user, message) ->
                ConfigRoutes.envelope(area.getAsJsonArray("actions"))));
        s.route("POST", "/api/v1/live-chat/actions/perform", req -> withMessage(s, area, req, (user, message) -> {
            JsonElement actionId = req.json().get("reportActionId");
            JsonObject action = null;
            for (JsonElement a : area.getAsJsonArray("actions")) {
                if (actionId != null && a.getAsJsonObject().get("performActionId").equals(actionId)) action = a.getAsJsonObject();
            }
            if (action == null) return UserRoutes.fail(400, "common_400", "no such action");
            if ("REPORT".equals(action.get("key").getAsString())) {
                JsonObject report = new JsonObject();
                report.add("commentId", message.get("commentId"));
                report.add("by", user.get("userId"));
                area.getAsJsonArray("reports").add(report);
            }
            JsonArray hidden = perUser(area, "hidden", user);
            if (!hidden.contains(message.get("commentId"))) hidden.add(message.get("commentId"));
            return ConfigRoutes.envelope(null);
        }));
    }

    private interface CallHandler {
        BackendServer.Response handle(JsonObject user, JsonObject call) throws Exception;
    }

    private static BackendServer.Response withCall(BackendServer s, JsonObject area, BackendServer.Request req, CallHandler h) throws Exception {
        JsonObject user = UserRoutes.user(s, req);
        if (user == null) return UserRoutes.unauthorized();
        for (JsonElement e : area.getAsJsonArray("calls")) {
            if (e.getAsJsonObject().get("liveId").getAsString().equals(req.param("liveId"))) return h.handle(user, e.getAsJsonObject());
        }
        return UserRoutes.fail(400, "common_400", "no such call");
    }

    private interface ChatHandler {
        BackendServer.Response handle(JsonObject user, String channel) throws Exception;
    }

    /** The live chat is for members who are not blocked. */
    private static BackendServer.Response withChannel(BackendServer s, JsonObject area, BackendServer.Request req, ChatHandler h) throws Exception {
        JsonObject user = UserRoutes.user(s, req);
        if (user == null) return UserRoutes.unauthorized();
        if (!user.getAsJsonArray("privileges").contains(new JsonPrimitive("MEMBERSHIP")) || user.get("blacklisted").getAsBoolean()) {
            return UserRoutes.fail(403, "chat_403", "the live chat is for members");
        }
        if (callOf(area, req.param("channelId")) == null) return UserRoutes.fail(400, "common_400", "no such chat");
        return h.handle(user, req.param("channelId"));
    }

    private interface MessageHandler {
        BackendServer.Response handle(JsonObject user, JsonObject message) throws Exception;
    }

    /** An action names its message by channel, time and sender. */
    private static BackendServer.Response withMessage(BackendServer s, JsonObject area, BackendServer.Request req, MessageHandler h) throws Exception {
        JsonObject key = req.json().getAsJsonObject("messageId");
        if (key == null || !key.has("channelId")) return UserRoutes.fail(400, "common_400", "messageId is required");
        String channel = key.get("channelId").getAsString();
        req.params.put("channelId", channel);
        return withChannel(s, area, req, (user, c) -> {
            for (JsonElement e : messages(area, channel)) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("messageTime").equals(key.get("messageTime")) && m.get("memberId").equals(key.get("userId"))) return h.handle(user, m);
            }
            return UserRoutes.fail(400, "common_400", "no such message");
        });
    }

    private static JsonObject call(BackendServer s, JsonObject area, JsonObject c, JsonObject user) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"liveId", "type", "liveStatus", "publishStatus", "title", "viewCount", "likeCount",
                "screenOrientation", "duration", "mediaType"}) {
            o.add(k, c.get(k));
        }
        OffsetDateTime now = OffsetDateTime.now();
        o.addProperty("startAt", now.minusMinutes(c.get("startMinutesAgo").getAsLong()).toString());
        o.addProperty("publishedAt", now.minusMinutes(c.get("startMinutesAgo").getAsLong()).toString());
        if (c.has("endMinutesAgo")) o.addProperty("endAt", now.minusMinutes(c.get("endMinutesAgo").getAsLong()).toString());
        if (c.has("opensInMinutes")) o.addProperty("openableTime", now.plusMinutes(c.get("opensInMinutes").getAsLong()).toString());
        o.addProperty("lock", locked(c));
        o.addProperty("watch", has(area, "watched", user, c));
        o.addProperty("joinedLiveStream", has(area, "joined", user, c));
        o.addProperty("playedVOD", has(area, "played", user, c));
        JsonElement playtime = perUserObject(area, "playtimes", user).get(c.get("liveId").getAsString());
        o.addProperty("playtime", playtime == null ? 0 : playtime.getAsLong());
        JsonObject artist = area.getAsJsonObject("artist");
        o.addProperty("avatar", s.baseUrl() + "media/" + artist.get("photo").getAsString());
        o.addProperty("avatarThumbnail", s.baseUrl() + "media/" + artist.get("photo").getAsString());
        JsonObject info = new JsonObject();
        info.add("userId", artist.get("userId"));
        info.add("nickname", artist.get("nickname"));
        info.addProperty("photoUrl", s.baseUrl() + "media/" + artist.get("photo").getAsString());
        info.addProperty("livePhotoUrl", s.baseUrl() + "media/" + artist.get("livePhoto").getAsString());
        info.addProperty("stickerUrl", s.baseUrl() + "media/" + artist.get("sticker").getAsString());
        o.add("artistUserInfo", info);
        return o;
    }

    private static boolean isLive(JsonObject c) {
        return "LIVE".equals(c.get("type").getAsString());
    }

    private static boolean onAir(JsonObject c) {
        return "ONAIR".equals(c.get("liveStatus").getAsString());
    }

    /** A replay that opens later is locked until then. */
    private static boolean locked(JsonObject c) {
        return c.has("opensInMinutes") && c.get("opensInMinutes").getAsLong() > 0;
    }

    private static void count(JsonObject c, String key, long n) {
        c.addProperty(key, c.get(key).getAsLong() + n);
    }

    private static JsonObject callOf(JsonObject area, String channel) {
        for (JsonElement e : area.getAsJsonArray("calls")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("channelId") && c.get("channelId").getAsString().equals(channel)) return c;
        }
        return null;
    }

    private static JsonArray messages(JsonObject area, String channel) {
        return perChannel(area, "chat", channel);
    }

    private static JsonArray perChannel(JsonObject area, String key, String channel) {
        JsonObject all = area.getAsJsonObject(key);
        if (!all.has(channel)) all.add(channel, new JsonArray());
        return all.getAsJsonArray(channel);
    }

    /** The user's list under [key]: call ids, or hidden message ids. */
    private static JsonArray perUser(JsonObject area, String key, JsonObject user) {
        JsonObject all = area.getAsJsonObject(key);
        String id = user.get("userId").getAsString();
        if (!all.has(id)) all.add(id, new JsonArray());
        return all.getAsJsonArray(id);
    }

    /** The user's play times, by call id. */
    private static JsonObject perUserObject(JsonObject area, String key, JsonObject user) {
        JsonObject all = area.getAsJsonObject(key);
        String id = user.get("userId").getAsString();
        if (!all.has(id)) all.add(id, new JsonObject());
        return all.getAsJsonObject(id);
    }

    private static boolean has(JsonObject area, String key, JsonObject user, JsonObject c) {
        return perUser(area, key, user).contains(c.get("liveId"));
    }

    /** Adds the call to the user's list under [key]; false when it was there. */
    private static boolean mark(JsonObject area, String key, JsonObject user, JsonObject c) {
        JsonArray list = perUser(area, key, user);
        if (list.contains(c.get("liveId"))) return false;
        list.add(c.get("liveId"));
        return true;
    }
}
