/*
 * Navigation shortcuts for the social password screen, each forwarding to the matching global
 * action in WaNavigationMainDirections. The private constructor means callers use only the
 * companion functions.
 */
package co.evlera.account.ui.scene.main.social

import androidx.navigation.NavDirections
import co.evlera.account.WaNavigationMainDirections
import co.evlera.account.defines.VerifyEmailNext

class SocialPasswordFragmentDirections private constructor() {
  companion object {
    fun actionGlobalAgreementFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalAgreementFragment()

    fun actionGlobalErrorPageFragment(message: String): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorPageFragment(message)

    /**
     * When no next action is given, email verification defaults to going back to login.
     */
    fun actionGlobalVerifyEmailFragment(nextAction: VerifyEmailNext =
        VerifyEmailNext.BACK_TO_LOGIN): NavDirections =
        WaNavigationMainDirections.actionGlobalVerifyEmailFragment(nextAction)
  }
}
