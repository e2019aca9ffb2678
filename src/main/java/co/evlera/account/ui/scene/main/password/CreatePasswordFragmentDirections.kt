/*
 * Provides this screen's navigation actions by forwarding each call to the matching global action
 * in WaNavigationMainDirections. The private constructor leaves only the companion functions
 * usable.
 */
package co.evlera.account.ui.scene.main.password

import androidx.navigation.NavDirections
import co.evlera.account.WaNavigationMainDirections
import co.evlera.account.defines.VerifyEmailNext

public class CreatePasswordFragmentDirections private constructor() {
  public companion object {
    /**
     * When no argument is given, the verify-email action uses BACK_TO_LOGIN as its next action.
     */
    public fun actionGlobalVerifyEmailFragment(nextAction: VerifyEmailNext =
        VerifyEmailNext.BACK_TO_LOGIN): NavDirections =
        WaNavigationMainDirections.actionGlobalVerifyEmailFragment(nextAction)

    public fun actionGlobalAgreementFragment(): NavDirections =
        WaNavigationMainDirections.actionGlobalAgreementFragment()

    public fun actionGlobalErrorPageFragment(message: String): NavDirections =
        WaNavigationMainDirections.actionGlobalErrorPageFragment(message)
  }
}
