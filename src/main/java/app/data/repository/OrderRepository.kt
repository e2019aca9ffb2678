package app.data.repository

import age.verification.Result
import app.model.PurchaseStatus
import app.model.ZenvarexProduct as StoreProduct
import app.model.Subscription

/**
 * The subscription products, the user's subscription and the purchases told to the backend, as
 * the use cases call them (the Kotlin form of the decompiled OrderRepository.java).
 */
interface OrderRepository {
    suspend fun getAllSubscriptionProducts(): Result<List<StoreProduct>>

    /** Tells the backend of a store purchase; answers the backend's purchase id. */
    suspend fun completePurchase(
        orderId: String?,
        productId: String,
        deviceId: String,
        currencyCode: String,
        price: Long,
        purchaseToken: String,
        platform: String,
    ): Result<Long>

    suspend fun restorePurchase(
        orderId: String?,
        productId: String,
        deviceId: String,
        currencyCode: String,
        price: Long,
        purchaseToken: String,
        platform: String,
    ): Result<Long>

    suspend fun getCurrentSubscription(): Result<Subscription?>

    suspend fun getPurchaseStatus(purchaseId: Long): Result<PurchaseStatus>
}
