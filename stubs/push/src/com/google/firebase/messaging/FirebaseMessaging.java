/*
 * STAND-IN (not the real service): Firebase Cloud Messaging delivers pushes through Google's
 * servers, which the app's host (Robolectric) cannot reach and which need the project's own
 * google-services configuration. This stand-in plays the device's side of the push service: one
 * push token per start of the app, made at the first ask for it and then handed to the app's
 * messaging service as new (onNewToken), as the real service hands a new token; and a connection
 * to the push service's server, played by the backend stand-in at the setting `zenvarex.server`
 * (GET fcm/messages?token=...: the data messages sent to this token), whose every data message is
 * handed to the app's messaging service (onMessageReceived). The app's service is the one its
 * manifest declares for the action com.google.firebase.MESSAGING_EVENT; it is started with an
 * intent, as the real service starts it (the host runs the services the app starts).
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final long POLL_MILLIS = 300;

    private volatile Context context;
    private volatile String token = newToken();
    private boolean tokenHandedOn;
    private Thread connection;

    private FirebaseMessaging() {}

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** The app starts (FirebaseInitProvider): a new start of the app has a token of its own. */
    public static void initialize(Context context) {
        synchronized (INSTANCE) {
            INSTANCE.context = context.getApplicationContext();
            INSTANCE.token = newToken();
            INSTANCE.tokenHandedOn = false;
        }
    }

    private static String newToken() {
        return "stand-in-push-" + UUID.randomUUID();
    }

    public Task<String> getToken() {
        connect();
        return Tasks.forResult(token);
    }

    private synchronized void connect() {
        if (context == null) return;
        if (!tokenHandedOn) {
            tokenHandedOn = true;
            deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                    .putExtra(FirebaseMessagingService.EXTRA_TOKEN, token));
        }
        if (connection == null) {
            connection = new Thread(this::receive, "push stand-in connection");
            connection.setDaemon(true);
            connection.start();
        }
    }

    /** The connection: asks the push service's server for the messages sent to this token. */
    private void receive() {
        while (true) {
            try {
                String server = System.getProperty("zenvarex.server");
                if (server != null) {
                    URL url = new URL(server.replaceAll("/+$", "") + "/fcm/messages?token="
                            + URLEncoder.encode(token, "UTF-8"));
                    HttpURLConnection call = (HttpURLConnection) url.openConnection();
                    call.setConnectTimeout(2000);
                    call.setReadTimeout(5000);
                    if (call.getResponseCode() == 200) {
                        String body;
                        try (InputStream in = call.getInputStream()) {
                            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                        }
                        JSONArray messages = new JSONArray(body);
                        for (int i = 0; i < messages.length(); i++) {
                            deliver(messageIntent(messages.getJSONObject(i)));
                        }
                    }
                    call.disconnect();
                }
            } catch (Exception unreachable) {
                // no server (yet): the device stays connected and asks again
            }
            try {
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static Intent messageIntent(JSONObject data) throws org.json.JSONException {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            intent.putExtra(key, data.getString(key));
        }
        return intent;
    }

    /** Starts the app's messaging service with the event, on the app's main thread. */
    private void deliver(Intent event) {
        Context app = context;
        if (app == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent find = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(app.getPackageName());
            List<ResolveInfo> services = app.getPackageManager().queryIntentServices(find, 0);
            if (services.isEmpty()) return;
            ServiceInfo service = services.get(0).serviceInfo;
            app.startService(new Intent(event).setClassName(service.packageName, service.name));
        });
    }
}
