/*
 * Draws a field label in a row, coloured danger red when isError is true and gray otherwise,
 * followed by an animated small red dot when showBadge is true.
 */
package co.evlera.account.ui.component.textfield

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSDotBadge

@Composable
fun WATextFieldTitle(
    modifier: Modifier = Modifier,
    title: String,
    showBadge: Boolean,
    isError: Boolean = false,
) {
    Row(modifier = modifier) {
        Text(
            text = title,
            color = if (isError) WDS.color.statusDangerRed else WDS.color.textGray600,
            textAlign = TextAlign.Start,
            style = WDS.textStyle.bodyXs400,
        )
        // The spacer is added only with the badge, so without it the title sits alone with no
        // trailing gap.
        if (showBadge) {
            Spacer(modifier = Modifier.size(size = WDS.size.paddingBox25))
            WDSDotBadge.SmallRedDot(animate = true)
        }
    }
}
