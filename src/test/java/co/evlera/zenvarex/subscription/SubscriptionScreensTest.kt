package co.evlera.zenvarex.subscription

import analytics.LocalEventLogger
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.compose.rememberNavController
import app.theme.ZenvarexTheme
import app.di4.SubscriptionRoute
import app.subscription.route.OpenMoreAction
import co.evlera.zenvarex.support.Backend
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The subscription pages with their view models, the store stand-in (unpaid) and the backend
 * stand-in. The account's sign-in screens are not joined yet, so the pages are shown directly, as
 * the nav host shows them, for a user signed in as the sign-in would sign them in (the walks that
 * need the store's products wait in src/test/pending/subscription/).
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionScreensTest {
    @get:Rule val backend = Backend()

    private fun purchasesOf(userId: String) =
        backend.server.data.getAsJsonObject("subscription").getAsJsonArray("purchases").map { it as JsonObject }
            .filter { it.get("userId").asString == userId }

    private fun privilegesOf(userId: String) =
        backend.server.data.getAsJsonObject("user").getAsJsonArray("users").map { it as JsonObject }
            .first { it.get("userId").asString == userId }.getAsJsonArray("privileges").map { it.asString }

    @Test fun historyOfAUserWithoutSubscriptionLeadsToTheShop() = SubscriptionStack("account-token-fan1").use { app ->
        val vm = app.history()
        app.show({ it.setContent { ZenvarexTheme { CompositionLocalProvider(LocalEventLogger provides app.logger) { SubscriptionRoute(rememberNavController(), vm) } } } }) { screen ->
            assertTrue(screen.text(), "No subscription" in screen.text())
            screen.tap("Subscribe")
            assertEquals(OpenMoreAction.instance, app.navigations.last())
        }
    }
}
