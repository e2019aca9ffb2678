/*
 * Holds the result of completing a purchase: a subscription id and a status string, both nullable.
 */
package co.evlera.zenvarex.core.network.dto

data class CompletePurchaseResponse(
    val subscriptionId: Long?,
    val status: String?
)
