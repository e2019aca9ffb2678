/*
 * A sealed screen event; its one case makes SocialEmailExistFragment navigate to nickname entry.
 */
package co.evlera.account.ui.scene.main.social

internal sealed class SocialEmailExistEvent {
    object EnterNickname : SocialEmailExistEvent()
}
