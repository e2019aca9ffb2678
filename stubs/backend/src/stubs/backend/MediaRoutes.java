/*
 * STAND-IN (not the real service): serves the media files of stubs/backend/media (a small video and
 * a small audio file) as the app's media host would: GET /media/{name}, with byte ranges so that the
 * player can seek.
 */
package stubs.backend;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MediaRoutes {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private MediaRoutes() {}

    static void register(BackendServer s) {
        Path dir = s.folder.resolve("media");
        s.route("GET", "/media/{name}", req -> {
            Path file = dir.resolve(req.param("name")).normalize();
            if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
                return BackendServer.error(404, 404, "no media " + req.param("name"));
            }
            byte[] all = Files.readAllBytes(file);
            String type = file.toString().endsWith(".mp4") ? "video/mp4"
                    : file.toString().endsWith(".m4a") ? "audio/mp4" : "application/octet-stream";
            String range = req.header("range");
            Matcher m = range == null ? null : RANGE.matcher(range.trim());
            // A Range header with several ranges, another unit or a bare "bytes=-" does not match
            // and gets the whole file with 200. HTTP lets a server ignore Range this way, but no
            // multipart reply is ever sent here.
            if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
                BackendServer.Response r = new BackendServer.Response(200, all, type);
                r.headers.put("Accept-Ranges", "bytes");
                return r;
            }
            int n = all.length;
            int start;
            int end;
            if (m.group(1).isEmpty()) {
                start = Math.max(0, n - Integer.parseInt(m.group(2)));
                end = n - 1;
            } else {
                start = Integer.parseInt(m.group(1));
                end = m.group(2).isEmpty() ? n - 1 : Math.min(n - 1, Integer.parseInt(m.group(2)));
            }
            if (start >= n || start > end) {
                BackendServer.Response r = new BackendServer.Response(416, new byte[0], type);
                r.headers.put("Content-Range", "bytes */" + n);
                return r;
            }
            BackendServer.Response r = new BackendServer.Response(206, Arrays.copyOfRange(all, start, end + 1), type);
            r.headers.put("Accept-Ranges", "bytes");
            r.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + n);
            return r;
        });
    }
}
