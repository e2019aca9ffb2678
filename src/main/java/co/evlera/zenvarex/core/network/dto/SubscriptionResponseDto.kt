package co.evlera.zenvarex.core.network.dto

import java.util.Date

/** The user's subscription (mapped by [toDomain] in SubscriptionResponse.kt). */
data class SubscriptionResponse(
    val subscriptionId: Long?,
    val pendingSubscriptionId: Long?,
    val userId: String?,
    val productId: String?,
    val status: String?,
    val purchaseType: String?,
    val willBeRenew: Boolean?,
    val originalTransactionId: String?,
    val os: String?,
    val transactionId: String?,
    val expired: Boolean?,
    val subscriptionType: String?,
    val expiresAt: Date?,
)
