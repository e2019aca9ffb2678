/*
 * Email input row pairing an edit text with a validation message and an underline whose enabled
 * and selected flags track an INACTIVE, ACTIVE or ERROR status. Focus, edits and setErrorMessage
 * all go through showValidation, which sets the message and then the underline, while losing focus
 * touches only the underline. Callers can register one text-change action and one IME-done action,
 * each called after the view updates its own status.
 */
package co.evlera.account.ui.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.LinearLayoutCompat
import co.evlera.account.databinding.WaViewEmailValidationBinding
import co.evlera.account.extension.onImeDone

class EmailEditView : LinearLayoutCompat {
    /**
     * Each constructor inflates the binding into this layout before initLayout, since binding has
     * no initializer; the callback fields are set to null before these bodies run.
     */
    constructor(context: Context) : super(context) {
        binding = WaViewEmailValidationBinding.inflate(LayoutInflater.from(context), this)
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = WaViewEmailValidationBinding.inflate(LayoutInflater.from(context), this)
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        binding = WaViewEmailValidationBinding.inflate(LayoutInflater.from(context), this)
        initLayout()
    }

    private val binding: WaViewEmailValidationBinding

    private var afterEmailChangedAction: ((Editable?) -> Unit)? = null
    private var onImeDoneCallback: (() -> Unit)? = null

    private fun initLayout() {
        orientation = VERTICAL

        binding.emailEditText.apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            onImeDone {
                onImeDoneCallback?.invoke()
            }
            // Losing focus dims the underline but leaves any error message showing, while gaining
            // focus clears it.
            onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    showValidation(Status.ACTIVE, "")
                } else {
                    setUnderLineStatus(Status.INACTIVE)
                }
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Every edit, including one made through the email setter, clears the error before
                // the registered action sees the new text.
                override fun afterTextChanged(s: Editable?) {
                    showValidation(Status.ACTIVE, "")
                    afterEmailChangedAction?.invoke(s)
                }
            })
        }

        setUnderLineStatus(Status.INACTIVE)
    }

    /**
     * Only one action is kept; a later call replaces the earlier one.
     */
    fun doAfterEmailChanged(action: (Editable?) -> Unit) {
        afterEmailChangedAction = action
    }

    fun doOnImeDone(callback: () -> Unit) {
        onImeDoneCallback = callback
    }

    private fun showValidation(status: Status, text: String) {
        binding.validTextView.apply {
            when (status) {
                Status.ERROR -> {
                    visibility = VISIBLE
                    isEnabled = true
                    isSelected = false
                    this.text = text
                }

                Status.INACTIVE, Status.ACTIVE -> {
                    // INVISIBLE rather than GONE keeps the message's space, so showing an error
                    // does not shift the layout.
                    visibility = View.INVISIBLE
                    this.text = ""
                }
            }
        }
        setUnderLineStatus(status)
    }

    private fun setUnderLineStatus(status: Status) {
        when (status) {
            Status.ERROR -> {
                binding.emailUnderLineView.apply {
                    isEnabled = true
                    isSelected = false
                }
            }

            Status.ACTIVE -> {
                binding.emailUnderLineView.apply {
                    isEnabled = true
                    isSelected = true
                }
            }

            // isSelected keeps whatever the previous status left, since only isEnabled changes
            // here.
            Status.INACTIVE -> {
                binding.emailUnderLineView.apply {
                    isEnabled = false
                }
            }
        }
    }

    var email: String
        set(email) {
            binding.emailEditText.setText(email)
        }
        get() = binding.emailEditText.text.toString()

    fun setErrorMessage(errorMessage: String) {
        showValidation(Status.ERROR, errorMessage)
    }

    enum class Status {
        INACTIVE, ACTIVE, ERROR
    }
}
