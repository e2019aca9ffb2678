/*
 * Groups seven purchase fields, all required; only transactionId may be null, and price is held as
 * a whole-number Long.
 */
package co.evlera.zenvarex.core.network.dto.request

data class CompletePurchaseRequest(
    val transactionId: String?,
    val country: String,
    val currency: String,
    val price: Long,
    val receipt: String,
    val osType: String,
    val productId: String
)
