/*
 * Shows a fixed, non-cancelable result dialog for two ad consent items, each with a title, an
 * agreed or not-agreed label and a time string. set() fills every field, wires the confirm button
 * and returns the dialog, so the caller can chain show().
 */
package co.evlera.account.ui.widget

import android.app.Dialog
import android.content.Context
import co.evlera.account.R
import co.evlera.account.databinding.WaDialogEvleraAdAgreementBinding
import co.evlera.account.extension.setOnClick
import co.evlera.account.ui.widget.ClickScope

internal class AdAgreeResultAlertDialog(context: Context) :
    Dialog(context, R.style.EvleraAccount_EvleraAdAgreeDialog) {

    private val binding = WaDialogEvleraAdAgreementBinding.inflate(layoutInflater)

    // Scope handed to the click handlers of this dialog
    private val clickScope by lazy { ClickScope() }

    /**
     * Touching outside and pressing back are both disabled, so the confirm button is the only way
     * to close the dialog.
     */
    init {
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    fun set(
        adTitle: String,
        adAgreed: Boolean,
        adAt: String,
        nightAdTitle: String,
        nightAdAgreed: Boolean,
        nightAdAt: String,
        onConfirm: () -> Unit,
    ): Dialog {
        binding.adTitleTextView.text = adTitle
        binding.nightAdTitleTextView.text = nightAdTitle

        // The boolean only picks one of two string resources, and the night item below repeats the
        // same choice.
        binding.adAgreedTextView.text =
            context.getString(if (adAgreed) R.string.wa_ad_result_true else R.string.wa_ad_result_false)
        binding.adAtTextView.text = adAt

        binding.nightAdAgreedTextView.text =
            context.getString(if (nightAdAgreed) R.string.wa_ad_result_true else R.string.wa_ad_result_false)
        binding.nightAdAtTextView.text = nightAdAt

        // The caller's callback runs first and the dialog is dismissed after it.
        binding.dialogConfirmTextView.setOnClick(clickScope) {
            onConfirm()
            dismiss()
        }
        return this
    }
}
