/*
 * Forwards this screen's UI callbacks to a SocialEmailAnalytics object and decides the next
 * sign-up step from a verified social name. setAnalytics must run first, because every analytics
 * call uses a safe call and does nothing while the field is null. checkSocialNameAndNextSignUpStep
 * runs verifyNickname inside launchDataLoad. It stores the name in a state flow only when the
 * result is VALID and stores an empty string otherwise. It then emits ProfileUpdateRequired or
 * ServiceConnectionRequired based on that stored value.
 */
package co.evlera.account.ui.scene.main.social.socialemail

import co.evlera.account.defines.NicknameState
import co.evlera.account.defines.SocialType
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.ui.base.BaseViewModel
import co.evlera.account.ui.scene.main.Event
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class SocialEmailViewModel(userRepository: UserRepository, repository: LocalRepository?) :
    BaseViewModel(userRepository, repository) {

    /**
     * Stays null until setAnalytics is called, so the on... methods before that log nothing.
     */
    private var analytics: SocialEmailAnalytics? = null
    /**
     * Holds the last name that passed verification, or an empty string after a failed check;
     * exposed read-only through getNickname.
     */
    private val mutableNickname = MutableStateFlow("")
    private val nickname = mutableNickname.asStateFlow()

    fun setAnalytics(socialType: SocialType) {
        analytics = SocialEmailAnalytics(socialType)
    }

    fun onTitleBarCloseClick() {
        analytics?.onLoginSNSTitleBarCloseClick()
    }

    fun onSocialEmailView() {
        analytics?.onLoginSNSInputEmailView()
    }

    fun onNextClick() {
        analytics?.onLoginSNSNextClick()
    }

    fun onPopupInputEmailView() {
        analytics?.onPopupInputEmailView()
    }

    fun onPopupInputEmailCancel() {
        analytics?.onPopupInputEmailCancelClick()
    }

    fun onPopupInputEmailOk() {
        analytics?.onPopupInputEmailOkClick()
    }

    fun checkSocialNameAndNextSignUpStep(socialName: String) {
        launchDataLoad {
            // Runs once for each state the verification flow emits. For example, "kim" with VALID
            // stores "kim" and emits ServiceConnectionRequired, while any other state stores ""
            // and emits ProfileUpdateRequired.
            verifyNickname(socialName).collect { nicknameState ->
                mutableNickname.value = if (nicknameState == NicknameState.VALID) {
                    socialName
                } else {
                    ""
                }
                // Tests the stored value, not the state, so a VALID name made only of spaces also
                // takes the ProfileUpdateRequired path.
                if(mutableNickname.value.isBlank())
                {
                    emitEvent(Event.ProfileUpdateRequired)
                }
                else
                {
                    emitEvent(Event.ServiceConnectionRequired)
                }
            }
        }
    }

    fun getNickname(): StateFlow<String> = nickname
}
