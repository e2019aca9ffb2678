/*
 * Forwards each navigation action unchanged to the main graph's global actions, so callers can
 * reach them through this fragment's name. Only the verify-email action has a default argument,
 * "BACK_TO_LOGIN", and the error-page action requires a message.
 */
package co.evlera.account.ui.scene.main.social.socialemail

import co.evlera.account.WaNavigationMainDirections

class SocialEmailFragmentDirections private constructor() {
    companion object {
        fun actionGlobalVerifyEmailFragment(nextAction: String = "BACK_TO_LOGIN") =
            WaNavigationMainDirections.actionGlobalVerifyEmailFragment(nextAction)

        fun actionGlobalAgreementFragment() =
            WaNavigationMainDirections.actionGlobalAgreementFragment()

        fun actionGlobalErrorKidsSnsFragment() =
            WaNavigationMainDirections.actionGlobalErrorKidsSnsFragment()

        fun actionGlobalErrorNoKidsFragment() =
            WaNavigationMainDirections.actionGlobalErrorNoKidsFragment()

        fun actionGlobalErrorPageFragment(message: String) =
            WaNavigationMainDirections.actionGlobalErrorPageFragment(message)
    }
}
