/*
 * Reports password reset screen analytics: each method builds an action from
 * EventProperty.getAction with fixed strings, wraps it in WAResetPwProperty and sends it through
 * the injected AnalyticsManager. The view event uses the single part "view"; click events use
 * three parts: "click", a second part ("top", "body", "bottom" or a popup_ name) and a target. The
 * class holds no state besides the manager, so each call sends one event and repeated calls send
 * repeated events.
 */
package co.evlera.account.ui.scene.main.password.analytics

import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WAResetPwProperty

/**
 * The manager is a constructor parameter; the remembered composable passes the AnalyticsManager
 * object itself.
 */
internal class WAResetPwAnalytics(
    private val analyticsManager: AnalyticsManager
) : ResetPwAnalyticsAction {
    /**
     * The only event with a single part; all the others start with "click".
     */
    override fun onView() = EventProperty.getAction("view").let { analyticsManager.sendEvent(WAResetPwProperty(it)) }

    override fun onClickTopCancel() {
        EventProperty.getAction("click", "top", "cancel")
            .let { analyticsManager.sendEvent(WAResetPwProperty(it)) }
    }

    override fun onClickTopBack() {
        EventProperty.getAction("click", "top", "back")
            .let { analyticsManager.sendEvent(WAResetPwProperty(it)) }
    }

    override fun onClickBodyEmailType() {
        EventProperty.getAction("click", "body", "email_type")
            .let { analyticsManager.sendEvent(WAResetPwProperty(it)) }
    }

    override fun onClickBodySendAuthcode() {
        EventProperty.getAction("click", "body", "send_authcode")
            .let { analyticsManager.sendEvent(WAResetPwProperty(it)) }
    }

    override fun onClickBodyResendAuthcode() {
        EventProperty.getAction("click", "body", "resend_authcode")
            .let { analyticsManager.sendEvent(WAResetPwProperty(it)) }
    }

    override fun onClickBodyVerifyAuthcode() {
        EventProperty.getAction("click", "body", "verify_authcode")
            .let { analyticsManager.sendEvent(WAResetPwProperty(it)) }
    }

    override fun onClickBodyPwType() {
        EventProperty.getAction("click", "body", "pw_type")
            .let { analyticsManager.sendEvent(WAResetPwProperty(it)) }
    }

    override fun onClickBodyPwConfirmType() {
        EventProperty.getAction("click", "body", "pw_confirm_type")
            .let { analyticsManager.sendEvent(WAResetPwProperty(it)) }
    }

    override fun onClickBottomResetPw() {
        EventProperty.getAction("click", "bottom", "reset_pw")
            .let { analyticsManager.sendEvent(WAResetPwProperty(it)) }
    }

    /**
     * The two reset-done popups differ only in the second part, "popup_reset_done" versus
     * "popup_reset_done_login".
     */
    override fun onClickPopupResetDoneOk() {
        EventProperty.getAction("click", "popup_reset_done", "ok")
            .let { analyticsManager.sendEvent(WAResetPwProperty(it)) }
    }

    override fun onClickPopupResetDoneLoginOk() {
        EventProperty.getAction("click", "popup_reset_done_login", "ok")
            .let { analyticsManager.sendEvent(WAResetPwProperty(it)) }
    }

    override fun onClickBodyChangeEmail() {
        EventProperty.getAction("click", "body", "change_email")
            .let { analyticsManager.sendEvent(WAResetPwProperty(it)) }
    }

    /**
     * The only method that passes extra to WAResetPwProperty; when callers omit it, the interface
     * default makes it null.
     */
    override fun onClickBodyLogoutAllDevice(extra: String?) {
        EventProperty.getAction("click", "body", "logout_all_device")
            .let { analyticsManager.sendEvent(WAResetPwProperty(it, extra)) }
    }

    /**
     * The unverified and registered email popups share the "ok" target and differ only in the
     * popup part.
     */
    override fun onClickPopupUnverifiedEmailOk() {
        EventProperty.getAction("click", "popup_unverified_email", "ok")
            .let { analyticsManager.sendEvent(WAResetPwProperty(it)) }
    }

    override fun onClickPopupRegisteredEmailOk() {
        EventProperty.getAction("click", "popup_registered_email", "ok")
            .let { analyticsManager.sendEvent(WAResetPwProperty(it)) }
    }
}
