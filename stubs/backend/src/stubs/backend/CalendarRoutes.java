/*
 * STAND-IN (not the real service): the backend's calendar area. Serves the artists' calendars, a
 * month's published events of the chosen calendars (dated relative to today), an event and its
 * translation, and the events' comments and replies in cursor pages by kind (the artists', the
 * user's own, other fans'). Stores the comments posted (members only, not empty, at most
 * limits.perMinute a minute and limits.perEventPerDay an event a day: calendar_1004 / 1005),
 * deletes the user's own (with their replies), counts them per event, and keeps the actions on a
 * comment (like, hide, report). A translation answers a marked copy of the text ("[EN] text").
 * Data under data.json's "calendar" key; every call changes it in memory.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers the calendar routes, and each handler first resolves the caller with UserRoutes.user
 * and answers unauthorized on null. Events are dated by start (dayOffset days after today, at the
 * stored time, in the system zone). A month query keeps an event whose span from start to start
 * plus hours touches the month, so one starting at 23:00 on the month's last day and lasting 2
 * hours is listed in that month and the next. Comment pages walk the stored list backwards, drop
 * hidden comments and those of another kind than type (default FAN), then slice by cursor and
 * limit (default 30); a new comment gets the largest stored commentId plus one.
 */
final class CalendarRoutes {
    private CalendarRoutes() {}

