/*
 * Reports events for the popup shown when X login is unsupported.
 * WAPopupLoginXUnsupportedAnalytics builds a WAPopupLoginXUnsupportedProperty from a getAction
 * result and snsTarget, then sends it with the injected AnalyticsManager. One click reports
 * signing up another way and the other reports logging in another way. A no-op shared instance and
 * a remembered forwarding wrapper implement the same interface.
 */
package co.evlera.account.ui.scene.main.entry.analytics

import javax.inject.Inject
import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WAPopupLoginXUnsupportedProperty
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Each of the three methods sends exactly one event and keeps no state.
 */
class WAPopupLoginXUnsupportedAnalytics @Inject constructor(
    private val analyticsManager: AnalyticsManager
) : PopupLoginXUnsupportedAnalyticsAction {

    override fun onView(snsTarget: String?) {
        analyticsManager.sendEvent(
            WAPopupLoginXUnsupportedProperty(
                EventProperty.getAction("view"),
                snsTarget,
            )
        )
    }

    /**
     * The action ends in signup_other_method. onClickBodyLoginOtherMethod below differs only in
     * that last part, login_other_method.
     */
    override fun onClickBodySignupOtherMethod(snsTarget: String?) {
        analyticsManager.sendEvent(
            WAPopupLoginXUnsupportedProperty(
                EventProperty.getAction(
                    "click", "body", "signup_other_method"
                ),
                snsTarget,
            )
        )
    }

    override fun onClickBodyLoginOtherMethod(snsTarget: String?) {
        analyticsManager.sendEvent(
            WAPopupLoginXUnsupportedProperty(
                EventProperty.getAction(
                    "click", "body", "login_other_method"
                ),
                snsTarget,
            )
        )
    }
}

private val fakeXUnsupportedAction = object : PopupLoginXUnsupportedAnalyticsAction {
    override fun onClickBodyLoginOtherMethod(snsTarget: String?) {}

    override fun onClickBodySignupOtherMethod(snsTarget: String?) {}

    override fun onView(snsTarget: String?) {}
}

/**
 * Every read yields the same private no-op object.
 */
val fakePopupLoginXUnsupportedAnalyticsAction: PopupLoginXUnsupportedAnalyticsAction
    get() = fakeXUnsupportedAction

// Remembered once; keeps delegating to the first analyticsAction passed in.
@Composable
fun rememberPopupLoginXUnsupportedAnalyticsAction(
    analyticsAction: PopupLoginXUnsupportedAnalyticsAction
) = remember {
    // Created once per composition slot. Each override forwards snsTarget unchanged to the method
    // of the same name, so the delegate's null handling applies as is.
    object : PopupLoginXUnsupportedAnalyticsAction {
        override fun onClickBodyLoginOtherMethod(snsTarget: String?) {
            analyticsAction.onClickBodyLoginOtherMethod(snsTarget)
        }

        override fun onClickBodySignupOtherMethod(snsTarget: String?) {
            analyticsAction.onClickBodySignupOtherMethod(snsTarget)
        }

        override fun onView(snsTarget: String?) {
            analyticsAction.onView(snsTarget)
        }
    }
}
