/*
 * Renders a circular radio indicator whose colors come from one of three sets chosen by the
 * checked and active flags. The private DrawCircle draws each set as a bordered ring with an 8dp
 * center dot. WDSRadioButton picks the colors and wires optional click handling. The preview shows
 * each state on the default surface.
 */
package co.evlera.account.wds.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import co.evlera.account.wds.WDS

/**
 * With the defaults, only active must be passed. Click wiring is requested only when onClick is
 * non-null, and its enabled flag is tied to checked, so an unchecked button passes enabled =
 * false.
 */
@Composable
fun WDSRadioButton(
    size: Dp = 24.dp,
    checked: Boolean = true,
    active: Boolean,
    onClick: (() -> Unit)? = null,
) {

    Box(
        modifier = Modifier.conditional(onClick != null, {
            wClickable(
                enabled = checked,
                onClick = remember<() -> Unit>(onClick) { { onClick?.invoke() } }
            )
        }),
    ) {
        // Checked and active gives the active color for both border and fill, with a
        // surface-colored dot. Checked but inactive gives an unfilled outline. Unchecked ignores
        // active and uses a faint outline and fill.
        if (checked) {
            if (active) {
                DrawCircle(
                    size = size,
                    borderColor = WDS.color.statusActivePrimary,
                    fillColor = WDS.color.statusActivePrimary,
                    backgroundColor = WDS.color.surfaceDefault
                )
            } else {
                DrawCircle(
                    size = size,
                    borderColor = WDS.color.outlineDefault300a,
                    fillColor = null,
                    backgroundColor = WDS.color.surfaceDefaultreverse200a,
                )
            }
        } else {
            DrawCircle(
                size = size,
                borderColor = WDS.color.outlineDefault50a,
                fillColor = WDS.color.surfaceDefaultreverse100a,
                backgroundColor = WDS.color.surfaceDefaultreverse200a
            )
        }
    }
}

@Composable
private fun DrawCircle(
    size : Dp = 24.dp,
    borderColor: Color,
    fillColor: Color? = null,
    backgroundColor: Color,
) {
    // Padding comes before border, so the ring is drawn 1dp inside the requested size: a 24dp
    // button gets a 22dp-wide circle with a 1.5dp stroke.
    Box(
        modifier = Modifier.size(size)
            .padding(1.dp)
            .border(width = 1.5.dp, color = borderColor, shape = CircleShape)
            .conditional(fillColor != null, {
            // When fillColor is null the receiver is returned unchanged, so no fill is painted.
            fillColor?.let { background(color = it, shape = CircleShape) } ?: this
        }),
        contentAlignment = Alignment.Center
    ) {
        // The backgroundColor argument colors only this fixed 8dp center dot, whatever the outer
        // size is.
        Box(
            modifier = Modifier.size(8.dp)
                .background(
                    color = backgroundColor,
                    shape = CircleShape
                )
        )
    }
}

@Preview
@Composable
private fun WDSRadioButtonPreview() {
    Column(
        Modifier.background(WDS.color.surfaceDefault),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // checked keeps its default of true, so this row shows the active checked branch.
            WDSRadioButton(active = true)
            Spacer(modifier = Modifier.width(20.dp))
            Text(text = "Radio Checked", color = WDS.color.textDefault)
        }
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // checked is still true here, so this row shows the inactive checked branch.
            WDSRadioButton(active = false)
            Spacer(modifier = Modifier.width(20.dp))
            Text(text = "Radio Unchecked", color = WDS.color.textDefault)
        }
       // With checked = false, active has no effect and the unchecked colors are drawn, with no
       // label.
       WDSRadioButton(checked = false, active = true)
    }
}
