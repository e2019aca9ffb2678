/*
 * Reports the signup agree-confirm pop-up's view and its top confirm click. Each call builds an
 * action from EventProperty.getAction, wraps it with the terms group id in a
 * WAPopUpSignupAgreeConfirmProperty, and hands it to AnalyticsManager.sendEvent. A no-op object
 * and a remembered forwarding wrapper supply the same interface in other ways.
 */
package co.evlera.account.ui.scene.main.termsagreement.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WAPopUpSignupAgreeConfirmProperty
import javax.inject.Inject

/**
 * Injected with the AnalyticsManager it sends through; it holds no other state, so each call sends
 * one event on its own.
 */
class WAPopUpSignupAgreeConfirmAnalytics @Inject constructor(
    private val analyticsManager: AnalyticsManager,
) : WAPopUpSignupAgreeConfirmAnalyticsAction {

    override fun onClickTopConfirm(termsGroupId: String?) {
        val action = EventProperty.getAction("click", "top", "confirm")
        // termsGroupId goes out as agreeId, and a null id is passed along as it is.
        val property = WAPopUpSignupAgreeConfirmProperty(
            action = action,
            agreeId = termsGroupId,
        )
        analyticsManager.sendEvent(property)
    }

    override fun onView(termsGroupId: String?) {
        val action = EventProperty.getAction("view")
        val property = WAPopUpSignupAgreeConfirmProperty(
            action = action,
            agreeId = termsGroupId,
        )
        analyticsManager.sendEvent(property)
    }

}

val fakeWAPopUpSignupAgreeConfirmAnalyticsAction = object : WAPopUpSignupAgreeConfirmAnalyticsAction {
    override fun onClickTopConfirm(termsGroupId: String?) {}
    override fun onView(termsGroupId: String?) {}
}

@Composable
fun rememberPopUpSignupAgreeConfirmAnalyticsAction(analyticsAction: WAPopUpSignupAgreeConfirmAnalyticsAction): WAPopUpSignupAgreeConfirmAnalyticsAction {
    // remember has no keys, so the wrapper built on first composition keeps forwarding to that
    // first analyticsAction.
    return remember {
        object : WAPopUpSignupAgreeConfirmAnalyticsAction {
            override fun onClickTopConfirm(termsGroupId: String?) =
                analyticsAction.onClickTopConfirm(termsGroupId)

            override fun onView(termsGroupId: String?) =
                analyticsAction.onView(termsGroupId)
        }
    }
}
