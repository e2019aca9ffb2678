package co.evlera.account.ui.common.errorcase

import co.evlera.account.WaNavigationMainDirections
import androidx.navigation.NavDirections as y

/**
 * Every action forwards to WaNavigationMainDirections, keeping this screen's global destinations
 * identical to the main graph's.
 */
class ExceedSocialConnectionFragmentDirections private constructor() {
  companion object {
    public fun actionGlobalAgreementFragment(): y =
        WaNavigationMainDirections.actionGlobalAgreementFragment()

    public fun actionGlobalErrorKidsSnsFragment(): y =
        WaNavigationMainDirections.actionGlobalErrorKidsSnsFragment()

    public fun actionGlobalErrorNoKidsFragment(): y =
        WaNavigationMainDirections.actionGlobalErrorNoKidsFragment()

    /**
     * Omitting nextAction sends "BACK_TO_LOGIN".
     */
    public fun actionGlobalVerifyEmailFragment(nextAction: String = "BACK_TO_LOGIN"):
        y = WaNavigationMainDirections.actionGlobalVerifyEmailFragment(nextAction)

    public fun actionGlobalErrorPageFragment(message: String): y =
        WaNavigationMainDirections.actionGlobalErrorPageFragment(message)
  }
}
