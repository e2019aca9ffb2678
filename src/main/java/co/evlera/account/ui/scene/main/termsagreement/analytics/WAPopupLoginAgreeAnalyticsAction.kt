/*
 * Declares the login agree pop-up events and a composable that builds one
 * WAPopupLoginAgreeAnalytics over AnalyticsManager per composition and returns an object
 * forwarding both calls to it.
 */
package co.evlera.account.ui.scene.main.termsagreement.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import co.evlera.account.analytics.AnalyticsManager

interface WAPopupLoginAgreeAnalyticsAction {
    fun onClickBodyNext(termsGroupId: String? = null)
    fun onView(termsGroupId: String? = null)
}

@Composable
fun rememberPopupLoginAgreeAnalyticsAction(): WAPopupLoginAgreeAnalyticsAction {
    return remember {
        // AnalyticsManager is passed as a value here, so no injection is involved in this path.
        val analytics = WAPopupLoginAgreeAnalytics(AnalyticsManager)
        object : WAPopupLoginAgreeAnalyticsAction {
            override fun onClickBodyNext(termsGroupId: String?) =
                analytics.onClickBodyNext(termsGroupId)

            override fun onView(termsGroupId: String?) =
                analytics.onView(termsGroupId)
        }
    }
}
