/*
 * Password confirmation field built around a PasswordInputView, with a label, a match message and
 * an underline. The match result is not computed here. The caller passes it to
 * setPasswordConfirmStatus, which stores it in confirmStatus and redraws the message and
 * underline. The focus callback set in initAttributes later reads confirmStatus to restore the
 * underline, so the stored value must be kept current. Password-change, IME and focus requests are
 * forwarded to the inner input view.
 */
package co.evlera.account.ui.widget

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import co.evlera.account.R
import co.evlera.account.databinding.WaViewPasswordConfirmBinding

class PasswordConfirmView : LinearLayoutCompat {
    /**
     * Without an AttributeSet, no styled title or hint is read. Only the layout setup and the
     * focus listener are applied.
     */
    constructor(context: Context) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initAttributes(context, attrs)
    }

    val viewBinding = WaViewPasswordConfirmBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Setting this updates the label, but reading it always returns null.
     */
    var title: CharSequence?
        get() = null
        set(value) {
            viewBinding.labelTextView.text = value
        }
    /**
     * Last status given by the caller, kept so that focus changes can redraw the underline with
     * it.
     */
    private var confirmStatus = PasswordConfirmStatus.EMPTY

    fun doAfterPasswordChanged(action: (s: Editable?) -> Unit) {
        viewBinding.passwordInputView.doAfterPasswordChanged(action)
    }

    fun doOnImeDone(action: () -> Unit) {
        viewBinding.passwordInputView.doOnImeDone(action)
    }

    fun requestPasswordFocus() {
        viewBinding.passwordInputView.requestPasswordFocus()
    }

    enum class PasswordConfirmStatus {
        EMPTY, VALID, INVALID
    }

    fun setPasswordConfirmStatus(passwordConfirmStatus: PasswordConfirmStatus) {
        confirmStatus = passwordConfirmStatus
        setConfirmStatus(confirmStatus)
        setUnderLineStatus(confirmStatus)
    }

    /**
     * The match message is hidden for EMPTY. Otherwise it shows the match or mismatch string, and
     * the selected state marks a match.
     */
    private fun setConfirmStatus(passwordConfirmStatus: PasswordConfirmStatus) {
        when (passwordConfirmStatus) {
            PasswordConfirmStatus.EMPTY -> {
                viewBinding.matchTextView.isVisible = false
            }
            PasswordConfirmStatus.VALID -> {
                viewBinding.matchTextView.apply {
                    this.isVisible = true
                    text = resources.getString(R.string.wa_password_confirm_status_match)
                    isEnabled = true
                    isSelected = true
                }
            }
            PasswordConfirmStatus.INVALID -> {
                viewBinding.matchTextView.apply {
                    this.isVisible = true
                    text = resources.getString(R.string.wa_password_confirm_status_not_matches)
                    isEnabled = true
                    isSelected = false
                }
            }
        }
    }

    private fun setUnderLineStatus(passwordConfirmStatus: PasswordConfirmStatus) {
        when (passwordConfirmStatus) {
            PasswordConfirmStatus.EMPTY -> {
                viewBinding.passwordUnderLineView.isEnabled = false
            }
            PasswordConfirmStatus.VALID -> {
                viewBinding.passwordUnderLineView.apply {
                    isEnabled = true
                    isSelected = true
                }
            }
            PasswordConfirmStatus.INVALID -> {
                viewBinding.passwordUnderLineView.apply {
                    isEnabled = true
                    isSelected = false
                }
            }
        }
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        orientation = VERTICAL
        // Title and hint come from the WaPasswordConfirmView styleable. recycle releases the
        // TypedArray after both are read.
        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.WaPasswordConfirmView)
            viewBinding.labelTextView.text = a.getString(R.styleable.WaPasswordConfirmView_title)
            viewBinding.passwordInputView.hint = a.getString(R.styleable.WaPasswordConfirmView_hint)
            a.recycle()
        }
        viewBinding.passwordInputView.setListener(object :
            PasswordInputView.OnPasswordInputViewListener {
            // Focused with an empty password draws VALID. Focused with text restores
            // confirmStatus. Unfocused draws EMPTY. Example: after an INVALID status, leaving the
            // field disables the underline, and returning to it with text shows INVALID again.
            override fun onFocusChange(hasFocus: Boolean, passwordEmpty: Boolean) {
                setUnderLineStatus(
                    if (hasFocus) {
                        if (passwordEmpty) PasswordConfirmStatus.VALID else confirmStatus
                    } else PasswordConfirmStatus.EMPTY
                )
            }

            override fun onInputError() {} //Do nothing..
        })

        setUnderLineStatus(PasswordConfirmStatus.EMPTY)
    }
}
