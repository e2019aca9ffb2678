/*
 * Groups purchase fields; only transactionId is nullable, so every other field, including the Long
 * price, must be supplied.
 */
package co.evlera.zenvarex.core.network.dto.request

data class RestorePurchaseRequest(
    val transactionId: String?,
    val productId: String,
    val os: String,
    val country: String,
    val receipt: String,
    val currency: String,
    val price: Long
)
