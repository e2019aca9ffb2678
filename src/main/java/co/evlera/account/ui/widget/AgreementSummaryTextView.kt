/*
 * Renders a list of summary strings as text and sets the view's margin and visibility to match.
 * With two or more items, it builds one spannable in which each item is prefixed with a dot and
 * has a hanging indent. Every item except the last also gets a line-height span. With one item,
 * the plain string is shown. With none, the view is hidden.
 */
package co.evlera.account.ui.widget

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.LeadingMarginSpan
import android.text.style.LineHeightSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import co.evlera.account.extension.dpToPx
import co.evlera.account.extension.margin

internal class AgreementSummaryTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Measured with the view's paint the first time a multi-item list is set, so later text-size
     * changes are not reflected.
     */
    private val dotWidth by lazy {
        paint.measureText("· ")
    }

    fun setSummaryText(summaryList: List<String>) {
        text = when {
            summaryList.size > 1 -> {
                SpannableStringBuilder().apply {
                    // Pixel amount added to the font metrics of every line of each non-last item.
                    val bulletWidth = dpToPx(2)
                    summaryList.forEachIndexed { index, summary ->
                        SpannableString("· $summary").apply {
                            // The first line starts at 0 and wrapped lines are indented by the
                            // dot's width, so continuation lines line up with the text after the
                            // dot.
                            setSpan(
                                LeadingMarginSpan.Standard(0, dotWidth.toInt()),
                                0,
                                length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // The last item is skipped, so it gets no extra spacing.
                            if (index != summaryList.size - 1) setSpan(
                                object : LineHeightSpan {
                                    override fun chooseHeight(
                                        text: CharSequence,
                                        start: Int,
                                        end: Int,
                                        spanStartV: Int,
                                        v: Int,
                                        fm: Paint.FontMetricsInt,
                                    ) {
                                        // Both ascent and descent are raised by the same pixel
                                        // value for each line this span covers.
                                        fm.ascent += bulletWidth
                                        fm.descent += bulletWidth
                                    }
                                },
                                0,
                                length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            append(this)
                            append("\n")
                        }
                    }
                    // Drop the trailing line break
                    if (length > 0) delete(length - 1, length)
                }
            }
            else -> summaryList.firstOrNull()
        }

        // The margin size depends only on whether a bulleted list is shown.
        if (summaryList.size > 1) margin(32) else margin(38)

        // An empty list hides the view and removes it from layout.
        visibility = if (summaryList.isNotEmpty()) View.VISIBLE else View.GONE
    }
}
