/*
 * Renders the push notification settings screen from a view model's state and sends every toggle
 * back to it. PushNotificationSettingRoute collects the state and wires each callback to one view
 * model method. PushNotificationSettingScreen draws three categories of switch rows from that
 * state. Each category header has a "turn off" label that calls each of its category's callbacks
 * with false. The screen keeps no toggle state of its own, so a switch only moves once the view
 * model emits a new uiState.
 */
package pushsetting

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.resources.R
import app.theme.ZenvarexThemeTokens
import commonui.component.ImageBackgroundScreen
import commonui.component.ZenvarexLoadingProgress as LoadingProgress
import androidx.compose.material3.HorizontalDivider
import commonui.component.withContentDescription as setContentDescription

/**
 * Passed to setContentDescription on the title, headers, buttons and switches, so changing a value
 * changes the description those elements carry.
 */
const val screenTitle = "Push notification setting screen titlte"
const val zenvarexLabel = "Zenvarex notification settings"
const val artistActivityLabel = "Artist activity notification settings"
const val mineActivityLabel = "My activity notification settings"
const val completeButtonDescription = "Complete button"
const val cancelButtonDescription = "Cancel button"
const val turnOffCategoryDescription = "Turn off this category"
const val settingOnDescription = "Setting on"
const val settingOffDescription = "Setting off"
/**
 * Opacity given to the Complete button when its enabled flag is false; at 1f it is drawn fully
 * opaque.
 */
const val disabledAlpha = 0.2f

