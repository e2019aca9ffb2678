/*
 * Immutable snapshot of one subscription record, holding ids, store status, platform and billing
 * period. The record's raw flags are collapsed into a single SubscriptionStatus.
 */
package app.model

data class Subscription(
    val subscriptionId: Long,
    val pendingSubscriptionId: Long,
    val userId: String,
    val productId: String,
    val status: PurchaseStatus,
    val purchaseType: PurchaseType,
    val willBeRenew: Boolean,
    val originalTransactionId: String,
    val os: Platform,
    val transactionId: String,
    val expired: Boolean,
    val nextPaymentDate: Long,
    val productType: BillingPeriod,

) {

    /**
     * The checks run in order, so the first match wins. For example, expired=true with PURCHASED
     * gives EXPIRED, PURCHASED without renewal gives EXPIRE_SOON, and only a renewing PURCHASED
     * record gives ACTIVE.
     */
    val subscriptionState: SubscriptionStatus
        get() = if (expired || status == PurchaseStatus.REFUNDED) {
            SubscriptionStatus.EXPIRED
        } else if (!willBeRenew || status == PurchaseStatus.TO_BE_CANCELED) {
            SubscriptionStatus.EXPIRE_SOON
        } else if (status == PurchaseStatus.PURCHASED) {
            SubscriptionStatus.ACTIVE
        } else {
            SubscriptionStatus.UNKNOWN
        }

    companion object {
        /**
         * Placeholder with zero ids, blank strings and UNKNOWN enums. Because willBeRenew is
         * false, its subscriptionState evaluates to EXPIRE_SOON, not UNKNOWN.
         */
        val EMPTY = Subscription(
            0L,
            0L,
            "",
            "",
            PurchaseStatus.UNKNOWN,
            PurchaseType.UNKNOWN,
            false,
            "",
            Platform.UNIDENTIFIED,
            "",
            false,
            0L,
            BillingPeriod.UNKNOWN
        )
    }

}
