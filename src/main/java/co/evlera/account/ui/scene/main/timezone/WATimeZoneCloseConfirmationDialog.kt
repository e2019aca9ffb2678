/*
 * Shows the confirmation asked when closing the time zone screen, driven by a show flag the caller
 * owns. Its buttons and dismissal only forward to callbacks, so only the caller can hide it, by
 * setting show to false.
 */
package co.evlera.account.ui.scene.main.timezone

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import co.evlera.account.R
import co.evlera.account.wds.ui.ButtonType
import co.evlera.account.wds.ui.WDSDialog

@Composable
fun WATimeZoneCloseConfirmationDialog(
    state: WATimeZoneCloseConfirmationDialogState,
    onView: () -> Unit,
    dismissAction: () -> Unit,
    positiveAction: () -> Unit,
    negativeAction: () -> Unit,
) {
    if (state.show) {
        // Keyed on Unit, onView runs once each time the dialog enters composition, not on
        // recomposition. Hiding the dialog and showing it again runs onView again.
        LaunchedEffect(Unit) {
            onView()
        }

        WDSDialog.MainDialog(
            title = null,
            description = stringResource(R.string.wa_country_null_popup),
            onDismiss = dismissAction,
            positiveText = stringResource(R.string.wa_country_null_popup_ok_btn),
            onPositive = positiveAction,
            negativeText = stringResource(R.string.wa_country_null_popup_cancle_btn),
            onNegative = negativeAction,
            buttonType = ButtonType.Vertical
        )
    }
}
