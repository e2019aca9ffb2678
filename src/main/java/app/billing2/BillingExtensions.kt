package app.billing2

import com.android.billingclient.api.ProductDetails

/**
 * Finds the cheapest pricing phase of the cheapest offer for this product details.
 */
fun ProductDetails.cheapestPricingPhase(): ProductDetails.PricingPhase? {
    // In case we can't find a price, just return null.
    return this.cheapestOffer()?.let { cheapestOffer ->
        // Find the phase with the lowest price for the selected offer.
        return@let cheapestOffer.pricingPhases?.pricingPhaseList?.minByOrNull { it.priceAmountMicros }
    }
}

/**
 * Identifies the cheapest subscription offer for this product details, comparing the offers
 * by the lowest price among their pricing phases.
 * Returns null when the product has no subscription offers.
 */
fun ProductDetails.cheapestOffer(): ProductDetails.SubscriptionOfferDetails? {
    // Use the cheapest offer found via the pricing phases.
    return subscriptionOfferDetails?.sortedBy {
        // Lowest phase price of this offer; offers without phases come last.
        it.pricingPhases.pricingPhaseList.minOfOrNull { it.priceAmountMicros } ?: Long.MAX_VALUE
    }?.firstOrNull()
}
