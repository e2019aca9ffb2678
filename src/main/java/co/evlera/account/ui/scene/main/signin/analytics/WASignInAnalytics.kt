/*
 * Turns each login-with-email UI event into one analytics event sent through AnalyticsManager.
 * WASignInAnalytics builds a WALoginEmailProperty for each call, picks the action by passing a
 * fixed set of segments to EventProperty.getAction, and forwards the caller's value as snsType. A
 * no-op implementation covers places where no event should be sent. A composable helper wraps any
 * implementation in an object that remember keeps across recompositions. Control runs from the
 * screen, through the wrapper and the chosen implementation, to sendEvent, with no state besides
 * the injected manager and the captured delegate.
 */
package co.evlera.account.ui.scene.main.signin.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WALoginEmailProperty
import javax.inject.Inject

/**
 * The AnalyticsManager comes in through constructor injection, and each override sends exactly one
 * event and returns nothing.
 */
class WASignInAnalytics @Inject constructor(
    private val analyticsManager: AnalyticsManager,
) : LoginEmailAnalyticsAction {
    /**
     * Every override follows the same shape. The caller's value goes into snsType unchanged, null
     * included, and only the getAction arguments differ, here ("click", "body", "email_type").
     */
    override fun onClickBodyEmailType(value: String?) {
        analyticsManager.sendEvent(
            WALoginEmailProperty(
                action = EventProperty.getAction("click", "body", "email_type"),
                snsType = value,
            ),
        )
    }

    override fun onClickBodyLogin(value: String?) {
        analyticsManager.sendEvent(
            WALoginEmailProperty(
                action = EventProperty.getAction("click", "body", "login"),
                snsType = value,
            ),
        )
    }

    /**
     * The second argument is stored as isOn. Both strings pass through unchanged, so a null extra
     * leaves isOn null because nothing here supplies a default.
     */
    override fun onClickBodyPwToggle(value: String?, extra: String?) {
        analyticsManager.sendEvent(
            WALoginEmailProperty(
                action = EventProperty.getAction("click", "body", "pw_toggle"),
                snsType = value,
                isOn = extra,
            ),
        )
    }

    override fun onClickBodyPwType(value: String?) {
        analyticsManager.sendEvent(
            WALoginEmailProperty(
                action = EventProperty.getAction("click", "body", "pw_type"),
                snsType = value,
            ),
        )
    }

    override fun onClickBodyResetPw(value: String?) {
        analyticsManager.sendEvent(
            WALoginEmailProperty(
                action = EventProperty.getAction("click", "body", "reset_pw"),
                snsType = value,
            ),
        )
    }

    override fun onClickBottomGuide(value: String?) {
        analyticsManager.sendEvent(
            WALoginEmailProperty(
                action = EventProperty.getAction("click", "bottom", "guide"),
                snsType = value,
            ),
        )
    }

    override fun onClickBottomSignup(value: String?) {
        analyticsManager.sendEvent(
            WALoginEmailProperty(
                action = EventProperty.getAction("click", "bottom", "signup"),
                snsType = value,
            ),
        )
    }

    /**
     * Popup actions name the dialog in the area segment, such as "popup_guide", and use "ok" as
     * the target. The recapcha and unverified-email popups below follow the same pattern.
     */
    override fun onClickPopupGuideOk(value: String?) {
        analyticsManager.sendEvent(
            WALoginEmailProperty(
                action = EventProperty.getAction("click", "popup_guide", "ok"),
                snsType = value,
            ),
        )
    }

    override fun onClickPopupRecapchaOk(value: String?) {
        analyticsManager.sendEvent(
            WALoginEmailProperty(
                action = EventProperty.getAction("click", "popup_recapcha", "ok"),
                snsType = value,
            ),
        )
    }

    override fun onClickPopupUnverifiedEmailOk(value: String?) {
        analyticsManager.sendEvent(
            WALoginEmailProperty(
                action = EventProperty.getAction("click", "popup_unverified_email", "ok"),
                snsType = value,
            ),
        )
    }

    /**
     * These two share the "recapcha" area and differ only in target, so the email change and the
     * auth-code check on that step are reported apart.
     */
    override fun onClickRecapchaChangeEmail(value: String?) {
        analyticsManager.sendEvent(
            WALoginEmailProperty(
                action = EventProperty.getAction("click", "recapcha", "change_email"),
                snsType = value,
            ),
        )
    }

    override fun onClickRecapchaVerifyAuthcode(value: String?) {
        analyticsManager.sendEvent(
            WALoginEmailProperty(
                action = EventProperty.getAction("click", "recapcha", "verify_authcode"),
                snsType = value,
            ),
        )
    }

    override fun onClickTopBack(value: String?) {
        analyticsManager.sendEvent(
            WALoginEmailProperty(
                action = EventProperty.getAction("click", "top", "back"),
                snsType = value,
            ),
        )
    }

    override fun onClickTopCancel(value: String?) {
        analyticsManager.sendEvent(
            WALoginEmailProperty(
                action = EventProperty.getAction("click", "top", "cancel"),
                snsType = value,
            ),
        )
    }

    /**
     * Unlike the click hooks, the view event passes only "view" to getAction, with no area or
     * target segments.
     */
    override fun onView(value: String?) {
        analyticsManager.sendEvent(
            WALoginEmailProperty(
                action = EventProperty.getAction("view"),
                snsType = value,
            ),
        )
    }
}

