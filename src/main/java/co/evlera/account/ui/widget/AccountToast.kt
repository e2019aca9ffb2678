package co.evlera.account.ui.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import co.evlera.account.databinding.WaCustomToastLayoutBinding

/**
 * The module's toast: its message with the error or the success mark (wa_custom_toast_layout),
 * across the bottom of the screen; over a target view it stays above the keyboard
 * (AccountToastKeyboardListener).
 */
internal class AccountToast(context: Context) : Toast(context) {

    enum class Style { ERROR, INFO }

    companion object {
        fun make(context: Context, message: String?, style: Style, targetView: View? = null): AccountToast {
            val toast = AccountToast(context)
            val binding = WaCustomToastLayoutBinding.inflate(LayoutInflater.from(context))
            binding.messageTextView.text = message
            binding.errorImageView.visibility = if (style == Style.ERROR) View.VISIBLE else View.GONE
            binding.successImageView.visibility = if (style == Style.INFO) View.VISIBLE else View.GONE
            @Suppress("DEPRECATION")
            toast.view = binding.root
            toast.duration = LENGTH_SHORT
            toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, 0)
            targetView?.let { AccountToastKeyboardListener(it, toast).onGlobalLayout() }
            return toast
        }
    }
}
