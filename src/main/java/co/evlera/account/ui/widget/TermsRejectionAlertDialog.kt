/*
 * Shows a dialog with reject and cancel buttons whose callbacks are wired by set(), which returns
 * the dialog for chaining. The dialog stays cancelable by default, so back or an outside touch
 * closes it without calling either callback.
 */
package co.evlera.account.ui.widget

import android.app.Dialog
import android.content.Context
import co.evlera.account.R
import co.evlera.account.databinding.WaDialogTermsRejectionBinding
import co.evlera.account.extension.setOnClick
import co.evlera.account.ui.widget.ClickScope

internal class TermsRejectionAlertDialog(context: Context) :
    Dialog(context, R.style.EvleraAccount_EvleraAdAgreeDialog) {

    private var binding = WaDialogTermsRejectionBinding.inflate(layoutInflater)

    // Scope handed to the click handlers of this dialog
    private val clickScope by lazy { ClickScope() }

    init {
        setContentView(binding.root)
    }

    fun set(
        onReject: () -> Unit,
        onCancel: () -> Unit,
    ): Dialog {
        // Each button runs its callback and then dismisses the dialog.
        binding.rejectTextView.setOnClick(clickScope) {
            onReject()
            dismiss()
        }
        binding.cancelTextView.setOnClick(clickScope) {
            onCancel()
            dismiss()
        }
        return this
    }
}
