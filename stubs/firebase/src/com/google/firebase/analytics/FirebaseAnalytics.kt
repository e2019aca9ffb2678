/*
 * STAND-IN (not the real service): Firebase Analytics sends events to Google's servers and needs the
 * project's own google-services configuration, which the tree lacks. This plain stand-in keeps the
 * events the app logs in memory (name and parameters), in order; nothing is sent.
 */
package com.google.firebase.analytics

import android.os.Bundle
import com.google.firebase.Firebase

class FirebaseAnalytics internal constructor() {
    /** One logged event: its name and parameters. */
    data class Event(val name: String, val params: Map<String, String?>)

    private val logged = mutableListOf<Event>()

    val events: List<Event> get() = synchronized(logged) { logged.toList() }

    fun logEvent(name: String, params: Bundle?) {
        val values = params?.keySet().orEmpty().associateWith { params?.getString(it) }
        synchronized(logged) { logged += Event(name, values) }
    }

    internal companion object {
        val instance = FirebaseAnalytics()
    }
}

/** The app's one FirebaseAnalytics. */
val Firebase.analytics: FirebaseAnalytics get() = FirebaseAnalytics.instance
