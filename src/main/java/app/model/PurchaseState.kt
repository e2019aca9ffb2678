package app.model

/** Where the store has a purchase: paid, waiting for payment, or neither. */
enum class PurchaseState { UNSPECIFIED_STATE, PURCHASED, PENDING }