    static void register(BackendServer s) {
        JsonObject area = s.data.getAsJsonObject("calendar");
        s.route("GET", "/api/v1/calendars", req -> {
            if (UserRoutes.user(s, req) == null) return UserRoutes.unauthorized();
            JsonArray list = new JsonArray();
            for (JsonElement c : area.getAsJsonArray("calendars")) list.add(calendar(s, c.getAsJsonObject()));
            return ConfigRoutes.envelope(list);
        });
        // before /calendars/{calendarId}, which would take "events" for an id
        s.route("GET", "/api/v1/calendars/events", req -> {
            if (UserRoutes.user(s, req) == null) return UserRoutes.unauthorized();
            int year;
            int month;
            try {
                year = Integer.parseInt(req.query("year", ""));
                month = Integer.parseInt(req.query("month", ""));
            } catch (NumberFormatException e) {
                return UserRoutes.fail(400, "common_400", "year and month are required");
            }
            if (month < 1 || month > 12) return UserRoutes.fail(400, "common_400", "no such month");
            List<String> ids = new ArrayList<>();
            for (String id : req.query("calendarIds", "").split(",")) if (!id.isEmpty()) ids.add(id);
            ZonedDateTime from = LocalDate.of(year, month, 1).atStartOfDay(ZoneId.systemDefault());
            ZonedDateTime to = from.plusMonths(1);
            JsonArray events = new JsonArray();
            for (JsonElement e : area.getAsJsonArray("events")) {
                JsonObject event = e.getAsJsonObject();
                if (!"PUBLISHED".equals(event.get("status").getAsString())) continue;
                if (!ids.isEmpty() && !ids.contains(event.get("calendarId").getAsString())) continue;
                ZonedDateTime start = start(event);
                ZonedDateTime end = start.plusHours(event.get("hours").getAsLong());
                if (start.isBefore(to) && !end.isBefore(from)) events.add(event(s, area, event, null));
            }
            JsonObject o = new JsonObject();
            o.add("data", events);
            o.addProperty("total", events.size());
            return BackendServer.json(200, o);
        });
        s.route("GET", "/api/v1/calendars/{calendarId}", req -> {
            if (UserRoutes.user(s, req) == null) return UserRoutes.unauthorized();
            JsonObject c = find(area.getAsJsonArray("calendars"), "calendarId", req.param("calendarId"));
            return c == null ? UserRoutes.fail(400, "common_400", "no such calendar") : ConfigRoutes.envelope(calendar(s, c));
        });
        s.route("GET", "/api/v1/calendars/events/{eventId}", req -> {
            if (UserRoutes.user(s, req) == null) return UserRoutes.unauthorized();
            JsonObject event = find(area.getAsJsonArray("events"), "eventId", req.param("eventId"));
            return event == null ? UserRoutes.fail(400, "common_400", "no such event") : ConfigRoutes.envelope(event(s, area, event, null));
        });
        s.route("GET", "/api/v1/calendars/events/{eventId}/translation", req -> {
            if (UserRoutes.user(s, req) == null) return UserRoutes.unauthorized();
            JsonObject event = find(area.getAsJsonArray("events"), "eventId", req.param("eventId"));
            if (event == null) return UserRoutes.fail(400, "common_400", "no such event");
            return ConfigRoutes.envelope(event(s, area, event, req.query("lang", "EN")));
        });
        s.route("GET", "/api/v1/calendars/events/{eventId}/comments", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            JsonObject event = find(area.getAsJsonArray("events"), "eventId", req.param("eventId"));
            if (event == null) return UserRoutes.fail(400, "common_400", "no such event");
            return page(s, area, user, req, event.get("eventId"), null);
        });
        s.route("POST", "/api/v1/calendars/events/{eventId}/comments", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            JsonObject event = find(area.getAsJsonArray("events"), "eventId", req.param("eventId"));
            if (event == null || !"PUBLISHED".equals(event.get("status").getAsString())) {
                return UserRoutes.fail(400, "common_400", "no such event");
            }
            if (!member(user)) return UserRoutes.fail(403, "calendar_403", "comments are for members");
            JsonElement body = req.json().get("comment");
            String text = body == null || body.isJsonNull() ? null : body.getAsString();
            if (text == null || text.trim().isEmpty()) return UserRoutes.fail(400, "common_400", "comment is required");
            JsonElement parentId = req.json().get("parentId");
            if (parentId != null && !parentId.isJsonNull()) {
                JsonObject parent = find(area.getAsJsonArray("comments"), "commentId", parentId.getAsString());
                if (parent == null || !parent.get("eventId").equals(event.get("eventId"))) {
                    return UserRoutes.fail(400, "common_400", "no such comment");
                }
            }
            JsonObject limits = area.getAsJsonObject("limits");
            int lastMinute = 0;
            int today = 0;
            long max = 0;
            for (JsonElement e : area.getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject();
                max = Math.max(max, c.get("commentId").getAsLong());
                if (!c.get("userId").equals(user.get("userId"))) continue;
                OffsetDateTime at = createdAt(c);
                if (at.isAfter(OffsetDateTime.now().minusMinutes(1))) lastMinute++;
                if (c.get("eventId").equals(event.get("eventId")) && at.toLocalDate().equals(LocalDate.now())) today++;
            }
            if (lastMinute >= limits.get("perMinute").getAsInt()) {
                return UserRoutes.fail(429, "calendar_1004", "too many comments in a minute");
            }
            if (today >= limits.get("perEventPerDay").getAsInt()) {
                return UserRoutes.fail(429, "calendar_1005", "too many comments on this event today");
            }
            JsonObject c = new JsonObject();
            c.addProperty("commentId", max + 1);
            c.add("eventId", event.get("eventId"));
            c.add("parentId", parentId == null ? JsonNull.INSTANCE : parentId);
            c.add("userId", user.get("userId"));
            c.addProperty("comment", text.trim());
            c.addProperty("createdAt", OffsetDateTime.now().toString());
            area.getAsJsonArray("comments").add(c);
            JsonObject o = new JsonObject();
            for (String k : new String[]{"commentId", "eventId", "userId", "comment", "createdAt"}) o.add(k, c.get(k));
            o.addProperty("selectType", "ME");
            o.add("nickname", user.get("nickname"));
            o.addProperty("photoUrl", "");
            o.addProperty("reportScore", 0);
            return ConfigRoutes.envelope(o);
        });
        s.route("GET", "/api/v1/calendars/comments/{commentId}", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            JsonObject c = find(area.getAsJsonArray("comments"), "commentId", req.param("commentId"));
            return c == null ? UserRoutes.fail(400, "common_400", "no such comment") : ConfigRoutes.envelope(comment(s, area, user, c));
        });
        s.route("DELETE", "/api/v1/calendars/comments/{commentId}", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            JsonObject c = find(area.getAsJsonArray("comments"), "commentId", req.param("commentId"));
            if (c == null) return UserRoutes.fail(400, "common_400", "no such comment");
            if (!c.get("userId").equals(user.get("userId"))) return UserRoutes.fail(403, "calendar_403", "not your comment");
            JsonArray comments = area.getAsJsonArray("comments");
            for (int i = comments.size() - 1; i >= 0; i--) {
                JsonObject o = comments.get(i).getAsJsonObject();
                if (o == c || c.get("commentId").equals(o.get("parentId"))) comments.remove(i);
            }
            return ConfigRoutes.envelope(null);
        });
        s.route("GET", "/api/v1/calendars/comments/{commentId}/replies", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            JsonObject c = find(area.getAsJsonArray("comments"), "commentId", req.param("commentId"));
            if (c == null) return UserRoutes.fail(400, "common_400", "no such comment");
            return page(s, area, user, req, c.get("eventId"), c.get("commentId"));
        });
        s.route("GET", "/api/v1/calendars/comments/{commentId}/actions", req -> {
            if (UserRoutes.user(s, req) == null) return UserRoutes.unauthorized();
            if (find(area.getAsJsonArray("comments"), "commentId", req.param("commentId")) == null) {
                return UserRoutes.fail(400, "common_400", "no such comment");
            }
            String lang = req.query("lang", "en").toLowerCase();
            JsonArray list = new JsonArray();
            for (JsonElement e : area.getAsJsonArray("actions")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject names = a.getAsJsonObject("name");
                JsonObject o = new JsonObject();
                o.add("performActionId", a.get("performActionId"));
                o.add("key", a.get("key"));
                o.add("alert", a.get("alert"));
                o.add("name", names.has(lang) ? names.get(lang) : names.get("en"));
                list.add(o);
            }
            return ConfigRoutes.envelope(list);
        });
        s.route("POST", "/api/v1/calendars/comments/{commentId}/actions", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            JsonObject c = find(area.getAsJsonArray("comments"), "commentId", req.param("commentId"));
            if (c == null) return UserRoutes.fail(400, "common_400", "no such comment");
            JsonElement id = req.json().get("performActionId");
            JsonObject action = id == null ? null : find(area.getAsJsonArray("actions"), "performActionId", id.getAsString());
            if (action == null) return UserRoutes.fail(400, "common_400", "no such action");
            switch (action.get("key").getAsString()) {
                case "LIKE": {
                    // a like again takes it back
                    JsonArray likes = listOf(area.getAsJsonObject("likes"), c.get("commentId").getAsString());
                    if (!likes.remove(user.get("userId"))) likes.add(user.get("userId"));
                    break;
                }
                case "HIDE":
                    listOf(area.getAsJsonObject("hidden"), user.get("userId").getAsString()).add(c.get("commentId"));
                    break;
                default: {
                    JsonObject report = new JsonObject();
                    report.add("commentId", c.get("commentId"));
                    report.add("userId", user.get("userId"));
                    report.add("content", req.json().get("content"));
                    area.getAsJsonArray("reports").add(report);
                }
            }
            return ConfigRoutes.envelope(null);
        });
        s.route("GET", "/api/v1/calendars/comments/{commentId}/translation", req -> {
            if (UserRoutes.user(s, req) == null) return UserRoutes.unauthorized();
            JsonObject c = find(area.getAsJsonArray("comments"), "commentId", req.param("commentId"));
            if (c == null) return UserRoutes.fail(400, "common_400", "no such comment");
            return ConfigRoutes.envelope(new JsonPrimitive(translate(req.query("lang", "EN"), c.get("comment").getAsString())));
        });
    }

    /** A cursor page of an event's comments (parent null) or a comment's replies, of the asked kind, newest first. */
    private static BackendServer.Response page(BackendServer s, JsonObject area, JsonObject user, BackendServer.Request req,
                                               JsonElement eventId, JsonElement parentId) {
        String type = req.query("type", "FAN");
        JsonArray hidden = listOf(area.getAsJsonObject("hidden"), user.get("userId").getAsString());
        List<JsonObject> found = new ArrayList<>();
        JsonArray comments = area.getAsJsonArray("comments");
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i).getAsJsonObject();
            if (!c.get("eventId").equals(eventId)) continue;
            JsonElement parent = c.has("parentId") ? c.get("parentId") : JsonNull.INSTANCE;
            if (parentId == null ? !parent.isJsonNull() : !parentId.equals(parent)) continue;
            if (!type.equals(selectType(area, user, c))) continue;
            if (hidden.contains(c.get("commentId"))) continue;
            found.add(c);
        }
        int limit;
        int from;
        try {
            limit = Integer.parseInt(req.query("limit", "30"));
            from = Integer.parseInt(req.query("cursor", "0"));
        } catch (NumberFormatException e) {
            return UserRoutes.fail(400, "common_400", "bad cursor");
        }
        if (limit <= 0 || from < 0) return UserRoutes.fail(400, "common_400", "bad page");
        int to = Math.min(found.size(), from + limit);
        JsonArray data = new JsonArray();
        for (int i = from; i < to; i++) data.add(comment(s, area, user, found.get(i)));
        JsonObject cursors = new JsonObject();
        cursors.addProperty("before", from > 0 ? String.valueOf(Math.max(0, from - limit)) : null);
        cursors.addProperty("next", to < found.size() ? String.valueOf(to) : null);
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.add("cursors", cursors);
        return BackendServer.json(200, o);
    }

    private static JsonObject comment(BackendServer s, JsonObject area, JsonObject user, JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"commentId", "eventId", "userId", "comment"}) o.add(k, c.get(k));
        o.addProperty("selectType", selectType(area, user, c));
        o.add("translated", new JsonObject());
        JsonObject writer = writer(s, area, c.get("userId"));
        o.add("nickname", writer.get("nickname"));
        o.addProperty("photoUrl", writer.has("photo") ? file(s, writer.get("photo")) : "");
        boolean reported = false;
        for (JsonElement r : area.getAsJsonArray("reports")) {
            JsonObject report = r.getAsJsonObject();
            reported |= report.get("commentId").equals(c.get("commentId")) && report.get("userId").equals(user.get("userId"));
        }
        o.addProperty("isReported", reported);
        o.addProperty("createdAt", createdAt(c).toString());
        int replies = 0;
        for (JsonElement r : area.getAsJsonArray("comments")) if (c.get("commentId").equals(r.getAsJsonObject().get("parentId"))) replies++;
        o.addProperty("replyCount", replies);
        JsonElement parentId = c.has("parentId") ? c.get("parentId") : JsonNull.INSTANCE;
        if (parentId.isJsonNull()) {
            o.add("parentInfo", JsonNull.INSTANCE);
        } else {
            JsonObject parent = find(area.getAsJsonArray("comments"), "commentId", parentId.getAsString());
            JsonObject info = new JsonObject();
            info.add("parentId", parentId);
            info.add("replyTo", parent == null ? JsonNull.INSTANCE : writer(s, area, parent.get("userId")).get("nickname"));
            o.add("parentInfo", info);
        }
        return o;
    }

    /** Whose the comment is, as the asking user sees it: an artist's, the user's own, another fan's. */
    private static String selectType(JsonObject area, JsonObject user, JsonObject c) {
        if (find(area.getAsJsonArray("artists"), "userId", c.get("userId").getAsString()) != null) return "ARTIST";
        return c.get("userId").equals(user.get("userId")) ? "ME" : "FAN";
    }

    private static JsonObject writer(BackendServer s, JsonObject area, JsonElement userId) {
        JsonObject artist = find(area.getAsJsonArray("artists"), "userId", userId.getAsString());
        if (artist != null) return artist;
        JsonObject fan = find(s.data.getAsJsonObject("user").getAsJsonArray("users"), "userId", userId.getAsString());
        if (fan != null) return fan;
        JsonObject unknown = new JsonObject();
        unknown.addProperty("nickname", "");
        return unknown;
    }

    private static JsonObject event(BackendServer s, JsonObject area, JsonObject e, String lang) {
        JsonObject calendar = find(area.getAsJsonArray("calendars"), "calendarId", e.get("calendarId").getAsString());
        JsonObject o = new JsonObject();
        o.add("eventId", e.get("eventId"));
        o.add("calendarId", e.get("calendarId"));
        o.add("name", calendar.get("name"));
        o.add("privilege", calendar.get("privilege"));
        o.add("ownerId", calendar.get("ownerId"));
        o.add("nickname", calendar.get("name"));
        o.addProperty("photoUrl", file(s, calendar.get("photo")));
        o.add("summary", e.get("summary"));
        o.add("description", e.get("description"));
        JsonObject summary = new JsonObject();
        JsonObject description = new JsonObject();
        if (lang != null) {
            summary.addProperty(lang, translate(lang, e.get("summary").getAsString()));
            description.addProperty(lang, translate(lang, e.get("description").getAsString()));
        }
        o.add("translatedSummary", summary);
        o.add("translatedDescription", description);
        ZonedDateTime start = start(e);
        o.addProperty("startAt", start.toOffsetDateTime().toString());
        o.addProperty("endAt", start.plusHours(e.get("hours").getAsLong()).toOffsetDateTime().toString());
        o.addProperty("createdAt", start.minusDays(30).toOffsetDateTime().toString());
        o.addProperty("updatedAt", start.minusDays(30).toOffsetDateTime().toString());
        o.add("status", e.get("status"));
        int count = 0;
        for (JsonElement c : area.getAsJsonArray("comments")) if (c.getAsJsonObject().get("eventId").equals(e.get("eventId"))) count++;
        o.addProperty("commentCount", count);
        o.addProperty("notified", false);
        return o;
    }

    private static String translate(String lang, String text) {
        return "[" + lang + "] " + text;
    }

    private static ZonedDateTime start(JsonObject e) {
        return LocalDate.now().plusDays(e.get("dayOffset").getAsLong())
                .atTime(LocalTime.parse(e.get("time").getAsString())).atZone(ZoneId.systemDefault());
    }

    /** When a comment was written: its stored time, or minutesAgo from now for the seeded ones. */
    private static OffsetDateTime createdAt(JsonObject c) {
        if (c.has("createdAt")) return OffsetDateTime.parse(c.get("createdAt").getAsString());
        return OffsetDateTime.now().minusMinutes(c.get("minutesAgo").getAsLong());
    }

    private static boolean member(JsonObject user) {
        return user.getAsJsonArray("privileges").contains(new JsonPrimitive("MEMBERSHIP"));
    }

    private static JsonObject calendar(BackendServer s, JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"calendarId", "ownerId", "name", "privilege", "publishedAt", "position"}) o.add(k, c.get(k));
        o.addProperty("photoUrl", file(s, c.get("photo")));
        return o;
    }

    private static JsonArray listOf(JsonObject map, String key) {
        if (!map.has(key)) map.add(key, new JsonArray());
        return map.getAsJsonArray(key);
    }

    private static String file(BackendServer s, JsonElement name) {
        return s.baseUrl() + "media/" + name.getAsString();
    }

    private static JsonObject find(JsonArray list, String key, String id) {
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }
}
