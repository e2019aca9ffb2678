/*
 * Extensions that derive TextStyle variants. Three deprecated helpers return a copy of the
 * receiver with a fixed weight, memoized per receiver in file-level maps. applyTextStyle overrides
 * size, line height and weight using a density. Circular assembles a font family from bundled font
 * resources.
 */
package co.evlera.account.wds

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import co.evlera.account.R

/**
 * Keyed by the whole TextStyle, so only an equal style reuses an entry, and entries are never
 * removed.
 */
private val boldCache = mutableMapOf<TextStyle, TextStyle>()

@Deprecated(
    "WdsTextStyle 에 weight도 추가되었습니다. 만약 원하는 게 없다면 WdsTextStyle에 추가해주세요.",
)
fun TextStyle.w700Bold(): TextStyle {
    // copy runs only on a miss. For example, calling w700Bold twice on bodyM400 returns the same
    // stored object both times.
    return boldCache.getOrPut(this) {
        copy(
            fontWeight = WdsTextWeight.textWeight700
        )
    }
}

private val semiBoldCache = mutableMapOf<TextStyle, TextStyle>()

@Deprecated(
    "WdsTextStyle 에 weight도 추가되었습니다. 만약 원하는 게 없다면 WdsTextStyle에 추가해주세요.",
)
fun TextStyle.w600SemiBold(): TextStyle {
    return semiBoldCache.getOrPut(this) {
        copy(
            fontWeight = WdsTextWeight.textWeight600
        )
    }
}

private val mediumCache = mutableMapOf<TextStyle, TextStyle>()

@Deprecated(
    "WdsTextStyle 에 weight도 추가되었습니다. 만약 원하는 게 없다면 WdsTextStyle에 추가해주세요.",
)
fun TextStyle.w500Medium(): TextStyle {
    return mediumCache.getOrPut(this) {
        copy(
            fontWeight = WdsTextWeight.textWeight500
        )
    }
}

fun TextStyle.applyTextStyle(
    density: Density,
    fontSize: Int,
    lineHeight: Int,
    fontWeight: FontWeight
): TextStyle {
    // Only size, line height and weight change; every other attribute of the receiver is kept, and
    // both integers go through the same density conversion.
    return copy(
        fontSize = fontSize.toTextUnit(density),
        lineHeight = lineHeight.toTextUnit(density),
        fontWeight = fontWeight
    )
}

/**
 * A new FontFamily is built on each read, pairing upright and italic files at weights 900, 700,
 * 500 and 400 so a face can be matched by the requested weight and style.
 */
internal val FontFamily.Companion.Circular: FontFamily
    get() = FontFamily(
        // Black
        Font(
            resId = R.font.circularxxtt_black,
            weight = FontWeight(900)
        ),
        Font(
            resId = R.font.circularxxtt_blackitalic,
            weight = FontWeight(900),
            style = FontStyle.Italic
        ),
        // Bold
        Font(
            resId = R.font.circularxxtt_bold,
            weight = FontWeight(700)
        ),
        Font(
            resId = R.font.circularxxtt_bolditalic,
            weight = FontWeight(700),
            style = FontStyle.Italic
        ),
        // Medium
        Font(
            resId = R.font.circularxxtt_medium,
            weight = FontWeight(500)
        ),
        Font(
            resId = R.font.circularxxtt_mediumitalic,
            weight = FontWeight(500),
            style = FontStyle.Italic
        ),
        // Regular
        Font(
            resId = R.font.circularxxtt_regular,
            weight = FontWeight(400)
        ),
        Font(
            resId = R.font.circularxxtt_regularitalic,
            weight = FontWeight(400),
            style = FontStyle.Italic
        ),
    )
