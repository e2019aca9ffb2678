/*
 * Provides the reset screen's analytics callbacks in two forms: a no-op object and a composable
 * that remembers a wrapper around one WAResetPwAnalytics bound to the AnalyticsManager object. The
 * remember call has no keys, so the WAResetPwAnalytics and its wrapper are built on first
 * composition and reused across recompositions while the call stays in composition. The wrapper
 * forwards every method unchanged.
 */
package co.evlera.account.ui.scene.main.password.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import co.evlera.account.analytics.AnalyticsManager

/**
 * Every callback is empty, so no event reaches the analytics manager when this object is used.
 */
internal val fakeResetPwAnalyticsAction = object : ResetPwAnalyticsAction {
    override fun onView() {}
    override fun onClickTopCancel() {}
    override fun onClickTopBack() {}
    override fun onClickBodyEmailType() {}
    override fun onClickBodySendAuthcode() {}
    override fun onClickBodyResendAuthcode() {}
    override fun onClickBodyVerifyAuthcode() {}
    override fun onClickBodyPwType() {}
    override fun onClickBodyPwConfirmType() {}
    override fun onClickBottomResetPw() {}
    override fun onClickPopupResetDoneOk() {}
    override fun onClickPopupResetDoneLoginOk() {}
    override fun onClickBodyChangeEmail() {}
    override fun onClickBodyLogoutAllDevice(extra: String?) {}
    override fun onClickPopupUnverifiedEmailOk() {}
    override fun onClickPopupRegisteredEmailOk() {}
}

@Composable
internal fun rememberResetPwAnalyticsAction(): ResetPwAnalyticsAction {
    return remember {
        // Built inside the remember block, so a new instance is created only when the composable
        // leaves and re-enters composition.
        val action = WAResetPwAnalytics(analyticsManager = AnalyticsManager)

        // Each override returns the result of the same-named call on action.
        object : ResetPwAnalyticsAction {
            override fun onView() = action.onView()
            override fun onClickTopCancel() = action.onClickTopCancel()
            override fun onClickTopBack() = action.onClickTopBack()
            override fun onClickBodyEmailType() = action.onClickBodyEmailType()
            override fun onClickBodySendAuthcode() = action.onClickBodySendAuthcode()
            override fun onClickBodyResendAuthcode() = action.onClickBodyResendAuthcode()
            override fun onClickBodyVerifyAuthcode() = action.onClickBodyVerifyAuthcode()
            override fun onClickBodyPwType() = action.onClickBodyPwType()
            override fun onClickBodyPwConfirmType() = action.onClickBodyPwConfirmType()
            override fun onClickBottomResetPw() = action.onClickBottomResetPw()
            override fun onClickPopupResetDoneOk() = action.onClickPopupResetDoneOk()
            override fun onClickPopupResetDoneLoginOk() = action.onClickPopupResetDoneLoginOk()
            override fun onClickBodyChangeEmail() = action.onClickBodyChangeEmail()
            // extra is passed through as given, including null.
            override fun onClickBodyLogoutAllDevice(extra: String?) = action.onClickBodyLogoutAllDevice(extra)
            override fun onClickPopupUnverifiedEmailOk() = action.onClickPopupUnverifiedEmailOk()
            override fun onClickPopupRegisteredEmailOk() = action.onClickPopupRegisteredEmailOk()
        }
    }
}
