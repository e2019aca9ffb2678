/*
 * Checks the event logger as AnalyticsModule builds it. Events go both to the log service on the
 * backend rule's server, where they collect in the analytics array of its data, and to the
 * module's Firebase Analytics object. Logging is asynchronous, so waitFor polls a condition while
 * draining the main looper. The first test ties an event to the profile, device id and
 * subscription; the second checks its timestamp. The third closes the server and restarts it on
 * the same port.
 */
package co.evlera.zenvarex.analytics

import age.verification.Result
import analytics.AnalyticsModule
import app.analytics.EventLogger
import app.settings.data.UserSettingsRepositoryImpl
import co.evlera.zenvarex.core.network.dto.request.LoginRequest
import co.evlera.zenvarex.network.NetworkStack
import co.evlera.zenvarex.support.Backend
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer
import java.time.Duration
import java.time.Instant
import java.time.OffsetDateTime

@RunWith(RobolectricTestRunner::class)
class EventLogTest {
    @get:Rule val backend = Backend()

    private fun waitFor(what: String, done: () -> Boolean) {
        // A 10 s deadline. The main looper is idled each round because posted work runs only when
        // it is drained, and the 20 ms sleep gives other threads time to reach the server.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * Reads while holding the data object's monitor and copies into a list, so the later checks
     * work on a snapshot.
     */
    private fun loggedEvents(): List<JsonObject> = synchronized(backend.server.data) {
        backend.server.data.getAsJsonArray("analytics").map { it.asJsonObject }
    }

    @Test fun eventReachesTheLogServiceWithTheUsersProfileAndSubscription() = NetworkStack().use { stack ->
        // The app's logger, wired as the app's module wires it
        val module = AnalyticsModule()
        val logger: EventLogger =
            module.provideEventLogger(stack.context, module.provideLogServiceApi(), stack.scope, module.provideFirebaseAnalytics())
        val repository = UserSettingsRepositoryImpl(stack.scope, logger, stack.device, stack.dataSource)
        val user = runBlocking {
            stack.dataSource.logIn(LoginRequest("FCM", "push-1", "account-token-fan1"))
            (repository.getUserProfile() as Result.Success).value
        }
        val deviceId = runBlocking { stack.device.getDeviceId() }
        // A missing subscription becomes "0", the same text the logger is expected to hold.
        val subscriptionId = runBlocking {
            ((stack.dataSource.getSubscription() as Result.Success).value?.subscriptionId ?: 0L).toString()
        }
        // The profile and then its subscription are handed to the logger
        waitFor("the profile's subscription") { logger.timezone == subscriptionId }

        // The extras carry their own subscription_id, which the last assertion shows is replaced.
        logger.logEvent("settings", "click.profile.edit", mapOf("tab" to "push", "subscription_id" to "extra"))

        waitFor("the event at the log service") { loggedEvents().isNotEmpty() }
        // single() also asserts this is the only event that reached the log service in this test.
        val event = loggedEvents().single()
        assertEquals("settings", event.getAsJsonObject("action")["page_id"].asString)
        assertEquals("click.profile.edit", event.getAsJsonObject("action")["action_id"].asString)
        val client = event.getAsJsonObject("client")
        assertEquals(user.userId, client["user_id"].asString)
        assertEquals(deviceId, client["user_device_id"].asString)
        assertEquals("android", client["os_name"].asString)
        val biz = event.getAsJsonObject("biz")
        assertEquals("push", biz["tab"].asString)
        assertEquals("fan", biz["user_type"].asString)
        // The properties attached to every event win over an extra of the same name
        assertEquals(subscriptionId, biz["subscription_id"].asString)
    }

    @Test fun eventIsLoggedAtTheMomentItHappened() = NetworkStack().use { stack ->
        val module = AnalyticsModule()
        val logger = module.provideEventLogger(stack.context, module.provideLogServiceApi(), stack.scope, module.provideFirebaseAnalytics())

        logger.logEvent("album_home", "click.body.play", mapOf("album_id" to "12"))

        waitFor("the event at the log service") {
            loggedEvents().any { it.getAsJsonObject("action")["action_id"].asString == "click.body.play" }
        }
        // The first match is taken because other events may sit beside it.
        val event = loggedEvents().first { it.getAsJsonObject("action")["action_id"].asString == "click.body.play" }
        // The time carries its +09:00 offset, and names the instant the event was logged
        val logTime = OffsetDateTime.parse(event.getAsJsonObject("action")["log_time"].asString)
        assertEquals("+09:00", logTime.offset.id)
        // Within one minute of now in either direction, so a fixed or stale time would fail.
        assertTrue(Duration.between(logTime.toInstant(), Instant.now()).abs() < Duration.ofMinutes(1))
    }

    @Test fun eventsAfterAnUnreachableLogServiceStillArrive() = NetworkStack().use { stack ->
        val module = AnalyticsModule()
        val firebase = module.provideFirebaseAnalytics()
        val logger = module.provideEventLogger(stack.context, module.provideLogServiceApi(), stack.scope, firebase)
        // The port is kept so the restarted server answers at the address the logger already uses.
        val port = backend.server.port()
        // With the server closed, delivery of the next event to the log service fails.
        backend.server.close()

        logger.logEvent("album_home", "view", mapOf("album_id" to "12"))
        // The log service's failure does not keep the event from Firebase Analytics
        waitFor("the Firebase event") {
            firebase.events.any { it.params["page_id"] == "album_home" && it.params["album_id"] == "12" }
        }

        // Replaces the rule's server with a fresh one on the same port.
        backend.server = BackendServer.start(port)
        logger.logEvent("album_home", "click.body.play", mapOf("album_id" to "12"))
        // (the app's own start-up events may arrive beside it)
        waitFor("the second event at the log service") {
            // Only the second event is required; whether the first, failed one arrives later is
            // not checked.
            loggedEvents().any { it.getAsJsonObject("action")["action_id"].asString == "click.body.play" }
        }
    }
}
