/*
 * Custom ConstraintLayout that inflates the signup dialog layout into itself, underlines the
 * sign-up text, and forwards taps on it to whichever OnSignupClickListener was most recently set.
 */
package co.evlera.account.ui.widget.simpledialog.view

import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import co.evlera.account.databinding.WaViewSignupDialogBinding
import co.evlera.account.extension.setOnClick
import androidx.activity.ComponentActivity

internal class SignupDialogView @JvmOverloads constructor(
    activity: ComponentActivity,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(activity, attributeSet) {

    private val binding =
        WaViewSignupDialogBinding.inflate(LayoutInflater.from(context), this)

    interface OnSignupClickListener {
        fun onSignupClick()
    }

    /**
     * Stays null until setSignupClickListener is called, so taps before then do nothing; each
     * later call replaces the previous listener.
     */
    private var signupClickListener: OnSignupClickListener? = null

    fun setSignupClickListener(listener: OnSignupClickListener) {
        signupClickListener = listener
    }

    init {
        binding.signUpTextview.paint.isUnderlineText = true
        // The listener is read at tap time, not captured here, so a listener set after
        // construction still receives clicks.
        binding.signUpTextview.setOnClick(activity) {
            signupClickListener?.onSignupClick()
        }
    }
}
