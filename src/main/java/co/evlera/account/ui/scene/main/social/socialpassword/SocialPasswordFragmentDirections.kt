/*
 * Offers this screen's navigation actions, each forwarding to the same-named global action in
 * WaNavigationMainDirections. The private constructor leaves the companion functions as the only
 * way in.
 */
package co.evlera.account.ui.scene.main.social.socialpassword

import androidx.navigation.NavDirections
import co.evlera.account.WaNavigationMainDirections

class SocialPasswordFragmentDirections private constructor() {
  companion object {
    /**
     * If the caller passes no nextAction, "BACK_TO_LOGIN" is forwarded.
     */
    fun actionGlobalVerifyEmailFragment(nextAction: String = "BACK_TO_LOGIN"): NavDirections =
        WaNavigationMainDirections.actionGlobalVerifyEmailFragment(nextAction)

    fun actionGlobalAgreementFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalAgreementFragment()

    fun actionGlobalErrorKidsSnsFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorKidsSnsFragment()

    fun actionGlobalErrorNoKidsFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorNoKidsFragment()

    fun actionGlobalErrorPageFragment(message: String): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorPageFragment(message)
  }
}
