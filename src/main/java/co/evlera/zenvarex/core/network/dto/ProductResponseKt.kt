/*
 * Maps a store product, with productType parsed as a BillingPeriod from subscriptionType.
 */
@file:JvmName("ProductResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.BillingPeriod
import app.model.ZenvarexProduct as StoreProduct

/**
 * A missing productId becomes an empty string.
 */
internal fun ProductResponse.toDomain() = StoreProduct(
    productId = productId.orEmpty(),
    productType = BillingPeriod.fromValue(subscriptionType)
)
