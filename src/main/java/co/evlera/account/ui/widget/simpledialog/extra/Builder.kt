/*
 * Collects a SimpleDialog's settings through chainable setters and passes itself to SimpleDialog
 * in show(), which reads the public properties. Each setter only stores its value, so the last
 * call to a setter wins, and no value is checked here. The lambda overloads of onConfirm and
 * onCancel wrap the function in an OnButtonClickListener and store it just as the listener
 * overloads do.
 */
package co.evlera.account.ui.widget.simpledialog.extra

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.annotation.ColorRes
import co.evlera.account.ui.widget.simpledialog.SimpleDialog

/**
 * What a SimpleDialog shows: a title, a text or a custom view, and a confirm and a cancel button
 * (a button without text is not shown), with their listeners. Each setter returns the builder.
 */
internal class Builder(val context: Context) {
    /**
     * Every property can be read from outside but written only through its setter below.
     */
    var titleText: String? = null
        private set
    var titleTextColor: Int? = null
        private set
    var isTitleBold: Boolean = false
        private set
    var contentText: String? = null
        private set
    var contentPaddingLeft: Int? = null
        private set
    var customView: View? = null
        private set
    var confirmText: String? = null
        private set
    /**
     * This stays 0 until setBtnConfirmTextColor(Int) is called. The String overload fills
     * confirmTextColorString instead, and both values are left for SimpleDialog to use.
     */
    var confirmTextColor: Int = 0
        private set
    var confirmTextColorString: String? = null
        private set
    var confirmTextSize: Int? = null
        private set
    var isConfirmTextBold: Boolean = false
        private set
    /**
     * The confirm button starts enabled unless setBtnConfirmEnabled(false) is called.
     */
    var isConfirmEnabled: Boolean = true
        private set
    var cancelText: String? = null
        private set
    /**
     * This stays 0 until setBtnCancelTextColor(Int) is called. The String overload writes
     * cancelTextColorString instead.
     */
    var cancelTextColor: Int = 0
        private set
    var cancelTextColorString: String? = null
        private set
    var cancelTextSize: Int? = null
        private set
    var isCancelTextBold: Boolean = false
        private set
    /**
     * The dialog starts cancelable. This flag is separate from cancelListener, which only stores
     * the listener.
     */
    var cancelable: Boolean = true
        private set
    var isNoneButton: Boolean = false
        private set
    /**
     * Any object is stored as given, without copying.
     */
    var tag: Any? = null
        private set
    var onConfirmListener: SimpleDialog.OnButtonClickListener? = null
        private set
    var onCancelListener: SimpleDialog.OnButtonClickListener? = null
        private set
    var cancelListener: DialogInterface.OnCancelListener? = null
        private set
    var dismissListener: DialogInterface.OnDismissListener? = null
        private set

    /**
     * Each setter returns this builder through apply, which lets calls be chained before show().
     */
    fun setTitle(title: String?) = apply { titleText = title }

    fun setTitleTextColor(@ColorRes color: Int) = apply { titleTextColor = color }

    fun setTitleBold(bold: Boolean) = apply { isTitleBold = bold }

    fun setContent(content: String?) = apply { contentText = content }

    fun setContentPaddingLeft(padding: Int) = apply { contentPaddingLeft = padding }

    fun setCustomView(view: View?) = apply { customView = view }

    fun setBtnConfirmText(text: String?) = apply { confirmText = text }

    fun setBtnConfirmTextColor(@ColorRes color: Int) = apply { confirmTextColor = color }

    fun setBtnConfirmTextColor(color: String?) = apply { confirmTextColorString = color }

    fun setBtnConfirmTextSize(size: Int) = apply { confirmTextSize = size }

    fun setBtnConfirmTextBold(bold: Boolean) = apply { isConfirmTextBold = bold }

    fun setBtnConfirmEnabled(enabled: Boolean) = apply { isConfirmEnabled = enabled }

    fun setBtnCancelText(text: String?) = apply { cancelText = text }

    fun setBtnCancelTextColor(@ColorRes color: Int) = apply { cancelTextColor = color }

    fun setBtnCancelTextColor(color: String?) = apply { cancelTextColorString = color }

    fun setBtnCancelTextSize(size: Int) = apply { cancelTextSize = size }

    fun setBtnCancelTextBold(bold: Boolean) = apply { isCancelTextBold = bold }

    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    fun setNoneButton(noneButton: Boolean) = apply { isNoneButton = noneButton }

    fun setTag(tag: Any?) = apply { this.tag = tag }

    /**
     * A null listener clears any confirm listener set earlier.
     */
    fun onConfirm(listener: SimpleDialog.OnButtonClickListener?) = apply { onConfirmListener = listener }

    /**
     * Calling onConfirm again, with either overload, replaces the earlier listener.
     */
    fun onConfirm(action: (SimpleDialog) -> Unit) = onConfirm(listener(action))

    fun onCancel(listener: SimpleDialog.OnButtonClickListener?) = apply { onCancelListener = listener }

    /**
     * This works like onConfirm, but for the cancel button, and it is separate from
     * setOnCancelListener.
     */
    fun onCancel(action: (SimpleDialog) -> Unit) = onCancel(listener(action))

    fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) = apply { cancelListener = listener }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) = apply { dismissListener = listener }

    /** Builds the dialog and shows it. */
    fun show(): SimpleDialog = SimpleDialog(this).also { it.show() }

    /**
     * This adapts a Kotlin function to the listener interface, and each call makes a new object.
     */
    private fun listener(action: (SimpleDialog) -> Unit) = object : SimpleDialog.OnButtonClickListener {
        override fun onClick(dialog: SimpleDialog) = action(dialog)
    }
}
