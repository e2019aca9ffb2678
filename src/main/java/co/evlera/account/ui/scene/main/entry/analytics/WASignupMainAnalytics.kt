/*
 * Reports events from the main signup screen through WASignupMainAnalytics. It builds a
 * WASignupMainProperty from an EventProperty.getAction result and sends it with the injected
 * AnalyticsManager. View, bottom-login and top-close events pass only the action. Selecting a
 * method also passes snsTarget and method. A shared no-op object and a remembered forwarding
 * wrapper expose the same four-method interface.
 */
package co.evlera.account.ui.scene.main.entry.analytics

import javax.inject.Inject
import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WASignupMainProperty
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Keeps no state beyond the manager. Each of the four methods sends one event.
 */
class WASignupMainAnalytics @Inject constructor(
    private val analyticsManager: AnalyticsManager
) : SignupMainAnalyticsAction {

    /**
     * Passes only the action to WASignupMainProperty, so no method or snsTarget is given for a
     * view.
     */
    override fun onView() {
        analyticsManager.sendEvent(
            WASignupMainProperty(
                EventProperty.getAction("view"),
            )
        )
    }

    /**
     * The property gets these arguments in the opposite order from this method's parameters:
     * snsTarget second, method third. Keep that order if either signature changes, since both are
     * String? and a swap would still compile.
     */
    override fun onClickSignupSelectMethod(method: String?, snsTarget: String?) {
        analyticsManager.sendEvent(
            WASignupMainProperty(
                EventProperty.getAction(
                    "click", "signup", "select_method"
                ),
                snsTarget,
                method,
            )
        )
    }

    /**
     * Action parts are click, bottom and login. onClickTopClose below follows the same shape with
     * top and close.
     */
    override fun onClickBottomLogin() {
        analyticsManager.sendEvent(
            WASignupMainProperty(
                EventProperty.getAction("click", "bottom", "login"),
            )
        )
    }

    override fun onClickTopClose() {
        analyticsManager.sendEvent(
            WASignupMainProperty(
                EventProperty.getAction("click", "top", "close"),
            )
        )
    }
}

private val fakeSignupMainAction = object : SignupMainAnalyticsAction {
    override fun onView() {}

    override fun onClickSignupSelectMethod(method: String?, snsTarget: String?) {}

    override fun onClickBottomLogin() {}

    override fun onClickTopClose() {}
}

val fakeSignupMainAnalyticsAction: SignupMainAnalyticsAction
    get() = fakeSignupMainAction

// Remembered once; keeps delegating to the first analyticsAction passed in.
@Composable
fun rememberSignupMainAnalyticsAction(
    analyticsAction: SignupMainAnalyticsAction
) = remember {
    // Built only on first composition. Each method forwards its arguments in the order received,
    // so method stays first and snsTarget second.
    object : SignupMainAnalyticsAction {
        override fun onView() {
            analyticsAction.onView()
        }

        override fun onClickSignupSelectMethod(method: String?, snsTarget: String?) {
            analyticsAction.onClickSignupSelectMethod(method, snsTarget)
        }

        override fun onClickBottomLogin() {
            analyticsAction.onClickBottomLogin()
        }

        override fun onClickTopClose() {
            analyticsAction.onClickTopClose()
        }
    }
}
