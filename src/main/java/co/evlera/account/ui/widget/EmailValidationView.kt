/*
 * Wraps an email text field with an underline and a message view that show whether the typed
 * address passes the isEmail check. Every edit goes through the TextWatcher. When
 * checkConditionEnabled is false, the watcher reports true without checking. Otherwise it
 * classifies the text as EMPTY, VALID or INVALID, stores the result in emailValid, updates the
 * message and underline, and reports the result. The focus listener reads emailValid and
 * checkConditionEnabled to redraw the underline, so it depends on the watcher having run. Each
 * doOn/doAfter method holds one listener, and a later call replaces it.
 */
package co.evlera.account.ui.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import co.evlera.account.databinding.WaViewEmailValidationBinding
import co.evlera.account.extension.isEmail
import co.evlera.account.extension.onImeDone

class EmailValidationView : LinearLayoutCompat {

    /**
     * Every constructor calls initLayout. viewBinding already exists by then, because Kotlin runs
     * property initializers before a secondary constructor's body.
     */
    constructor(context: Context) : super(context) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initLayout()
    }

    /**
     * Holds the result of the last check. It is only refreshed while checkConditionEnabled is
     * true, and the focus listener reads it.
     */
    private var emailValid = false
    private var emailChangedListener: ((s: Editable?) -> Unit)? = null
    private var validateListener: ((isValid: Boolean) -> Unit)? = null
    private var imeDoneListener: (() -> Unit)? = null

    val viewBinding: WaViewEmailValidationBinding =
        WaViewEmailValidationBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Turning checking on or off shows or hides the message view at once, before any text is
     * checked.
     */
    var checkConditionEnabled = false
        set(value) {
            field = value
            setCheckConditionTextVisible(value)
        }

    private fun initLayout() {
        orientation = VERTICAL
        viewBinding.emailEditText.apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            onImeDone {
                imeDoneListener?.invoke()
            }
            // When focused and non-empty with checking on, the underline is VALID or INVALID
            // according to emailValid. When focused in any other case it is VALID. Losing focus
            // always draws EMPTY, so an invalid address shows a disabled underline once the field
            // is left.
            onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
                setUnderLineStatus(
                    if (hasFocus) {
                        if (length() != 0 && checkConditionEnabled) {
                            if (emailValid) EmailMatch.VALID else EmailMatch.INVALID
                        } else EmailMatch.VALID
                    } else EmailMatch.EMPTY
                )
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // With checking off, every edit is reported as valid, even one that clears the
                    // field.
                    if (!checkConditionEnabled) {
                        validateListener?.invoke(true)
                    } else {
                        val emailMatch = when {
                            s.isNullOrEmpty() -> EmailMatch.EMPTY
                            s.isEmail() -> EmailMatch.VALID
                            else -> EmailMatch.INVALID
                        }

                        when (emailMatch) {
                            EmailMatch.EMPTY,
                            EmailMatch.VALID -> viewBinding.validTextView.isInvisible = true
                            EmailMatch.INVALID -> viewBinding.validTextView.apply {
                                isVisible = true
                                isEnabled = true
                                isSelected = false
                            }
                        }

                        val valid = emailMatch == EmailMatch.VALID
                        emailValid = valid
                        setUnderLineStatus(
                            if (!s.isNullOrEmpty()) if (valid) EmailMatch.VALID else EmailMatch.INVALID else EmailMatch.EMPTY
                        )
                        validateListener?.invoke(valid)
                    }

                    // Runs after validation on every edit, whether or not checking is enabled.
                    emailChangedListener?.invoke(s)
                }
            })
        }

        setUnderLineStatus(EmailMatch.EMPTY)
    }

    fun doAfterEmailChanged(action: (s: Editable?) -> Unit) {
        emailChangedListener = action
    }

    fun doOnImeDone(action: () -> Unit) {
        imeDoneListener = action
    }

    fun doOnValidate(action: (isValid: Boolean) -> Unit) {
        validateListener = action
    }

    private fun setCheckConditionTextVisible(isVisible: Boolean) {
        viewBinding.validTextView.isVisible = isVisible
    }

    enum class EmailMatch {
        EMPTY, VALID, INVALID
    }

    private fun setUnderLineStatus(emailMatch: EmailMatch) {
        when (emailMatch) {
            EmailMatch.EMPTY -> viewBinding.emailUnderLineView.isEnabled = false
            EmailMatch.VALID -> {
                viewBinding.emailUnderLineView.apply {
                    isEnabled = true
                    isSelected = true
                }
            }
            EmailMatch.INVALID -> {
                viewBinding.emailUnderLineView.apply {
                    isEnabled = true
                    isSelected = false
                }
            }
        }
    }

    fun setEmail(email: String) {
        // setText fires the TextWatcher, so the new text is validated and all listeners run as if
        // it had been typed.
        viewBinding.emailEditText.setText(email)
    }

    /**
     * Forces the invalid underline without changing emailValid or calling the validate listener.
     * Enabling checking here also makes the message visible.
     */
    fun setInvalidEmail() {
        checkConditionEnabled = true
        viewBinding.emailUnderLineView.apply {
            isEnabled = true
            isSelected = false
        }
    }
}
