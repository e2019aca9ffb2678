/*
 * Immutable display state read by the subscription history screen.
 */
package app.di4

import app.model.Platform
import app.model.ZenvarexProductDetail as StoreProductDetail
import app.model.SubscriptionStatus

/**
 * Defaults mean nothing is loaded yet: no product, unknown status and platform, and a payment date
 * of 0.
 */
internal data class SubscriptionHistoryUiState(
    val isLoading: Boolean = false,
    val currentProductDetail: StoreProductDetail? = null,
    val subscriptionState: SubscriptionStatus = SubscriptionStatus.UNKNOWN,
    val subscriptionMethod: Platform = Platform.UNIDENTIFIED,
    val nextPaymentDate: Long = 0,
)
