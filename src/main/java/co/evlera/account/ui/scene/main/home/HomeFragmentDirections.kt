/*
 * Exposes five global navigation actions for the home screen, each passing straight through to the
 * same-named function on WaNavigationMainDirections. They sit in a companion object, so callers
 * use them on the class without an instance.
 */
package co.evlera.account.ui.scene.main.home

import androidx.navigation.NavDirections
import co.evlera.account.WaNavigationMainDirections

class HomeFragmentDirections {
  companion object {
    public fun actionGlobalErrorKidsSnsFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorKidsSnsFragment()

    public fun actionGlobalErrorPageFragment(message: String): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorPageFragment(message)

    public fun actionGlobalErrorNoKidsFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorNoKidsFragment()

    /**
     * If nextAction is omitted it becomes "BACK_TO_LOGIN"; any other string is forwarded
     * unchanged.
     */
    public fun actionGlobalVerifyEmailFragment(nextAction: String = "BACK_TO_LOGIN"): NavDirections
        = WaNavigationMainDirections.actionGlobalVerifyEmailFragment(nextAction)

    public fun actionGlobalAgreementFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalAgreementFragment()
  }
}
