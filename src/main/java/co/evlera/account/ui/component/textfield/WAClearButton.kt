/*
 * Draws a small circular clear button in the design system's colours, holding a tinted close icon
 * that reports taps through onClick.
 */
package co.evlera.account.ui.component.textfield

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import co.evlera.account.wds.WDS
import co.evlera.account.wds.WDSDrawableRes
import co.evlera.account.wds.ui.wClickable

@Composable
internal fun WAClearButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // Padding comes before background, so the filled circle is 18 dp wide inside the 20 dp bounds,
    // and the icon is centred in it.
    Box(
        modifier = modifier
            .size(20.dp)
            .padding(1.dp)
            .background(WDS.color.surfaceDefaultreverse200a, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // Only this 10 dp icon is clickable, not the whole 20 dp circle. With contentDescription
        // null, accessibility services get no label for the button.
        Image(
            painter = painterResource(WDSDrawableRes.icCloseXsmall),
            contentDescription = null,
            modifier = Modifier.size(10.dp).wClickable(onClick = onClick),
            colorFilter = ColorFilter.tint(WDS.color.fixedIconDefault)
        )
    }
}
