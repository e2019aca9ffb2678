/*
 * Launches MainActivity under Robolectric after editing the server configuration in the Backend
 * rule's data, then reads the screen text and MainActivityViewModel state. The maintenance and
 * update tests write times or version thresholds before launch so that the start checks see them.
 * The deep link test calls the parsing helpers on the launched activity's own view model.
 */
package co.evlera.zenvarex.spine

import age.verification.MainActivityViewModel
import age.verification.UpdateDialogState
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import co.evlera.zenvarex.MainActivity
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Screen
import com.google.gson.JsonObject
import java.time.OffsetDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The launcher's start checks read the server settings the stand-in holds. */
@RunWith(RobolectricTestRunner::class)
class StartChecksTest {
    @get:Rule val backend = Backend()

    /**
     * Gson returns the nested object itself, so properties added to it change what the next launch
     * reads.
     */
    private fun settings(): JsonObject = backend.server.data.getAsJsonObject("config").getAsJsonObject("server")

    /**
     * Each call launches a new activity and closes it when block returns, so one test can launch
     * several times with different settings.
     */
    private fun <T> launched(block: (ActivityScenario<MainActivity>, Screen) -> T): T =
        ActivityScenario.launch(MainActivity::class.java).use { block(it, Screen(it)) }

    private fun ActivityScenario<MainActivity>.viewModel(): MainActivityViewModel {
        var vm: MainActivityViewModel? = null
        // onActivity runs synchronously on the main thread, and ViewModelProvider over the
        // activity returns the instance already held in its store.
        onActivity { vm = ViewModelProvider(it)[MainActivityViewModel::class.java] }
        return vm!!
    }

    @Test fun maintenanceWindowShowsItsNotice() {
        // The window spans one hour on either side of now, so the launch falls inside it whenever
        // the test runs.
        settings().addProperty("maintenanceStartAt", OffsetDateTime.now().minusHours(1).toString())
        settings().addProperty("maintenanceEndAt", OffsetDateTime.now().plusHours(1).toString())
        launched { _, screen -> assertTrue(screen.text(), screen.text().contains("Under maintenance")) }
    }

    @Test fun forcedUpdateBlocksAndARecommendedOneCanBePutOff() {
        // A minimum far above the app's version makes the update blocking.
        settings().addProperty("aosMinAppVersion", "999.0.0")
        launched { _, screen -> assertTrue(screen.text().contains("Update required")) }

        // This second launch puts the minimum below the app version and the latest above it, which
        // must show the optional dialog instead.
        settings().addProperty("aosMinAppVersion", "0.0.1")
        settings().addProperty("aosLatestAppVersion", "999.0.0")
        launched { scenario, screen ->
            assertTrue(screen.text().contains("Update available"))
            screen.tap("Later")
            // Later must move the dialog state to Dismissed and remove the dialog text.
            assertEquals(UpdateDialogState.Dismissed, scenario.viewModel().uiState.value.dialogState)
            assertFalse(screen.text().contains("Update available"))
        }
    }

    @Test fun deepLinksAreTheAppsSchemeAndEpisodeIdsAreNumbers() = launched { scenario, _ ->
        val vm = scenario.viewModel()
        fun link(s: String?) = Intent(Intent.ACTION_VIEW, s?.let(Uri::parse))
        // The scheme check ignores case. An https address that contains the name is refused, and
        // so is an intent without data.
        assertTrue(vm.isZenvarexDeepLink(link("ZENVAREX://chat/channels")))
        assertFalse(vm.isZenvarexDeepLink(link("https://example.org/zenvarex")))
        assertFalse(vm.isZenvarexDeepLink(link(null)))
        // Only a numeric last segment under the episodes path gives an id. A non-number or a
        // different path gives 0 rather than null or an exception.
        assertEquals(42L, vm.parseEpisodeId(link("zenvarex://podcasts/episodes/42")))
        assertEquals(0L, vm.parseEpisodeId(link("zenvarex://podcasts/episodes/forty")))
        assertEquals(0L, vm.parseEpisodeId(link("zenvarex://podcasts/series/42")))
    }
}
