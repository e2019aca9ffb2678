package app.model

/** Where the user's subscription stands (see [Subscription.subscriptionState]). */
enum class SubscriptionStatus { ACTIVE, EXPIRE_SOON, EXPIRED, UNKNOWN }
