/*
 * Maps a raw status string to a PurchaseStatus by comparing it against each listed constant's
 * value, falling back to UNKNOWN.
 */
package app.model

object PurchaseStatusMapper {
fun fromValue(s: String?): PurchaseStatus {
    // Null or any unmatched string, even one differing only in case, gives UNKNOWN; the first
    // matching branch wins.
    return when (s) {
        PurchaseStatus.PURCHASED.value -> PurchaseStatus.PURCHASED
        PurchaseStatus.VERIFYING.value -> PurchaseStatus.VERIFYING
        PurchaseStatus.REFUNDED.value -> PurchaseStatus.REFUNDED
        PurchaseStatus.DUPLICATED.value -> PurchaseStatus.DUPLICATED
        PurchaseStatus.PENDING.value -> PurchaseStatus.PENDING
        PurchaseStatus.FAILED.value -> PurchaseStatus.FAILED
        PurchaseStatus.USED.value -> PurchaseStatus.USED
        PurchaseStatus.NOT_MATCH_USER_ID.value -> PurchaseStatus.NOT_MATCH_USER_ID
        PurchaseStatus.TO_BE_CANCELED.value -> PurchaseStatus.TO_BE_CANCELED
        else -> PurchaseStatus.UNKNOWN
    }
}
}
