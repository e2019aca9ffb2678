/*
 * Gives this screen its navigation actions by forwarding each call to WaNavigationMainDirections.
 * The private constructor leaves only the companion functions usable. If no step is given, the
 * verify-email action uses BACK_TO_LOGIN as the next step.
 */
package co.evlera.account.ui.scene.main.social

import co.evlera.account.WaNavigationMainDirections
import co.evlera.account.defines.VerifyEmailNext

import e.s.t

internal class SocialEmailExistFragmentDirections private constructor() {
    companion object {
        fun actionGlobalVerifyEmailFragment(nextAction: VerifyEmailNext = VerifyEmailNext.BACK_TO_LOGIN): t =
            WaNavigationMainDirections.actionGlobalVerifyEmailFragment(nextAction)
        fun actionGlobalAgreementFragment() = WaNavigationMainDirections.actionGlobalAgreementFragment()
        fun actionGlobalErrorPageFragment(message: String) =
            WaNavigationMainDirections.actionGlobalErrorPageFragment(message)
    }
}
