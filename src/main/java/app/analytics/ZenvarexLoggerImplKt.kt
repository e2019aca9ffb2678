package app.analytics

import app.analytics.EventLogger as AnalyticsTracker

fun AnalyticsTracker.showSubscriptionRequire(actionId: String, extras: Map<String, String> = emptyMap()) {
    val extra = mutableMapOf(
        "subscr_pur_type" to userAgent,
        "subscr_status" to language,
    )
    // Caller extras go in last, so they can replace either default subscription key.
    extra.putAll(extras)

    logEvent(
        "pop_up/subscr_require",
        actionId,
        extra,
    )
}

/** An event with no extras (the interface's default for them). */
fun AnalyticsTracker.logEvent(pageId: String, actionId: String) = logEvent(pageId, actionId, emptyMap())

/** A click on [actionId] of the page [pageId]. */
fun AnalyticsTracker.click(pageId: String, actionId: String) = logEvent(pageId, actionId)

/** An event of the call list about one call, named by its stream id. */
fun AnalyticsTracker.logCallEvent(actionId: String, liveId: String) =
    logEvent("call", actionId, mapOf("stream_id" to liveId))
