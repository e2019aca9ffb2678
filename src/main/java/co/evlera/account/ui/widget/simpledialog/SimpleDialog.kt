/*
 * Builds a modal alert dialog from the settings held in a Builder. The init block dims the window,
 * then inflates one of two layouts: a custom view inside a height-capped ScrollView, or plain
 * content text. Both layouts bind the same button row through bindButtons, which tags each button
 * with a BtnAction. Button clicks and cancellations both end in onClick, which calls the matching
 * Builder listener and then dismisses the dialog. A lazily created DialogLifecycleOwner is passed
 * to the button click bindings and is started and stopped with the dialog.
 */
package co.evlera.account.ui.widget.simpledialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat

import co.evlera.account.R
import co.evlera.account.databinding.WaSimpleDialogCustomBinding
import co.evlera.account.databinding.WaSimpleDialogDefaultBinding
import co.evlera.account.databinding.WaSimpleDialogIncludeButtonsBinding
import co.evlera.account.extension.setOnClick
import co.evlera.account.ui.widget.simpledialog.extra.Builder


import co.evlera.account.ui.widget.DialogLifecycleOwner

/**
 * Util simple alert dialog.
 */
@SuppressLint("InflateParams")
internal class SimpleDialog(
    private val builder: Builder
) : Dialog(builder.context, R.style.EvleraAccount_SimpleDialog), View.OnClickListener {
    /**
     * Created on first access, either when bindButtons binds a button during init or in onStart.
     */
    private val lifecycleOwner = lazy {
        DialogLifecycleOwner()
    }
    /**
     * Assigned by inflateContent from whichever layout it inflates. handleCancel also uses it as
     * the view passed to onClick.
     */
    var dialogLayout: ConstraintLayout? = null
    /**
     * Set only in the custom-view branch of inflateContent, so it stays null for text dialogs.
     */
    var scrollView: ScrollView? = null

    /**
     * Return Exception When Activity, Fragment is hidden or not created.
     */
    internal class DialogException(message: String) : WindowManager.BadTokenException(message)

    /**
     * Dialog Button Click Listener
     */
    interface OnButtonClickListener {
        /**
         * Called from onClick before the dialog dismisses itself, so the listener still gets a
         * showing dialog.
         */
        fun onClick(dialog: SimpleDialog)
    }

    /**
     * Dialog Button pushed
     */
    internal enum class BtnAction {
        /**
         * Stored as a view tag and read back by onClick; DIALOG_OUTSIDE is set on dialogLayout by
         * handleCancel rather than on a button.
         */
        CONFIRM, CANCEL, DIALOG_OUTSIDE
    }

    /**
     * Runs during init, after inflateContent has set dialogLayout, because the title view is
     * looked up through it.
     */
    private fun bindButtons(
        dialog: SimpleDialog,
        confirmButton: AppCompatTextView?,
        cancelButton: AppCompatTextView?,
        centerGuideline: Guideline?
    ) {
        // Title
        val title = builder.titleText
        val dialogTitleTextView = dialogLayout!!.findViewById<TextView>(R.id.dialogTitleTextView)!!
        val line1 = dialogLayout!!.findViewById<View>(R.id.line1)

        // The check treats null and "" alike, so an empty title takes the collapsed branch below.
        if (!title.isNullOrEmpty()) {
            if (builder.isTitleBold) {
                dialogTitleTextView.setTypeface(null, Typeface.BOLD)
            }

            dialogTitleTextView.visibility = View.VISIBLE
            line1?.visibility = View.VISIBLE

            dialogTitleTextView.text = title

            val titleTextColor = builder.titleTextColor?.toInt()

            if (titleTextColor != null) {
                dialogTitleTextView.setTextColor(ContextCompat.getColor(builder.context, titleTextColor))
            }
        } else {
            // Collapses rather than hides the title: no text, no padding and a 5dip size keep a
            // thin spacer above the content.
            dialogTitleTextView.text = null
            line1?.visibility = View.GONE
            dialogTitleTextView.setPadding(0, 0, 0, 0)
            dialogTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 5f)
        }

        // The button is shown only when its text is non-empty; null or "" hides it.
        val hasCancelBtn = !builder.cancelText.isNullOrEmpty()

        if (!hasCancelBtn) {
            cancelButton?.visibility = View.GONE
            // With no cancel button, the guideline moves to the start edge. If both texts are
            // empty, the confirm branch then sets it to 1f, so 1f is the final value.
            centerGuideline?.setGuidelinePercent(0f)
        } else {
            cancelButton?.apply {
                val cancelTextColorStr = builder.cancelTextColorString
                val hasColorId = builder.cancelTextColor != 0

                // Precedence is a non-zero color resource id, then a color string passed to
                // Color.parseColor (which throws IllegalArgumentException on an unparsable
                // string), then the default wa_bk color.
                val colorInt = when {
                    hasColorId -> ContextCompat.getColor(
                        builder.context, builder.cancelTextColor
                    )
                    cancelTextColorStr != null -> Color.parseColor(cancelTextColorStr)
                    else -> ContextCompat.getColor(builder.context, R.color.wa_bk)
                }

                setTextColor(colorInt)

                if (builder.cancelTextSize != null) {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, builder.cancelTextSize!!.toFloat())
                }
                if (builder.isCancelTextBold) {
                    setTypeface(null, Typeface.BOLD)
                }
                if (builder.cancelText != null) {
                    text = builder.cancelText
                }
                // onClick reads this tag to choose the cancel listener.
                tag = BtnAction.CANCEL
                setOnClick(lifecycleOwner.value) {
                    onClick(it)
                }
                visibility = View.VISIBLE
            }
        }

        val hasConfirmBtn = !builder.confirmText.isNullOrEmpty()

        if (!hasConfirmBtn) {
            confirmButton?.visibility = View.GONE
            // With no confirm button, the guideline moves to the end edge.
            centerGuideline?.setGuidelinePercent(1f)
        } else {
            confirmButton?.apply {
                val hasColorId = builder.confirmTextColor != 0
                val confirmTextColorStr = builder.confirmTextColorString

                // A resource id is loaded as a ColorStateList, so a selector resource can change
                // the color with isEnabled below. A color string or the wa_mt01 default gives one
                // fixed color.
                if (hasColorId) {
                    setTextColor(ContextCompat.getColorStateList(builder.context, builder.confirmTextColor))
                } else {
                    setTextColor(
                        if (confirmTextColorStr != null) Color.parseColor(confirmTextColorStr)
                        else ContextCompat.getColor(builder.context, R.color.wa_mt01)
                    )
                }

                if (builder.confirmTextSize != null) {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, builder.confirmTextSize!!.toFloat())
                }

                if (builder.isConfirmTextBold) {
                    setTypeface(null, Typeface.BOLD)
                }

                if (builder.confirmText != null) {
                    text = builder.confirmText
                }

                // A disabled confirm button still shows, but it does not take clicks.
                isEnabled = builder.isConfirmEnabled
                tag = BtnAction.CONFIRM
                setOnClick(lifecycleOwner.value) {
                    onClick(it)
                }
                visibility = View.VISIBLE
            }
        }

        // This also decides whether handleCancel turns a cancel into a DIALOG_OUTSIDE click.
        dialog.setCancelable(builder.cancelable)

        if (builder.dismissListener != null) {
            dialog.setOnDismissListener(builder.dismissListener)
        }

        // Dialog holds a single cancel listener, so builder.cancelListener is not set on it:
        // handleCancel calls it before the cancel-button callback.
        dialog.setOnCancelListener {
            // The lambda's this is the SimpleDialog, and it is the DialogInterface that was
            // cancelled.
            handleCancel(this, it)
        }
    }

    /**
     * Order matters here: the Builder's cancelListener fires first. Then, only when the dialog is
     * cancelable, a cancel is turned into a DIALOG_OUTSIDE click, which calls onCancelListener and
     * dismisses.
     */
    private fun handleCancel(
        dialog: SimpleDialog,
        dialogInterface: DialogInterface
    ) {
        dialog.builder.cancelListener?.onCancel(dialogInterface)
        dialog.let {
            if (it.builder.cancelable) {
                // If dialogLayout is null, no click is simulated and only cancelListener has run.
                it.dialogLayout?.let { view ->
                    view.tag = BtnAction.DIALOG_OUTSIDE
                    it.onClick(view)
                }
            }
        }
    }

    /**
     * Chooses the layout by whether a custom view is set. Each branch assigns dialogLayout before
     * bindButtons, which depends on it.
     */
    private fun inflateContent(dialog: SimpleDialog) {
        val hasCustomView = builder.customView != null
        val hasContentText = builder.contentText != null

        when {
            hasCustomView -> {
                // Custom views and content text are exclusive; having both throws
                // IllegalStateException from the constructor.
                if (hasContentText) {
                    throw IllegalStateException("validateCustomDialog - You cannot use it when you have content")
                }

                WaSimpleDialogCustomBinding.inflate(LayoutInflater.from(context)).let {
                    setContentView(it.root)
                    dialogLayout = it.customDialogLayout
                    scrollView = it.layoutScroll
                    // Measuring both views first gives the measuredHeight values that the scroll
                    // height cap below compares.
                    builder.customView?.let { customView ->
                        customView.measure(
                            View.MeasureSpec.makeMeasureSpec(
                                View.MeasureSpec.UNSPECIFIED,
                                View.MeasureSpec.UNSPECIFIED
                            ), View.MeasureSpec.makeMeasureSpec(
                                View.MeasureSpec.UNSPECIFIED,
                                View.MeasureSpec.UNSPECIFIED
                            )
                        )
                        dialogLayout?.measure(
                            View.MeasureSpec.makeMeasureSpec(
                                View.MeasureSpec.UNSPECIFIED,
                                View.MeasureSpec.UNSPECIFIED
                            ),
                            View.MeasureSpec.makeMeasureSpec(
                                View.MeasureSpec.UNSPECIFIED,
                                View.MeasureSpec.UNSPECIFIED
                            )
                        )

                        // getSize fills size with the display dimensions in pixels, so the heights
                        // and margins below are pixel values.
                        val windowManager =
                            builder.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        val display = windowManager.defaultDisplay
                        val size = Point()
                        display.getSize(size)

                        scrollView?.let { scrollView ->
                            val layoutParams =
                                scrollView.layoutParams as ConstraintLayout.LayoutParams
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            val deviceHeight = size.y
                            val dialogHeight = dialogLayout!!.measuredHeight
                            val availableHeight = deviceHeight - dialogHeight
                            val marginHeight = 300

                            // Worked example: a display height of 2000 and a measured dialog
                            // height of 400 give availableHeight 1600, so the threshold is 1300. A
                            // 1500-pixel custom view is capped to 1300. Any view at or under the
                            // threshold keeps WRAP_CONTENT.
                            if (customView.measuredHeight > (availableHeight - marginHeight)) {
                                layoutParams.height = availableHeight - marginHeight
                                // leave extra room when a title is shown
                                if (builder.titleText != null) {
                                    // This check tests only for null, so an empty title still
                                    // reserves the larger margin: 1600 - 350 = 1250 in the example
                                    // above.
                                    layoutParams.height = availableHeight - 350
                                }
                            }

                            scrollView.layoutParams = layoutParams
                            // The view is added after the layout params are set, inside the
                            // possibly capped ScrollView.
                            scrollView.addView(customView)
                        }
                    }
                    // The button row is an included layout, so it is bound from its root view
                    // instead of being inflated.
                    WaSimpleDialogIncludeButtonsBinding.bind(it.buttonInclude.root).let { buttonsBinding ->
                        with(buttonsBinding) {
                            bindButtons(
                                dialog, dialogConfirmTextView, dialogCancelTextView, centerGuideline
                            )
                        }
                    }
                }
            }
            else -> {
                WaSimpleDialogDefaultBinding.inflate(LayoutInflater.from(context)).let {
                    setContentView(it.root)
                    dialogLayout = it.defaultDialogLayout
                    val dialogContentTextView = it.dialogContentTextView
                    val contentText = builder.contentText
                    // The value is added to the TextView's existing left padding instead of
                    // replacing it.
                    val contentPaddingLeft = builder.contentPaddingLeft?.toInt()

                    if (!contentText.isNullOrEmpty()) {
                        contentPaddingLeft?.let { paddingLeft ->
                            dialogContentTextView.setPadding(
                                dialogContentTextView.paddingLeft + paddingLeft,
                                dialogContentTextView.paddingTop,
                                dialogContentTextView.paddingRight,
                                dialogContentTextView.paddingBottom
                            )
                        }

                        with(dialogContentTextView) {
                            text = contentText
                            // Lets long content scroll inside the TextView itself; this layout has
                            // no ScrollView.
                            movementMethod = ScrollingMovementMethod.getInstance()
                        }
                    }
                    WaSimpleDialogIncludeButtonsBinding.bind(it.buttonInclude.root).let { buttonsBinding ->
                        with(buttonsBinding) {
                            // Hides both buttons before bindButtons runs.
                            if (builder.isNoneButton) {
                                dialogCancelTextView.visibility = View.GONE
                                dialogConfirmTextView.visibility = View.GONE
                            }

                            bindButtons(
                                dialog, dialogConfirmTextView, dialogCancelTextView, centerGuideline
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * These params replace the window attributes entirely: FLAG_DIM_BEHIND with dimAmount 0.3
     * darkens the screen behind the dialog.
     */
    init {
        val params =
            WindowManager.LayoutParams().apply {
                flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
                dimAmount = 0.3f
            }

        // The window is checked before use. DialogException extends BadTokenException, so callers
        // that catch BadTokenException also catch this.
        if (window == null) throw DialogException(
            "Bad window token, you cannot show a dialog before an Activity/Fragment is created or after it's hidden.",
        )

        window!!.apply {
            attributes = params
        }

        // Content is inflated last, after the window attributes are set.
        inflateContent(this)
    }

    override fun onStart() {
        super.onStart()
        // Accessing value creates the owner if no button binding has done so yet.
        lifecycleOwner.value.start()
    }

    override fun onStop() {
        super.onStop()
        lifecycleOwner.value.stop()
    }

    /**
     * Returns the Builder's tag, which is separate from any View tag.
     */
    fun getTag(): Any? = builder.tag

    override fun onClick(v: View) {
        // The view's tag must be a BtnAction, as set by bindButtons or handleCancel; the cast
        // fails for any other tag.
        when (v.tag as BtnAction) {
            BtnAction.CANCEL, BtnAction.DIALOG_OUTSIDE -> builder.onCancelListener?.onClick(this)
            BtnAction.CONFIRM -> builder.onConfirmListener?.onClick(this)
        }
        // Every path dismisses after its listener, so a listener cannot keep the dialog open.
        dismiss()
    }
}
