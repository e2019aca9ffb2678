/*
 * Exposes the main navigation graph's global actions under this fragment's own directions class.
 * Each function only forwards its arguments to WaNavigationMainDirections. The verify-email action
 * uses "BACK_TO_LOGIN" as nextAction when the caller passes none.
 */
package co.evlera.account.ui.scene.main.agreements

import co.evlera.account.WaNavigationMainDirections

class AgreementFragmentDirections private constructor() {
  companion object {
    fun actionGlobalVerifyEmailFragment(nextAction: String = "BACK_TO_LOGIN") =
        WaNavigationMainDirections.actionGlobalVerifyEmailFragment(nextAction)

    fun actionGlobalAgreementFragment() =
        WaNavigationMainDirections.actionGlobalAgreementFragment()

    fun actionGlobalErrorKidsSnsFragment() =
        WaNavigationMainDirections.actionGlobalErrorKidsSnsFragment()

    fun actionGlobalErrorNoKidsFragment() =
        WaNavigationMainDirections.actionGlobalErrorNoKidsFragment()

    fun actionGlobalErrorPageFragment(message: String) =
        WaNavigationMainDirections.actionGlobalErrorPageFragment(message)
  }
}
