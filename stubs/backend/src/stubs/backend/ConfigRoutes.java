/*
 * STAND-IN (not the real service): the backend's configuration area. Serves the server settings
 * (maintenance window, minimum/latest app version, legal/privacy/notice/CS addresses) and the home
 * advertising popup from data.json's "config" key; tests and the start change them there.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

final class ConfigRoutes {
    private ConfigRoutes() {}

    static void register(BackendServer s) {
        JsonObject config = s.data.getAsJsonObject("config");
        s.route("GET", "/api/v1/settings/server", req -> envelope(config.get("server")));
        s.route("GET", "/api/v1/settings/advertising-popup", req -> {
            if (UserRoutes.user(s, req) == null) return UserRoutes.unauthorized();
            return envelope(config.get("advertisingPopup"));
        });
    }

    /** The backend's answer envelope: {data: ...}. */
    static BackendServer.Response envelope(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return BackendServer.json(200, o);
    }
}
