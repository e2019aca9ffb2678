package co.evlera.zenvarex.settings

import age.verification.Result
import app.config.usecase.FetchUserSettingsUseCase
import app.config.usecase.SaveUserSettingsUseCase
import app.model.UserSettings
import app.usecase.NoParams
import co.evlera.zenvarex.core.network.dto.request.LoginRequest
import co.evlera.zenvarex.network.NetworkStack
import co.evlera.zenvarex.support.Backend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushSettingsTest {
    @get:Rule val backend = Backend()

    private fun NetworkStack.fetch(): UserSettings = runBlocking {
        (FetchUserSettingsUseCase(accountRepository)(NoParams) as Result.Success).value
    }

    @Test fun twoFlagsTurnedOffAreReadBackOffFromTheServer() = NetworkStack().use { app ->
        runBlocking { app.dataSource.logIn(LoginRequest("FCM", "push-1", "account-token-fan1")) }
        val loaded = app.fetch()
        assertEquals(UserSettings(true, true, true, true, true, true, true, true), loaded)
        val saved = runBlocking {
            SaveUserSettingsUseCase(app.accountRepository)(loaded.copy(newNotice = false, newLive = false))
        }
        assertEquals(loaded.copy(newNotice = false, newLive = false), (saved as Result.Success).value)
        // The screen loads its flags from the server each time it opens, as after a restart.
        assertEquals(UserSettings(true, false, true, true, true, true, true, false), app.fetch())
    }
}
