/*
 * STAND-IN (not the real service): Firebase Cloud Messaging delivers pushes through Google's
 * servers, which the app's host (Robolectric) cannot reach and which need the project's own
 * google-services configuration. This plain stand-in hands out one push token per app process, so
 * the login and the token registration run; no push is delivered through it.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String token = "stand-in-push-" + UUID.randomUUID();

    private FirebaseMessaging() {}

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
