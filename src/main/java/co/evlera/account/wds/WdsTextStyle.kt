/*
 * Builds and caches one shared set of text styles. The first get call constructs it from a
 * Context, and two style sets are derived from a common TextStyle setup: one on the default font
 * family and one on the Circular family. The token properties forward to the base set, with
 * deprecated short names aliasing their 400 variants, while circular exposes the whole Circular
 * set. invalidate swaps in a freshly built shared instance.
 */
package co.evlera.account.wds

import android.content.Context
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.Density

class WdsTextStyle(
    context: Context
) {

    companion object {
        /**
         * Once this is set, later get calls ignore their context argument.
         */
        private var instance: WdsTextStyle? = null

        fun get(context: Context): WdsTextStyle {
            if (instance == null) {
                instance = WdsTextStyle(context)
            }

            return instance!!
        }
    }

    /**
     * Both sets are assigned once in init and never reassigned on this object.
     */
    private val baseStyleSet: BaseTextStyleSet
    private val circularStyleSet: CircularTextStyleSet

    init {
        // Density and font scale are read here only once, so every style in both sets keeps these
        // values until invalidate replaces the shared instance.
        val density = Density(context)

        // Base for the default-font tokens: line height is centered, with the extra space trimmed
        // above the first line and below the last, and PlatformTextStyle(false) excludes font
        // padding.
        baseStyleSet = BaseTextStyleSet(
            TextStyle(
                fontFamily = FontFamily.Default,
                fontWeight = WdsTextWeight.textWeight400,
                baselineShift = BaselineShift(0.06f),
                lineHeightStyle = LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.Both
                ),
                platformStyle = PlatformTextStyle(false)
            ), density
        )
        // Same settings as the base style above except for the Circular font family.
        circularStyleSet = CircularTextStyleSet(
            TextStyle(
                fontFamily = FontFamily.Circular,
                fontWeight = WdsTextWeight.textWeight400,
                baselineShift = BaselineShift(0.06f),
                lineHeightStyle = LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.Both
                ),
                platformStyle = PlatformTextStyle(false)
            ), density
        )
    }

    // headline
    val headlineS700 get() = baseStyleSet.headlineS700
    /**
     * Each getter forwards to the same-named property of the base set.
     */
    val headlineS800 get() = baseStyleSet.headlineS800
    val headlineM800 get() = baseStyleSet.headlineM800

    // title
    val titleXlg800 get() = baseStyleSet.titleXlg800
    val titleLg800 get() = baseStyleSet.titleLg800
    val titleM800 get() = baseStyleSet.titleM800
    val titleS800 get() = baseStyleSet.titleS800

    // body
    val bodyLg400 get() = baseStyleSet.bodyLg400

    /**
     * Deprecated names forward to their 400 variants, so both return the same style.
     */
    @Deprecated("bodyLg400를 사용해주세요.", replaceWith = ReplaceWith("bodyLg400"))
    val bodyLg get() = bodyLg400
    val bodyLg500 get() = baseStyleSet.bodyLg500
    val bodyLg600 get() = baseStyleSet.bodyLg600
    val bodyLg700 get() = baseStyleSet.bodyLg700
    val bodyM400 get() = baseStyleSet.bodyM400

    @Deprecated("bodyM400를 사용해주세요.", replaceWith = ReplaceWith("bodyM400"))
    val bodyM get() = bodyM400
    val bodyM500 get() = baseStyleSet.bodyM500
    val bodyM600 get() = baseStyleSet.bodyM600
    val bodyM700 get() = baseStyleSet.bodyM700
    val bodyS400 get() = baseStyleSet.bodyS400

    @Deprecated("bodyS400를 사용해주세요.", replaceWith = ReplaceWith("bodyS400"))
    val bodyS get() = bodyS400
    val bodyS500 get() = baseStyleSet.bodyS500
    val bodyS600 get() = baseStyleSet.bodyS600
    val bodyS700 get() = baseStyleSet.bodyS700
    val bodyXs400 get() = baseStyleSet.bodyXs400

    @Deprecated("bodyXs400를 사용해주세요.", replaceWith = ReplaceWith("bodyXs400"))
    val bodyXs get() = bodyXs400
    val bodyXs500 get() = baseStyleSet.bodyXs500
    val bodyXs600 get() = baseStyleSet.bodyXs600
    val bodyXs700 get() = baseStyleSet.bodyXs700

    // caption
    val captionM400 get() = baseStyleSet.captionM400

    @Deprecated("captionM400를 사용해주세요.", replaceWith = ReplaceWith("captionM400"))
    val captionM get() = captionM400
    val captionM500 get() = baseStyleSet.captionM500
    val captionM700 get() = baseStyleSet.captionM700
    val captionS400 get() = baseStyleSet.captionS400

    @Deprecated("captionS400를 사용해주세요.", replaceWith = ReplaceWith("captionS400"))
    val captionS get() = captionS400
    val captionS500 get() = baseStyleSet.captionS500
    val captionS700 get() = baseStyleSet.captionS700
    val captionXs400 get() = baseStyleSet.captionXs400

    @Deprecated("captionXS400를 사용해주세요.", replaceWith = ReplaceWith("captionXS400"))
    val captionXs get() = captionXs400
    val captionXs500 get() = baseStyleSet.captionXs500
    val captionXs700 get() = baseStyleSet.captionXs700

    // emoji
    val emojiLg get() = baseStyleSet.emojiLg
    /**
     * Emoji styles come from the base set, not the Circular one.
     */
    val emojiS get() = baseStyleSet.emojiS
    val emojiXs get() = baseStyleSet.emojiXs

    // circular
    val circular get() = circularStyleSet

    // internal
    internal fun invalidate(context: Context) {
        // Replaces only the shared companion instance; the object this is called on, and any
        // reference already held to it, keep their old styles.
        instance = WdsTextStyle(context)
    }
}