/**
 * Implements every hook with an empty body, so any call through it returns without reaching
 * AnalyticsManager. It can be passed wherever a LoginEmailAnalyticsAction is required but no event
 * should be sent.
 */
val fakeLoginEmailAnalyticsAction = object : LoginEmailAnalyticsAction {
    override fun onClickBodyEmailType(value: String?) {}
    override fun onClickBodyLogin(value: String?) {}
    override fun onClickBodyPwToggle(value: String?, extra: String?) {}
    override fun onClickBodyPwType(value: String?) {}
    override fun onClickBodyResetPw(value: String?) {}
    override fun onClickBottomGuide(value: String?) {}
    override fun onClickBottomSignup(value: String?) {}
    override fun onClickPopupGuideOk(value: String?) {}
    override fun onClickPopupRecapchaOk(value: String?) {}
    override fun onClickPopupUnverifiedEmailOk(value: String?) {}
    override fun onClickRecapchaChangeEmail(value: String?) {}
    override fun onClickRecapchaVerifyAuthcode(value: String?) {}
    override fun onClickTopBack(value: String?) {}
    override fun onClickTopCancel(value: String?) {}
    override fun onView(value: String?) {}
}

/**
 * Wraps the given action in an object that remember stores on first composition and returns on
 * every recomposition, giving callers a stable instance. Because remember has no keys, the wrapper
 * keeps delegating to the analyticsAction from that first composition. A different instance passed
 * later is not used unless the composable leaves and re-enters composition.
 */
@Composable
fun rememberLoginEmailAnalyticsAction(
    analyticsAction: LoginEmailAnalyticsAction,
) = remember {
    // Each override forwards its arguments unchanged to the captured delegate, so the events sent
    // are exactly those the delegate produces.
    object : LoginEmailAnalyticsAction {
        override fun onClickBodyEmailType(value: String?) =
            analyticsAction.onClickBodyEmailType(value)

        override fun onClickBodyLogin(value: String?) = analyticsAction.onClickBodyLogin(value)

        override fun onClickBodyPwToggle(value: String?, extra: String?) =
            analyticsAction.onClickBodyPwToggle(value, extra)

        override fun onClickBodyPwType(value: String?) = analyticsAction.onClickBodyPwType(value)

        override fun onClickBodyResetPw(value: String?) = analyticsAction.onClickBodyResetPw(value)

        override fun onClickBottomGuide(value: String?) = analyticsAction.onClickBottomGuide(value)

        override fun onClickBottomSignup(value: String?) =
            analyticsAction.onClickBottomSignup(value)

        override fun onClickPopupGuideOk(value: String?) =
            analyticsAction.onClickPopupGuideOk(value)

        override fun onClickPopupRecapchaOk(value: String?) =
            analyticsAction.onClickPopupRecapchaOk(value)

        override fun onClickPopupUnverifiedEmailOk(value: String?) =
            analyticsAction.onClickPopupUnverifiedEmailOk(value)

        override fun onClickRecapchaChangeEmail(value: String?) =
            analyticsAction.onClickRecapchaChangeEmail(value)

        override fun onClickRecapchaVerifyAuthcode(value: String?) =
            analyticsAction.onClickRecapchaVerifyAuthcode(value)

        override fun onClickTopBack(value: String?) = analyticsAction.onClickTopBack(value)

        override fun onClickTopCancel(value: String?) = analyticsAction.onClickTopCancel(value)

        override fun onView(value: String?) = analyticsAction.onView(value)
    }
}
