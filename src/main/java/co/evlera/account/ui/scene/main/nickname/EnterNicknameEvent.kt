/*
 * Events from the nickname screen, each carrying a nickname string for the next step or a
 * suggestion.
 */
package co.evlera.account.ui.scene.main.nickname

internal sealed class EnterNicknameEvent {

    data class UpdateNicknameNext(val nickname: String): EnterNicknameEvent()

    data class SignUpNext(val nickname: String): EnterNicknameEvent()

    data class OnSuggestNickname(val nickname: String): EnterNicknameEvent()
}
