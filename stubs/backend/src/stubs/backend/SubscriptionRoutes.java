/*
 * STAND-IN (not the real service): the backend's subscription area. Lists the subscription
 * products, records the store purchases the app tells it of (complete and restore: one record per
 * store receipt, a second report of the same receipt is DUPLICATED), answers a purchase's status
 * and the user's current subscription with its term: a renewing one runs to the end of its current
 * month or year from the purchase, one that does not renew ends with its paid term. Data under
 * data.json's "subscription" key; every call changes it in memory.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.OffsetDateTime;

final class SubscriptionRoutes {
    private SubscriptionRoutes() {}

    static void register(BackendServer s) {
        JsonObject area = s.data.getAsJsonObject("subscription");
        s.route("GET", "/api/v1/subscriptions/products", req -> {
            if (UserRoutes.user(s, req) == null) return UserRoutes.unauthorized();
            return ConfigRoutes.envelope(area.getAsJsonArray("products"));
        });
        s.route("POST", "/api/v1/subscriptions/purchases", req -> purchase(s, area, req, "NEW"));
        s.route("POST", "/api/v1/subscriptions/purchases/restore", req -> purchase(s, area, req, "RESTORE"));
        s.route("GET", "/api/v1/subscriptions/{subscriptionId}/status", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            JsonObject p = find(area, "subscriptionId", new JsonPrimitive(Long.parseLong(req.param("subscriptionId"))));
            if (p == null) return UserRoutes.fail(404, "subscription_404", "no such purchase");
            boolean mine = p.get("userId").getAsString().equals(user.get("userId").getAsString());
            return ConfigRoutes.envelope(new JsonPrimitive(mine ? p.get("status").getAsString() : "NOT_MATCH_USER_ID"));
        });
        s.route("GET", "/api/v1/users/me/subscription", req -> {
            JsonObject user = UserRoutes.user(s, req);
            if (user == null) return UserRoutes.unauthorized();
            JsonObject latest = null;
            for (JsonElement e : area.getAsJsonArray("purchases")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("userId").getAsString().equals(user.get("userId").getAsString())) latest = p;
            }
            return ConfigRoutes.envelope(latest == null ? null : withTerm(latest));
        });
    }

    private static BackendServer.Response purchase(BackendServer s, JsonObject area, BackendServer.Request req, String type) {
        JsonObject user = UserRoutes.user(s, req);
        if (user == null) return UserRoutes.unauthorized();
        JsonObject body = req.json();
        String productId = body.has("productId") ? body.get("productId").getAsString() : null;
        String receipt = body.has("receipt") ? body.get("receipt").getAsString() : null;
        if (receipt == null || receipt.isEmpty()) return UserRoutes.fail(400, "common_400", "receipt is required");
        JsonObject product = find(area.getAsJsonArray("products"), "productId", new JsonPrimitive(String.valueOf(productId)));
        if (product == null) return UserRoutes.fail(400, "subscription_400", "no such product");
        JsonObject answer = new JsonObject();
        JsonObject known = find(area, "receipt", new JsonPrimitive(receipt));
        if (known != null) {
            answer.add("subscriptionId", known.get("subscriptionId"));
            answer.addProperty("status", "DUPLICATED");
            return ConfigRoutes.envelope(answer);
        }
        long id = area.get("nextId").getAsLong();
        area.addProperty("nextId", id + 1);
        JsonObject p = new JsonObject();
        p.addProperty("subscriptionId", id);
        p.addProperty("pendingSubscriptionId", 0);
        p.add("userId", user.get("userId"));
        p.addProperty("productId", productId);
        p.addProperty("status", "PURCHASED");
        p.addProperty("purchaseType", type);
        p.addProperty("willBeRenew", true);
        p.add("originalTransactionId", body.get("transactionId"));
        p.add("os", body.has("osType") ? body.get("osType") : body.get("os"));
        p.add("transactionId", body.get("transactionId"));
        p.addProperty("expired", false);
        p.add("subscriptionType", product.get("subscriptionType"));
        p.addProperty("receipt", receipt);
        p.addProperty("purchasedAt", OffsetDateTime.now().toString());
        area.getAsJsonArray("purchases").add(p);
        JsonArray privileges = user.getAsJsonArray("privileges");
        if (!privileges.contains(new JsonPrimitive("MEMBERSHIP"))) privileges.add("MEMBERSHIP");
        answer.addProperty("subscriptionId", id);
        answer.addProperty("status", "PURCHASED");
        return ConfigRoutes.envelope(answer);
    }

    /** The purchase with the end of its term (expiresAt) and whether that end has passed (expired). */
    private static JsonObject withTerm(JsonObject p) {
        JsonObject answer = p.deepCopy();
        OffsetDateTime now = OffsetDateTime.now();
        OffsetDateTime start = OffsetDateTime.parse(p.get("purchasedAt").getAsString());
        boolean yearly = "YEARLY".equals(p.get("subscriptionType").getAsString());
        OffsetDateTime end = yearly ? start.plusYears(1) : start.plusMonths(1);
        // a renewing subscription is paid again at each end it reaches
        while (p.get("willBeRenew").getAsBoolean() && !end.isAfter(now)) end = yearly ? end.plusYears(1) : end.plusMonths(1);
        answer.addProperty("expiresAt", end.toString());
        answer.addProperty("expired", !end.isAfter(now) || "REFUNDED".equals(p.get("status").getAsString()));
        return answer;
    }

    private static JsonObject find(JsonObject area, String key, JsonPrimitive value) {
        return find(area.getAsJsonArray("purchases"), key, value);
    }

    private static JsonObject find(JsonArray list, String key, JsonPrimitive value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(o.get(key))) return o;
        }
        return null;
    }
}
