/*
 * Forwards each call unchanged to WaNavigationMainDirections, so the agreement, error-page and
 * verify-email actions can be built under this fragment's name; every function returns the same t.
 */
package co.evlera.account.ui.scene.main.password

import co.evlera.account.WaNavigationMainDirections
import co.evlera.account.defines.VerifyEmailNext
import e.s.t

class FindPasswordFragmentDirections {
    companion object {
        fun actionGlobalAgreementFragment(): t {
            return WaNavigationMainDirections.actionGlobalAgreementFragment()
        }

        fun actionGlobalErrorPageFragment(message: String): t {
            return WaNavigationMainDirections.actionGlobalErrorPageFragment(message)
        }

        /**
         * The default matches the BACK_TO_LOGIN value that FindPasswordFragment passes explicitly.
         */
        fun actionGlobalVerifyEmailFragment(nextAction: VerifyEmailNext = VerifyEmailNext.BACK_TO_LOGIN): t {
            return WaNavigationMainDirections.actionGlobalVerifyEmailFragment(nextAction)
        }
    }
}
