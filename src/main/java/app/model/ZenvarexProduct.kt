/*
 * Holds a product ID with its billing period, and tests whether that period is monthly or yearly.
 */
package app.model

/**
 * 구독 상품 모델
 */
data class ZenvarexProduct(
    val productId: String,
    val productType: BillingPeriod
) {
    fun isMonthly(): Boolean = productType == BillingPeriod.MONTHLY
    fun isYearly(): Boolean = productType == BillingPeriod.YEARLY
}
