package app.analytics

fun AnalyticsTracker.showSubscriptionRequire(actionId: String, extras: Map<String, String> = emptyMap()) {
    val extra = mutableMapOf(
        "subscr_pur_type" to subscriptionPurchaseType,
        "subscr_status" to subscriptionStatus,
    )
    // Caller extras go in last, so they can replace either default subscription key.
    extra.putAll(extras)

    logEvent(
        pageId = "pop_up/subscr_require",
        actionId = actionId,
        bizProperties = extra,
    )
}
