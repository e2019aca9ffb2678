/*
 * Exposes three global navigation actions, each delegating to the same-named
 * WaNavigationMainDirections function; the private constructor leaves the companion as the only
 * entry point.
 */
package co.evlera.account.ui.scene.main.social

import co.evlera.account.WaNavigationMainDirections
import co.evlera.account.defines.VerifyEmailNext

import e.s.t

class SocialEmailFragmentDirections private constructor() {
  companion object {
    public fun actionGlobalAgreementFragment(): t = WaNavigationMainDirections.actionGlobalAgreementFragment()

    public fun actionGlobalErrorPageFragment(message: String): t =
        WaNavigationMainDirections.actionGlobalErrorPageFragment(message)

    /**
     * Called with no argument, verification is followed by BACK_TO_LOGIN.
     */
    public fun actionGlobalVerifyEmailFragment(nextAction: VerifyEmailNext = VerifyEmailNext.BACK_TO_LOGIN):
        t = WaNavigationMainDirections.actionGlobalVerifyEmailFragment(nextAction)
  }
}
