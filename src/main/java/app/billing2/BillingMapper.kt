/*
 * Converts billing-library ProductDetails and Purchase objects into the app's own product and
 * purchase models. Product mapping reads offer fields from cheapestOffer and price fields from
 * cheapestPricingPhase. Missing values become empty strings or zero rather than null.
 */
package app.billing2

import app.model.BillingPeriod
import app.model.ZenvarexPurchase
import app.model.PurchaseState
import app.model.ZenvarexProductDetail as StoreProductDetail
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * With a null subscriptionOfferDetails, every offer and price field falls back to an empty string
 * and priceAmountMicros to 0.
 */
fun ProductDetails.toProductDetails(productType: BillingPeriod) = StoreProductDetail(
    productId = this.productId,
    productName = this.name,
    title = this.title,
    basePlanId = this.cheapestOffer()?.basePlanId ?: "",
    offerId = this.cheapestOffer()?.offerId ?: "",
    offerToken = this.cheapestOffer()?.offerToken ?: "",
    formattedPrice = this.cheapestPricingPhase()?.formattedPrice ?: "",
    priceAmountMicros = this.cheapestPricingPhase()?.priceAmountMicros ?: 0,
    currencyCode = this.cheapestPricingPhase()?.priceCurrencyCode ?: "",
    productType = productType,
)

/**
 * The purchase state is translated explicitly, while the other fields pass through unchanged.
 */
fun Purchase.toPurchaseRecord(): ZenvarexPurchase = ZenvarexPurchase(
    orderId = this.orderId,
    purchaseToken = this.purchaseToken,
    purchaseState = when (this.purchaseState) {
        Purchase.PurchaseState.PURCHASED -> PurchaseState.PURCHASED
        // Only PURCHASED and PENDING have counterparts; any other billing-library state becomes
        // the app's UNSPECIFIED_STATE.
        Purchase.PurchaseState.PENDING -> PurchaseState.PENDING
        else -> PurchaseState.UNSPECIFIED_STATE
    },
    purchaseTime = this.purchaseTime,
    isAcknowledged = this.isAcknowledged,
    isAutoRenewing = this.isAutoRenewing,
    products = this.products,
)
