/*
 * Exposes the global navigation actions for this screen. Each function only forwards to the
 * matching WaNavigationMainDirections action, and the private constructor leaves the companion
 * functions as the only way in.
 */
package co.evlera.account.ui.scene.main.guide

import co.evlera.account.WaNavigationMainDirections

class NewEmailGuideFragmentDirections private constructor() {
  companion object {
    fun actionGlobalErrorPageFragment(message: String) =
        WaNavigationMainDirections.actionGlobalErrorPageFragment(message)

    fun actionGlobalErrorKidsSnsFragment() = WaNavigationMainDirections.actionGlobalErrorKidsSnsFragment()

    /**
     * Callers that omit nextAction get BACK_TO_LOGIN.
     */
    fun actionGlobalVerifyEmailFragment(nextAction: String = "BACK_TO_LOGIN") =
        WaNavigationMainDirections.actionGlobalVerifyEmailFragment(nextAction)

    fun actionGlobalErrorNoKidsFragment() = WaNavigationMainDirections.actionGlobalErrorNoKidsFragment()

    fun actionGlobalAgreementFragment() = WaNavigationMainDirections.actionGlobalAgreementFragment()
  }
}
