/*
 * Checks the advertising popup's "do not show today" rule on a NetworkStack after adding a popup
 * to the server config. GetAdvertisingPopupUseCase reads both the server popup and the last
 * dismissal time in preferences. SetAdvertisingPopupTimeUseCase records that time, and the popup
 * returns only once more than ONE_DAY_MILLIS has passed.
 */
package co.evlera.zenvarex.onboarding

import age.verification.Result
import app.config.usecase.GetAdvertisingPopupUseCase
import app.config.usecase.SetAdvertisingPopupTimeUseCase
import app.model.AdvertisingPopup
import app.usecase.NoParams
import co.evlera.zenvarex.core.network.dto.request.LoginRequest
import co.evlera.zenvarex.network.NetworkStack
import co.evlera.zenvarex.support.Backend
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdvertisingPopupTest {
    @get:Rule val backend = Backend()

    @Test fun popupIsShownAgainOnlyADayAfterDoNotShowToday() = NetworkStack().use { stack ->
        backend.server.data.getAsJsonObject("config").add("advertisingPopup", JsonObject().apply {
            addProperty("photoUrl", "https://cdn.example.invalid/ad.png")
            addProperty("hyperLink", "https://event.example.invalid/")
        })
        runBlocking {
            stack.dataSource.logIn(LoginRequest("FCM", "push-1", "account-token-fan1"))
            val getPopup = GetAdvertisingPopupUseCase(stack.accountRepository, stack.preferences)

            assertEquals(
                Result.Success(AdvertisingPopup("https://cdn.example.invalid/ad.png", "https://event.example.invalid/")),
                getPopup(NoParams),
            )
            // Stores the current time as the dismissal, so the next read is within a day and
            // returns Success(null).
            SetAdvertisingPopupTimeUseCase(stack.preferences)(NoParams)
            assertEquals(Result.Success(null), getPopup(NoParams))

            // Sets the dismissal to one day plus 1000 ms ago, so the elapsed time exceeds the
            // limit by one second.
            stack.preferences.setAdvertisingPopupTime(System.currentTimeMillis() - GetAdvertisingPopupUseCase.ONE_DAY_MILLIS - 1000)
            assertEquals("https://event.example.invalid/", ((getPopup(NoParams) as Result.Success).value)?.hyperLink)
        }
    }
}
