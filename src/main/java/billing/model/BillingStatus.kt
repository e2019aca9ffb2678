package billing.model

/** What the store answered to a billing call, grouped by what the app does about it. */
enum class BillingStatus {
    OK,
    NO_PRODUCTS,
    NO_NETWORK,
    RECOVERABLE_ERROR,
    NONE_RECOVERABLE_ERROR,
    TERRIBLE_FAILURE,
    FAIL_GRACE_FULLY,
    OTHERS,
}
