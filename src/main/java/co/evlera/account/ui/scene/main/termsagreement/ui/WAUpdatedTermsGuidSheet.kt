/*
 * Shows an action sheet about updated terms whose only control is an OK button. The public
 * composable wires up the sheet state, and the private one fills the sheet. The same onDismiss
 * runs on an outside dismissal and on OK, so both paths end alike.
 */
package co.evlera.account.ui.scene.main.termsagreement.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import co.evlera.account.R
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSActionSheet
import co.evlera.account.wds.ui.WDSActionSheetStateBase
import co.evlera.account.wds.ui.WDSButton

@Composable
fun WAUpdatedTermsGuidSheet(
    state: WDSActionSheetStateBase,
    onDismiss: () -> Unit
) {
    WDSActionSheet.ActionSheet(state = state, onDismiss = onDismiss) {
        WAUpdatedTermsGuidSheetContent(
            onDismiss = onDismiss
        )
    }
}

/**
 * onDismiss defaults to a no-op, so a call without it gives an OK button that does nothing.
 */
@Composable
private fun WAUpdatedTermsGuidSheetContent(
    onDismiss: () -> Unit = {}
) {
    // The button adds the horizontal screen margin itself.
    WDSActionSheet.Content {
        WDSActionSheet.VerticalScrollableContentWithButton(
            bodySlot = {

            },
            button = {
                WDSButton.SolidButton(
                    type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
                    shapeType = WDSButton.ShapeType.XLARGE_RECT,
                    title = stringResource(R.string.wa_button_ok),
                    onClick = onDismiss,
                    modifier = Modifier.padding(horizontal = WDS.size.marginScreen200)
                )
            }
        )
    }
}
