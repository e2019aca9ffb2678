/*
 * Shows a password field with four rule labels and an underline, and reports whether the typed
 * password passes every rule. Each constructor inflates the binding and reads the length bounds
 * before initLayout wires the inner input view. On each text change with checks on,
 * doOnPasswordStatus grades the text against digit, special, letter and length rules and paints
 * each label. The change handler then repaints the underline and stores the result in
 * passwordMatchValid for the focus handler to reuse. Last, it calls the validate callback and then
 * the text-change action; with checks off, every change is reported as valid.
 */
package co.evlera.account.ui.widget

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import co.evlera.account.R
import co.evlera.account.databinding.WaViewPasswordValidationBinding
import co.evlera.account.extension.containsAlpha
import co.evlera.account.extension.containsNumber
import co.evlera.account.extension.containsSpecial
import co.evlera.account.extension.lengthInRange

class PasswordValidationView : LinearLayoutCompat {

    /**
     * Each constructor repeats the same setup, and the order matters: the binding and both length
     * bounds must be set before initLayout runs, because initLayout and the text watcher it
     * registers read them.
     */
    constructor(context: Context) : super(context) {
        viewBinding = WaViewPasswordValidationBinding.inflate(LayoutInflater.from(context), this)
        minLength = context.resources.getInteger(R.integer.wa_password_min_length)
        maxLength = context.resources.getInteger(R.integer.wa_password_max_length)
        initLayout(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        viewBinding = WaViewPasswordValidationBinding.inflate(LayoutInflater.from(context), this)
        minLength = context.resources.getInteger(R.integer.wa_password_min_length)
        maxLength = context.resources.getInteger(R.integer.wa_password_max_length)
        initLayout(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        viewBinding = WaViewPasswordValidationBinding.inflate(LayoutInflater.from(context), this)
        minLength = context.resources.getInteger(R.integer.wa_password_min_length)
        maxLength = context.resources.getInteger(R.integer.wa_password_max_length)
        initLayout(context, attrs)
    }

    private val viewBinding: WaViewPasswordValidationBinding
    private val minLength: Int
    private val maxLength: Int

    /**
     * The getter returns null whatever was set. The setter replaces the label text, including a
     * title given through the XML attribute.
     */
    var title: CharSequence?
        get() = null
        set(value) {
            viewBinding.labelTextView.text = value
        }

    var listener: OnPasswordValidationViewListener? = null
        set(value) {
            field = value
        }

    /**
     * Shows or hides all four rule labels at once and decides whether text changes are graded at
     * all. Turning it on does not re-grade text already typed, so the labels keep their last state
     * until the next change.
     */
    var checkConditionEnabled = false
        set(value) {
            field = value
            setCheckConditionTextVisible(value)
        }

    /**
     * Holds one action only; calling doAfterPasswordChanged again replaces it.
     */
    private var passwordChangeAction: ((Editable?) -> Unit)? = null
    fun doAfterPasswordChanged(action: (Editable?) -> Unit) {
        passwordChangeAction = action
    }

    fun doOnImeDone(action: () -> Unit) {
        viewBinding.passwordInputView.doOnImeDone(action)
    }

    private var validateCallback: ((Boolean) -> Unit)? = null
    fun doOnValidate(action: (Boolean) -> Unit) {
        validateCallback = action
    }

    /**
     * Read by the focus handler. It keeps its previous value while checks are off, since that path
     * never updates it.
     */
    private var passwordMatchValid = false

    /**
     * Each rule yields EMPTY for null or empty input, so an empty field leaves every label
     * disabled rather than marked as failing. The callback gets true only when all four are VALID.
     * For example, text with digits and letters that fails the special check gives false, with the
     * special label enabled but not selected.
     */
    private fun doOnPasswordStatus(editable: Editable?, callback: (Boolean) -> Unit) {
        val isNumberPassword = when {
            editable.isNullOrEmpty() -> PasswordMatchStatus.EMPTY
            editable.containsNumber() -> PasswordMatchStatus.VALID
            else -> PasswordMatchStatus.INVALID
        }
        val isSpecialPassword = when {
            editable.isNullOrEmpty() -> PasswordMatchStatus.EMPTY
            editable.containsSpecial() -> PasswordMatchStatus.VALID
            else -> PasswordMatchStatus.INVALID
        }
        val isIncludeCharPassword = when {
            editable.isNullOrEmpty() -> PasswordMatchStatus.EMPTY
            editable.containsAlpha() -> PasswordMatchStatus.VALID
            else -> PasswordMatchStatus.INVALID
        }
        // The range runs from minLength to maxLength; the lengthInRange extension decides how the
        // text's length is compared with it.
        val isLengthPassword = when {
            editable.isNullOrEmpty() -> PasswordMatchStatus.EMPTY
            editable.lengthInRange(IntRange(minLength, maxLength)) -> PasswordMatchStatus.VALID
            else -> PasswordMatchStatus.INVALID
        }

        viewBinding.numberTextView.applyStatus(isNumberPassword)
        viewBinding.specialTextView.applyStatus(isSpecialPassword)
        viewBinding.alphaTextView.applyStatus(isIncludeCharPassword)
        viewBinding.lengthTextView.applyStatus(isLengthPassword)

        callback(
            isNumberPassword == PasswordMatchStatus.VALID &&
                isSpecialPassword == PasswordMatchStatus.VALID &&
                isIncludeCharPassword == PasswordMatchStatus.VALID &&
                isLengthPassword == PasswordMatchStatus.VALID
        )
    }

    /**
     * Enabled means the rule has text to judge, and selected means it passed.
     */
    private fun AppCompatTextView.applyStatus(status: PasswordMatchStatus) {
        when (status) {
            PasswordMatchStatus.EMPTY -> {
                this.isEnabled = false
                this.isSelected = false
            }
            PasswordMatchStatus.VALID -> {
                this.isEnabled = true
                this.isSelected = true
            }
            PasswordMatchStatus.INVALID -> {
                this.isEnabled = true
                this.isSelected = false
            }
        }
    }

    private fun initLayout(context: Context, attrs: AttributeSet?) {
        orientation = VERTICAL
        // Attributes are read only when the view is inflated with attributes. The one-argument
        // constructor passes null and leaves the label and hint as the layout sets them.
        attrs?.let {
            context.obtainStyledAttributes(
                it, R.styleable.WaPasswordValidationView
            ).run {
                viewBinding.labelTextView.text =
                    getString(R.styleable.WaPasswordValidationView_title)
                viewBinding.passwordInputView.setHint(
                    getString(R.styleable.WaPasswordValidationView_hint)
                )
                recycle()
            }
        }

        viewBinding.passwordInputView.setListener(object :
            PasswordInputView.OnPasswordInputViewListener {
            override fun onInputError() {
                listener?.onInputError()
            }

            // On focus, the underline shows the stored passwordMatchValid if checks are on and
            // text is present; otherwise it shows VALID, so an empty or unchecked field is not
            // flagged. Losing focus always returns it to EMPTY.
            override fun onFocusChange(hasFocus: Boolean, isPasswordEmpty: Boolean) {
                if (hasFocus) {
                    this@PasswordValidationView.setUnderLineStatus(
                        if (!isPasswordEmpty && checkConditionEnabled) {
                            if (passwordMatchValid) {
                                PasswordMatchStatus.VALID
                            } else {
                                PasswordMatchStatus.INVALID
                            }
                        } else {
                            PasswordMatchStatus.VALID
                        }
                    )
                } else {
                    this@PasswordValidationView.setUnderLineStatus(
                        PasswordMatchStatus.EMPTY
                    )
                }
            }
        })

        viewBinding.passwordInputView.doAfterPasswordChanged { editable ->

            if (!checkConditionEnabled) {
                validateCallback?.invoke(true)
                passwordChangeAction?.invoke(editable)
                return@doAfterPasswordChanged
            }

            doOnPasswordStatus(editable) { isValid ->
                passwordMatchValid = isValid

                // An emptied field gets a neutral underline here, even though isValid is false for
                // it.
                val status = when {
                    editable.isNullOrEmpty() -> PasswordMatchStatus.EMPTY
                    isValid -> PasswordMatchStatus.VALID
                    else -> PasswordMatchStatus.INVALID
                }
                setUnderLineStatus(status)
                validateCallback?.invoke(isValid)

                passwordChangeAction?.invoke(editable)
            }
        }

        // Start neutral with the rule labels hidden; they appear only once checkConditionEnabled
        // is set to true.
        setUnderLineStatus(PasswordMatchStatus.EMPTY)
        setCheckConditionTextVisible(false)
    }

    fun requestPasswordFocus() {
        viewBinding.passwordInputView.requestPasswordFocus()
    }

    private fun setCheckConditionTextVisible(visible: Boolean) {
        viewBinding.numberTextView.isVisible = visible
        viewBinding.specialTextView.isVisible = visible
        viewBinding.alphaTextView.isVisible = visible
        viewBinding.lengthTextView.isVisible = visible
    }

    /**
     * EMPTY clears only isEnabled and leaves isSelected from the previous status untouched.
     */
    internal fun setUnderLineStatus(status: PasswordMatchStatus) {
        when (status) {
            PasswordMatchStatus.EMPTY -> {
                viewBinding.passwordUnderLineView.isEnabled = false
            }
            PasswordMatchStatus.VALID -> {
                viewBinding.passwordUnderLineView.isEnabled = true
                viewBinding.passwordUnderLineView.isSelected = true
            }
            PasswordMatchStatus.INVALID -> {
                viewBinding.passwordUnderLineView.isEnabled = true
                viewBinding.passwordUnderLineView.isSelected = false
            }
        }
    }

    fun clearPassword() {
        viewBinding.passwordInputView.clearPassword()
    }

    enum class PasswordMatchStatus {
        EMPTY, VALID, INVALID
    }

    interface OnPasswordValidationViewListener {
        fun onInputError()
    }
}
