/*
 * Nickname field whose validity is decided by the caller. Edits are exposed as a Flow through
 * textChanges. The caller pushes its verdict back with setValidation, which redraws the message
 * and underline and forwards the verdict to the validate listener. Nothing in this class checks
 * the text on its own.
 */
package co.evlera.account.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import co.evlera.account.databinding.WaViewNicknameValidationBinding
import co.evlera.account.extension.hideSoftInput
import co.evlera.account.extension.onImeDone
import co.evlera.account.extension.textChanges
import kotlinx.coroutines.flow.Flow

internal class NicknameValidationView : LinearLayoutCompat {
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

    private var imeDoneListener: (() -> Unit)? = null
    private var validateListener: ((isValid: Boolean) -> Unit)? = null

    val viewBinding: WaViewNicknameValidationBinding =
        WaViewNicknameValidationBinding.inflate(LayoutInflater.from(context), this)

    fun doOnImeDone(action: () -> Unit) {
        imeDoneListener = action
    }

    fun doOnValidate(action: (isValid: Boolean) -> Unit) {
        validateListener = action
    }

    /**
     * Empty text overrides isValid. With an empty field the state is EMPTY and the listener
     * receives false even when isValid is true. Example: text "" with isValid true gives EMPTY, a
     * hidden message, a disabled underline and false for the listener.
     */
    fun setValidation(isValid: Boolean) {
        val textMatch = when {
            text.isEmpty() -> TextMatch.EMPTY
            isValid -> TextMatch.VALID
            else -> TextMatch.INVALID
        }
        when (textMatch) {
            TextMatch.EMPTY,
            TextMatch.VALID -> viewBinding.validTextView.isInvisible = true
            TextMatch.INVALID -> viewBinding.validTextView.apply {
                isVisible = true
                isEnabled = true
                isSelected = false
            }
        }
        setUnderLineStatus(textMatch)
        validateListener?.invoke(textMatch == TextMatch.VALID)
    }

    fun textChanges(): Flow<CharSequence> {
        return viewBinding.nicknameEditText.textChanges()
    }

    /**
     * Reads the live field contents, and falls back to an empty string when the editable is null.
     */
    val text: String
        get() = viewBinding.nicknameEditText.text?.toString() ?: ""

    enum class TextMatch {
        EMPTY, VALID, INVALID
    }

    /**
     * EMPTY disables the underline. VALID and INVALID both enable it, and the selected state tells
     * them apart.
     */
    private fun setUnderLineStatus(emailMatch: TextMatch) {
        when (emailMatch) {
            TextMatch.EMPTY -> viewBinding.editTextUnderLineView.isEnabled = false
            TextMatch.VALID -> {
                viewBinding.editTextUnderLineView.apply {
                    isEnabled = true
                    isSelected = true
                }
            }
            TextMatch.INVALID -> {
                viewBinding.editTextUnderLineView.apply {
                    isEnabled = true
                    isSelected = false
                }
            }
        }
    }

    private fun initLayout() {
        orientation = VERTICAL
        viewBinding.nicknameEditText.apply {
            onImeDone {
                imeDoneListener?.invoke()
            }
        }
        // The underline starts disabled until setValidation is called.
        setUnderLineStatus(TextMatch.EMPTY)
    }

    fun hideSoftInput() {
        viewBinding.nicknameEditText.hideSoftInput()
    }

    fun setText(text: String) {
        viewBinding.nicknameEditText.setText(text)
    }

    /**
     * Only replaces the message text. setValidation decides whether the message is shown.
     */
    fun setValidText(text: String) {
        viewBinding.validTextView.text = text
    }
}
