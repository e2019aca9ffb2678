/*
 * Provides a 44dp title bar holding back and close buttons and either a logo or a title. Button
 * taps are forwarded to the optional listener. set() decides the title text and which parts are
 * visible. Every constructor path calls initLayout, so height and click wiring are in place before
 * set() is called.
 */
package co.evlera.account.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import co.evlera.account.databinding.WaViewTitleBarBinding
import co.evlera.account.extension.dpToPx
import co.evlera.account.extension.setHeight
import co.evlera.account.extension.setOnClick

internal class TitleBarView : ConstraintLayout {

    /**
     * Property initializers run before any secondary constructor body, so the binding already
     * exists when initLayout uses it.
     */
    private val binding = WaViewTitleBarBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Read at click time, so it can be assigned after construction. Taps do nothing while it is
     * null.
     */
    var listener: OnTitleBarViewListener? = null

    constructor(context: Context) : super(context) {
        initLayout(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLayout(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initLayout(context, attrs)
    }

    private fun initLayout(context: Context, attrs: AttributeSet?) {
        this.setHeight(dpToPx(44))

        binding.backImageView.setOnClick {
            listener?.onBackClick()
        }

        binding.closeImageView.setOnClick {
            listener?.onCloseClick()
        }
    }

    fun set(
        titleRes: Int? = null,
        titleText: String? = null,
        showBack: Boolean = false,
        showClose: Boolean = false,
        showLogo: Boolean = false,
    ) {
        // A resource id wins over text. For example, passing both a resource id and "A" shows the
        // resource's text.
        binding.titleTextView.text = when {
            titleRes != null -> context.getText(titleRes)
            !titleText.isNullOrEmpty() -> titleText
            else -> ""
        }

        when {
            // The logo replaces the title even when title text is supplied.
            showLogo -> {
                binding.logoImageView.visibility = VISIBLE
                binding.titleTextView.visibility = GONE
            }
            titleRes == null && titleText.isNullOrEmpty() -> {
                binding.logoImageView.visibility = GONE
                binding.titleTextView.visibility = GONE
            }
            else -> {
                binding.logoImageView.visibility = GONE
                binding.titleTextView.visibility = VISIBLE
            }
        }

        binding.backImageView.visibility = if (showBack) VISIBLE else GONE
        // A hidden close button stays INVISIBLE and keeps its space, while a hidden back button is
        // GONE.
        binding.closeImageView.visibility = if (showClose) VISIBLE else INVISIBLE
    }

    interface OnTitleBarViewListener {
        fun onBackClick()
        fun onCloseClick()
    }
}
