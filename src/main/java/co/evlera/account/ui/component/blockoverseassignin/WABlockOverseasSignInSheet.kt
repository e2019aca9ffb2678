/*
 * Shows an action sheet that holds an email address, which is the sheet state's payload, under a
 * title and above two explanatory texts and an OK button. WABlockOverseasSignInSheet gets its view
 * model and draws the sheet only while a payload is present. sheetBodyContent reports a view event
 * to the model and passes the email on to the stateless WABlockOverseasSignInContent. Pressing OK
 * records an OK event and then hides the sheet. A dismiss records a cancel event and then hides
 * it.
 */
package co.evlera.account.ui.component.blockoverseassignin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import co.evlera.account.R
import co.evlera.account.ui.scene.main.localNavController as LocalNavController
import co.evlera.account.ui.scene.main.WAViewModelFactory
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSActionSheet
import co.evlera.account.wds.ui.WDSActionSheetWithPayloadState
import co.evlera.account.wds.ui.WDSButton

/**
 * Stateless and public, so it can be drawn without a state or view model; onOk defaults to a
 * no-op.
 */
@Composable
fun WABlockOverseasSignInContent(email: String, onOk: () -> Unit = {}) {
    WDSActionSheet.Content(Modifier, true) {
        WDSActionSheet.VerticalScrollableContentWithButton(
            modifier = Modifier.padding(horizontal = WDS.size.marginScreen200),
            bodySlot = { titleAndTextsContent(email) },
            button = { okButtonContent(onOk) }
        )
    }
}

@Composable
private fun ColumnScope.titleAndTextsContent(email: String) {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = WDS.size.paddingBox150),
        text = stringResource(R.string.wa_country_login_block_popup_title),
        style = WDS.textStyle.bodyLg700,
        color = WDS.color.textDefault
    )

    // The email sits in a rounded gray box and is held to one line with an ellipsis, so a long
    // address is cut off instead of wrapping and pushing the texts below it down.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                WDS.color.surfaceDefaultgray50,
                RoundedCornerShape(WDS.size.radiusBox100)
            )
            .padding(WDS.size.paddingBox150, WDS.size.paddingBox250),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = email,
            style = WDS.textStyle.bodyS600,
            color = WDS.color.textGray800,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }

    Text(
        modifier = Modifier
            .padding(top = WDS.size.paddingBox150),
        text = stringResource(R.string.wa_country_login_block_popup_text),
        style = WDS.textStyle.bodyM400,
        color = WDS.color.textGray800
    )

    Text(
        modifier = Modifier
            .padding(top = WDS.size.paddingBox150),
        text = stringResource(R.string.wa_country_login_block_popup_text2),
        style = WDS.textStyle.bodyM400,
        color = WDS.color.textGray800
    )
}

@Composable
private fun ColumnScope.okButtonContent(onOk: () -> Unit) {
    Column {
        WDSButton.Filled(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.wa_button_ok),
            onClick = onOk
        )
    }
}

@Composable
fun WABlockOverseasSignInSheet(
    state: WDSActionSheetWithPayloadState<String>,
    model: WABlockOverseasSignInViewModel = run {
        // This default argument is evaluated during composition, so these locals are read from the
        // caller's composition.
        val owner = LocalViewModelStoreOwner.current
        val navController = LocalNavController.current
        // The store owner is kept for as long as the nav controller stays the same
        val storeOwner = remember(null, null, navController) { requireNotNull(owner) }
        // requireNotNull throws if no ViewModelStoreOwner is provided, and WAViewModelFactory
        // builds the model in that store.
        viewModel(viewModelStoreOwner = storeOwner, factory = WAViewModelFactory)
    }
) {
    // Nothing is composed while the payload is null; a non-null payload is the email shown in the
    // body.
    state.payload?.let { email ->
        WDSActionSheet.ActionSheet(
            state = state,
            onDismiss = { onClickCancelAndHide(model, state) },
            content = { sheetBodyContent(model, email, state) }
        )
    }
}

@Composable
private fun sheetBodyContent(
    model: WABlockOverseasSignInViewModel,
    email: String,
    state: WDSActionSheetWithPayloadState<String>
) {
    // Keyed on Unit, so onView fires once each time the body enters composition and not again on
    // recompositions.
    LaunchedEffect(Unit) {
        model.onView()
    }

    WABlockOverseasSignInContent(email) {
        onClickOkAndHide(
            model,
            state
        )
    }
}

/**
 * The analytics event is recorded before the sheet hides; both click paths keep this order.
 */
private fun onClickOkAndHide(
    model: WABlockOverseasSignInViewModel,
    state: WDSActionSheetWithPayloadState<String>
) {
    model.onClickTopOk()
    state.hide()
}

/**
 * Passed as onDismiss, so whatever WDSActionSheet reports as a dismiss is counted as a cancel.
 */
private fun onClickCancelAndHide(
    model: WABlockOverseasSignInViewModel,
    state: WDSActionSheetWithPayloadState<String>
) {
    model.onClickTopCancel()
    state.hide()
}
