/*
 * Builds NavDirections for the global navigation actions. Each function forwards to
 * WaNavigationMainDirections, so this class defines no destinations of its own. The private
 * constructor means callers use only the companion functions.
 */
package co.evlera.account.ui.common.errorcase

import androidx.navigation.NavDirections
import co.evlera.account.WaNavigationMainDirections

internal class ErrorNoKidsFragmentDirections private constructor() {
  companion object {
    public fun actionGlobalAgreementFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalAgreementFragment()

    public fun actionGlobalErrorKidsSnsFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorKidsSnsFragment()

    public fun actionGlobalErrorNoKidsFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorNoKidsFragment()

    public fun actionGlobalErrorPageFragment(message: String): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorPageFragment(message)

    /**
     * When the caller gives no nextAction, "BACK_TO_LOGIN" is passed on.
     */
    public fun actionGlobalVerifyEmailFragment(nextAction: String = "BACK_TO_LOGIN"): NavDirections
        = WaNavigationMainDirections.actionGlobalVerifyEmailFragment(nextAction)
  }
}
