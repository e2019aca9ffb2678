/*
 * Pairs a product id with its subscription type; either may be null.
 */
package co.evlera.zenvarex.core.network.dto

data class ProductResponse(
    val productId: String?,
    val subscriptionType: String?
)
