/*
 * Wraps Material 3 Button, TextButton and OutlinedButton with design-system heights, corner radii
 * and colours. Alias parameters default to one another in a chain, so each body reads only the
 * last name in that chain. The size-based helpers Filled, Ghost and GrayOutlined forward to the
 * three base buttons, and SolidButton and StrokeButton draw their content through the shared
 * Label, which swaps the title for a spinner while loading.
 */
package co.evlera.account.wds.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import co.evlera.account.wds.WDS

/**
 * The design system's buttons as the account screens call them (wds/ui/WDSButton.kt holds only
 * their preview catalogue). Each takes the parameter spellings its callers use: type/solidType,
 * shape/shapeType, text/title, enabled/isEnabled/enable.
 */
object WDSButton {
    /**
     * Heights only; Filled, Ghost and GrayOutlined apply them as a minimum height on the modifier.
     */
    enum class Size(val height: Dp) { XXSmall(28.dp), XSmall(32.dp), Small(36.dp), Medium(40.dp), Large(48.dp), XLarge(52.dp) }

    /**
     * The radius sets the corners: XLARGE (52dp high, 26dp radius) and LARGE (48dp, 24dp) have a
     * radius of half the height and so draw pill ends, while the _RECT entries keep small corners.
     */
    enum class ShapeType(val height: Dp, val radius: Dp) {
        XXSMALL_RECT(28.dp, 6.dp), LARGE_RECT(48.dp, 8.dp), XLARGE_RECT(52.dp, 10.dp), XLARGE(52.dp, 26.dp), LARGE(48.dp, 24.dp)
    }

    enum class SolidType { FILLED, FILLED_PRIMARY_WHITE_W700 }

    enum class TransparentType { NONBG, NONBG_GRAY700_W400 }

    enum class StrokeType { OUTLINED, OUTLINED_BLACK200A_FIXEDGRAY300_W700, OUTLINED_BLACK200A_BLACK_W700 }

    /**
     * enable is the value read; it defaults to isEnabled, which defaults to enabled, so passing
     * only enabled = false disables the button, but an explicit enable wins over both.
     */
    @Composable
    fun SolidButton(
        modifier: Modifier = Modifier,
        type: SolidType = SolidType.FILLED_PRIMARY_WHITE_W700,
        solidType: SolidType = type,
        shape: ShapeType = ShapeType.XLARGE_RECT,
        shapeType: ShapeType = shape,
        text: String = "",
        title: String = text,
        isLoading: Boolean = false,
        enabled: Boolean = true,
        isEnabled: Boolean = enabled,
        enable: Boolean = isEnabled,
        isSelected: Boolean = true,
        onClick: () -> Unit,
    ) {
        // Loading also disables the button, so taps while the spinner shows are ignored;
        // isSelected changes only the enabled container colour.
        Button(
            onClick = onClick,
            modifier = modifier.defaultMinSize(minHeight = shapeType.height),
            enabled = enable && !isLoading,
            shape = RoundedCornerShape(shapeType.radius),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (isSelected) WDS.color.buttonDefault else WDS.color.statusBackgroundDisabled,
                contentColor = Color.White,
            ),
        ) {
            Label(title, isLoading, FontWeight.Bold)
        }
    }

    @Composable
    fun TransparentButton(
        modifier: Modifier = Modifier,
        type: TransparentType = TransparentType.NONBG_GRAY700_W400,
        transparentType: TransparentType = type,
        shape: ShapeType = ShapeType.LARGE_RECT,
        shapeType: ShapeType = shape,
        text: String = "",
        title: String = text,
        enabled: Boolean = true,
        onClick: () -> Unit,
    ) {
        // The text colour is set explicitly, so it does not follow the button's enabled or
        // disabled content colour.
        TextButton(onClick = onClick, modifier = modifier.defaultMinSize(minHeight = shapeType.height), enabled = enabled) {
            Text(text = title, color = WDS.color.textGray700)
        }
    }

    @Composable
    fun StrokeButton(
        modifier: Modifier = Modifier,
        type: StrokeType = StrokeType.OUTLINED_BLACK200A_FIXEDGRAY300_W700,
        typeSet: StrokeType = type,
        strokeType: StrokeType = typeSet,
        shape: ShapeType = ShapeType.XLARGE_RECT,
        sizeSet: ShapeType = shape,
        shapeType: ShapeType = sizeSet,
        wrapContent: Boolean = false,
        text: String = "",
        title: String = text,
        isLoading: Boolean = false,
        enabled: Boolean = true,
        isSelected: Boolean = false,
        onClick: () -> Unit,
    ) {
        // wrapContent replaces the minimum height with wrap-content width, so shapeType.height no
        // longer applies.
        OutlinedButton(
            onClick = onClick,
            modifier = if (wrapContent) modifier.wrapContentWidth() else modifier.defaultMinSize(minHeight = shapeType.height),
            enabled = enabled && !isLoading,
            shape = RoundedCornerShape(shapeType.radius),
            border = BorderStroke(1.dp, if (isSelected) WDS.color.buttonDefault else WDS.color.outlineDefault200a),
        ) {
            Label(title, isLoading, FontWeight.Bold)
        }
    }

    @Composable
    fun Filled(
        modifier: Modifier = Modifier,
        size: Size = Size.XLarge,
        text: String = "",
        enabled: Boolean = true,
        isEnabled: Boolean = enabled,
        enable: Boolean = isEnabled,
        checked: Boolean = true,
        isLoading: Boolean = false,
        onClick: () -> Unit = {},
    ) {
        // The size's defaultMinSize comes first in the chain, and defaultMinSize acts only when
        // the incoming minimum is zero, so Size.Small gives a 36dp minimum rather than
        // SolidButton's 52dp; checked is folded into enabled, so checked = false also disables the
        // button.
        SolidButton(
            modifier = modifier.defaultMinSize(minHeight = size.height),
            text = text,
            isLoading = isLoading,
            enabled = enable && checked,
            onClick = onClick,
        )
    }

    @Composable
    fun Ghost(
        modifier: Modifier = Modifier,
        size: Size = Size.XLarge,
        text: String = "",
        enabled: Boolean = true,
        onClick: () -> Unit = {},
    ) {
        // Only text, enabled and onClick pass through; the transparent type and shape stay at
        // TransparentButton's defaults.
        TransparentButton(modifier = modifier.defaultMinSize(minHeight = size.height), text = text, enabled = enabled, onClick = onClick)
    }

    @Composable
    fun GrayOutlined(
        modifier: Modifier = Modifier,
        size: Size = Size.XLarge,
        text: String = "",
        enabled: Boolean = true,
        isLoading: Boolean = false,
        onClick: () -> Unit = {},
    ) {
        // The border follows StrokeButton's default isSelected = false, so it uses
        // outlineDefault200a.
        StrokeButton(modifier = modifier.defaultMinSize(minHeight = size.height), text = text, isLoading = isLoading, enabled = enabled, onClick = onClick)
    }

    /**
     * Shared content of SolidButton and StrokeButton; the Box centres whichever child shows, and
     * weight applies to the text only.
     */
    @Composable
    private fun Label(text: String, isLoading: Boolean, weight: FontWeight) {
        Box(contentAlignment = Alignment.Center) {
            if (isLoading) {
                // A 20dp indicator with a 2dp stroke replaces the title entirely while loading.
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Text(text = text, fontWeight = weight)
            }
        }
    }
}
