/*
 * Shows the localized unknown-server-error message through the view model's toast controller as a
 * resource-based toast.
 */
package co.evlera.account.ui.scene.main.password

import co.evlera.account.AccountResources
import co.evlera.account.core.WAToastMessage

/** Shows toast for [NetworkResponse.UnexpectedError] */
internal class ShowUnexpectedErrorToastAction(private val viewModel: WAPasswordViewModel) {
    /**
     * Declared suspend, so it must be called from a coroutine.
     */
    suspend operator fun invoke() {
        viewModel.toastController.tryShow(
            WAToastMessage.Resource(
                AccountResources.string.wa_unknown_server_error_toast_msg,
            ),
        )
    }
}
