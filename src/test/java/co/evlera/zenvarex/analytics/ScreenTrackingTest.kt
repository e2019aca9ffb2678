/*
 * Launches the app from its launcher intent under Robolectric, goes from the permissions screen to
 * login with one tap, and reads back what the backend rule's server recorded under "analytics".
 * Each recorded entry is reduced to a (page_id, action_id) pair. The test polls for those pairs
 * because events arrive asynchronously. It then checks the order of the screen views and that the
 * tap comes before the login view.
 */
package co.evlera.zenvarex.analytics

import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import co.evlera.zenvarex.MainActivity
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Screen
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each screen the app shows, and the taps on it, reach the log service under their names. */
@RunWith(RobolectricTestRunner::class)
class ScreenTrackingTest {
    /**
     * The rule's server holds the shared JSON data that the app's requests write into; the helpers
     * below only read it.
     */
    @get:Rule val backend = Backend()

    /** (page, action) of each event the log service took, in order. */
    private fun logged(): List<Pair<String, String>> = synchronized(backend.server.data) {
        // The read happens under the data object's lock, so a request landing mid-read cannot
        // change the array being mapped. Each entry's page_id and action_id come from its nested
        // "action" object.
        backend.server.data.getAsJsonArray("analytics").map { it.asJsonObject.getAsJsonObject("action") }
            .map { a: JsonObject -> a["page_id"].asString to a["action_id"].asString }
    }

    /**
     * Polls for at most 10 s, letting the screen settle 200 ms between reads. If the event never
     * arrives, check fails and prints the pairs seen so far; an event that lands after about 600
     * ms ends the loop on roughly the fourth read.
     */
    private fun Screen.awaitLogged(event: Pair<String, String>) {
        val end = System.currentTimeMillis() + 10_000
        while (event !in logged() && System.currentTimeMillis() < end) settle(200)
        check(event in logged()) { "$event not in ${logged()}" }
    }

    @Test fun eachScreenShownAndATapAreLogged() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        ActivityScenario.launch<MainActivity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use {
            val screen = Screen(it, asDevice = true)
            // The first settle gives the splash screen time to pass before the first wait starts.
            screen.settle(1500)
            screen.awaitLogged("permission" to "screen_view")
            screen.tap("Next")
            screen.awaitLogged("login" to "screen_view")

            // Keeps only screen_view entries, in the order they were logged, so tap entries drop
            // out and the list compares exactly with the three screens.
            val views = logged().filter { (_, action) -> action == "screen_view" }.map { (page, _) -> page }
            assertEquals(listOf("splash", "permission", "login"), views)
            // indexOf gives -1 when the tap was never logged, and -1 lies outside the range
            // checked below.
            val tap = logged().indexOf("onboarding/access" to "click.bottom.next")
            // the tap on the permissions screen, before the screen it leads to
            assertEquals(true, tap in 0 until logged().indexOf("login" to "screen_view"))
        }
    }
}
