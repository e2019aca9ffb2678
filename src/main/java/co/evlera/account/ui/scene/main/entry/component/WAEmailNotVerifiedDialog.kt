/*
 * Shows a prompt for an account whose email is unverified, driven by a WDSDialogStateImpl carrying
 * WAUserSocialInfo, offering sign-up or login with another account. The helpers wrap hiding the
 * state and invoking callbacks, and the no-op functions serve as default handlers.
 */
package co.evlera.account.ui.scene.main.entry.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import co.evlera.account.R
import co.evlera.account.wds.ui.ButtonType
import co.evlera.account.wds.ui.WDSDialog
import co.evlera.account.wds.ui.WDSDialogStateImpl

fun hideAndInvoke(
    state: WDSDialogStateImpl<WAUserSocialInfo>,
    callback: (WAUserSocialInfo) -> Unit,
    payload: WAUserSocialInfo,
) {
    // Hides before the callback runs, so the callback sees the state already hidden.
    state.hide()
    callback(payload)
}

fun hideDialog(state: WDSDialogStateImpl<WAUserSocialInfo>) = state.hide()

fun invokeCallback(
    callback: (WAUserSocialInfo) -> Unit,
    payload: WAUserSocialInfo,
) = callback(payload)

/**
 * Default handlers accept the payload and do nothing.
 */
private fun noOpUnverifiedAsk(ignored: WAUserSocialInfo) {}

private fun noOpLoginAnother(ignored: WAUserSocialInfo) {}

private fun noOpSignupNew(ignored: WAUserSocialInfo) {}

/**
 * Shows only when [state] is visible and there is non-null [WDSDialogStateImpl.payload] (tying to state), otherwise not render and will not holding the room in the composition tree.
 */
@Composable
fun WAEmailNotVerifiedDialog(
    state: WDSDialogStateImpl<WAUserSocialInfo>,
    onSignupNew: (WAUserSocialInfo) -> Unit = ::noOpSignupNew,
    onLoginAnother: (WAUserSocialInfo) -> Unit = ::noOpLoginAnother,
    onUnverifiedAsk: (WAUserSocialInfo) -> Unit = ::noOpUnverifiedAsk,
) {
    // Read into a local so the null check below lets the button lambdas capture a non-null value.
    val socialInfo = state.payload

    if (state.isVisible && socialInfo != null) {
        // Keyed on Unit, so onUnverifiedAsk runs once per entry into composition, not on each
        // recomposition.
        LaunchedEffect(Unit) {
            onUnverifiedAsk(socialInfo)
        }
        // The positive button only calls onSignupNew and leaves the dialog visible, the negative
        // button hides then calls onLoginAnother, and dismissing only hides.
        WDSDialog.MainDialog(
            title = stringResource(R.string.wa_unverified_account_ask),
            description = "",
            positiveText = stringResource(R.string.wa_signup_new),
            onPositive = { invokeCallback(onSignupNew, socialInfo) },
            negativeText = stringResource(R.string.wa_login_another),
            onNegative = { hideAndInvoke(state, onLoginAnother, socialInfo) },
            buttonType = ButtonType.Vertical,
            onDismiss = { hideDialog(state) },
        )
    }
}
