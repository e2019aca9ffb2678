/*
 * Exposes the global navigation actions for this screen as NavDirections. Each function delegates
 * straight to WaNavigationMainDirections with the same arguments. The private constructor means
 * callers use only the companion functions.
 */
package co.evlera.account.ui.scene.main.social.socialemailexist

import androidx.navigation.NavDirections
import co.evlera.account.WaNavigationMainDirections

@Suppress("UNUSED")
internal class SocialEmailExistFragmentDirections private constructor() {
  companion object {
    /**
     * When no nextAction is given, "BACK_TO_LOGIN" is passed on.
     */
    fun actionGlobalVerifyEmailFragment(nextAction: String = "BACK_TO_LOGIN"):
        NavDirections = WaNavigationMainDirections.actionGlobalVerifyEmailFragment(nextAction)

    fun actionGlobalAgreementFragment(): NavDirections = WaNavigationMainDirections.actionGlobalAgreementFragment()

    fun actionGlobalErrorKidsSnsFragment(): NavDirections = WaNavigationMainDirections.actionGlobalErrorKidsSnsFragment()

    fun actionGlobalErrorNoKidsFragment(): NavDirections = WaNavigationMainDirections.actionGlobalErrorNoKidsFragment()

    /**
     * Forwards the message unchanged to the error page action.
     */
    fun actionGlobalErrorPageFragment(message: String): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorPageFragment(message)
  }
}
