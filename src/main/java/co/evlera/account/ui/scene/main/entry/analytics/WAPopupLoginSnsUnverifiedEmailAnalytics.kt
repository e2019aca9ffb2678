/*
 * Reports events for the popup shown for an unverified SNS email. Each method of
 * WAPopupLoginSnsUnverifiedEmailAnalytics pairs an EventProperty.getAction result with snsTarget
 * in a WAPopupLoginSnsUnverifiedEmailProperty and sends it through the injected AnalyticsManager.
 * A single no-op instance and a remembered wrapper that forwards to a given action share the same
 * three-method interface.
 */
package co.evlera.account.ui.scene.main.entry.analytics

import javax.inject.Inject
import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WAPopupLoginSnsUnverifiedEmailProperty
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Each of the three methods sends one event and keeps no state between calls.
 */
class WAPopupLoginSnsUnverifiedEmailAnalytics @Inject constructor(
    private val analyticsManager: AnalyticsManager
) : PopupLoginSnsUnverifiedEmailAnalyticsAction {

    override fun onView(snsTarget: String?) {
        analyticsManager.sendEvent(
            WAPopupLoginSnsUnverifiedEmailProperty(
                EventProperty.getAction("view"),
                snsTarget,
            )
        )
    }

    override fun onClickBodySignup(snsTarget: String?) {
        analyticsManager.sendEvent(
            WAPopupLoginSnsUnverifiedEmailProperty(
                EventProperty.getAction("click", "body", "signup"),
                snsTarget,
            )
        )
    }

    /**
     * The third getAction part is login_other_account. It is wrapped onto its own lines but is
     * passed exactly like the shorter calls above.
     */
    override fun onClickBodyLoginOtherAccount(snsTarget: String?) {
        analyticsManager.sendEvent(
            WAPopupLoginSnsUnverifiedEmailProperty(
                EventProperty.getAction(
                    "click", "body", "login_other_account"
                ),
                snsTarget,
            )
        )
    }
}

private val fakeUnverifiedEmailAction = object : PopupLoginSnsUnverifiedEmailAnalyticsAction {
    override fun onView(snsTarget: String?) {}

    override fun onClickBodySignup(snsTarget: String?) {}

    override fun onClickBodyLoginOtherAccount(snsTarget: String?) {}
}

/**
 * Each read returns the same private object, whose methods ignore snsTarget.
 */
val fakePopupLoginSnsUnverifiedEmailAnalyticsAction: PopupLoginSnsUnverifiedEmailAnalyticsAction
    get() = fakeUnverifiedEmailAction

// Remembered once; keeps delegating to the first analyticsAction passed in.
@Composable
fun rememberPopupLoginSnsUnverifiedEmailAnalyticsAction(
    analyticsAction: PopupLoginSnsUnverifiedEmailAnalyticsAction
) = remember {
    // Methods appear in a different order than in the class, but each still forwards to the method
    // of the same name with snsTarget unchanged.
    object : PopupLoginSnsUnverifiedEmailAnalyticsAction {
        override fun onClickBodyLoginOtherAccount(snsTarget: String?) {
            analyticsAction.onClickBodyLoginOtherAccount(snsTarget)
        }

        override fun onView(snsTarget: String?) {
            analyticsAction.onView(snsTarget)
        }

        override fun onClickBodySignup(snsTarget: String?) {
            analyticsAction.onClickBodySignup(snsTarget)
        }
    }
}
