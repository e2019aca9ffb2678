/*
 * Wraps the Material 3 Switch as a design-system toggle whose size comes from a ratio on
 * WDSSwitchSize and whose colours come from the WDS palette. The second overload places the first
 * inside a Box that gets a click handler only while the switch is disabled, so a tap on a disabled
 * switch can still trigger a separate callback.
 */
package co.evlera.account.wds.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.dp
import co.evlera.account.wds.WDS

/**
 * The base size is 52 by 32 dp, multiplied by size.ratio; for example, a ratio of 0.5 gives 26 by
 * 16 dp.
 */
@Composable
fun WDSSwitch(
    size: WDSSwitchSize = WDSSwitchSize.MEDIUM,
    enabled: Boolean = true,
    checked: Boolean = false,
    thumbContent: (@Composable () -> Unit)? = {},
    onCheckedChange: (Boolean) -> Unit = {},
) {
    // When enabled is false, onCheckedChange is passed as null, so the Switch does not report
    // toggles.
    Switch(
        checked = checked,
        onCheckedChange = if (enabled) onCheckedChange else null,
        modifier = Modifier
            .size(
                (size.ratio * 52f).dp,
                (size.ratio * 32f).dp,
            )
            .scale(size.ratio),
        thumbContent = thumbContent,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedThumbColor = WDS.color.surfaceWhiteSame,
            checkedTrackColor = WDS.color.statusActivePrimary,
            uncheckedThumbColor = WDS.color.surfaceWhiteSame,
            uncheckedTrackColor = WDS.color.statusInactiveGray,
            uncheckedBorderColor = WDS.color.statusInactiveGray,
            disabledCheckedThumbColor = WDS.color.surfaceWhiteSame,
            disabledCheckedTrackColor = WDS.color.statusInactivePrimary,
            disabledUncheckedThumbColor = WDS.color.surfaceWhiteSame,
            disabledUncheckedTrackColor = WDS.color.statusInactiveGray,
            disabledUncheckedBorderColor = WDS.color.statusInactiveGray,
        ),
    )
}

/**
 * Switch that still reports taps through [onClickedWhenDisabled] while it is disabled.
 */
@Composable
fun WDSSwitch(
    size: WDSSwitchSize = WDSSwitchSize.MEDIUM,
    enabled: Boolean = true,
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit = {},
    onClickedWhenDisabled: () -> Unit,
) {
    // The click handler is attached only when enabled is false; an enabled switch gets no extra
    // handler from this Box.
    Box(
        modifier = Modifier
            .conditional(
                condition = !enabled,
                ifTrue = { wClickable { onClickedWhenDisabled() } },
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // This call delegates to the first overload and leaves thumbContent at its default.
        WDSSwitch(
            size = size,
            enabled = enabled,
            checked = checked,
            onCheckedChange = onCheckedChange,
        )
    }
}
