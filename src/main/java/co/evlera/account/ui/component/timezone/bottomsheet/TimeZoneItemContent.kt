/*
 * Draws one row of the time zone list: a radio button plus the zone's display name, both styled by
 * whether the entry equals the selected zone. The class captures the list, callback and selection
 * once, and invoke is then called per index inside a lazy list item. Tapping anywhere on the row
 * passes that zone to onZoneClick.
 */
package co.evlera.account.ui.component.timezone.bottomsheet

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyItemScope
import co.evlera.account.ui.scene.main.signup.model.WATimeZone
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSRadioButton
import co.evlera.account.wds.ui.wClickable

private class TimeZoneItemContent(
    private val timeZones: List<WATimeZone>,
    private val onZoneClick: (WATimeZone) -> Unit,
    private val selectedZone: WATimeZone?,
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
    ) {
        // index must lie in 0 until timeZones.size, or this lookup throws.
        val item = timeZones[index]
        Row(
            modifier =
                Modifier
                    .padding(vertical = WDS.size.paddingBox150)
                    .wClickable { onZoneClick(item) },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Selection is by equality, so a null selectedZone leaves every row unselected.
            WDSRadioButton(active = item == selectedZone)
            // The selected row's name uses the 700 weight style and others the 400 one, matching
            // the radio state.
            Text(
                text = item.displayName,
                modifier = Modifier.padding(start = WDS.size.paddingBox150),
                color = WDS.color.textDefault,
                style = if (item == selectedZone) WDS.textStyle.bodyM700 else WDS.textStyle.bodyM400,
            )
        }
    }
}
