/*
 * Checks a social name and publishes both the nickname to use and the next sign-up step as an
 * event.
 */
package co.evlera.account.ui.scene.main.social

import co.evlera.account.defines.NicknameState
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.ui.base.BaseViewModel
import co.evlera.account.ui.scene.main.Event

import kotlinx.coroutines.g3.a0
import kotlinx.coroutines.g3.c0
import kotlinx.coroutines.g3.f_2
import kotlinx.coroutines.g3.s_2

class SocialEmailViewModel(
    userRepository: UserRepository,
    localRepository: LocalRepository?
) : BaseViewModel(userRepository, localRepository) {

    /**
     * Holds an empty string until the first verification result arrives.
     */
    private val _nickname: s_2<String> = c0.a("")
    val nickname: a0<String> = f_2.b(_nickname)

    /**
     * For each state from verifyNickname, VALID keeps the social name and any other state
     * substitutes "NewWever". For example, VALID for "user1" yields nickname "user1" and
     * ServiceConnectionRequired, while any other state yields "NewWever" and
     * ProfileUpdateRequired.
     */
    fun checkSocialNameAndNextSignUpStep(socialName: String) {
        launchDataLoad {
            verifyNickname(socialName).collect {
                _nickname.value = when (it) {
                    NicknameState.VALID -> socialName
                    else -> "NewWever"
                }

                if (_nickname.value == "NewWever") {
                    emitEvent(event = Event.ProfileUpdateRequired)
                } else {
                    emitEvent(event = Event.ServiceConnectionRequired)
                }
            }
        }
    }
}
