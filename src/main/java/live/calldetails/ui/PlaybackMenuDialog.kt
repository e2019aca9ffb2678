/*
 * Builds the stateless menus for the call screen: a sheet confirming the end of a call, a live
 * settings sheet, a VOD settings sheet and a resolution picker dialog. Each takes its current
 * values as parameters and reports taps through callbacks, so a switch or radio selection only
 * changes when the caller passes the new value back in. The live and VOD sheets never open the
 * picker themselves; they emit MoreMenuItem.Resolution or call onItemClick, and
 * ResolutionListPopup then builds its rows with bottomSheetSelectMenuItem. A resolution named
 * Auto, in any letter case, is shown with the resolution_auto string in all three places that
 * display a resolution name.
 */
package live.calldetails.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import common.CommonBottomSheet as commonBottomSheetDialog
import androidx.compose.material3.HorizontalDivider
import commonui.component.ZenvarexIcon as commonIcon
import commonui.component.withContentDescription
import zenvarex.player.ResolutionOption
import app.resources.R
import app.theme.ZenvarexThemeTokens as AppTheme

/**
 * Each tag is passed to withContentDescription on one popup or row below, so renaming a value
 * changes what any lookup by that tag will find.
 */
const val vodMoreSettingsPopupTag = "vod_more_settings_popup"
const val resolutionItemTag = "resolution_item"
const val resolutionSettingsPopupTag = "resolution_settings_popup"
const val LiveConfirmEndPopupTag = "live_confirm_end_popup"
const val LiveConfirmEndPopupOkTag = "live_confirm_end_popup_ok"

/**
 * Asks for confirmation before a call ends. Dismissing the sheet and pressing the cancel button
 * both call onCancel, so the caller sees one path for every exit that does not end the call.
 */
@Composable
fun EndCallPopup(
    modifier: Modifier = Modifier,
    onEnd: () -> Unit,
    onCancel: () -> Unit,
) {
    commonBottomSheetDialog(
        modifier = Modifier.withContentDescription(LiveConfirmEndPopupTag),
        onDismissRequest = onCancel
    ) {
        Column(
            modifier = modifier
                .padding(start = 12.dp, end = 12.dp, bottom = 16.dp)
                .fillMaxWidth()
        ) {
            Button(
                // Ending the call closes the sheet with the screen
                onClick = onEnd,
                modifier = modifier
                    .withContentDescription(LiveConfirmEndPopupOkTag)
                    .fillMaxWidth()
                    .height(56.dp),
                shape = MaterialTheme.shapes.medium,
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent,
                    contentColor = Color.Transparent
                )
            ) {
                Text(
                    text = stringResource(id = R.string.end_live_call),
                    color = AppTheme.colors.textPrimary
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // Unlike the end button, this button gets no content description tag.
            Button(
                onClick = onCancel,
                modifier = modifier
                    .fillMaxWidth()
                    .height(56.dp),
                shape = MaterialTheme.shapes.medium,
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent,
                    contentColor = Color.Transparent
                )
            ) {
                Text(
                    text = stringResource(id = R.string.cancel),
                    color = AppTheme.colors.textPrimary
                )
            }
        }
    }
}

/**
 * Settings sheet for a live call with up to three rows: a real-time switch only when
 * isRealtimeAvailable is true, a resolution row only for video calls, and a sound row always.
 * Every row reports through onItemClick with a MoreMenuItem, and the caller decides what to do
 * next, such as showing ResolutionListPopup.
 */
@Composable
fun LiveMoreMenuPopup(
    modifier: Modifier = Modifier,
    isAudio: Boolean,
    currentResolution: ResolutionOption,
    isRealtimeAvailable: Boolean,
    isRealtimeOn: Boolean,
    isSoundOn: Boolean,
    onItemClick: (MoreMenuItem) -> Unit,
    onDismiss: () -> Unit
) {
    // An audio call has no resolution to choose.
    val hideResolution = isAudio
    // These locals only rename the parameters. isMute inverts isSoundOn and is inverted again at
    // the sound switch, so the switch ends up equal to isSoundOn.
    val showRealTime = isRealtimeAvailable
    val isRealTime = isRealtimeOn
    val isMute = !isSoundOn
    val onAction = onItemClick
    val overriddenTitle = stringResource(id = R.string.resolution_auto)
    // "Auto" is shown with its localized label
    val showResolution =
        remember(hideResolution, currentResolution) {
            if (hideResolution) {
                ""
            } else {
                currentResolution.name.takeUnless { it.equals(other = "Auto", ignoreCase = true) }
                    ?: overriddenTitle
            }
        }

    commonBottomSheetDialog(
        onDismissRequest = onDismiss
    ) {
        Column(
            modifier = modifier
                .clip(RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp))
                .background(AppTheme.colors.surface)
                .padding(horizontal = 16.dp, vertical = 16.dp)
        ) {
            if (showRealTime) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp)
                ) {
                    Text(
                        text = stringResource(id = R.string.real_time),
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .weight(1f),
                        style = AppTheme.typography.bodyMedium1.copy(color = AppTheme.colors.textPrimary)
                    )
                    // The switch passes the requested new state, for example Realtime(false) when
                    // the user turns it off, while its displayed position stays on isRealtimeOn
                    // until the caller updates it.
                    Switch(
                        checked = isRealTime,
                        onCheckedChange = {
                            onAction(MoreMenuItem.Realtime(it))
                        },
                        modifier = Modifier.align(Alignment.CenterVertically)
                    )
                }
            }
            if (!hideResolution) {
                Row(
                    modifier = Modifier
                        .clickable(enabled = showResolution.isNotEmpty()) {
                            // The row only emits the Resolution item; closing this sheet or
                            // opening the list is left to the caller.
                            onAction(MoreMenuItem.Resolution)
                        }
                        .fillMaxWidth()
                        .padding(vertical = 8.dp)
                ) {
                    Text(
                        text = stringResource(id = R.string.resolution),
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .weight(1f),
                        style = AppTheme.typography.bodyMedium1.copy(color = AppTheme.colors.textPrimary)
                    )
                    Text(
                        text = showResolution,
                        style = AppTheme.typography.bodyMedium1.copy(color = AppTheme.colors.textSecondary)
                    )
                    commonIcon(
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .align(Alignment.CenterVertically),
                        iconRes = R.drawable.ic_arrow_next,
                        tint = AppTheme.colors.textPrimary
                    )
                }
            }
            // The sound row is drawn for both audio and video calls.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
            ) {
                Text(
                    text = stringResource(id = R.string.sound),
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .weight(1f),
                    style = AppTheme.typography.bodyMedium1.copy(color = AppTheme.colors.textPrimary)
                )
                // The switch shows sound on, the inverse of mute. Turning it on sends Sound(true).
                Switch(
                    checked = !isMute,
                    onCheckedChange = {
                        onAction(MoreMenuItem.Sound(it))
                    },
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
            }
        }
    }
}

