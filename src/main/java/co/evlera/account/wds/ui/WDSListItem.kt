/*
 * Lays out one horizontal row: an optional clickable check box, a text column, and an optional
 * arrow icon, all centred vertically with padding set by the chosen size. Leading and Trailing are
 * sealed, so each when must handle every variant plus null, and a new variant needs a branch in
 * each. Title text styles come from a private mapping to the design system's text styles.
 */
package co.evlera.account.wds.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import co.evlera.account.wds.WDS
import co.evlera.account.wds.WDSDrawableRes

/**
 * The design system's list row: an optional leading check box, a title (and subtitle) and an
 * optional trailing control, as the terms rows call it.
 */
object WDSListItem {
    /**
     * vertical is the padding added above and below the row, e.g. MEDIUM gives 12.dp on each side.
     */
    enum class Size(val vertical: Dp) { SMALL(8.dp), MEDIUM(12.dp) }

    enum class TitleStyle { BodyXs400, BodyM700 }

    sealed interface Leading {
        data class Checkbox(val checked: Boolean, val onCheckedChange: () -> Unit) : Leading
    }

    sealed interface Trailing {
        data class Dropdown(val isExpanded: Boolean, val onClick: () -> Unit) : Trailing
    }

    @Composable
    fun ListItem(
        modifier: Modifier = Modifier,
        size: Size = Size.MEDIUM,
        leading: Leading? = null,
        trailing: Trailing? = null,
        title: String,
        subtitle: String? = null,
        titleStyle: TitleStyle = TitleStyle.BodyXs400,
        titleTextStyle: TitleStyle = titleStyle,
    ) {
        Row(
            modifier = modifier.fillMaxWidth().padding(vertical = size.vertical),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            when (leading) {
                is Leading.Checkbox -> {
                    // The callback takes no value, so the caller must flip checked itself and pass
                    // the new state back in.
                    Row(Modifier.wClickable(onClick = leading.onCheckedChange)) {
                        // active follows checked, so an unchecked box is also drawn as inactive.
                        WDSCheckBox.CircleMedium(checked = leading.checked, active = leading.checked)
                    }
                    Spacer(Modifier.width(WDS.size.paddingBox100))
                }
                null -> Unit
            }
            // weight(1f) gives the text column all remaining width, which pushes the trailing
            // arrow to the end of the row.
            Column(Modifier.weight(1f)) {
                Text(text = title, color = WDS.color.textDefault, style = titleTextStyle.textStyle())
                if (subtitle != null) {
                    Text(text = subtitle, color = WDS.color.textGray500, style = WDS.textStyle.bodyXs400)
                }
            }
            when (trailing) {
                is Trailing.Dropdown -> Image(
                    painter = painterResource(WDSDrawableRes.icArrowDownMedium),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .rotate(if (trailing.isExpanded) 180f else 0f)
                        .wClickable(onClick = trailing.onClick),
                    colorFilter = ColorFilter.tint(WDS.color.iconGray500),
                )
                null -> Unit
            }
        }
    }

    /**
     * Each TitleStyle maps to the WDS text style of the same name.
     */
    @Composable
    private fun TitleStyle.textStyle(): TextStyle = when (this) {
        TitleStyle.BodyXs400 -> WDS.textStyle.bodyXs400
        TitleStyle.BodyM700 -> WDS.textStyle.bodyM700
    }
}
