/*
 * STAND-IN (not the real service): the backend's podcast area. Serves the artists' tags, the series and
 * their episodes in cursor pages (newest first, a series' also oldest first, the newest filtered by
 * artists), one series or episode, a text search over episode and series names, and an episode's audio
 * address (members only: privilege MEMBERSHIP, else podcast_403); stores per user the likes, and the
 * position reached in each episode played (the history, last played first). Audio is served from
 * stubs/backend/media as /media/{name}. Data under data.json's "podcasts" key; calls change it in memory.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

final class PodcastRoutes {
    private PodcastRoutes() {}

    /** An episode published this many days ago or less is new. */
    static final int NEW_DAYS = 7;

    static void register(BackendServer s) {
        JsonObject area = s.data.getAsJsonObject("podcasts");
        s.route("GET", "/api/v1/podcasts/tags", req -> {
            if (UserRoutes.user(s, req) == null) return UserRoutes.unauthorized();
            JsonArray tags = new JsonArray();
            for (JsonElement t : area.getAsJsonArray("tags")) tags.add(tag(s, t.getAsJsonObject()));
            return ConfigRoutes.envelope(tags);
        });
        s.route("GET", "/api/v1/podcasts/series", req -> {
            if (UserRoutes.user(s, req) == null) return UserRoutes.unauthorized();
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : area.getAsJsonArray("series")) all.add(e.getAsJsonObject());
            all.sort(Comparator.comparing((JsonObject o) -> latestPublished(area, o)).reversed());
            return page(req, all, o -> series(s, area, o));
        });
        s.route("GET", "/api/v1/podcasts/series/{seriesId}", req -> {
            if (UserRoutes.user(s, req) == null) return UserRoutes.unauthorized();
            JsonObject series = find(area.getAsJsonArray("series"), req.param("seriesId"));
            return series == null ? noSuch("series") : ConfigRoutes.envelope(series(s, area, series));
        });
        s.route("GET", "/api/v1/podcasts/series/{seriesId}/episode-count", req -> {
            if (UserRoutes.user(s, req) == null) return UserRoutes.unauthorized();
            JsonObject series = find(area.getAsJsonArray("series"), req.param("seriesId"));
            return series == null ? noSuch("series") : ConfigRoutes.envelope(new JsonPrimitive(episodes(area, e -> seriesOf(e, series)).size()));
        });
        s.route("GET", "/api/v1/podcasts/series/{seriesId}/name", req -> {
            if (UserRoutes.user(s, req) == null) return UserRoutes.unauthorized();
            JsonObject series = find(area.getAsJsonArray("series"), req.param("seriesId"));
            return series == null ? noSuch("series") : ConfigRoutes.envelope(series.get("name"));
        });
        s.route("GET", "/api/v1/podcasts/series/{seriesId}/episodes", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            JsonObject series = find(area.getAsJsonArray("series"), req.param("seriesId"));
            if (series == null) return noSuch("series");
            List<JsonObject> found = episodes(area, e -> seriesOf(e, series));
            if ("asc".equalsIgnoreCase(req.query("order", "desc"))) found = reversed(found);
            return page(req, found, e -> episode(s, area, e, user));
        });
        s.route("GET", "/api/v1/podcasts/episodes", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            List<String> tagIds = new ArrayList<>();
            for (String id : req.query("tagIds", "").split(",")) if (!id.isBlank()) tagIds.add(id.trim());
            List<JsonObject> found = episodes(area, e -> {
                if (tagIds.isEmpty()) return true;
                for (JsonElement t : e.getAsJsonArray("tags")) if (tagIds.contains(t.getAsString())) return true;
                return false;
            });
            return page(req, found, e -> episode(s, area, e, user));
        });
        s.route("GET", "/api/v1/podcasts/episodes/liked", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            List<JsonObject> found = new ArrayList<>();
            JsonArray liked = perUser(area, "likes", user, new JsonArray()).getAsJsonArray();
            for (int i = liked.size() - 1; i >= 0; i--) {
                JsonObject e = find(area.getAsJsonArray("episodes"), liked.get(i).getAsString());
                if (e != null) found.add(e);
            }
            return page(req, found, e -> episode(s, area, e, user));
        });
        s.route("GET", "/api/v1/podcasts/episodes/played", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement h : perUser(area, "history", user, new JsonArray()).getAsJsonArray()) {
                JsonObject e = find(area.getAsJsonArray("episodes"), h.getAsJsonObject().get("episodeId").getAsString());
                if (e != null) found.add(e);
            }
            return page(req, found, e -> episode(s, area, e, user));
        });
        s.route("POST", "/api/v1/podcasts/episodes/search", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            JsonElement k = req.json().get("keyword");
            String keyword = k == null || k.isJsonNull() ? "" : k.getAsString().trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = keyword.isEmpty() ? new ArrayList<>() : episodes(area, e -> {
                JsonObject series = find(area.getAsJsonArray("series"), e.get("seriesId").getAsString());
                return e.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword)
                        || (series != null && series.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword));
            });
            return page(req, found, e -> episode(s, area, e, user));
        });
        s.route("GET", "/api/v1/podcasts/episodes/{episodeId}", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            JsonObject e = find(area.getAsJsonArray("episodes"), req.param("episodeId"));
            return e == null ? noSuch("episode") : ConfigRoutes.envelope(episode(s, area, e, user));
        });
        s.route("GET", "/api/v1/podcasts/episodes/{episodeId}/playback", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            if (!user.getAsJsonArray("privileges").contains(new JsonPrimitive("MEMBERSHIP"))) {
                return UserRoutes.fail(403, "podcast_403", "podcasts are for members");
            }
            JsonObject e = find(area.getAsJsonArray("episodes"), req.param("episodeId"));
            return e == null ? noSuch("episode") : ConfigRoutes.envelope(new JsonPrimitive(file(s, e.get("file"))));
        });
        s.route("POST", "/api/v1/podcasts/episodes/{episodeId}/like", req -> like(s, area, req, true));
        s.route("DELETE", "/api/v1/podcasts/episodes/{episodeId}/like", req -> like(s, area, req, false));
        s.route("PUT", "/api/v1/podcasts/episodes/{episodeId}/play-time", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            JsonObject e = find(area.getAsJsonArray("episodes"), req.param("episodeId"));
            if (e == null) return noSuch("episode");
            JsonElement playTime = req.json().get("playTime");
            if (playTime == null || playTime.getAsLong() < 0) return UserRoutes.fail(400, "common_400", "playTime is required");
            JsonArray history = perUser(area, "history", user, new JsonArray()).getAsJsonArray();
            for (int i = history.size() - 1; i >= 0; i--) {
                if (history.get(i).getAsJsonObject().get("episodeId").equals(e.get("id"))) history.remove(i);
            }
            JsonObject entry = new JsonObject();
            entry.add("episodeId", e.get("id"));
            entry.addProperty("playTime", Math.min(playTime.getAsLong(), e.get("duration").getAsLong()));
            JsonArray reordered = new JsonArray();
            reordered.add(entry);
            reordered.addAll(history);
            area.getAsJsonObject("history").add(user.get("userId").getAsString(), reordered);
            return ConfigRoutes.envelope(null);
        });
    }

    private static BackendServer.Response like(BackendServer s, JsonObject area, BackendServer.Request req, boolean like) {
        JsonObject user = UserRoutes.user(s, req);
        if (user == null) return UserRoutes.unauthorized();
        JsonObject e = find(area.getAsJsonArray("episodes"), req.param("episodeId"));
        if (e == null) return noSuch("episode");
        JsonArray liked = perUser(area, "likes", user, new JsonArray()).getAsJsonArray();
        liked.remove(e.get("id"));
        if (like) liked.add(e.get("id"));
        return ConfigRoutes.envelope(null);
    }

    /** A page of [all] from the offset in `cursor`, `limit` long; `cursors.next` is the next page's offset. */
    private static BackendServer.Response page(BackendServer.Request req, List<JsonObject> all, java.util.function.Function<JsonObject, JsonObject> view) {
        int limit;
        int from;
        try {
            limit = Integer.parseInt(req.query("limit", "20"));
            from = Integer.parseInt(req.query("cursor", "0"));
        } catch (NumberFormatException e) {
            return UserRoutes.fail(400, "common_400", "bad cursor");
        }
        if (limit <= 0 || from < 0) return UserRoutes.fail(400, "common_400", "bad page");
        int to = Math.min(all.size(), from + limit);
        JsonArray data = new JsonArray();
        for (int i = from; i < to; i++) data.add(view.apply(all.get(i)));
        JsonObject cursors = new JsonObject();
        cursors.addProperty("before", from > 0 ? String.valueOf(Math.max(0, from - limit)) : null);
        cursors.addProperty("next", to < all.size() ? String.valueOf(to) : null);
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.add("cursors", cursors);
        return BackendServer.json(200, o);
    }

    /** The episodes matching [filter], newest first. */
    private static List<JsonObject> episodes(JsonObject area, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : area.getAsJsonArray("episodes")) if (filter.test(e.getAsJsonObject())) found.add(e.getAsJsonObject());
        found.sort(Comparator.comparing((JsonObject e) -> e.get("publishedDaysAgo").getAsInt()).thenComparing(e -> -e.get("id").getAsLong()));
        return found;
    }

    private static List<JsonObject> reversed(List<JsonObject> list) {
        List<JsonObject> r = new ArrayList<>(list);
        java.util.Collections.reverse(r);
        return r;
    }

    private static boolean seriesOf(JsonObject episode, JsonObject series) {
        return episode.get("seriesId").equals(series.get("id"));
    }

    private static OffsetDateTime published(JsonObject episode) {
        return OffsetDateTime.now().minusDays(episode.get("publishedDaysAgo").getAsLong()).withNano(0);
    }

    private static OffsetDateTime latestPublished(JsonObject area, JsonObject series) {
        List<JsonObject> own = episodes(area, e -> seriesOf(e, series));
        return own.isEmpty() ? OffsetDateTime.MIN : published(own.get(0));
    }

    private static JsonObject series(BackendServer s, JsonObject area, JsonObject o) {
        List<JsonObject> own = episodes(area, e -> seriesOf(e, o));
        JsonObject r = new JsonObject();
        for (String k : new String[]{"id", "name", "description", "status"}) r.add(k, o.get(k));
        r.addProperty("thumbnailUrl", file(s, o.get("thumbnail")));
        r.addProperty("photoUrl", file(s, o.get("thumbnail")));
        r.addProperty("publicEpisodeCount", own.size());
        r.addProperty("publishedAt", own.isEmpty() ? null : published(own.get(0)).toString());
        r.addProperty("new", !own.isEmpty() && own.get(0).get("publishedDaysAgo").getAsInt() <= NEW_DAYS);
        r.add("latestEpisodeId", own.isEmpty() ? null : own.get(0).get("id"));
        return r;
    }

    private static JsonObject episode(BackendServer s, JsonObject area, JsonObject e, JsonObject user) {
        JsonObject series = find(area.getAsJsonArray("series"), e.get("seriesId").getAsString());
        JsonObject r = new JsonObject();
        for (String k : new String[]{"id", "seriesId", "name", "duration"}) r.add(k, e.get(k));
        r.add("seriesName", series == null ? null : series.get("name"));
        r.addProperty("photoUrl", file(s, series == null ? e.get("file") : series.get("thumbnail")));
        r.add("infraVideoId", e.get("file"));
        r.addProperty("status", "PUBLISHED");
        JsonArray tags = new JsonArray();
        for (JsonElement id : e.getAsJsonArray("tags")) {
            JsonObject tag = find(area.getAsJsonArray("tags"), id.getAsString());
            if (tag != null) tags.add(tag(s, tag));
        }
        r.add("tags", tags);
        r.addProperty("liked", perUser(area, "likes", user, new JsonArray()).getAsJsonArray().contains(e.get("id")));
        String published = published(e).toString();
        r.addProperty("publishedAt", published);
        r.addProperty("createdAt", published);
        long playtime = 0;
        for (JsonElement h : perUser(area, "history", user, new JsonArray()).getAsJsonArray()) {
            if (h.getAsJsonObject().get("episodeId").equals(e.get("id"))) playtime = h.getAsJsonObject().get("playTime").getAsLong();
        }
        r.addProperty("playtime", playtime);
        r.addProperty("new", e.get("publishedDaysAgo").getAsInt() <= NEW_DAYS);
        return r;
    }

    private static JsonObject tag(BackendServer s, JsonObject t) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"id", "name", "aliasName", "position", "publishedAt"}) r.add(k, t.get(k));
        r.add("createdAt", t.get("publishedAt"));
        r.addProperty("photoUrl", file(s, t.get("photo")));
        return r;
    }

    /** The user's entry under [key] ("likes", "history"), made empty at first use. */
    private static JsonElement perUser(JsonObject area, String key, JsonObject user, JsonElement empty) {
        JsonObject map = area.getAsJsonObject(key);
        String userId = user.get("userId").getAsString();
        if (!map.has(userId)) map.add(userId, empty);
        return map.get(userId);
    }

    private static BackendServer.Response noSuch(String what) {
        return UserRoutes.fail(400, "common_400", "no such " + what);
    }

    private static String file(BackendServer s, JsonElement name) {
        return s.baseUrl() + "media/" + name.getAsString();
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }
}