/**
 * Dialog that lists every option in resolutions as a radio row. The selected row is found by
 * comparing names with currentResolution, so two options sharing a name would both appear
 * selected. Picking a row only calls onSelect with that option; this dialog never calls onDismiss
 * after a pick.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ResolutionListPopup(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
    resolutions: List<ResolutionOption>,
    currentResolution: ResolutionOption,
    onSelect: (ResolutionOption) -> Unit
) {
    BasicAlertDialog(
        onDismissRequest = onDismiss,
        modifier = modifier
            .withContentDescription(resolutionSettingsPopupTag)
            .background(AppTheme.colors.surface, MaterialTheme.shapes.medium)
    ) {
        LazyColumn {
            // Each option adds its own lazy item through the extension below. The list follows the
            // order of resolutions, and an empty list gives an empty dialog.
            resolutions.forEach {
                bottomSheetSelectMenuItem(
                    text = it.name,
                    selected = currentResolution.name == it.name,
                    onClick = {
                        onSelect(it)
                    }
                )
            }
        }
    }
}

/**
 * VOD variant with a single resolution row that calls onItemClick with no argument. The row is
 * tagged with resolutionItemTag, and its label is worked out on every recomposition rather than
 * cached with remember as in the live sheet.
 */
@Composable
fun VodMoreMenuPopup(
    modifier: Modifier = Modifier,
    currentResolution: ResolutionOption,
    onItemClick: () -> Unit,
    onDismiss: () -> Unit
) {
    commonBottomSheetDialog(
        modifier = modifier.withContentDescription(vodMoreSettingsPopupTag),
        onDismissRequest = onDismiss
    ) {
        Row(
            modifier = Modifier
                .withContentDescription(resolutionItemTag)
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp))
                .background(AppTheme.colors.surface)
                .clickable(enabled = currentResolution.name.isNotEmpty()) {
                    onItemClick()
                }
                .padding(horizontal = 16.dp, vertical = 32.dp)
        ) {
            Text(
                text = stringResource(id = R.string.resolution),
                modifier = Modifier.weight(1f),
                style = AppTheme.typography.bodyMedium1.copy(color = AppTheme.colors.textPrimary)
            )
            val title =
                if (currentResolution.name.equals(other = "Auto", ignoreCase = true)) {
                    stringResource(id = R.string.resolution_auto)
                } else {
                    currentResolution.name
                }
            Text(
                text = title,
                style = AppTheme.typography.bodyMedium1.copy(color = AppTheme.colors.textSecondary)
            )
            commonIcon(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .align(Alignment.CenterVertically),
                iconRes = R.drawable.ic_arrow_next,
                tint = AppTheme.colors.textPrimary
            )
        }
    }
}

/**
 * Adds one lazy item: a radio row with a divider under it. Both the whole column, marked
 * selectable, and the RadioButton are wired to the same onClick, so tapping the text or the button
 * reports the same choice.
 */
fun LazyListScope.bottomSheetSelectMenuItem(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean = false,
    onClick: () -> Unit
) {
    item {
        // Selection is shown twice, by the radio state and by the text color.
        val textColor = if (selected) {
            AppTheme.colors.textSelected
        } else {
            AppTheme.colors.textUnselected
        }
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .selectable(
                    selected = selected,
                    onClick = onClick
                )
        ) {
            Row(
                modifier = Modifier.padding(vertical = 16.dp)
            ) {
                RadioButton(
                    selected = selected,
                    onClick = onClick,
                    modifier = Modifier.size(20.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = if (text.equals(other = "Auto", ignoreCase = true)) {
                        stringResource(id = R.string.resolution_auto)
                    } else {
                        text
                    },
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = textColor,
                    style = AppTheme.typography.bodyMedium1
                )
            }
            // A divider follows every item, including the last one in the list.
            HorizontalDivider(color = AppTheme.colors.divider)
        }
    }
}
