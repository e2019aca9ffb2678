/*
 * Shows a bottom action sheet that asks the user to accept replacing an existing name with a
 * suggested one, with a checkbox row and two buttons. WATimeZoneMovedContent only draws what it is
 * given: a state object and three callbacks. WATimeZoneMovedSheet gets the view model, collects
 * its state flow and passes it to that content. It also connects each callback to a view-model
 * method. The view model hears about the view once, with both zone ids. Both ways of closing the
 * sheet end in onDismiss, each after its own click method.
 */
package co.evlera.account.ui.scene.main.timezone.moved

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import co.evlera.account.R
import co.evlera.account.ui.scene.main.localNavController as LocalNavController
import co.evlera.account.ui.scene.main.WAViewModelFactory
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSActionSheet
import co.evlera.account.wds.ui.WDSActionSheetState
import co.evlera.account.wds.ui.WDSButton
import co.evlera.account.wds.ui.WDSCheckBox
import co.evlera.account.wds.ui.wClickable

/**
 * Holds no state and reads everything from state, and its callbacks default to no-ops, so it can
 * be drawn with only a state value.
 */
@Composable
internal fun WATimeZoneMovedContent(
    state: WATimeZoneMovedState,
    onDoNotShowClick: () -> Unit = {},
    onUpdateClick: () -> Unit = {},
    onCloseClick: () -> Unit = {},
) {
    WDSActionSheet.Content(showHandle = true) {
        // The first lambda is the body text block, and the trailing lambda holds the checkbox row
        // and the two buttons.
        WDSActionSheet.VerticalScrollableContentWithButton(
            Modifier.padding(horizontal = WDS.size.marginScreen200),
            {
                Text(
                    text = stringResource(R.string.wa_country_update_title),
                    modifier = Modifier.fillMaxWidth().padding(vertical = WDS.size.paddingBox150),
                    color = WDS.color.textDefault,
                    style = WDS.textStyle.bodyLg700,
                )
                Text(
                    text = stringResource(R.string.wa_country_update_warning_text),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = WDS.size.paddingBox150),
                    color = WDS.color.textGray700,
                    style = WDS.textStyle.bodyS400,
                )
                // The padding comes before the background, so the vertical space falls outside the
                // gray rounded area that holds both rows.
                Column(
                    modifier = Modifier
                        .padding(vertical = WDS.size.paddingBox200)
                        .fillMaxWidth()
                        .background(
                            WDS.color.surfaceDefaultgray50,
                            RoundedCornerShape(WDS.size.radiusBox100),
                        ),
                ) {
                    LabelValueRow(
                        label = stringResource(R.string.wa_country_update_existing_name),
                        value = state.originalDisplayName,
                    )
                    LabelValueRow(
                        label = stringResource(R.string.wa_country_update_new_name),
                        value = state.suggestionDisplayName,
                    )
                }
                Text(
                    text = stringResource(R.string.wa_country_info_text),
                    color = WDS.color.textGray500,
                    style = WDS.textStyle.bodyXs400,
                )
            },
        ) {
            Column(
                modifier = Modifier,
            ) {
                // The size after fillMaxWidth is limited by the incoming full-width constraint, so
                // the row stays full width and 56dp tall. Tapping either the checkbox or its label
                // runs onDoNotShowClick.
                Row(
                    modifier = Modifier.fillMaxWidth().size(56.dp).wClickable(onClick = onDoNotShowClick),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The checkbox takes no click handler; it changes only through the enclosing
                    // row's click, which calls onDoNotShowClick.
                    WDSCheckBox(
                        selected = state.doNotShowFor6Months,
                    )
                    Text(
                        text = stringResource(R.string.wa_country_update_sixmonths),
                        modifier = Modifier.padding(start = WDS.size.paddingBox75),
                        color = WDS.color.text400a,
                        style = WDS.textStyle.bodyS400,
                    )
                }
                // The spinner on this button follows doNotShowFor6MonthsButtonLoading, while its
                // tap runs onUpdateClick.
                WDSButton.Filled(
                    modifier = Modifier.fillMaxWidth(),
                    size = WDSButton.Size.XLarge,
                    isLoading = state.doNotShowFor6MonthsButtonLoading,
                    text = stringResource(R.string.wa_country_update_moved_btn),
                    onClick = onUpdateClick,
                )
                Spacer(modifier = Modifier.size(WDS.size.paddingBox75))
                WDSButton.GrayOutlined(
                    modifier = Modifier.fillMaxWidth(),
                    size = WDSButton.Size.XLarge,
                    text = stringResource(R.string.wa_country_update_no_btn),
                    onClick = onCloseClick,
                )
            }
        }
    }
}

/**
 * The default model is built inside the composition, and a caller can pass its own instance
 * instead.
 */
@Composable
internal fun WATimeZoneMovedSheet(
    model: WATimeZoneMovedViewModel = run {
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
        val navController = LocalNavController.current
        // The store owner is kept until the nav controller changes
        val storeOwner = remember(null, null, navController) { requireNotNull(viewModelStoreOwner) }
        // With the same store owner, this returns the same view model on every recomposition, and
        // WAViewModelFactory creates it only the first time.
        viewModel<WATimeZoneMovedViewModel>(
            viewModelStoreOwner = storeOwner,
            factory = WAViewModelFactory,
        )
    },
) {
    // Collection runs only while the lifecycle is at least STARTED, and each new state value
    // recomposes the sheet.
    val timeZoneMovedState by model.timeZoneMovedState.collectAsStateWithLifecycle()

    // The Unit key runs this once each time the sheet enters composition. It reads the zone ids
    // from the state at that moment, so later changes to them are not reported.
    LaunchedEffect(Unit) {
        model.onView(
            timeZoneMovedState.originalZoneId,
            timeZoneMovedState.suggestionZoneId,
        )
    }

    // A dismiss from the sheet itself calls onClickTopCancel before onDismiss, whereas the No
    // button calls onClickBodyNo first. This lets the two exits be told apart before they share
    // the same dismiss step.
    WDSActionSheet.ActionSheet(
        WDSActionSheetState(true),
        onDismiss = {
            model.onClickTopCancel()
            model.onDismiss()
        },
    ) {
        WATimeZoneMovedContent(
            state = timeZoneMovedState,
            onDoNotShowClick = model::toggleDoNotShowFor6Months,
            onUpdateClick = model::updateCountryMoved,
            onCloseClick = {
                model.onClickBodyNo()
                model.onDismiss()
            },
        )
    }
}

/**
 * The label has weight 1f, so it takes all width the value does not need. This keeps the value at
 * its natural width at the end of the row.
 */
@Composable
private fun LabelValueRow(
    label: String,
    value: String,
) {
    val LabelColor = WDS.color.textDefault
    val ValueColor = WDS.color.textPrimary
    val LabelStyle = WDS.textStyle.bodyM400
    val ValueStyle = WDS.textStyle.bodyLg600
    Row(
        modifier = Modifier
            .padding(
                horizontal = WDS.size.paddingBox200,
                vertical = WDS.size.paddingBox150,
            ),
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = LabelColor,
            style = LabelStyle,
        )
        Text(
            text = value,
            color = ValueColor,
            style = ValueStyle,
        )
    }
}
