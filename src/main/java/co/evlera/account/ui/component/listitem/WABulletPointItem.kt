/*
 * Draws one bulleted caption line, laid out side by side in a Row: a small gray dot centered in a
 * 16dp square, a fixed gap, then the text.
 */
package co.evlera.account.ui.component.listitem

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import co.evlera.account.wds.WDS

@Composable
fun WABulletPointItem(
    modifier: Modifier = Modifier,
    text: String,
) {
    Row(
        modifier = modifier,
    ) {
        val dotColor = WDS.color.textGray400

        // Bullet
        Canvas(
            modifier = Modifier.size(16.dp),
        ) {
            // The dot has a 1dp radius, making it 2dp wide and placed at the center of the 16dp
            // canvas; toPx converts it using the current density.
            drawCircle(color = dotColor, radius = 1.dp.toPx(), center = center)
        }

        Spacer(modifier = Modifier.width(WDS.size.paddingBox200))

        // Text
        Text(
            text = text,
            color = WDS.color.textGray600,
            style = WDS.textStyle.captionM400,
        )
    }
}
