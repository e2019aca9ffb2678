/*
 * Runs CompletePurchaseUseCase through a SubscriptionStack signed in with a test account token
 * against the Backend rule's server, then reads the server's user and purchase records directly.
 * Billing is connected first so the monthly and yearly product details exist before they are
 * passed in with the purchase. The first test reports the same paid purchase twice, and the second
 * reports one that is already acknowledged.
 */
package co.evlera.zenvarex.subscription

import age.verification.ErrorMarker
import age.verification.Result
import app.model.PurchaseState
import app.model.ZenvarexPurchase
import co.evlera.zenvarex.support.Backend
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import subscription.usecase.CompletePurchaseUseCase

/**
 * Completing a store purchase on the server. The store stand-in never pays, so the paid purchase
 * here is made by the test itself.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseOnServerTest {
    @get:Rule val backend = Backend()

    /**
     * Builds a purchased yearly membership, unacknowledged by default, whose order id is derived
     * from the token, so repeating a token repeats the same purchase.
     */
    private fun paid(token: String, acknowledged: Boolean = false) =
        ZenvarexPurchase("GPA.test-$token", token, PurchaseState.PURCHASED, 0L, acknowledged, true, listOf("zenvarex.membership.yearly"))

    /**
     * first throws if the user record is missing.
     */
    private fun user1() = backend.server.data.getAsJsonObject("user").getAsJsonArray("users").map { it as JsonObject }.first { it.get("userId").asString == "user-1" }

    /**
     * Only purchase records belonging to user-1.
     */
    private fun purchases() = backend.server.data.getAsJsonObject("subscription").getAsJsonArray("purchases").map { it as JsonObject }.filter { it.get("userId").asString == "user-1" }

    @Test fun aPaidPurchaseMakesTheUserAMemberOnceEvenWhenReportedTwice() = SubscriptionStack("account-token-fan1").use { app ->
        app.await { app.billing.connect() }
        val details = listOf(app.billing.monthlyProductFlow.value, app.billing.yearlyProductFlow.value)
        // A success carries the completed product id.
        val result = app.await { app.completePurchase(CompletePurchaseUseCase.Params(details, listOf(paid("receipt-1")))) }
        assertEquals(Result.Success("zenvarex.membership.yearly"), result)
        assertTrue(user1().getAsJsonArray("privileges").map { it.asString }.contains("MEMBERSHIP"))
        assertEquals(listOf("zenvarex.membership.yearly"), purchases().map { it.get("productId").asString })

        // Reporting the same token again still succeeds, but it must not add a second purchase
        // record.
        val again = app.await { app.completePurchase(CompletePurchaseUseCase.Params(details, listOf(paid("receipt-1")))) }
        assertEquals(Result.Success("zenvarex.membership.yearly"), again)
        assertEquals(1, purchases().size)
    }

    @Test fun nothingToCompleteSendsNothing() = SubscriptionStack("account-token-fan1").use { app ->
        app.await { app.billing.connect() }
        val details = listOf(app.billing.monthlyProductFlow.value, app.billing.yearlyProductFlow.value)
        // An already acknowledged purchase leaves nothing to complete: the result is
        // Result.Error(ErrorMarker) and no record reaches the server.
        val result = app.await { app.completePurchase(CompletePurchaseUseCase.Params(details, listOf(paid("receipt-2", acknowledged = true)))) }
        assertEquals(Result.Error(ErrorMarker), result)
        assertTrue(purchases().isEmpty())
    }
}
