package app.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

// The values of ZenvarexThemeKt.java (decompiled Java that calls Compose's mangled names), in Kotlin
// under the same facade name.

val primary = Color(0xFF377CFE)
val secondary = Color(0xFF95CAFF)
val tertiary = Color(0xFF00BEFF)
val black = Color(0xFF000000)

/**
 * The Material scheme gets only four brand colours; everything else the UI needs is carried by
 * zenvarexColors through localZenvarexColors.
 */
val colorScheme: ColorScheme = darkColorScheme(
    primary = primary,
    secondary = secondary,
    tertiary = tertiary,
    background = black,
)

// Arguments follow the ZenvarexColors parameter order; some repeat the brand values.
val zenvarexColors = ZenvarexColors(
    Color(0xFFFFFFFF),
    Color(0x80FFFFFF),
    Color(0xB3FFFFFF),
    Color(0xFFEEEEEE),
    Color(0xFF999999),
    Color(0xFF808080),
    Color(0xFF636363),
    Color(0xFF545454),
    Color(0xFF2D2D2D),
    Color(0xFF3A3A3A),
    Color(0xFFC8C8C8),
    Color(0xFFF1F1F1),
    Color(0xFF999999),
    Color(0xFF8E8E8E),
    Color(0xFFEB455A),
    Color(0xFFBDBDBD),
    Color(0xFF000000),
    Color(0xE0000000),
    Color(0xFF377CFE),
    Color(0xFF95CAFF),
    Color(0x004AC9FF),
    Color(0xFFD0E1FF),
    Color(0xFF00BEFF),
    Color(0xFFA77EFF),
    Color(0xFF92E43C),
    Color(0xFF07FF2C),
    Color(0xFF92F47F),
    Color(0xFF81D33C),
    Color(0xFFF4F4F4),
    Color(0xFF00E021),
    Color(0xFFFFF55B),
    Color(0xFFCC0000),
    Color(0, 0, 0, 51),
    Color(0, 0, 0, 128),
    Color(0, 0, 0, 191),
    Color(0, 0, 0, 10),
    Color(0, 0, 0, 26),
    Color(0, 0, 0, 31),
    Color(0, 0, 0, 51),
    Color(0, 0, 0, 77),
    Color(0, 0, 0, 128),
    Color(0, 0, 0, 179),
    Color(0, 0, 0, 224),
    Color(0xFFEB7DAB),
    Color(0, 0, 0, 26),
    Color(161, 123, 230, 255),
    Color(0, 0, 0, 31),
    Color(255, 255, 255, 230),
    Color(153, 153, 153, 255),
    Color(0xFFCC0000),
    Color(255, 255, 255, 255),
    Color(0xFF07FF2C),
    Color(255, 255, 255, 255),
    Color.Transparent,
    Color(146, 228, 60, 255),
    Color.Transparent,
    Color(0, 0, 0, 179),
    Color(255, 255, 255, 255),
    Color.Transparent,
    Color(0xFF7855B9),
    Color(0, 0, 0, 255),
    Color(255, 255, 0, 255),
    Color.Transparent,
    Color.Black,
    Color(147, 229, 61, 255),
    Color.Transparent,
    Color(146, 228, 60, 255),
    Color(0, 0, 0, 102),
    Color(255, 245, 74, 255),
    Color(55, 124, 254, 255),
    Color(0, 0, 0, 224),
    Color.Transparent,
    Color(0, 0, 0, 31),
    Color(0, 0, 0, 51),
    Color(238, 238, 238, 255),
    Color(255, 255, 255, 51),
    Color(251, 255, 251, 255),
    Color(146, 228, 60, 255),
    Color(55, 124, 254, 255),
    Color(0, 0, 0, 102),
    Color(255, 255, 255, 153),
    Color(0x66FFFFFF),
)

// Static local: reading it with no provider above calls noZenvarexColors and throws.
val localZenvarexColors: ProvidableCompositionLocal<ZenvarexColors> = staticCompositionLocalOf { noZenvarexColors() }

/** Default for localZenvarexColors; it always throws, so a missing provider fails at first read. */
fun noZenvarexColors(): ZenvarexColors {
    throw IllegalStateException("No ZenvarexColors provided")
}
