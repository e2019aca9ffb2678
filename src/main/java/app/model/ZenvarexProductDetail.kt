package app.model

/**
 * 구독 상품 상세 정보
 */
data class ZenvarexProductDetail(
    val productId: String,
    val productName: String,
    val title: String,
    val basePlanId: String,
    val offerId: String,
    val offerToken: String,
    val currencyCode: String,
    val priceAmountMicros: Long,
    val formattedPrice: String,
    val productType: BillingPeriod
)