@Composable
fun PushNotificationSettingRoute(viewModel: PushSettingViewModel = hiltViewModel(),) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new emission recomposes the screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Each lambda calls exactly one view model method. The change lambdas pass on the Boolean they
    // receive, which is either the negated switch value from CategoryItem or false from a header's
    // turn-off action.
    PushNotificationSettingScreen(
        uiState = uiState,
        onBack = {viewModel.goBack()},
        onComplete = {viewModel.updateSetting()},
        onMediaChange = {viewModel.changeNewMediaSetting(it)},
        onNoticeChange = {viewModel.changeNewNoticeSetting(it)},
        onScheduleChange = {viewModel.changeNewScheduleSetting(it)},
        onArtistMessageChange = {viewModel.changeNewArtistMessageSetting(it)},
        onArtistScheduleChange = {viewModel.changeNewArtistScheduleSetting(it)},
        onArtistCommentChange = {viewModel.changeNewArtistCommentSetting(it)},
        onArtistCallChange = {viewModel.changeNewArtistCallSetting(it)},
        onUserCommentChange = {viewModel.changeNewUserCommentSetting(it)},
    )
}
/**
 * Stateless apart from the remembered scroll and app-bar state: every value shown comes from
 * uiState and every user action leaves through a callback, so it can be driven with any state and
 * lambdas.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PushNotificationSettingScreen(
    uiState: PushSettingUiState,
    onBack: () -> Unit,
    onComplete: () -> Unit,
    onMediaChange: (Boolean) -> Unit,
    onNoticeChange: (Boolean) -> Unit,
    onScheduleChange: (Boolean) -> Unit,
    onArtistMessageChange: (Boolean) -> Unit,
    onArtistScheduleChange: (Boolean) -> Unit,
    onArtistCommentChange: (Boolean) -> Unit,
    onArtistCallChange: (Boolean) -> Unit,
    onUserCommentChange: (Boolean) -> Unit,
){
    // Everything below is drawn inside the image background, which is why the Scaffold and top bar
    // colours are transparent.
    ImageBackgroundScreen(
        imageRes = R.drawable.settings_background,
        contentDescription = "settings_background",
    ) {
        // Both states are remembered, so scroll position and app-bar state survive recomposition
        // caused by new uiState values.
        val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())
        val scrollState = rememberScrollState()
        // The body is drawn only when userNotificationSetting is non-null; while it is null the
        // screen shows just the top bar and, if isLoading is set, the progress indicator.
        Scaffold(
            topBar = {
                PushSettingTopAppBar(
                    enabled = true,
                    scrollBehavior = scrollBehavior,
                    onBack = onBack,
                    onComplete = onComplete,
                )
            },
            containerColor = Color.Transparent,
        ) { innerPadding ->
            uiState.userNotificationSetting?.let { userNotificationSetting ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(innerPadding)
                        .padding(horizontal = 20.dp)
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                ) {
                    // The turn-off action calls the three callbacks one after another, each with
                    // false. That is three separate view model calls rather than a single combined
                    // update.
                    CategoryHeader(
                        text = stringResource(R.string.zenvarex_notification_settings),
                        onClick = {
                            onMediaChange(false)
                            onNoticeChange(false)
                            onScheduleChange(false)
                        },
                        modifier = Modifier
                            .setContentDescription(zenvarexLabel)
                            .padding(top = 30.dp, bottom = 8.dp)
                    )
                    // Rows map callbacks to fields in order, for example onMediaChange with
                    // newMedia. Reordering rows without moving their callbacks would toggle the
                    // wrong setting.
                    CategoryItem(
                        text = stringResource(R.string.new_media_notification),
                        checked = userNotificationSetting.newMedia,
                        onCheckedChange = onMediaChange,
                    )
                    CategoryItem(
                        text = stringResource(R.string.new_notice_notification),
                        checked = userNotificationSetting.newNotice,
                        onCheckedChange = onNoticeChange,
                    )
                    CategoryItem(
                        text = stringResource(R.string.new_schedule_notification),
                        checked = userNotificationSetting.officialSchedule,
                        onCheckedChange = onScheduleChange,
                    )
                    HorizontalDivider(
                        modifier = Modifier.padding(top = 20.dp, bottom = 30.dp),
                        color = ZenvarexThemeTokens.colors.divider,
                    )
                    // Same pattern as the first header, but it switches off all four artist
                    // settings. It has no top padding because the divider above already adds
                    // 30.dp.
                    CategoryHeader(
                        text = stringResource(R.string.artist_activity_notification_settings),
                        onClick = {
                            onArtistMessageChange(false)
                            onArtistScheduleChange(false)
                            onArtistCommentChange(false)
                            onArtistCallChange(false)
                        },
                        modifier = Modifier
                            .setContentDescription(artistActivityLabel)
                            .padding( bottom = 8.dp)
                    )
                    // The artist message row reads privateMessage, so the label and the state
                    // field have different names.
                    CategoryItem(
                        text = stringResource(R.string.new_artist_message_notification),
                        checked = userNotificationSetting.privateMessage,
                        onCheckedChange = onArtistMessageChange,
                    )
                    CategoryItem(
                        text = stringResource(R.string.new_artist_schedule_notification),
                        checked = userNotificationSetting.artistSchedule,
                        onCheckedChange = onArtistScheduleChange,
                    )
                    CategoryItem(
                        text = stringResource(R.string.new_artist_comment_notification),
                        checked = userNotificationSetting.comment,
                        onCheckedChange = onArtistCommentChange,
                    )
                    // The artist call row reads newLive, so a change from onArtistCallChange must
                    // come back through newLive for this switch to move.
                    CategoryItem(
                        text = stringResource(R.string.new_artist_call_notification),
                        checked = userNotificationSetting.newLive,
                        onCheckedChange = onArtistCallChange,
                    )
                    HorizontalDivider(
                        modifier = Modifier.padding(top = 20.dp, bottom = 30.dp),
                        color = ZenvarexThemeTokens.colors.divider,
                    )
                    // This category has one setting, so its turn-off action makes a single call.
                    CategoryHeader(
                        text = stringResource(R.string.my_activity_notification_settings),
                        onClick = {
                            onUserCommentChange(false)
                        },
                        modifier = Modifier
                            .setContentDescription(mineActivityLabel)
                            .padding( bottom = 8.dp)
                    )
                    // The user comment row reads reComment.
                    CategoryItem(
                        text = stringResource(R.string.new_user_comment_notification),
                        checked = userNotificationSetting.reComment,
                        onCheckedChange = onUserCommentChange,
                    )
                }
            }
        }
        // Emitted after the Scaffold inside the same background content; it appears whenever
        // uiState.isLoading is true, whether or not the settings have loaded.
        LoadingProgress(
            visible = uiState.isLoading,
            color = ZenvarexThemeTokens.colors.loadingIndicator,
        )
    }
}

/**
 * Top bar with Cancel on the navigation side and Complete on the actions side; enabled affects
 * only the Complete button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PushSettingTopAppBar(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    scrollBehavior: TopAppBarScrollBehavior,
    onBack: () -> Unit,
    onComplete: () -> Unit,
) {
    // Both container colours are transparent, so the bar keeps the same look when the content
    // scrolls under it.
    CenterAlignedTopAppBar(
        title = {
            Text(
                text = stringResource(R.string.push_setting_title),
                modifier = Modifier.setContentDescription(screenTitle),
            )
        },
        navigationIcon = {
            TextButton(
                onClick = onBack,
                modifier = Modifier
                    .padding(start = 4.dp)
            ) {
                // Here the content description is set on the Text inside the button, while
                // Complete sets it on the TextButton itself.
                Text(
                    text = stringResource(R.string.cancel),
                    modifier = Modifier.setContentDescription(cancelButtonDescription),
                )
            }
        },
        actions = {
            TextButton(
                onClick = onComplete,
                modifier = Modifier
                    .setContentDescription(completeButtonDescription)
                    .alpha(if (enabled) 1f else disabledAlpha)
                    .padding(end = 4.dp),
                enabled = enabled,
            ) {
                // When enabled is false, the button ignores clicks and is drawn at disabledAlpha.
                Text(text = stringResource(R.string.complete))
            }

        },
        modifier = modifier,
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = Color.Transparent,
            scrolledContainerColor = Color.Transparent,
        ),
        scrollBehavior = scrollBehavior,
    )
}

/**
 * One setting row: the label takes the remaining width through weight(1f), which pushes the switch
 * to the end of the row.
 */
