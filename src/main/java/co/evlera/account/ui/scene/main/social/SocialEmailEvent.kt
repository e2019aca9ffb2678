/*
 * A sealed event whose only case carries a nickname string.
 */
package co.evlera.account.ui.scene.main.social

internal sealed class SocialEmailEvent {
    data class UpdateNicknameNext(val nickname: String) : SocialEmailEvent()
}
