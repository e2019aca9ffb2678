/*
 * Builds a login-help bottom sheet with a header row, three bulleted guide messages and an OK
 * button. LoginHelpActionSheet wires the caller's sheet state to the content.
 * LoginHelpActionContent lays out the scrollable body and button, and two row helpers draw the
 * title and each bullet. The caller's onDismiss runs only after OK hides the sheet, so a plain
 * dismissal just hides it without notifying the caller.
 */
package co.evlera.account.ui.scene.main.signin.component

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.evlera.account.R
import co.evlera.account.wds.WDS
import co.evlera.account.wds.WDSDrawableRes
import co.evlera.account.wds.ui.WDSActionSheet
import co.evlera.account.wds.ui.WDSActionSheetSelectableState
import co.evlera.account.wds.ui.WDSButton

/**
 * The caller creates and keeps loginHelpBottomSheetState. This composable only calls hide() on it,
 * so opening the sheet is left to the caller. onDismiss defaults to a no-op.
 */
@Composable
internal fun LoginHelpActionSheet(
    loginHelpBottomSheetState: WDSActionSheetSelectableState,
    onDismiss: () -> Unit = {},
) {
    WDSActionSheet.ActionSheet(
        state = loginHelpBottomSheetState,
        // Dismissing the sheet only hides it; onDismiss runs on confirm
        onDismiss = { loginHelpBottomSheetState.hide() },
        content = {
            LoginHelpActionContent(
                onConfirm = {
                    loginHelpBottomSheetState.hide()
                    onDismiss()
                }
            )
        }
    )
}

@Composable
private fun LoginHelpActionContent(
    onConfirm: () -> Unit = {},
) {
    WDSActionSheet.Content(
        showHandle = true,
    ) {
        // The body slot scrolls vertically while the button is given its own slot. The same
        // horizontal screen margin is applied to the whole block.
        WDSActionSheet.VerticalScrollableContentWithButton(
            modifier = Modifier.padding(horizontal = WDS.size.marginScreen200),
            bodySlot = {
                LoginHelpActionTitle(
                    modifier = Modifier.padding(vertical = WDS.size.paddingBox150)
                )
                LoginHelpActionSheetItem(
                    modifier = Modifier,
                    stringRes = R.string.wa_login_guide_msg1
                )
                Spacer(modifier = Modifier.height(WDS.size.paddingBox200))
                LoginHelpActionSheetItem(
                    modifier = Modifier,
                    stringRes = R.string.wa_login_guide_msg2
                )
                Spacer(modifier = Modifier.height(WDS.size.paddingBox200))
                LoginHelpActionSheetItem(
                    modifier = Modifier,
                    stringRes = R.string.wa_login_guide_msg3
                )
            },
            button = {
                WDSButton.SolidButton(
                    type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
                    shape = WDSButton.ShapeType.XLARGE_RECT,
                    text = stringResource(R.string.wa_button_ok),
                    onClick = onConfirm
                )
            }
        )
    }
}

@Composable
private fun LoginHelpActionTitle(modifier: Modifier) {
    Row(
        modifier = modifier
    ) {
        // This literal "Q" is not taken from string resources, unlike the title beside it. It uses
        // a larger headline style than the title text.
        Text(
            text = "Q",
            color = WDS.color.textPrimary,
            style = WDS.textStyle.circular.headlineS700,
        )
        Spacer(
            modifier = Modifier.width(WDS.size.paddingBox100)
        )
        Text(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(R.string.wa_login_guide_title),
            color = WDS.color.textGray900,
            style = WDS.textStyle.bodyLg700,
        )
    }
}

/**
 * Each bullet row is a 20dp dot icon tinted iconGray700, a paddingBox100 gap, and the message
 * filling the remaining width. stringRes must be a string resource id.
 */
@Composable
private fun LoginHelpActionSheetItem(
    modifier: Modifier,
    @StringRes stringRes: Int,
) {
    Row(
        modifier = modifier
    ) {
        // A null contentDescription marks the dot as decorative, so accessibility services read
        // only the message text.
        Image(
            painter = painterResource(WDSDrawableRes.icDot),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            colorFilter = ColorFilter.tint(WDS.color.iconGray700)
        )
        Spacer(
            modifier = Modifier.width(WDS.size.paddingBox100)
        )
        Text(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(stringRes),
            color = WDS.color.textGray700,
            style = WDS.textStyle.bodyS400,
        )
    }
}
