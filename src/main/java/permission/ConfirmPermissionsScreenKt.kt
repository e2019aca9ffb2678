/*
 * Renders the onboarding screen that lists required and extra permissions over a background image
 * and lets the user move on. ConfirmPermissionsRoute gets the view model through Hilt and passes
 * its confirm method to the private screen as its only callback. The screen keeps no state of its
 * own beyond a remembered gradient and the scroll position. Tapping the bottom button first logs a
 * click event under the same route name used for screen analytics, then calls that callback.
 * PermissionItem draws one icon, title and description row and is reused for all four entries.
 */
package permission

import analytics.LocalEventLogger
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import commonui.component.AnalyticsEffectWidget
import androidx.compose.material3.HorizontalDivider
import app.designsystem.GradientOutlineButton
import commonui.component.ImageBackgroundScreen
import commonui.component.ZenvarexIcon
import commonui.component.withContentDescription
import app.resources.R
import app.theme.bodyRegular
import app.theme.bodySmall
import app.theme.contentHeadTitle
import app.theme.gradientEnd
import app.theme.gradientStart
import app.theme.mBold
import co.evlera.zenvarex.feature.onboarding.permission.ConfirmPermissionsViewModel
import app.theme.ZenvarexTheme as PhoningTheme
import app.theme.ZenvarexThemeTokens

/**
 * These fixed English strings go to withContentDescription on the matching elements and are
 * separate from the localized text the user sees.
 */
const val permissionRequiredText = "Access permission is required"
const val deviceActivityText = "Access device and app activities"
const val deviceIdText = "Access device ID"
const val confirmAccessText = "Confirm access"
/**
 * The same value is the screen name for AnalyticsEffectWidget and the first argument of the click
 * event, so changing it changes both records.
 */
const val onboardingAccessRoute = "onboarding/access"

@Composable
fun ConfirmPermissionsRoute(
    viewModel: ConfirmPermissionsViewModel = hiltViewModel()
) {
    // Only a method reference crosses into the screen, so the screen never touches the view model
    // and can be previewed with an empty lambda.
    ConfirmPermissionsScreen(
        onConfirmed = viewModel::confirm
    )
}

@Composable
private fun ConfirmPermissionsScreen(
    onConfirmed: () -> Unit
) {
    // The logger is read here during composition because CompositionLocal.current can only be read
    // in composable code, not inside the click lambda where it is used.
    val eventLogger = LocalEventLogger.current
    val colors = ZenvarexThemeTokens.colors

    // remember has no keys, so the brush keeps the colors read on first composition for as long as
    // this screen stays composed.
    val gradient = remember {
        Brush.horizontalGradient(listOf(colors.gradientStart, colors.gradientEnd))
    }

    AnalyticsEffectWidget(
        screenName = onboardingAccessRoute
    )

    ImageBackgroundScreen(
        imageRes = R.drawable.confirm_permission_background,
        contentDescription = "confirm_permission_background"
    ) {
        // systemBarsPadding keeps both the scrolling content and the bottom button clear of the
        // status and navigation bars.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
        ) {
            // weight(1f) gives this column all height left after the button, so the button stays
            // at the bottom while only the list scrolls. Padding comes before verticalScroll, so
            // the 20dp side margins stay fixed rather than scrolling.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 20.dp, end = 20.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                Spacer(modifier = Modifier.height(40.dp))
                val typography = ZenvarexThemeTokens.typography
                val themeColors = ZenvarexThemeTokens.colors
                Text(
                    text = stringResource(id = R.string.confirm_permission_title),
                    modifier = Modifier.withContentDescription(permissionRequiredText),
                    style = typography.contentHeadTitle.copy(color = themeColors.primaryText)
                )
                Spacer(modifier = Modifier.height(40.dp))
                Text(
                    text = stringResource(id = R.string.confirm_permission_required_header),
                    style = typography.mBold.copy(color = themeColors.primaryText)
                )
                Spacer(modifier = Modifier.height(10.dp))

                // Only the two required items get content descriptions; the extra items below pass
                // no modifier and use the default.
                PermissionItem(
                    modifier = Modifier.withContentDescription(deviceActivityText),
                    iconRes = R.drawable.ic_recent_history,
                    titleRes = R.string.permission_device_activity_title,
                    descRes = R.string.permission_device_activity_description
                )

                PermissionItem(
                    modifier = Modifier.withContentDescription(deviceIdText),
                    iconRes = R.drawable.ic_android,
                    titleRes = R.string.permission_device_id_title,
                    descRes = R.string.permission_device_id_description
                )

                // The 26dp vertical padding sets the gap above and below the divider that
                // separates required from extra permissions.
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 26.dp),
                    color = themeColors.divider
                )

                Text(
                    text = stringResource(id = R.string.confirm_permission_extra_header),
                    style = typography.mBold.copy(color = themeColors.primaryText)
                )

                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = stringResource(id = R.string.confirm_permission_extra_description),
                    style = typography.bodyRegular.copy(color = themeColors.primaryText)
                )

                Spacer(modifier = Modifier.height(20.dp))

                PermissionItem(
                    iconRes = R.drawable.ic_discount,
                    titleRes = R.string.permission_extra_first_title,
                    descRes = R.string.permission_extra_first_description
                )

                PermissionItem(
                    iconRes = R.drawable.ic_pending_actions,
                    titleRes = R.string.permission_extra_second_title,
                    descRes = R.string.permission_extra_second_description
                )
            }
            // 다음 버튼
            GradientOutlineButton(
                modifier = Modifier
                    .withContentDescription(confirmAccessText)
                    .fillMaxWidth()
                    .padding(start = 36.dp, end = 36.dp, bottom = 24.dp),
                onClick = {
                    eventLogger.logEvent(
                        onboardingAccessRoute,
                        "click.bottom.next",
                        emptyMap()
                    )
                    onConfirmed()
                },
                brush = gradient,
                contentColor = Color.White
            ) {
                Text(
                    text = stringResource(id = R.string.next),
                    style = ZenvarexThemeTokens.typography.mBold
                )
            }
        }
    }
}

/**
 * The caller's modifier is applied before the 10dp vertical padding, so it wraps the padded row.
 * Every row uses the same "ic_check" icon description whatever iconRes is.
 */
@Composable
fun PermissionItem(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    @StringRes titleRes: Int,
    @StringRes descRes: Int
) {
    Row(
        modifier = modifier.padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ZenvarexIcon(
            iconRes = iconRes,
            contentDescription = "ic_check"
        )
        // Fixed 12dp gap between the icon and the text column.
        Spacer(modifier = Modifier.width(12.dp))
        Column {
            val typography = ZenvarexThemeTokens.typography
            val colors = ZenvarexThemeTokens.colors
            Text(
                text = stringResource(id = titleRes),
                style = typography.mBold.copy(color = colors.primaryText)
            )
            // The description uses the smaller body style and secondaryText color so it reads
            // below the primaryText title.
            Text(
                text = stringResource(id = descRes),
                style = typography.bodySmall.copy(color = colors.secondaryText)
            )
        }
    }
}

/**
 * With an empty callback, pressing the button in the preview runs only the logging call.
 */
@Preview
@Composable
private fun PreviewConfirmPermissionsScreen() {
    PhoningTheme {
        // PhoningTheme must wrap the screen because ZenvarexThemeTokens supplies its colors and
        // typography.
        ConfirmPermissionsScreen(onConfirmed = {})
    }
}
