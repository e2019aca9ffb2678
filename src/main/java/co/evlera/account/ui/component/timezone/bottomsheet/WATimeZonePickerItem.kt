/*
 * Draws one clickable time-zone row. The caller owns the selection and hears about taps through
 * onZoneClick, so the row keeps no state of its own.
 */
package co.evlera.account.ui.component.timezone.bottomsheet

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.evlera.account.ui.scene.main.signup.model.WATimeZone
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSRadioButton
import co.evlera.account.wds.ui.wClickable

/** One zone row of the picker (the body of TimeZoneItemContent): radio button and name. */
@Composable
internal fun WATimeZonePickerItem(
    timeZone: WATimeZone,
    isSelected: Boolean,
    onZoneClick: (WATimeZone) -> Unit,
) {
    // The clickable modifier sits on the whole padded row, so the name is a tap target as well as
    // the radio button.
    Row(
        modifier = Modifier
            .padding(vertical = WDS.size.paddingBox150)
            .wClickable { onZoneClick(timeZone) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WDSRadioButton(active = isSelected)
        // Selection shows twice, as the radio button's active state and a bold name. The padding
        // is the same in both states, so rows stay aligned.
        Text(
            text = timeZone.displayName,
            modifier = Modifier.padding(start = WDS.size.paddingBox150),
            color = WDS.color.textDefault,
            style = if (isSelected) WDS.textStyle.bodyM700 else WDS.textStyle.bodyM400,
        )
    }
}
