/*
 * Gives the create-password screen its global navigation actions. Each function forwards to the
 * matching WaNavigationMainDirections call and returns the same NavDirections. The private
 * constructor leaves the companion functions as the only way in.
 */
package co.evlera.account.ui.scene.main.password.createpassword

import androidx.navigation.NavDirections
import co.evlera.account.WaNavigationMainDirections

class CreatePasswordFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalErrorPageFragment(message: String): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorPageFragment(message)

    public fun actionGlobalAgreementFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalAgreementFragment()

    public fun actionGlobalErrorKidsSnsFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorKidsSnsFragment()

    public
        fun actionGlobalErrorNoKidsFragment(): NavDirections = WaNavigationMainDirections.actionGlobalErrorNoKidsFragment()

    /**
     * When no argument is given, nextAction defaults to "BACK_TO_LOGIN", the same value
     * FindPasswordFragment passes explicitly.
     */
    public fun actionGlobalVerifyEmailFragment(nextAction: String = "BACK_TO_LOGIN"):
        NavDirections = WaNavigationMainDirections.actionGlobalVerifyEmailFragment(nextAction)
  }
}
