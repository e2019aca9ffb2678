/*
 * Gives the nickname screen the same five global actions as its sibling directions class, each a
 * one-line delegate to WaNavigationMainDirections returning its NavDirections. They are called on
 * the class through the companion object.
 */
package co.evlera.account.ui.scene.main.nickname

import androidx.navigation.NavDirections
import co.evlera.account.WaNavigationMainDirections

class EnterNicknameFragmentDirections {
  companion object {
    public fun actionGlobalErrorKidsSnsFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorKidsSnsFragment()

    public fun actionGlobalErrorPageFragment(message: String): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorPageFragment(message)

    public fun actionGlobalErrorNoKidsFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorNoKidsFragment()

    /**
     * A caller that passes no nextAction gets "BACK_TO_LOGIN"; any given string is forwarded as
     * is.
     */
    public fun actionGlobalVerifyEmailFragment(nextAction: String = "BACK_TO_LOGIN"): NavDirections
        = WaNavigationMainDirections.actionGlobalVerifyEmailFragment(nextAction)

    public fun actionGlobalAgreementFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalAgreementFragment()
  }
}
