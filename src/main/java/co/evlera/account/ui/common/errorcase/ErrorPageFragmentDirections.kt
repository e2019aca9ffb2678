/*
 * Forwards each companion call to the same-named WaNavigationMainDirections method and returns its
 * NavDirections unchanged. This gives the error page the agreement, kids-error, email-verification
 * and error-page destinations. The private constructor makes the companion the only entry point.
 */
package co.evlera.account.ui.common.errorcase

import co.evlera.account.WaNavigationMainDirections
import androidx.navigation.NavDirections

class ErrorPageFragmentDirections private constructor() {
  companion object {
    public fun actionGlobalAgreementFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalAgreementFragment()

    public fun actionGlobalErrorKidsSnsFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorKidsSnsFragment()

    public fun actionGlobalErrorNoKidsFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorNoKidsFragment()

    /**
     * When the caller omits nextAction, "BACK_TO_LOGIN" is passed on.
     */
    public fun actionGlobalVerifyEmailFragment(nextAction: String = "BACK_TO_LOGIN"):
        NavDirections = WaNavigationMainDirections.actionGlobalVerifyEmailFragment(nextAction)

    public fun actionGlobalErrorPageFragment(message: String): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorPageFragment(message)
  }
}
