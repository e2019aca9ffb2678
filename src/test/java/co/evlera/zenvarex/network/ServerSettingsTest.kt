/*
 * Seeds the server config with a maintenance window around now and a minimum app version, then
 * runs GetServerSettingsUseCase on a NetworkStack. It checks the resulting state and privacy URL,
 * and that the use case also leaves its result in the repository's serverSettings value.
 */
package co.evlera.zenvarex.network

import age.verification.Result
import app.config.usecase.GetServerSettingsUseCase
import app.model.ServerState
import app.usecase.NoParams
import co.evlera.zenvarex.support.Backend
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerSettingsTest {
    @get:Rule val backend = Backend()

    @Test fun maintenanceWindowAndForcedUpdateComeFromTheServer() = NetworkStack().use { stack ->
        backend.server.data.getAsJsonObject("config").getAsJsonObject("server").apply {
            // Instant prints UTC with a trailing "Z"; the replace gives the "+00:00" offset form
            // the server data uses elsewhere.
            addProperty("maintenanceStartAt", Instant.now().minus(1, ChronoUnit.HOURS).toString().replace("Z", "+00:00"))
            addProperty("maintenanceEndAt", Instant.now().plus(1, ChronoUnit.HOURS).toString().replace("Z", "+00:00"))
            // Both a live maintenance window and a minimum version are set, and FORCE_UPDATE is
            // the expected state, so here the forced update wins over the window.
            addProperty("aosMinAppVersion", "2.0.0")
        }
        val settings = runBlocking { GetServerSettingsUseCase(stack.accountRepository, stack.device)(NoParams) }

        // The cast fails the test on Result.Error and smart-casts settings for the checks below.
        settings as Result.Success
        assertTrue(settings.value.isLoaded)
        assertEquals(ServerState.FORCE_UPDATE, settings.value.state)
        assertEquals("https://legal.example.invalid/privacy", settings.value.privacyUrl)
        // The use case must publish the same value it returned into the repository's
        // serverSettings.
        assertEquals(settings.value, stack.accountRepository.serverSettings.value)
    }
}
