/*
 * Wraps one text field with a message label and an underline, and checks the text against a
 * replaceable predicate. initLayout sets the Done IME action, hooks focus changes and registers a
 * text watcher. While checks are on, each change runs doOnTextStatus to show or hide the message.
 * The change handler then stores the result in textValid, repaints the underline and reports
 * validity. The text-change action runs last on every change, with checks on or off.
 */
package co.evlera.account.ui.widget

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import co.evlera.account.databinding.WaViewValidationEditTextBinding
import co.evlera.account.extension.hideSoftInput

class ValidationEditTextView : LinearLayoutCompat {

    constructor(context: Context) : super(context) {
        viewBinding = WaViewValidationEditTextBinding.inflate(LayoutInflater.from(context), this)
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        viewBinding = WaViewValidationEditTextBinding.inflate(LayoutInflater.from(context), this)
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        viewBinding = WaViewValidationEditTextBinding.inflate(LayoutInflater.from(context), this)
        initLayout()
    }

    private val viewBinding: WaViewValidationEditTextBinding

    /**
     * Only toggles the message label's visibility. The next text change may hide it again, since
     * doOnTextStatus makes it INVISIBLE for empty or passing text.
     */
    var checkConditionEnabled = false
        set(value) {
            field = value
            setCheckConditionTextVisible(value)
        }

    val text: Editable?
        get() = viewBinding.editText.text

    /**
     * The default accepts any non-empty text, and empty text is caught as EMPTY before this runs,
     * so the default never yields INVALID. Replace it to apply a stricter rule.
     */
    var validMatcher: (Editable?) -> Boolean = { !it.isNullOrEmpty() }

    private var textChangedAction: ((Editable?) -> Unit)? = null
    fun doAfterTextChanged(action: (Editable?) -> Unit) {
        textChangedAction = action
    }

    private var validateCallback: ((Boolean) -> Unit)? = null
    fun doOnValidate(action: (Boolean) -> Unit) {
        validateCallback = action
    }

    /**
     * Last result while checks are on; onFocusChanged reads it.
     */
    private var textValid = false

    private fun doOnTextStatus(editable: Editable?, callback: (Boolean) -> Unit) {

        val isTextEmail = when {
            editable.isNullOrEmpty() -> TextMatch.EMPTY
            validMatcher(editable) -> TextMatch.VALID
            else -> TextMatch.INVALID
        }
        // INVISIBLE keeps the label's space, so showing the message for failing text does not
        // change the layout's height.
        with(viewBinding.validTextView) {
            when (isTextEmail) {
                TextMatch.EMPTY, TextMatch.VALID -> {
                    visibility = View.INVISIBLE
                }
                TextMatch.INVALID -> {
                    isVisible = true
                    isEnabled = true
                    isSelected = false
                }
            }
        }
        callback(
            isTextEmail == TextMatch.VALID
        )
    }

    private fun initLayout() {
        orientation = VERTICAL

        viewBinding.editText.run {
            imeOptions = EditorInfo.IME_ACTION_DONE
            onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
                onFocusChanged(v, hasFocus)
            }
            // setText also goes through this watcher, so filling the field from code fires the
            // validate callback and the text-change action too.
            addTextChangedListener(
                afterTextChanged = { text ->
                    if (!checkConditionEnabled) {
                        validateCallback?.invoke(true)
                    } else {

                        doOnTextStatus(text) { isValid ->
                            textValid = isValid
                            // An emptied field gets a neutral underline even though isValid is
                            // false.
                            val status = when {
                                text.isNullOrEmpty() -> TextMatch.EMPTY
                                isValid -> TextMatch.VALID
                                else -> TextMatch.INVALID
                            }
                            setUnderLineStatus(status)
                            validateCallback?.invoke(isValid)
                        }
                    }

                    textChangedAction?.invoke(text)
                }
            )
        }
        setUnderLineStatus(TextMatch.EMPTY)
    }

    /**
     * With checks on and text present, the underline follows textValid; otherwise it shows VALID.
     * Losing focus always resets it to EMPTY.
     */
    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        val hasText = viewBinding.editText.length() != 0
        if (hasFocus) {
            setUnderLineStatus(
                if (hasText && checkConditionEnabled) {
                    if (textValid) {
                        TextMatch.VALID
                    } else {
                        TextMatch.INVALID
                    }
                } else {
                    TextMatch.VALID
                }
            )
        } else {
            setUnderLineStatus(TextMatch.EMPTY)
        }
    }

    private fun setCheckConditionTextVisible(visible: Boolean) {
        viewBinding.validTextView.isVisible = visible
    }

    internal fun setUnderLineStatus(status: TextMatch) {
        when (status) {
            // EMPTY clears only isEnabled and leaves isSelected from the previous status.
            TextMatch.EMPTY -> {
                viewBinding.editTextUnderLineView.isEnabled = false
            }
            TextMatch.VALID -> {
                viewBinding.editTextUnderLineView.isEnabled = true
                viewBinding.editTextUnderLineView.isSelected = true
            }
            TextMatch.INVALID -> {
                viewBinding.editTextUnderLineView.isEnabled = true
                viewBinding.editTextUnderLineView.isSelected = false
            }
        }
    }

    fun hideSoftInput() {
        viewBinding.editText.hideSoftInput()
    }

    fun setText(text: String) {
        viewBinding.editText.setText(text)
    }

    /**
     * Sets the message that is shown when validMatcher rejects the text.
     */
    fun setValidText(text: String) {
        viewBinding.validTextView.text = text
    }

    enum class TextMatch {
        EMPTY, VALID, INVALID
    }
}
