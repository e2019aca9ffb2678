/*
 * Forwards each companion call unchanged to the matching WaNavigationMainDirections method. This
 * exposes the agreement, kids-error, email-verification and error-page destinations to the
 * exceeded-connection screen. The private constructor leaves only the companion usable.
 */
package co.evlera.account.ui.common.errorcase

import co.evlera.account.WaNavigationMainDirections
import androidx.navigation.NavDirections

class ExceedSocialConnectionFragmentDirections private constructor() {
  companion object {
    public fun actionGlobalAgreementFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalAgreementFragment()

    public fun actionGlobalErrorKidsSnsFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorKidsSnsFragment()

    public fun actionGlobalErrorNoKidsFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorNoKidsFragment()

    /**
     * If nextAction is omitted, "BACK_TO_LOGIN" is forwarded.
     */
    public fun actionGlobalVerifyEmailFragment(nextAction: String = "BACK_TO_LOGIN"):
        NavDirections = WaNavigationMainDirections.actionGlobalVerifyEmailFragment(nextAction)

    public fun actionGlobalErrorPageFragment(message: String): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorPageFragment(message)
  }
}
