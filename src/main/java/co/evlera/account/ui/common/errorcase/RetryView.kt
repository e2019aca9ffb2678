/*
 * Provides an abstract full-screen overlay. show attaches it over the hosting Activity's content
 * root and dismiss detaches it. retry detaches it first and then passes a new Any to
 * retrySubject.onNext, and that same object is exposed as retries.
 */
package co.evlera.account.ui.common.errorcase

import co.evlera.account.R
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import co.evlera.account.Qk.e
import co.evlera.account.m.i
import co.evlera.account.nk.l

abstract class RetryView: FrameLayout {

    private val retrySubject: e<Any> = e.V8()

    val retries: l<Any> = retrySubject

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(
        context,
        attrs,
        defStyleAttr
    )

    @i
    open fun show() {
        (context as? Activity)?.findViewById<ViewGroup>(android.R.id.content)?.let {
            // Skipped when context is not an Activity; the view must not already have a parent.
            it.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    @i
    open fun dismiss() {
        (parent as ViewGroup?)?.removeView(this)
    }

    @i
    open fun retry() {
        dismiss()
        retrySubject.onNext(Any())
    }
}
