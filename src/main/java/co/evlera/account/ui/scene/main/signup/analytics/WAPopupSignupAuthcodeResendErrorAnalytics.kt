/*
 * Sends analytics events for the auth-code resend error popup. Each method builds a
 * WAPopupSignupAuthcodeResendErrorProperty from an action assembled by EventProperty.getAction
 * plus the optional page id, then hands it to AnalyticsManager.sendEvent. A no-op action object
 * and a remembered composable wrapper around the real class are also provided.
 */
package co.evlera.account.ui.scene.main.signup.analytics

import javax.inject.Inject

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WAPopupSignupAuthcodeResendErrorProperty

class WAPopupSignupAuthcodeResendErrorAnalytics @Inject constructor(
    private val analyticsManager: AnalyticsManager,
) : WAPopupSignupAuthcodeResendErrorAnalyticsAction {

    /**
     * Records the action as the tokens click, body, go_login in that order.
     */
    override fun onClickBodyGoLogin(pageId: String?) {
        analyticsManager.sendEvent(
            WAPopupSignupAuthcodeResendErrorProperty(
                EventProperty.getAction(
                    "click",
                    "body",
                    "go_login",
                ),
                pageId,
            )
        )
    }

    override fun onClickBodyTryAnother(pageId: String?) {
        analyticsManager.sendEvent(
            WAPopupSignupAuthcodeResendErrorProperty(
                EventProperty.getAction(
                    "click",
                    "body",
                    "try_another",
                ),
                pageId,
            )
        )
    }

    /**
     * A view event passes a single token to getAction, unlike the three-token click events.
     */
    override fun onView(pageId: String?) {
        analyticsManager.sendEvent(
            WAPopupSignupAuthcodeResendErrorProperty(
                EventProperty.getAction(
                    "view",
                ),
                pageId,
            )
        )
    }
}

/**
 * Discards every call, for use where no events should be sent.
 */
val fakeWAPopupSignupAuthcodeResendErrorAnalyticsAction =
    object : WAPopupSignupAuthcodeResendErrorAnalyticsAction {
        override fun onClickBodyGoLogin(pageId: String?) = Unit

        override fun onClickBodyTryAnother(pageId: String?) = Unit

        override fun onView(pageId: String?) = Unit
    }

@Composable
fun rememberPopupSignupAuthcodeResendErrorAnalyticsAction(): WAPopupSignupAuthcodeResendErrorAnalyticsAction =
    remember {
        // AnalyticsManager is passed by name as a value here rather than injected; remember
        // without keys creates this once per composition position.
        val analytics = WAPopupSignupAuthcodeResendErrorAnalytics(AnalyticsManager)
        object : WAPopupSignupAuthcodeResendErrorAnalyticsAction {
            override fun onClickBodyGoLogin(pageId: String?) =
                analytics.onClickBodyGoLogin(pageId)

            override fun onClickBodyTryAnother(pageId: String?) =
                analytics.onClickBodyTryAnother(pageId)

            override fun onView(pageId: String?) =
                analytics.onView(pageId)
        }
    }
