/*
 * A registered-account analytics object whose methods do nothing, plus a composable that remembers
 * an object passing each event to a single WAPopupSignupRegisteredAccountAnalytics built on
 * AnalyticsManager.
 */
package co.evlera.account.ui.scene.main.signup.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import co.evlera.account.analytics.AnalyticsManager

val fakePopupSignupRegisteredAccountAnalyticsAction = object : WAPopupSignupRegisteredAccountAnalyticsAction {
    override fun onView(snsType: String?) {
    }

    override fun onClickBodyGoLogin(snsType: String?) {
    }

    override fun onClickBodyTryAnother(snsType: String?) {
    }
}

@Composable
fun rememberPopupSignupRegisteredAccountAnalyticsAction(): WAPopupSignupRegisteredAccountAnalyticsAction {
    return remember {
        // Built inside the remember block, so this instance lasts as long as the remembered object
        // and is not rebuilt on recomposition.
        val analytics = WAPopupSignupRegisteredAccountAnalytics(AnalyticsManager)

        object : WAPopupSignupRegisteredAccountAnalyticsAction {
            override fun onView(snsType: String?) = analytics.onView(snsType)
            override fun onClickBodyGoLogin(snsType: String?) = analytics.onClickBodyGoLogin(snsType)
            override fun onClickBodyTryAnother(snsType: String?) = analytics.onClickBodyTryAnother(snsType)
        }
    }
}
