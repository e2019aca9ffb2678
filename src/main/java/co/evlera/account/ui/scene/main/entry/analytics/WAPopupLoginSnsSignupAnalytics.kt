/*
 * Reports events for the SNS signup popup. Each WAPopupLoginSnsSignupAnalytics method builds a
 * WAPopupLoginSnsSignupProperty from an action made by EventProperty.getAction plus snsTarget,
 * then hands it to the injected AnalyticsManager. A shared no-op instance offers the same
 * interface without sending anything. A remembered forwarding wrapper keeps one object across
 * recompositions.
 */
package co.evlera.account.ui.scene.main.entry.analytics

import javax.inject.Inject
import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WAPopupLoginSnsSignupProperty
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Holds no state beyond the manager, so each method call sends exactly one event and returns.
 */
class WAPopupLoginSnsSignupAnalytics @Inject constructor(
    private val analyticsManager: AnalyticsManager
) : PopupLoginSnsSignupAnalyticsAction {

    override fun onView(snsTarget: String?) {
        analyticsManager.sendEvent(
            WAPopupLoginSnsSignupProperty(
                EventProperty.getAction("view"),
                snsTarget,
            )
        )
    }

    /**
     * Uses the same property type as onView. Only the getAction parts (click, body, signup) tell
     * these events apart.
     */
    override fun onClickBodySignup(snsTarget: String?) {
        analyticsManager.sendEvent(
            WAPopupLoginSnsSignupProperty(
                EventProperty.getAction("click", "body", "signup"),
                snsTarget,
            )
        )
    }

    override fun onClickBodyCancel(snsTarget: String?) {
        analyticsManager.sendEvent(
            WAPopupLoginSnsSignupProperty(
                EventProperty.getAction("click", "body", "cancel"),
                snsTarget,
            )
        )
    }
}

private val fakeSnsSignupAction = object : PopupLoginSnsSignupAnalyticsAction {
    override fun onView(snsTarget: String?) {}

    override fun onClickBodySignup(snsTarget: String?) {}

    override fun onClickBodyCancel(snsTarget: String?) {}
}

/**
 * The getter hands back the one private no-op object on every read.
 */
val fakePopupLoginSnsSignupAnalyticsAction: PopupLoginSnsSignupAnalyticsAction
    get() = fakeSnsSignupAction

// Remembered once; keeps delegating to the first analyticsAction passed in.
@Composable
fun rememberPopupLoginSnsSignupAnalyticsAction(
    analyticsAction: PopupLoginSnsSignupAnalyticsAction
) = remember {
    // Built only on first composition. Each method passes snsTarget straight through, null
    // included, and does nothing else.
    object : PopupLoginSnsSignupAnalyticsAction {
        override fun onView(snsTarget: String?) {
            analyticsAction.onView(snsTarget)
        }

        override fun onClickBodySignup(snsTarget: String?) {
            analyticsAction.onClickBodySignup(snsTarget)
        }

        override fun onClickBodyCancel(snsTarget: String?) {
            analyticsAction.onClickBodyCancel(snsTarget)
        }
    }
}
