/*
 * A session-timeout analytics object whose methods do nothing, plus a composable that remembers an
 * object passing both events to one WAPopupSignupSessionTimeoutAnalytics built on
 * AnalyticsManager.
 */
package co.evlera.account.ui.scene.main.signup.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import co.evlera.account.analytics.AnalyticsManager

val fakePopupSignupSessionTimeoutAnalyticsAction = object : WAPopupSignupSessionTimeoutAnalyticsAction {
    override fun onView(snsType: String?) {
    }

    override fun onClickBodyTryAgain(snsType: String?) {
    }
}

@Composable
fun rememberPopupSignupSessionTimeoutAnalyticsAction(): WAPopupSignupSessionTimeoutAnalyticsAction {
    return remember {
        // Created once inside remember, so recomposition keeps the same analytics instance.
        val analytics = WAPopupSignupSessionTimeoutAnalytics(AnalyticsManager)

        object : WAPopupSignupSessionTimeoutAnalyticsAction {
            override fun onView(snsType: String?) = analytics.onView(snsType)
            override fun onClickBodyTryAgain(snsType: String?) = analytics.onClickBodyTryAgain(snsType)
        }
    }
}
