/*
 * Shows the subscription history, shop and plan-change pages with setContent on an activity from a
 * SubscriptionStack, inside the app theme with the stack's event logger provided. It taps through
 * Screen and then checks the Backend rule's server data. One account token has no subscription and
 * the other holds a monthly one. Navigation requests are read from app.navigations, user messages
 * from app.messages, and server records are read after show returns.
 */
package co.evlera.zenvarex.subscription

import analytics.LocalEventLogger
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.compose.rememberNavController
import app.resources.R
import app.theme.ZenvarexTheme
import app.di4.SubscriptionRoute
import app.subscription.SubscriptionProfileRoute
import app.subscription.route.OpenMoreAction
import app.subscription.route.ProfileRoute
import app.subscription.shop.SubscriptionShopRoute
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
 * the nav host shows them, for a user signed in as the sign-in would sign them in.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionScreensTest {
    @get:Rule val backend = Backend()

    /**
     * Purchase records for one user, read from the rule's server data at call time.
     */
    private fun purchasesOf(userId: String) =
        backend.server.data.getAsJsonObject("subscription").getAsJsonArray("purchases").map { it as JsonObject }
            .filter { it.get("userId").asString == userId }

    /**
     * first throws if no user has that id.
     */
    private fun privilegesOf(userId: String) =
        backend.server.data.getAsJsonObject("user").getAsJsonArray("users").map { it as JsonObject }
            .first { it.get("userId").asString == userId }.getAsJsonArray("privileges").map { it.asString }

    @Test fun historyOfAUserWithoutSubscriptionLeadsToTheShop() = SubscriptionStack("account-token-fan1").use { app ->
        val vm = app.history()
        // The route gets a fresh nav controller, but navigation is checked through
        // app.navigations, not through the controller.
        app.show({ it.setContent { ZenvarexTheme { CompositionLocalProvider(LocalEventLogger provides app.logger) { SubscriptionRoute(rememberNavController(), vm) } } } }) { screen ->
            assertTrue(screen.text(), "No subscription" in screen.text())
            screen.tap("Subscribe")
            // Subscribe on the empty history must request OpenMoreAction as the latest navigation.
            assertEquals(OpenMoreAction.instance, app.navigations.last())
        }
    }

    @Test fun historyShowsTheMembersSubscriptionFromTheServer() = SubscriptionStack("account-token-fan2").use { app ->
        app.await { app.billing.connect() }
        val vm = app.history()
        app.show({ it.setContent { ZenvarexTheme { CompositionLocalProvider(LocalEventLogger provides app.logger) { SubscriptionRoute(rememberNavController(), vm) } } } }) { screen ->
            val text = screen.text()
            assertTrue(text, "Membership (monthly)" in text)
            assertTrue(text, "Active" in text)
            assertTrue(text, "Next payment" in text)
            assertTrue(text, "Android" in text)
            screen.tap("Change")
            assertEquals(ProfileRoute.instance, app.navigations.last())
        }
    }

    @Test fun shopListsTheStoreProductsAndAnUnpaidPurchaseGrantsNothing() = SubscriptionStack("account-token-fan1").use { app ->
        val vm = app.shop()
        app.show({ it.setContent { ZenvarexTheme { CompositionLocalProvider(LocalEventLogger provides app.logger) { SubscriptionShopRoute(vm) } } } }) { screen ->
            val shop = screen.text()
            // Both store products must be listed with their price and period.
            assertTrue(shop, "$4.99 / month" in shop)
            assertTrue(shop, "$49.90 / year" in shop)
            screen.tap("Membership (yearly)")
            screen.tap("Subscribe")
            screen.settle(1000)
            // the store answers that billing is unavailable: the shop shows its error, nothing is bought
            assertEquals(listOf(app.net.context.getString(R.string.error_generic)), app.messages.map { app.net.context.getString(it.messageId) })
        }
        // After the page closes, the server must hold no purchase and no privilege for this
        // account.
        assertTrue(purchasesOf("user-1").isEmpty())
        assertTrue(privilegesOf("user-1").isEmpty())
    }

    @Test fun myPlanOffersTheOtherPlanAndTheUnpaidStoreKeepsTheCurrentOne() = SubscriptionStack("account-token-fan2").use { app ->
        app.await { app.billing.connect() }
        val vm = app.profile()
        app.show({ it.setContent { ZenvarexTheme { CompositionLocalProvider(LocalEventLogger provides app.logger) { SubscriptionProfileRoute(vm) } } } }) { screen ->
            val plans = screen.text()
            assertTrue(plans, "Current plan" in plans)
            assertTrue(plans, "Plan you can change to" in plans)
            // The monthly index must lie in 0 until the yearly index, so both plans are present
            // and the monthly plan is listed first.
            assertTrue(plans, plans.indexOf("Membership (monthly)") in 0 until plans.indexOf("Membership (yearly)"))
            screen.tap("Membership (yearly)")
            screen.tap("Change plan")
            screen.settle(1000)
            // The unpaid plan change produces exactly one message.
            assertEquals(1, app.messages.size)
        }
        // The server still holds only the monthly purchase for this account.
        assertEquals(listOf("zenvarex.membership.monthly"), purchasesOf("user-2").map { it.get("productId").asString })
    }
}
