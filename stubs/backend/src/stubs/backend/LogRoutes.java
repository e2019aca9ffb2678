/*
 * STAND-IN (not the real service): the log collector the app's crash reporter (stubs/logsdk) posts
 * to. Each report is kept under data.json's "logs" key, newest last.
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
            return ConfigRoutes.envelope(null);
        });
    }
}
