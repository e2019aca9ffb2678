/*
 * Gives the find-password screen its global navigation actions. Each function forwards to the
 * matching WaNavigationMainDirections call and returns its NavDirections unchanged. The private
 * constructor leaves the companion functions as the only entry points.
 */
package co.evlera.account.ui.scene.main.password.findpassword

import androidx.navigation.NavDirections
import co.evlera.account.WaNavigationMainDirections

public class FindPasswordFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalErrorPageFragment(message: String): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorPageFragment(message)

    public fun actionGlobalAgreementFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalAgreementFragment()

    public fun actionGlobalErrorKidsSnsFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorKidsSnsFragment()

    public fun actionGlobalErrorNoKidsFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorNoKidsFragment()

    /**
     * When called without an argument, nextAction defaults to "BACK_TO_LOGIN".
     */
    public fun actionGlobalVerifyEmailFragment(nextAction: String = "BACK_TO_LOGIN"):
        NavDirections = WaNavigationMainDirections.actionGlobalVerifyEmailFragment(nextAction)
  }
}
