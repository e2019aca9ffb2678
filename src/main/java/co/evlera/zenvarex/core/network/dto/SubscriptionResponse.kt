/*
 * Converts a subscription response to the domain model, throwing IllegalArgumentException on a
 * null subscription id and filling other missing values with empty strings, zero or false.
 */
package co.evlera.zenvarex.core.network.dto

import app.model.BillingPeriod
import app.model.Platform
import app.model.PurchaseStatusMapper
import app.model.PurchaseType
import app.model.Subscription

/**
 * Status, purchase type, platform and subscription type pass unchanged to each enum's fromValue;
 * nextPaymentDate is expiresAt in epoch milliseconds, or 0 without it.
 */
internal fun SubscriptionResponse.toDomain() = Subscription(
    subscriptionId = requireNotNull(subscriptionId),
    pendingSubscriptionId = pendingSubscriptionId ?: 0,
    userId = userId.orEmpty(),
    productId = productId.orEmpty(),
    status = status.let { PurchaseStatusMapper.fromValue(it) },
    purchaseType = purchaseType.let { PurchaseType.fromValue(value = it) },
    willBeRenew = willBeRenew ?: false,
    originalTransactionId = originalTransactionId.orEmpty(),
    os = os.let { Platform.fromValue(value = it) },
    transactionId = transactionId.orEmpty(),
    expired = expired ?: false,
    productType = subscriptionType.let { BillingPeriod.fromValue(value = it) },
    nextPaymentDate = expiresAt?.time ?: 0
)
