/*
 * Describes a purchase's token, state, time, flags and product list; orderId may be null.
 */
package app.model

data class ZenvarexPurchase(
    val orderId: String?,
    val purchaseToken: String,
    val purchaseState: PurchaseState,
    val purchaseTime: Long,
    val isAcknowledged: Boolean,
    val isAutoRenewing: Boolean,
    val products: List<String>,
)
