/*
 * Defines every event a main-scene view model can emit, as a sealed hierarchy. Events that carry
 * data, such as error text, emails or social-login tokens, are data classes compared by value.
 * Events that carry nothing are singleton objects compared by identity. Because the class is
 * sealed, code that branches on an Event can cover every subtype without an else branch.
 */
package co.evlera.account.ui.scene.main

import co.evlera.account.defines.SocialType
import co.evlera.account.defines.VerifyEmailNext

/**
 * All subtypes must be declared in this file. Adding one makes every exhaustive when over Event
 * fail to compile until it handles the new case.
 */
sealed class Event {
    data class Error(val exception: Exception) : Event()

    data class InvalidEmailFormat(val text: String) : Event()

    /**
     * Both fields default to null, so ShowDialog() with no arguments is valid and carries neither
     * a title nor a body.
     */
    data class ShowDialog(
        val title: String? = null,
        val text: String? = null
    ) : Event()

    object UserStatusRetire : Event()

    object UserStatusNotRegistered : Event()

    /**
     * isSocial is a nullable Boolean that defaults to false, so a receiver must decide how to
     * treat an explicit null.
     */
    data class UserStatusEmailVerifyRequired(
        val email: String,
        val isSocial: Boolean? = false
    ) : Event()

    object UserStatusNoPassword : Event()

    object UserStatusActive : Event()


    // The events the old flow's screens and view models send (named by their callers).
    data class UserStatusEmailVerifyRequiredForKids(val email: String, val message: String?) : Event()

    data class CancelSignUp(val text: String? = null) : Event()

    data class InvalidSocialIdToken(val text: String?) : Event()

    data class ShowNetworkError(val text: String) : Event()

    data class ShowErrorPage(val text: String?) : Event()

    /**
     * Nothing here requires exactly one of text or stringRes to be set. Both, either or neither
     * may be present.
     */
    data class ShowToast(val text: String? = null, val stringRes: Int? = null) : Event()

    data class ResetPasswordSuccess(val email: String) : Event()

    /**
     * This event has the same four fields as SignUpBySocialEmail. Receivers must tell the two
     * apart by type, not by content.
     */
    data class ConnectSocialWithExistEmail(
        val socialType: SocialType,
        val socialIdToken: String,
        val socialName: String,
        val email: String
    ) : Event()

    data class SignUpBySocialEmail(
        val socialType: SocialType,
        val socialIdToken: String,
        val socialName: String,
        val email: String
    ) : Event()

    /**
     * This event carries the social credentials without an email.
     */
    data class SocialEmailRequired(
        val socialType: SocialType,
        val socialIdToken: String,
        val socialName: String
    ) : Event()

    /**
     * verifyEmailNext may be null, while every ad field is required.
     */
    data class ShowAdAgreeResultAlert(
        val adTitle: String,
        val adAgreed: Boolean,
        val adAt: String,
        val nightAdTitle: String,
        val nightAdAgreed: Boolean,
        val nightAdAt: String,
        val verifyEmailNext: VerifyEmailNext?
    ) : Event()

    object ExceedSocialConnection : Event()

    object ShowNoKidsPage : Event()

    object ShowKidsSnsErrorPage : Event()

    object ProfileUpdateRequired : Event()

    object ServiceConnectionRequired : Event()

    object CheckUserInfoRequired : Event()

    object CreatePasswordDone : Event()

    object ResendVerifyEmailSuccess : Event()

    object FailToResendEmail30Sec : Event()

    object ShowFindPassword : Event()

    object BackToLogin : Event()

    object TitleBarBackClick : Event()

    object TitleBarCloseClick : Event()

    object SignUpWithCredentialSuccess : Event()

    object SignUpBySocialSuccess : Event()

    object SignUpBySocialWithEmailSuccess : Event()

    object ConnectServiceSuccess : Event()
}
