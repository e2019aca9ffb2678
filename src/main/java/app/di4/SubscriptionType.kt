package app.di4

/** Which plan the history shows: none bought, the monthly or the yearly one, or not known yet. */
enum class SubscriptionType { INITIAL, NONE, MONTHLY, YEARLY }
