/*
 * Builds a fixed catalogue of text styles from one base TextStyle and a Density, each exposed as a
 * lazily created property. Every property delegates to a private builder in the companion, which
 * calls applyTextStyle on the base with the density, two integers and one of the textWeight values
 * read from the set. Styles in a group share the same two integers and differ only in weight.
 * Nothing is built until a property is first read, and each result is then kept for the life of
 * the instance.
 */
package co.evlera.account.wds

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density

/**
 * Base and density are fixed at construction and every cached style derives from them, so a
 * different base or density needs a new instance rather than a change to this one.
 */
internal class BaseTextStyleSet(
    private val base: TextStyle,
    private val density: Density,
) : BaseTextStyleConfig() {
    /**
     * The lazy block runs on first read, under Kotlin's default synchronized mode, and stores its
     * result; this inside the block is the set itself, so the builder can read its private base
     * and density.
     */
    val captionXs700 by lazy { buildCaptionXs700(this) }
    val captionXs500 by lazy { buildCaptionXs500(this) }
    val captionXs400 by lazy { buildCaptionXs400(this) }

    val captionS700 by lazy { buildCaptionS700(this) }
    val captionS500 by lazy { buildCaptionS500(this) }
    val captionS400 by lazy { buildCaptionS400(this) }

    val captionM700 by lazy { buildCaptionM700(this) }
    val captionM500 by lazy { buildCaptionM500(this) }
    val captionM400 by lazy { buildCaptionM400(this) }

    /**
     * Body groups add a 600 weight that the caption groups lack, and their integer pairs rise from
     * 13 and 17 for Xs to 16 and 22 for Lg.
     */
    val bodyXs700 by lazy { buildBodyXs700(this) }
    val bodyXs600 by lazy { buildBodyXs600(this) }
    val bodyXs500 by lazy { buildBodyXs500(this) }
    val bodyXs400 by lazy { buildBodyXs400(this) }

    val bodyS700 by lazy { buildBodyS700(this) }
    val bodyS600 by lazy { buildBodyS600(this) }
    val bodyS500 by lazy { buildBodyS500(this) }
    val bodyS400 by lazy { buildBodyS400(this) }

    val bodyM700 by lazy { buildBodyM700(this) }
    val bodyM600 by lazy { buildBodyM600(this) }
    val bodyM500 by lazy { buildBodyM500(this) }
    val bodyM400 by lazy { buildBodyM400(this) }

    val bodyLg700 by lazy { buildBodyLg700(this) }
    val bodyLg600 by lazy { buildBodyLg600(this) }
    val bodyLg500 by lazy { buildBodyLg500(this) }
    val bodyLg400 by lazy { buildBodyLg400(this) }

    /**
     * Headline and title styles use textWeight800, and headlineS alone is also offered at
     * textWeight700.
     */
    val headlineS800 by lazy { buildHeadlineS800(this) }
    val headlineS700 by lazy { buildHeadlineS700(this) }

    val headlineM800 by lazy { buildHeadlineM800(this) }

    val titleS800 by lazy { buildTitleS800(this) }
    val titleM800 by lazy { buildTitleM800(this) }
    val titleLg800 by lazy { buildTitleLg800(this) }
    val titleXlg800 by lazy { buildTitleXlg800(this) }
    val title2Xlg800 by lazy { buildTitle2Xlg800(this) }

    /**
     * emojiXs passes the same arguments as bodyXs400 (13, 17, textWeight400), yet each of the two
     * properties builds and caches its own result.
     */
    val emojiXs by lazy { buildEmojiXs(this) }
    val emojiS by lazy { buildEmojiS(this) }
    val emojiLg by lazy { buildEmojiLg(this) }

    /**
     * The builders live in the companion and take the set as a parameter; a companion may read the
     * class's private base and density, so these stay private, and the builders keep no state of
     * their own.
     */
    companion object {
        /**
         * Worked case: captionXs700 calls base.applyTextStyle(density, 9, 12, textWeight700), and
         * its 500 and 400 siblings pass the same 9 and 12 with only the weight changed.
         */
        private fun buildCaptionXs700(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 9, 12, set.textWeight700)
        private fun buildCaptionXs500(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 9, 12, set.textWeight500)
        private fun buildCaptionXs400(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 9, 12, set.textWeight400)

        private fun buildCaptionS700(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 11, 14, set.textWeight700)
        private fun buildCaptionS500(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 11, 14, set.textWeight500)
        private fun buildCaptionS400(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 11, 14, set.textWeight400)

        private fun buildCaptionM700(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 12, 16, set.textWeight700)
        private fun buildCaptionM500(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 12, 16, set.textWeight500)
        private fun buildCaptionM400(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 12, 16, set.textWeight400)

        private fun buildBodyXs700(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 13, 17, set.textWeight700)
        private fun buildBodyXs600(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 13, 17, set.textWeight600)
        private fun buildBodyXs500(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 13, 17, set.textWeight500)
        private fun buildBodyXs400(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 13, 17, set.textWeight400)

        private fun buildBodyS700(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 14, 18, set.textWeight700)
        private fun buildBodyS600(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 14, 18, set.textWeight600)
        private fun buildBodyS500(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 14, 18, set.textWeight500)
        private fun buildBodyS400(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 14, 18, set.textWeight400)

        private fun buildBodyM700(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 15, 21, set.textWeight700)
        private fun buildBodyM600(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 15, 21, set.textWeight600)
        private fun buildBodyM500(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 15, 21, set.textWeight500)
        private fun buildBodyM400(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 15, 21, set.textWeight400)

        private fun buildBodyLg700(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 16, 22, set.textWeight700)
        private fun buildBodyLg600(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 16, 22, set.textWeight600)
        private fun buildBodyLg500(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 16, 22, set.textWeight500)
        private fun buildBodyLg400(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 16, 22, set.textWeight400)

        private fun buildHeadlineS800(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 18, 23, set.textWeight800)
        private fun buildHeadlineS700(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 18, 23, set.textWeight700)

        private fun buildHeadlineM800(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 20, 26, set.textWeight800)

        /**
         * Every title builder uses textWeight800, and the first integer climbs 24, 28, 32, 36 and
         * 48 from S up to 2Xlg.
         */
        private fun buildTitleS800(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 24, 31, set.textWeight800)
        private fun buildTitleM800(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 28, 36, set.textWeight800)
        private fun buildTitleLg800(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 32, 42, set.textWeight800)
        private fun buildTitleXlg800(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 36, 47, set.textWeight800)
        private fun buildTitle2Xlg800(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 48, 47, set.textWeight800)

        private fun buildEmojiXs(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 13, 17, set.textWeight400)
        private fun buildEmojiS(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 26, 21, set.textWeight400)
        private fun buildEmojiLg(set: BaseTextStyleSet) = set.base.applyTextStyle(set.density, 41, 22, set.textWeight400)
    }
}
