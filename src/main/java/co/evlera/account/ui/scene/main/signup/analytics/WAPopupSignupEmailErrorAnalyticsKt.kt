/*
 * Two implementations of the email-error popup analytics interface: one object whose methods
 * ignore their arguments, and one composable factory whose remembered object passes each call to a
 * WAPopupSignupEmailErrorAnalytics built on AnalyticsManager.
 */
package co.evlera.account.ui.scene.main.signup.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import co.evlera.account.analytics.AnalyticsManager

val fakeWAPopupSignupEmailErrorAnalyticsAction = object : WAPopupSignupEmailErrorAnalyticsAction {
    override fun onView(snsType: String?, pageId: String?) {
    }

    override fun onClickBodyOk(snsType: String?, pageId: String?) {
    }
}

@Composable
fun rememberPopupSignupEmailErrorAnalyticsAction(): WAPopupSignupEmailErrorAnalyticsAction {
    // With no keys, remember builds this object only once for its place in the composition, so
    // recomposition reuses the same instance.
    return remember {
        object : WAPopupSignupEmailErrorAnalyticsAction {
            /**
             * One analytics instance is created per remembered object and is shared by both
             * overrides.
             */
            val analyticsAction = WAPopupSignupEmailErrorAnalytics(AnalyticsManager)

            override fun onClickBodyOk(snsType: String?, pageId: String?) {
                analyticsAction.onClickBodyOk(snsType, pageId)
            }

            override fun onView(snsType: String?, pageId: String?) {
                analyticsAction.onView(snsType, pageId)
            }
        }
    }
}
