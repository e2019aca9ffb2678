/*
 * Starts the remote log client by hand, then watches the entries that the backend rule's server
 * records under "logs". The first test checks the session log's fields and raises an uncaught
 * exception on a thread. It expects the crash dialog activity to start, and only after its
 * positive button is clicked does it expect a FATAL entry with the same session id. The second
 * test checks NetworkChangeReceiver's notification when a listener removes itself during the call.
 */
package co.evlera.zenvarex.logging

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import co.evlera.zenvarex.nelo.NeloInitializer
import co.evlera.zenvarex.support.Backend
import com.google.gson.JsonObject
import com.naver.nelo.sdk.android.crash.CrashReportDialog
import nelo.broadcast.NetworkChangeReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** The remote log started with the app: its first log, and an uncaught exception reported through the crash dialog. */
@RunWith(RobolectricTestRunner::class)
class CrashReportTest {
    @get:Rule val backend = Backend()

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * Copies the entries under the data lock, so requests arriving meanwhile cannot change the
     * array mid-read.
     */
    private fun logs(): List<JsonObject> = synchronized(backend.server.data) {
        backend.server.data.getAsJsonArray("logs").map { it.asJsonObject }
    }

    /**
     * Polls for up to 15 s, running pending main-looper tasks between 50 ms sleeps so work queued
     * on the main thread can run. When time runs out, it fails and prints every entry seen.
     */
    private fun awaitLog(what: String, match: (JsonObject) -> Boolean): JsonObject {
        val end = System.currentTimeMillis() + 15_000
        while (logs().none(match)) {
            check(System.currentTimeMillis() < end) { "no $what in ${logs()}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        return logs().first(match)
    }

    @Test fun theSessionsLogAndACrashReachTheLogCollector() {
        // The project name is set before create, and the session log must carry it back.
        System.setProperty("zenvarex.log.project", "zenvarex")
        // the app's start, now that the settings point at the stand-in (the application started before them)
        NeloInitializer().create(app)

        // The session log's body is exactly "Session start", logged at INFO level.
        val session = awaitLog("session log") { it["body"]?.asString == "Session start" }
        assertEquals("zenvarex", session["projectName"].asString)
        assertEquals("INFO", session["logLevel"].asString)
        listOf("SessionID", "NeloInstallID", "DeviceModel", "@ulogId").forEach { assertTrue(it, session.has(it)) }

        // join waits for the thread to end, so the uncaught exception has been handled before the
        // checks below.
        Thread { throw IllegalStateException("broken on purpose") }.apply { start(); join() }
        ShadowLooper.idleMainLooper()
        // nextStartedActivity is null if nothing was started, and the !! below would then throw.
        val dialogIntent = shadowOf(app).nextStartedActivity
        assertEquals(CrashReportDialog::class.java.name, dialogIntent.component!!.className)
        // nothing is sent before the person answers the dialog
        assertTrue(logs().none { it["logLevel"]?.asString == "FATAL" })

        ActivityScenario.launch<CrashReportDialog>(dialogIntent).use { scenario ->
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            // The positive button must finish the dialog's activity; the FATAL entry is awaited
            // only after this click.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
        val crash = awaitLog("crash report") { it["logLevel"]?.asString == "FATAL" }
        assertEquals("java.lang.IllegalStateException: broken on purpose", crash["body"].asString)
        // The stack trace names this test class, since the exception was thrown from a lambda
        // inside it.
        assertTrue(crash["Exception"].asString.contains("CrashReportTest"))
        assertEquals("CrashDump", crash["logSource"].asString)
        // The crash must belong to the same session as the first log.
        assertEquals(session["SessionID"].asString, crash["SessionID"].asString)
    }

    @Test fun aListenerLeavingOnConnectDoesNotCostTheNextOneTheEvent() {
        var heard = 0
        // Removes itself from inside onConnected, changing the listener list while notifyConnected
        // walks it.
        val leaving = object : NetworkChangeReceiver.OnNetworkChangeListener {
            override fun onConnected() = NetworkChangeReceiver.removeListener(this)
            override fun onDisconnected() {}
        }
        val staying = object : NetworkChangeReceiver.OnNetworkChangeListener {
            override fun onConnected() { heard++ }
            override fun onDisconnected() {}
        }
        NetworkChangeReceiver.addListener(leaving)
        NetworkChangeReceiver.addListener(staying)
        // staying is removed in finally, so it does not stay registered for other tests even if
        // notification throws.
        try { NetworkChangeReceiver.notifyConnected() } finally { NetworkChangeReceiver.removeListener(staying) }
        // Exactly one call: staying must neither be skipped because leaving was removed nor be
        // called twice.
        assertEquals(1, heard)
    }
}
