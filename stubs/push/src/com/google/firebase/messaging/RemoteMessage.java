/*
 * STAND-IN (not the real library class): Firebase Cloud Messaging's data message as the app's
 * messaging service receives it (see FirebaseMessaging in this folder).
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data = new LinkedHashMap<>();

    /** The message's data fields, as the delivery intent carries them (string extras). */
    public RemoteMessage(Bundle extras) {
        if (extras == null) return;
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String) data.put(key, (String) value);
        }
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }
}
