package app.model

/** The backend's state of a purchase (see [fromValue] in PurchaseStatusMapper.kt). */
enum class PurchaseStatus(val value: String) {
    PURCHASED("PURCHASED"),
    VERIFYING("VERIFYING"),
    REFUNDED("REFUNDED"),
    DUPLICATED("DUPLICATED"),
    PENDING("PENDING"),
    FAILED("FAILED"),
    USED("USED"),
    NOT_MATCH_USER_ID("NOT_MATCH_USER_ID"),
    TO_BE_CANCELED("TO_BE_CANCELED"),
    UNKNOWN(""),
}
