/*
 * Exposes the verify-email screen's outgoing routes as static factories, each forwarding to the
 * matching method of WaNavigationMainDirections and returning its NavDirections unchanged.
 */
package co.evlera.account.ui.scene.main.verify

import androidx.navigation.NavDirections
import co.evlera.account.WaNavigationMainDirections

class VerifyEmailFragmentDirections() {
    companion object {
        /**
         * Omitting nextAction sends BACK_TO_LOGIN, the same default VerifyEmailFragmentArgs uses
         * when the key is absent.
         */
        fun actionGlobalVerifyEmailFragment(
            nextAction: String = "BACK_TO_LOGIN"
        ): NavDirections = WaNavigationMainDirections.actionGlobalVerifyEmailFragment(nextAction)

        fun actionGlobalErrorPageFragment(message: String):
                NavDirections = WaNavigationMainDirections.actionGlobalErrorPageFragment(message)

        fun actionGlobalAgreementFragment(): NavDirections =
            WaNavigationMainDirections.actionGlobalAgreementFragment()

        fun actionGlobalErrorKidsSnsFragment(): NavDirections =
            WaNavigationMainDirections.actionGlobalErrorKidsSnsFragment()

        fun actionGlobalErrorNoKidsFragment(): NavDirections =
            WaNavigationMainDirections.actionGlobalErrorNoKidsFragment()
    }
}
