/*
 * Builds the navigation action from the update-agreement screen to its detail screen. The action
 * carries a title and a URL as Bundle string arguments under the keys "title" and "url".
 */
package co.evlera.account.ui.scene.updatedterms

import android.os.Bundle
import co.evlera.account.R
import androidx.navigation.NavDirections

class UpdateAgreementFragmentDirections {
    companion object {
        fun actionToUpdateAgreementDetailFragment(title: String, url: String): NavDirections = ActionToUpdateAgreementDetailFragment(title, url)
    }

    data class ActionToUpdateAgreementDetailFragment(
        val title: String,
        val url: String,
    ) : NavDirections {
        override val actionId = R.id.action_to_updateAgreementDetailFragment

        /**
         * A new Bundle is built on each read, and the destination must read these same keys.
         */
        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putString("title", title)
                    putString("url", url)
                }
    }
}
