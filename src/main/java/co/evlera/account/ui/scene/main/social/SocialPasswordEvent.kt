/*
 * Defines a sealed social-password event type with one case, EnterNickname.
 */
package co.evlera.account.ui.scene.main.social

sealed class SocialPasswordEvent {
    object EnterNickname : SocialPasswordEvent()
}