@Composable
private fun CategoryItem(
    text: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f makes the text wrap before it would overlap the switch.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            style = ZenvarexThemeTokens.typography.bodyMedium1.copy(
                color = ZenvarexThemeTokens.colors.primaryText
            )
        )
        // Example: with checked true, a tap sends false. If uiState has not updated before a
        // second tap, that tap sends false again, because the value always comes from the checked
        // passed in. The description follows checked, so it reads settingOnDescription while on.
        Switch(
            checked = checked,
            // the new value is derived from the current state rather than taken from the callback
            onCheckedChange = { onCheckedChange.invoke(!checked) },
            modifier = Modifier.setContentDescription(if (checked) settingOnDescription else settingOffDescription),
            colors = SwitchDefaults.colors(
                checkedTrackColor = ZenvarexThemeTokens.colors.switchCheckedTrack
            )
        )
    }
}

/**
 * Header row for a category: the title on the left and a tappable turn-off label on the right that
 * runs onClick.
 */
@Composable
private fun CategoryHeader(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title takes the remaining width, so long titles wrap instead of pushing the turn-off
        // label off the row.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            style = ZenvarexThemeTokens.typography.titleSmall1.copy(
                color = ZenvarexThemeTokens.colors.headerText
            )
        )
        // Only this label is clickable, not the whole row. Its description is applied before
        // clickable in the modifier chain.
        Text(
            text = stringResource(R.string.turn_off_category),
            modifier = Modifier.setContentDescription(turnOffCategoryDescription)
                .clickable(
                    onClick = { onClick() },
                ),
            style = ZenvarexThemeTokens.typography.labelMedium1.copy(
                color = ZenvarexThemeTokens.colors.primaryText
            )
        )
    }
}
