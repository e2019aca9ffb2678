/*
 * STAND-IN (not the real service): the log service the app's analytics events are posted to (one
 * event a call: client, action, biz). Each event is kept under data.json's "analytics" key, newest
 * last, so a test can read what the app logged; each is printed, one a line, for a person.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class AnalyticsRoutes {
    private AnalyticsRoutes() {}

    static void register(BackendServer s) {
        if (!s.data.has("analytics")) s.data.add("analytics", new JsonArray());
        s.route("POST", "/api/v1/analytics/logs", req -> {
            JsonObject event = req.json();
            JsonObject action = event.has("action") && event.get("action").isJsonObject() ? event.getAsJsonObject("action") : null;
            if (!event.has("client") || action == null || !action.has("page_id") || !action.has("action_id")) {
                return UserRoutes.fail(400, "common_400", "client and action (page_id, action_id) are required");
            }
            s.data.getAsJsonArray("analytics").add(event);
            System.out.println("[analytics stand-in] " + action.get("page_id").getAsString() + " " + action.get("action_id").getAsString());
            return ConfigRoutes.envelope(null);
        });
    }
}
