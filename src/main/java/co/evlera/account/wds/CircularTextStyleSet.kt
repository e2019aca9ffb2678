/*
 * Holds a fixed catalogue of Compose TextStyles derived from one base style and one Density. Each
 * public property reads a lazy holder whose initializer calls a private builder. That builder
 * passes the base style, the density, two integers and a weight constant to applyTextStyle.
 * Nothing is built until a property is first read. Kotlin's default lazy is synchronized, so each
 * style is built at most once per instance, even across threads. Because base and density are
 * captured at construction, a changed density needs a new instance.
 */
package co.evlera.account.wds

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density

/**
 * Both constructor values are private and read only inside the builders, so every style in one
 * instance shares the same base and density.
 */
class CircularTextStyleSet (
    private val base: TextStyle,
    private val density: Density
) : CircularTextStyleConfig() {

    /**
     * Holding the Lazy object rather than a value lets the getter below defer the build; reading
     * bodyLg400 twice runs buildBodyLg400 once and returns the cached result.
     */
    private val bodyLg400Style = lazy { buildBodyLg400() }
    /**
     * For example, bodyLg400 comes from applyTextStyle(density, 17, 23, textWeight400); the 500
     * and 700 variants below change only the weight argument.
     */
    private fun buildBodyLg400() = base.applyTextStyle(density, 17, 23, textWeight400)
    val bodyLg400: TextStyle get() = bodyLg400Style.value

    private val bodyLg500Style = lazy { buildBodyLg500() }
    private fun buildBodyLg500() = base.applyTextStyle(density, 17, 23, textWeight500)
    val bodyLg500: TextStyle get() = bodyLg500Style.value

    private val bodyLg700Style = lazy { buildBodyLg700() }
    private fun buildBodyLg700() = base.applyTextStyle(density, 17, 23, textWeight700)
    val bodyLg700: TextStyle get() = bodyLg700Style.value

    // 16
    private val bodyM400Style = lazy { buildBodyM400() }
    /**
     * The first integer in each group matches the number in the comment above it, here 16 paired
     * with 22, and the weights repeat the 400/500/700 pattern of the 17 group.
     */
    private fun buildBodyM400() = base.applyTextStyle(density, 16, 22, textWeight400)
    val bodyM400: TextStyle get() = bodyM400Style.value

    private val bodyM500Style = lazy { buildBodyM500() }
    private fun buildBodyM500() = base.applyTextStyle(density, 16, 22, textWeight500)
    val bodyM500: TextStyle get() = bodyM500Style.value

    private val bodyM700Style = lazy { buildBodyM700() }
    private fun buildBodyM700() = base.applyTextStyle(density, 16, 22, textWeight700)
    val bodyM700: TextStyle get() = bodyM700Style.value

    // 15
    private val bodyS400Style = lazy { buildBodyS400() }
    private fun buildBodyS400() = base.applyTextStyle(density, 15, 21, textWeight400)
    val bodyS400: TextStyle get() = bodyS400Style.value

    private val bodyS500Style = lazy { buildBodyS500() }
    private fun buildBodyS500() = base.applyTextStyle(density, 15, 21, textWeight500)
    val bodyS500: TextStyle get() = bodyS500Style.value

    private val bodyS700Style = lazy { buildBodyS700() }
    private fun buildBodyS700() = base.applyTextStyle(density, 15, 21, textWeight700)
    val bodyS700: TextStyle get() = bodyS700Style.value

    // 14
    private val bodyXs400Style = lazy { buildBodyXs400() }
    private fun buildBodyXs400() = base.applyTextStyle(density, 14, 18, textWeight400)
    val bodyXs400: TextStyle get() = bodyXs400Style.value

    private val bodyXs500Style = lazy { buildBodyXs500() }
    private fun buildBodyXs500() = base.applyTextStyle(density, 14, 18, textWeight500)
    val bodyXs500: TextStyle get() = bodyXs500Style.value

    private val bodyXs700Style = lazy { buildBodyXs700() }
    private fun buildBodyXs700() = base.applyTextStyle(density, 14, 18, textWeight700)
    val bodyXs700: TextStyle get() = bodyXs700Style.value

    // 13
    private val captionM400Style = lazy { buildCaptionM400() }
    /**
     * Caption styles follow the same three-weight pattern; the second integer stays four above the
     * first for 13 and 12 but only three above for 10.
     */
    private fun buildCaptionM400() = base.applyTextStyle(density, 13, 17, textWeight400)
    val captionM400: TextStyle get() = captionM400Style.value

    private val captionM500Style = lazy { buildCaptionM500() }
    private fun buildCaptionM500() = base.applyTextStyle(density, 13, 17, textWeight500)
    val captionM500: TextStyle get() = captionM500Style.value

    private val captionM700Style = lazy { buildCaptionM700() }
    private fun buildCaptionM700() = base.applyTextStyle(density, 13, 17, textWeight700)
    val captionM700: TextStyle get() = captionM700Style.value

    // 12
    private val captionS400Style = lazy { buildCaptionS400() }
    private fun buildCaptionS400() = base.applyTextStyle(density, 12, 16, textWeight400)
    val captionS400: TextStyle get() = captionS400Style.value

    private val captionS500Style = lazy { buildCaptionS500() }
    private fun buildCaptionS500() = base.applyTextStyle(density, 12, 16, textWeight500)
    val captionS500: TextStyle get() = captionS500Style.value

    private val captionS700Style = lazy { buildCaptionS700() }
    private fun buildCaptionS700() = base.applyTextStyle(density, 12, 16, textWeight700)
    val captionS700: TextStyle get() = captionS700Style.value

    // 10
    private val captionXs400Style = lazy { buildCaptionXs400() }
    private fun buildCaptionXs400() = base.applyTextStyle(density, 10, 13, textWeight400)
    val captionXs400: TextStyle get() = captionXs400Style.value

    private val captionXs500Style = lazy { buildCaptionXs500() }
    private fun buildCaptionXs500() = base.applyTextStyle(density, 10, 13, textWeight500)
    val captionXs500: TextStyle get() = captionXs500Style.value

    private val captionXs700Style = lazy { buildCaptionXs700() }
    private fun buildCaptionXs700() = base.applyTextStyle(density, 10, 13, textWeight700)
    val captionXs700: TextStyle get() = captionXs700Style.value


    // 21
    private val headlineM900Style = lazy { buildHeadlineM900() }
    /**
     * Headline and title entries drop the three-weight pattern: most use only textWeight900, while
     * headlineS700 and titleS500 use other weights.
     */
    private fun buildHeadlineM900() = base.applyTextStyle(density, 21, 27, textWeight900)
    val headlineM900: TextStyle get() = headlineM900Style.value

    // 19
    private val headlineS700Style = lazy { buildHeadlineS700() }
    private fun buildHeadlineS700() = base.applyTextStyle(density, 19, 25, textWeight700)
    val headlineS700: TextStyle get() = headlineS700Style.value

    // 25
    private val titleS500Style = lazy { buildTitleS500() }
    private fun buildTitleS500() = base.applyTextStyle(density, 25, 33, textWeight500)
    val titleS500: TextStyle get() = titleS500Style.value

    private val titleS900Style = lazy { buildTitleS900() }
    private fun buildTitleS900() = base.applyTextStyle(density, 25, 33, textWeight900)
    val titleS900: TextStyle get() = titleS900Style.value

    // 29
    private val titleM900Style = lazy { buildTitleM900() }
    private fun buildTitleM900() = base.applyTextStyle(density, 29, 38, textWeight900)
    val titleM900: TextStyle get() = titleM900Style.value

    // 33
    private val titleLg900Style = lazy { buildTitleLg900() }
    private fun buildTitleLg900() = base.applyTextStyle(density, 33, 43, textWeight900)
    val titleLg900: TextStyle get() = titleLg900Style.value

    //37
    private val titleXlg900Style = lazy { buildTitleXlg900() }
    private fun buildTitleXlg900() = base.applyTextStyle(density, 37, 48, textWeight900)
    val titleXlg900: TextStyle get() = titleXlg900Style.value

    //48
    private val title2Xlg900Style = lazy { buildTitle2Xlg900() }
    /**
     * Unlike every other entry, both integers are equal here (48 and 48), so whatever
     * applyTextStyle derives from the second value matches the first.
     */
    private fun buildTitle2Xlg900() = base.applyTextStyle(density, 48, 48, textWeight900)
    val title2Xlg900: TextStyle get() = title2Xlg900Style.value

}
