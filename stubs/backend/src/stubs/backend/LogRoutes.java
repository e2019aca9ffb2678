/*
 * STAND-IN (not the real service): the log collector the app's log SDK (stubs/logsdk) posts
 * to (a log of the app's session, a crash report). Each is kept under data.json's "logs" key, newest
 * last, and printed, one a line.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class LogRoutes {
    private LogRoutes() {}

    static void register(BackendServer s) {
        if (!s.data.has("logs")) s.data.add("logs", new JsonArray());
        s.route("POST", "/api/v1/logs", req -> {
            JsonObject log = req.json();
            if (!log.has("projectName") || !log.has("body")) return UserRoutes.fail(400, "common_400", "projectName and body are required");
            log.addProperty("receivedAt", System.currentTimeMillis());
            s.data.getAsJsonArray("logs").add(log);
            System.out.println("[log stand-in] " + (log.has("logLevel") ? log.get("logLevel").getAsString() + " " : "") + log.get("body").getAsString());
            return ConfigRoutes.envelope(null);
        });
    }
}
