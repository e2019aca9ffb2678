/*
 * STAND-IN (not the real service): the backend's album area. Serves the album home's sections, an
 * album, its media in cursor pages (by album or the user's liked media, oldest or newest first) and a
 * media's address, and stores likes per user. Media of albums are for members only (privilege
 * MEMBERSHIP). Files are served from stubs/backend/media as /media/{name}. Data under data.json's
 * "albums" key; likes change it in memory.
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

/**
 * Registers the album routes on the given server, and each handler first resolves the caller with
 * UserRoutes.user and answers unauthorized on null. The handlers share the area object taken from
 * the server's data once at registration. album and media copy chosen keys into new objects and
 * turn stored file names into addresses under the server's base URL. The media list filters by
 * albumId and liked, sorts by publishedAt then mediaId (newest first unless order=asc) and slices
 * from a numeric cursor: with 45 matches and limit 20, cursor 20 gives items 20 to 39, before "0"
 * and next "40".
 */
final class AlbumRoutes {
    private AlbumRoutes() {}

    static void register(BackendServer s) {
        JsonObject area = s.data.getAsJsonObject("albums");
        s.route("GET", "/api/v1/albums/sections", req -> {
            if (UserRoutes.user(s, req) == null) return UserRoutes.unauthorized();
            JsonArray sections = new JsonArray();
            for (JsonElement e : area.getAsJsonArray("sections")) {
                JsonObject section = e.getAsJsonObject();
                JsonArray albums = new JsonArray();
                for (JsonElement a : area.getAsJsonArray("albums")) {
                    if (a.getAsJsonObject().get("sectionId").equals(section.get("sectionId"))) albums.add(album(s, a.getAsJsonObject()));
                }
                JsonObject o = new JsonObject();
                o.add("albumSection", section);
                o.add("albums", albums);
                sections.add(o);
            }
            return ConfigRoutes.envelope(sections);
        });
        s.route("GET", "/api/v1/albums/{albumId}", req -> {
            if (UserRoutes.user(s, req) == null) return UserRoutes.unauthorized();
            JsonObject album = find(area.getAsJsonArray("albums"), "albumId", req.param("albumId"));
            return album == null ? UserRoutes.fail(400, "common_400", "no such album") : ConfigRoutes.envelope(album(s, album));
        });
        s.route("GET", "/api/v1/medias", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            if (!user.getAsJsonArray("privileges").contains(new JsonPrimitive("MEMBERSHIP"))) {
                return UserRoutes.fail(403, "album_403", "albums are for members");
            }
            JsonArray liked = likes(area, user);
            String albumId = req.query("albumId", null);
            boolean onlyLiked = "true".equals(req.query("liked", null));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : area.getAsJsonArray("medias")) {
                JsonObject m = e.getAsJsonObject();
                if (albumId != null && !m.get("albumId").getAsString().equals(albumId)) continue;
                if (onlyLiked && !liked.contains(m.get("mediaId"))) continue;
                found.add(m);
            }
            Comparator<JsonObject> byTime = Comparator.comparing((JsonObject m) -> OffsetDateTime.parse(m.get("publishedAt").getAsString()))
                    .thenComparing(m -> m.get("mediaId").getAsLong());
            found.sort("asc".equals(req.query("order", "desc")) ? byTime : byTime.reversed());
            int limit = Integer.parseInt(req.query("limit", "20"));
            int from;
            try {
                from = Integer.parseInt(req.query("cursor", "0"));
            } catch (NumberFormatException e) {
                return UserRoutes.fail(400, "common_400", "bad cursor");
            }
            if (limit <= 0 || from < 0) return UserRoutes.fail(400, "common_400", "bad page");
            int to = Math.min(found.size(), from + limit);
            JsonArray page = new JsonArray();
            for (int i = from; i < to; i++) page.add(media(s, found.get(i), liked));
            JsonObject cursors = new JsonObject();
            cursors.addProperty("before", from > 0 ? String.valueOf(Math.max(0, from - limit)) : null);
            cursors.addProperty("next", to < found.size() ? String.valueOf(to) : null);
            JsonObject o = new JsonObject();
            o.add("data", page);
            o.add("cursors", cursors);
            return BackendServer.json(200, o);
        });
        s.route("POST", "/api/v1/medias/{mediaId}/like", req -> like(s, area, req, true));
        s.route("DELETE", "/api/v1/medias/{mediaId}/like", req -> like(s, area, req, false));
        s.route("GET", "/api/v1/medias/{mediaId}/url", req -> {
            if (UserRoutes.user(s, req) == null) return UserRoutes.unauthorized();
            JsonObject media = find(area.getAsJsonArray("medias"), "mediaId", req.param("mediaId"));
            if (media == null) return UserRoutes.fail(400, "common_400", "no such media");
            return ConfigRoutes.envelope(new JsonPrimitive(file(s, media.get("file"))));
        });
    }

    private static BackendServer.Response like(BackendServer s, JsonObject area, BackendServer.Request req, boolean like) {
        JsonObject user = UserRoutes.user(s, req);
        if (user == null) return UserRoutes.unauthorized();
        JsonObject media = find(area.getAsJsonArray("medias"), "mediaId", req.param("mediaId"));
        if (media == null) return UserRoutes.fail(400, "common_400", "no such media");
        JsonArray liked = likes(area, user);
        if (like && !liked.contains(media.get("mediaId"))) liked.add(media.get("mediaId"));
        if (!like) liked.remove(media.get("mediaId"));
        return ConfigRoutes.envelope(null);
    }

    private static JsonArray likes(JsonObject area, JsonObject user) {
        JsonObject likes = area.getAsJsonObject("likes");
        String userId = user.get("userId").getAsString();
        if (!likes.has(userId)) likes.add(userId, new JsonArray());
        return likes.getAsJsonArray(userId);
    }

    private static JsonObject album(BackendServer s, JsonObject a) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"albumId", "sectionId", "title", "position", "status", "publishedAt"}) o.add(k, a.get(k));
        o.addProperty("thumbnailUrl", file(s, a.get("thumbnail")));
        o.addProperty("updatedAt", OffsetDateTime.now().minusMinutes(a.get("updatedMinutesAgo").getAsLong()).toString());
        return o;
    }

    private static JsonObject media(BackendServer s, JsonObject m, JsonArray liked) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"mediaId", "albumId", "mediaType", "playtime", "publishedAt"}) o.add(k, m.get(k));
        o.addProperty("ownerId", "artist");
        o.addProperty("status", "PUBLISHED");
        o.addProperty("mediaUrl", file(s, m.get("file")));
        o.addProperty("thumbnailUrl", file(s, m.get("thumbnail")));
        o.addProperty("liked", liked.contains(m.get("mediaId")));
        JsonObject meta = new JsonObject();
        meta.add("mime", m.get("mime"));
        o.add("mediaMetadata", meta);
        return o;
    }

    private static String file(BackendServer s, JsonElement name) {
        return s.baseUrl() + "media/" + name.getAsString();
    }

    private static JsonObject find(JsonArray list, String key, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }
}
