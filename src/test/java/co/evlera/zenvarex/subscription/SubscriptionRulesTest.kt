/*
 * Plain JUnit tests of subscription rules, run without an Android runner. They cover the
 * subscriptionState that Subscription derives from its purchase status, renewal flag and expiry
 * flag, and the two use cases that read the server through OrderRepository. Server implements that
 * repository with a fixed current subscription and a queue of purchase statuses, so each use case
 * sees exactly the answers the test supplies. Results are compared by equality, so the expected
 * error objects must match the ones the use cases return.
 */
package co.evlera.zenvarex.subscription

import age.verification.ErrorMarker
import age.verification.Failed
import age.verification.NetworkError
import age.verification.Refunded
import age.verification.Result
import age.verification.UserIdMismatch
import app.data.repository.OrderRepository
import app.model.BillingPeriod
import app.model.Platform
import app.model.PurchaseStatus
import app.model.PurchaseType
import app.model.Subscription
import app.model.SubscriptionStatus
import app.model.ZenvarexProduct
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import subscription.usecase.GetCurrentSubscriptionUseCase
import subscription.usecase.GetSubscriptionStatusUseCase

/** The rules the subscription pages rest on: the state of a subscription and the server's answers. */
class SubscriptionRulesTest {
    /**
     * Only status, renewal and expiry vary, and every other field is fixed, so each state below
     * depends on these three alone.
     */
    private fun subscription(status: PurchaseStatus, willBeRenew: Boolean = true, expired: Boolean = false) = Subscription(
        7L, 0L, "user-1", "zenvarex.membership.monthly", status, PurchaseType.NEW, willBeRenew, "t", Platform.AOS, "t", expired, 0L, BillingPeriod.MONTHLY,
    )

    /** An answering repository: the current subscription and the statuses a purchase goes through. */
    private class Server(val current: Result<Subscription?>, statuses: List<Result<PurchaseStatus>> = emptyList()) : OrderRepository {
        // Each getPurchaseStatus call takes the next queued answer. A call beyond the list throws
        // NoSuchElementException.
        private val answers = statuses.iterator()
        // Product listing and both purchase calls give fixed successes that these tests never
        // inspect.
        override suspend fun getAllSubscriptionProducts(): Result<List<ZenvarexProduct>> = Result.Success(emptyList())
        override suspend fun completePurchase(orderId: String?, productId: String, deviceId: String, currencyCode: String, price: Long, purchaseToken: String, platform: String) = Result.Success(1L)
        override suspend fun restorePurchase(orderId: String?, productId: String, deviceId: String, currencyCode: String, price: Long, purchaseToken: String, platform: String) = Result.Success(1L)
        override suspend fun getCurrentSubscription() = current
        override suspend fun getPurchaseStatus(purchaseId: Long) = answers.next()
    }

    /**
     * Traced: PURCHASED, renewing and not expired is ACTIVE. Expired or REFUNDED is EXPIRED. Not
     * renewing or TO_BE_CANCELED, while not expired, is EXPIRE_SOON. VERIFYING is UNKNOWN.
     */
    @Test fun stateOfASubscription() {
        assertEquals(SubscriptionStatus.ACTIVE, subscription(PurchaseStatus.PURCHASED).subscriptionState)
        assertEquals(SubscriptionStatus.EXPIRED, subscription(PurchaseStatus.PURCHASED, willBeRenew = false, expired = true).subscriptionState)
        assertEquals(SubscriptionStatus.EXPIRED, subscription(PurchaseStatus.REFUNDED).subscriptionState)
        assertEquals(SubscriptionStatus.EXPIRE_SOON, subscription(PurchaseStatus.PURCHASED, willBeRenew = false).subscriptionState)
        assertEquals(SubscriptionStatus.EXPIRE_SOON, subscription(PurchaseStatus.TO_BE_CANCELED).subscriptionState)
        assertEquals(SubscriptionStatus.UNKNOWN, subscription(PurchaseStatus.VERIFYING).subscriptionState)
    }

    @Test fun noSubscriptionOnTheServerIsTheEmptyOneAndOtherFailuresStay() = runBlocking {
        // An ErrorMarker error and a null success both mean no subscription and become
        // Subscription.EMPTY, while a network error is returned unchanged.
        assertEquals(Result.Success(Subscription.EMPTY), GetCurrentSubscriptionUseCase(Server(Result.Error(ErrorMarker)))(Unit))
        assertEquals(Result.Success(Subscription.EMPTY), GetCurrentSubscriptionUseCase(Server(Result.Success(null)))(Unit))
        val offline = Result.Error(NetworkError.NoNetwork)
        assertEquals(offline, GetCurrentSubscriptionUseCase(Server(offline))(Unit))
    }

    @Test fun purchaseStatusesSettleOrFailThePurchase() = runBlocking {
        // Each call builds a fresh Server with its own queue and asks about purchase id 1. The
        // nested runBlocking lets status be an ordinary function.
        fun status(vararg answers: Result<PurchaseStatus>) = runBlocking { GetSubscriptionStatusUseCase(Server(Result.Success(null), answers.toList()))(1L) }
        // PENDING and DUPLICATED both settle as Success(Unit). Mismatch, refund and failure map to
        // their own error objects, and a repository error passes through unchanged.
        assertEquals(Result.Success(Unit), status(Result.Success(PurchaseStatus.PENDING)))
        assertEquals(Result.Success(Unit), status(Result.Success(PurchaseStatus.DUPLICATED)))
        assertEquals(Result.Error(UserIdMismatch), status(Result.Success(PurchaseStatus.NOT_MATCH_USER_ID)))
        assertEquals(Result.Error(Refunded), status(Result.Success(PurchaseStatus.REFUNDED)))
        assertEquals(Result.Error(Failed), status(Result.Success(PurchaseStatus.FAILED)))
        assertEquals(Result.Error(NetworkError.NoNetwork), status(Result.Error(NetworkError.NoNetwork)))
    }
}
