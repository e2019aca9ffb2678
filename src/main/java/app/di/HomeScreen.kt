/*
 * Builds the home screen. HomeRoute connects HomeViewModel state and navigator values to the
 * stateless HomeScreen, which stacks a network header image, a notification bell, two stair strips
 * with a row of menu images, an optional blacklist dialog and an optional advertising overlay in
 * one ConstraintLayout. Each menu tap logs an analytics click event tagged with HOME_ROUTE and
 * then calls its callback. Those callbacks lead back to view-model methods. HomeScreen gives
 * LifecycleEffect an onResume lambda that reruns the notification and advertising checks.
 * HomeRoute also checks the notification permission once and sends the result to analytics.
 */
package app.di

import android.Manifest
import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.analytics.LocalAnalytics
import app.designsystem.DrawableImage
import app.designsystem.GradientButton
import commonui.component.LifecycleEffect
import app.designsystem.LogScreenView
import app.designsystem.NetworkImage
import app.designsystem.debounceClickable
import app.designsystem.noRippleClickable
import app.designsystem.testId
import app.navigation.LocalNavigator
import app.permission.PermissionHost
import app.permission.PermissionResult
import app.permission.PermissionHostState as PermissionState
import app.resources.R
import app.theme.ZenvarexTheme
import app.theme.ZenvarexThemeTokens
import app.theme.body1
import app.theme.body2
import app.theme.dim

/**
 * The size names don't follow their use: StairSpacingSmall by StairSpacingLarge (75 by 90 dp)
 * sizes only the album image, BottomStairSmall by BottomStairLarge (74 by 88 dp) sizes the other
 * six menu images, and LogoSize sets the stair strips' height.
 */
private val StairSpacingLarge = 90.dp
private val BottomStairLarge = 88.dp
private val LogoSize = 69.dp
private val StairSpacingSmall = 75.dp
private val BottomStairSmall = 74.dp
private val PopupWidth = 295.dp
private val PopupHeight = 357.dp

/**
 * Both parameters have defaults, a Hilt view model and a remembered PermissionState, so a caller
 * can supply its own instances. The same permissionState is handed to PermissionHost and queried
 * in the effect below.
 */
@Composable
fun HomeRoute(
    viewModel: HomeViewModel = hiltViewModel(),
    permissionState: PermissionState = remember { PermissionState() },
) {
    val navigator = LocalNavigator.current
    // Lifecycle-aware collection, so each new HomeUiState recomposes HomeScreen while the
    // lifecycle is active.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val analytics = LocalAnalytics.current

    // The call menu image fires onAlbumClick, which maps to openLiveScreen, while the album image
    // fires onAlbumsClick, which maps to openAlbumsScreen. The artist lambda reads
    // navigator.artistUrl when it is tapped, not when it is composed.
    HomeScreen(
        state = uiState,
        title = navigator.homeImageUrl,
        onAlbumClick = viewModel::openLiveScreen,
        onSettingClick = viewModel::openSettingsScreen,
        onAlbumsClick = viewModel::openAlbumsScreen,
        onCalendarClick = viewModel::openCalendarScreen,
        onMessageClick = viewModel::openMessageScreen,
        onArtistClick = { viewModel.openArtistScreen(navigator.artistUrl) },
        onPodcastClick = viewModel::openPodcastScreen,
        onNotificationClick = viewModel::openNotificationList,
        onBlacklistDialogDismiss = viewModel::resetUiState,
        onUrlSelected = viewModel::openWebPage,
        onUnsubscribeClick = viewModel::openSubscriptionManagement,
        onResume = {
            viewModel.checkNotifications()
            viewModel.checkAdvertisingPopup()
        },
        onAdClick = viewModel::handleAdvertisingPopupAction,
        onAdDismiss = viewModel::onAdvertisingPopupDismissed,
    )

    PermissionHost(permissionState)

    // Keyed on Unit, so this runs once each time HomeRoute enters composition, not on every
    // recomposition or resume.
    LaunchedEffect(key1 = Unit) {
        // Below Android 13 notifications need no runtime permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // The literal "true" matches the text form of the Boolean sent on newer versions, so
            // both branches report the same way.
            analytics.setUserAgent("true")
        } else {
            val permissions = permissionState.checkPermission(
                Manifest.permission.POST_NOTIFICATIONS
            )

            // Only Granted counts as granted, and any other PermissionResult takes this branch.
            // The view event is logged only when the permission is missing.
            if (permissions != PermissionResult.Granted) {
                analytics.logEvent(
                    event = "confirm/allow_push",
                    trigger = "view",
                    parameters = mapOf(
                        "curr_page_id" to "home",
                    ))
            }

            // For example, Granted gives "true", and any other result gives "false".
            analytics.setUserAgent((permissions == PermissionResult.Granted).toString())
        }
    }
}

/**
 * Stateless: every action comes in as a lambda and all data comes from state and title, so
 * previews can call it with empty lambdas.
 */
@Composable
fun HomeScreen(
    state: HomeViewModel.HomeUiState,
    title: String,
    onAlbumClick: () -> Unit,
    onSettingClick: () -> Unit,
    onAlbumsClick: () -> Unit,
    onCalendarClick: () -> Unit,
    onMessageClick: () -> Unit,
    onArtistClick: () -> Unit,
    onPodcastClick: () -> Unit,
    onNotificationClick: () -> Unit,
    onBlacklistDialogDismiss: () -> Unit,
    onUrlSelected: (String, String) -> Unit,
    onUnsubscribeClick: () -> Unit,
    onResume: () -> Unit,
    onAdClick: () -> Unit,
    onAdDismiss: (Boolean) -> Unit,
) {
    // HOME_ROUTE ("home") is the same value the menu click events send as curr_page_id.
    LogScreenView(HOME_ROUTE)
    val analytics = LocalAnalytics.current

    // The dialog stays on screen as long as showBlacklistDialog is true. Its dismiss callback
    // (resetUiState in HomeRoute) has to change that flag to hide it.
    if (state.showBlacklistDialog) {
        BlacklistedDialog(
            termOfUseUrl = state.termOfUseUrl,
            operationPolicy = state.operationPolicy,
            onDismissRequest = onBlacklistDialogDismiss,
            onUrlSelected = onUrlSelected,
            onRestoreClick = onUnsubscribeClick,
        )
    }

    LifecycleEffect(onResume = { onResume() })

    // ConstraintLayout draws its children in the order they are declared, so later children draw
    // over earlier ones. That is why the status bar box covers the header and the popup, declared
    // last, covers everything.
    ConstraintLayout(modifier = Modifier.fillMaxSize().background(ZenvarexThemeTokens.colors.white)) {
        // Each ref is used by exactly one constrainAs call. The menu refs also link to each other,
        // so renaming or removing one breaks its neighbours' constraints.
        val (
            statusBar, artistImage, call, messenger, album, calendar, podcast,
            setting, artistMenu, stair, bottomStair, logo, popup, notification,
        ) = createRefs()

        // Pinned to the top and centred horizontally. Empty loading and failure slots mean nothing
        // shows there until the image loads, and nothing shows if it fails.
        NetworkImage(
            modifier = Modifier.constrainAs(artistImage) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            url = title,
            contentDescription = "starlight",
            loading = {},
            failure = {},
        )

        // Drawn after the header image so that a white band the height of the status bar inset
        // hides the top of the image.
        Box(
            modifier = Modifier
                .constrainAs(statusBar) { top.linkTo(parent.top) }
                .windowInsetsTopHeight(WindowInsets.statusBars)
                .background(ZenvarexThemeTokens.colors.white),
        )

        // Padding comes before size and clickable, so the layout box grows by the padding while
        // the touch target stays the 40 dp icon. For example, a 24 dp status bar puts the bell 44
        // dp from the top and 20 dp from the end. The icon changes to the "new" drawable when
        // hasNewNotifications is true.
        val statusBarTop = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
        DrawableImage(
            modifier = Modifier
                .padding(top = statusBarTop + 20.dp, end = 20.dp)
                .size(40.dp)
                .clickable { onNotificationClick() }
                .constrainAs(notification) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                },
            resId = if (state.hasNewNotifications) R.drawable.ic_notification_new else R.drawable.ic_notification,
        )

        // Both stair strips reuse the same drawable at LogoSize (69 dp) height. bottomStair sits on
        // the screen's bottom and this one directly above it.
        DrawableImage(
            modifier = Modifier
                .height(LogoSize)
                .fillMaxWidth()
                .constrainAs(stair) { bottom.linkTo(bottomStair.top) },
            resId = R.drawable.img_bg_bottom_stair,
            contentDescription = "img_bg_bottom_stair",
            contentScale = ContentScale.FillWidth,
        )

        // Declared after the upper strip, which links to this one's top, but refs resolve however
        // they are ordered in the code.
        DrawableImage(
            modifier = Modifier
                .height(LogoSize)
                .fillMaxWidth()
                .constrainAs(bottomStair) { bottom.linkTo(parent.bottom) },
            resId = R.drawable.img_bg_bottom_stair,
            contentDescription = "img_bg_bottom_stair",
            contentScale = ContentScale.FillWidth,
        )

        // The upper menu row (podcast, setting, artist) is linked only at its bottom and start: 35
        // dp above call's top and starting at the end of call, messenger and album. That places
        // each item over the next item in the lower row.
        DrawableImage(
            modifier = Modifier
                .size(BottomStairSmall, BottomStairLarge)
                .constrainAs(podcast) {
                    bottom.linkTo(call.top, margin = 35.dp)
                    start.linkTo(call.end)
                }
                .debounceClickable {
                    // The event is logged before navigating, so the click is recorded even if the
                    // callback leaves the screen.
                    analytics.logEvent(
                        event = menuPodcastLabel,
                        trigger = "click",
                        parameters = mapOf("curr_page_id" to HOME_ROUTE),
                    )
                    onPodcastClick()
                },
            resId = R.drawable.menu_podcast,
            contentDescription = menuPodcastLabel,
        )

        DrawableImage(
            modifier = Modifier
                .size(BottomStairSmall, BottomStairLarge)
                .constrainAs(setting) {
                    bottom.linkTo(call.top, margin = 35.dp)
                    start.linkTo(messenger.end)
                }
                .debounceClickable {
                    analytics.logEvent(
                        event = menuSettingLabel,
                        trigger = "click",
                        parameters = mapOf("curr_page_id" to HOME_ROUTE),
                    )
                    onSettingClick()
                },
            resId = R.drawable.menu_setting,
            contentDescription = menuSettingLabel,
        )

        DrawableImage(
            modifier = Modifier
                .size(BottomStairSmall, BottomStairLarge)
                .constrainAs(artistMenu) {
                    bottom.linkTo(call.top, margin = 35.dp)
                    start.linkTo(album.end)
                }
                .debounceClickable {
                    analytics.logEvent(
                        event = menuArtistLabel,
                        trigger = "click",
                        parameters = mapOf("curr_page_id" to HOME_ROUTE),
                    )
                    onArtistClick()
                },
            resId = R.drawable.menu_artist,
            contentDescription = menuArtistLabel,
        )

        // Call is the anchor of the menu row: it stands on the upper stair, 24 dp in from the start,
        // and calendar ends 24 dp before the end; messenger, album and calendar stand on call's
        // line and the upper row sits 35 dp above it. Relinking one ref moves its neighbours.
        DrawableImage(
            modifier = Modifier
                .size(BottomStairSmall, BottomStairLarge)
                .constrainAs(call) {
                    // Constrained on both sides: to the strip's start plus 24 dp and to
                    // messenger's start. Together with messenger's and album's links on both sides
                    // and calendar's end margin, this spreads the lower row across the width of
                    // the stair.
                    start.linkTo(stair.start, margin = 24.dp)
                    bottom.linkTo(stair.top)
                    end.linkTo(messenger.start)
                }
                .debounceClickable {
                    analytics.logEvent(
                        event = menuCallLabel,
                        trigger = "click",
                        parameters = mapOf("curr_page_id" to HOME_ROUTE),
                    )
                    // The event is labelled as the call menu, but the callback is onAlbumClick. In
                    // HomeRoute that opens the live screen.
                    onAlbumClick()
                },
            resId = R.drawable.menu_call,
            contentDescription = menuCallLabel,
            contentScale = ContentScale.Fit,
        )

        DrawableImage(
            modifier = Modifier
                .size(BottomStairSmall, BottomStairLarge)
                .constrainAs(messenger) {
                    // Bottom-aligned to call rather than linked to the stair, so moving call moves
                    // the whole lower row.
                    bottom.linkTo(call.bottom)
                    start.linkTo(call.end)
                    end.linkTo(album.start)
                }
                .debounceClickable {
                    analytics.logEvent(
                        event = menuMessengerLabel,
                        trigger = "click",
                        parameters = mapOf("curr_page_id" to HOME_ROUTE),
                    )
                    onMessageClick()
                },
            resId = R.drawable.menu_messenger,
            contentDescription = menuMessengerLabel,
        )

        // At 90 dp tall against the others' 88 dp, and aligned to the same bottom, the album image
        // sticks out 2 dp above its neighbours.
        DrawableImage(
            modifier = Modifier
                .size(StairSpacingSmall, StairSpacingLarge)
                .constrainAs(album) {
                    bottom.linkTo(call.bottom)
                    start.linkTo(messenger.end)
                    end.linkTo(calendar.start)
                }
                .debounceClickable {
                    analytics.logEvent(
                        event = menuAlbumLabel,
                        trigger = "click",
                        parameters = mapOf("curr_page_id" to HOME_ROUTE),
                    )
                    onAlbumsClick()
                },
            resId = R.drawable.menu_album,
            contentDescription = menuAlbumLabel,
        )

        DrawableImage(
            modifier = Modifier
                .size(BottomStairSmall, BottomStairLarge)
                .constrainAs(calendar) {
                    // Mirrors call's 24 dp start margin, so the row has equal insets on both sides
                    // of the stair.
                    end.linkTo(stair.end, margin = 24.dp)
                    bottom.linkTo(call.bottom)
                    start.linkTo(album.end)
                }
                .debounceClickable {
                    analytics.logEvent(
                        event = menuCalendarLabel,
                        trigger = "click",
                        parameters = mapOf("curr_page_id" to HOME_ROUTE),
                    )
                    onCalendarClick()
                },
            resId = R.drawable.menu_calendar,
            contentDescription = menuCalendarLabel,
        )

        // The logo has no explicit size. It sits on top of the call image, aligned to call's
        // start, and so moves with the lower row.
        DrawableImage(
            modifier = Modifier.constrainAs(logo) {
                bottom.linkTo(call.top)
                start.linkTo(call.start)
            },
            resId = R.drawable.img_logo,
            contentDescription = "img_logo",
        )

        // Visible whenever advertisingPopup is non-null, with a fade in and out. Linking both top
        // and bottom to the parent centres it vertically, and AdvertisingPopup fills the screen.
        AnimatedVisibility(
            visible = state.advertisingPopup != null,
            modifier = Modifier.constrainAs(popup) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // During the fade-out the content is still composed while advertisingPopup is already
            // null, so the URL becomes "" for the rest of the animation. Closing sends false, and
            // "do not view today" sends true.
            AdvertisingPopup(
                title = state.advertisingPopup?.photoUrl.orEmpty(),
                onAdClose = { onAdDismiss(false) },
                onDoNotViewTodayClick = { onAdDismiss(true) },
                onAdClick = onAdClick,
            )
        }
    }
}

/**
 * A full-screen dimmed layer, with a centred card (image plus action button) and a row of text
 * buttons below the card.
 */
@Composable
fun AdvertisingPopup(
    modifier: Modifier = Modifier,
    title: String,
    onAdClose: () -> Unit,
    onDoNotViewTodayClick: () -> Unit,
    onAdClick: () -> Unit,
) {
    val colorScheme = ZenvarexThemeTokens.colors
    val typography = ZenvarexThemeTokens.typography
    // Built once per composition from the current theme colours and reused on recomposition. The
    // gradient runs from white to primary.
    val gradient = remember {
        Brush.horizontalGradient(listOf(colorScheme.white, colorScheme.primary))
    }

    // The test id lets UI tests find the overlay by ADVERTISING_POPUP_TAG.
    Column(
        modifier = modifier
            .testId(ADVERTISING_POPUP_TAG)
            .fillMaxSize()
            .background(colorScheme.dim)
            // Swallows clicks so they don't reach the screen behind the popup.
            .noRippleClickable {},
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Clipping to the medium shape rounds the image's corners as well as the background's.
        Column(
            modifier = Modifier
                .width(PopupWidth)
                .clip(MaterialTheme.shapes.medium)
                .background(ZenvarexThemeTokens.colors.white, MaterialTheme.shapes.medium),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Fixed at 295 by 357 dp and cropped, so images with other proportions lose their
            // edges rather than leaving gaps.
            NetworkImage(
                modifier = Modifier.size(PopupWidth, PopupHeight),
                url = title,
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // VIEW_EVENTS_DETAIL_TAG is both this button's test id and its visible label, so
            // editing the text also changes what tests look up.
            GradientButton(
                modifier = Modifier
                    .testId(VIEW_EVENTS_DETAIL_TAG)
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                onClick = onAdClick,
                brush = gradient,
                contentPadding = PaddingValues(10.dp),
            ) {
                Text(text = VIEW_EVENTS_DETAIL_TAG)
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
        // Placed outside the card, directly on the dim layer. That is why the separator is drawn
        // in white.
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onDoNotViewTodayClick) {
                Text(text = DO_NOT_VIEW_TODAY_LABEL)
            }
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = "|",
                style = typography.body2.copy(color = ZenvarexThemeTokens.colors.white),
            )
            Spacer(modifier = Modifier.width(12.dp))
            TextButton(onClick = onAdClose) {
                Text(text = closeAdLabel)
            }
        }
    }
}

/**
 * With both back press and outside tap turned off, the OK button is the only path to
 * onDismissRequest. The two links pass their label and URL to onUrlSelected.
 */
@Composable
fun BlacklistedDialog(
    termOfUseUrl: String,
    operationPolicy: String,
    onDismissRequest: () -> Unit,
    onUrlSelected: (String, String) -> Unit,
    onRestoreClick: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = onDismissRequest) {
                // A platform string resource, so the button label comes from the system.
                Text(text = stringResource(android.R.string.ok))
            }
        },
        title = {
            Text(text = stringResource(R.string.blacklisted_title))
        },
        text = {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = stringResource(R.string.blacklisted_message),
                    textAlign = TextAlign.Center,
                    style = ZenvarexThemeTokens.typography.body1.copy(color = ZenvarexThemeTokens.colors.textPrimary),
                )
                Spacer(modifier = Modifier.height(16.dp))
                // stringResource is a composable call and cannot run inside the clickable lambda,
                // so the label is read here and captured.
                val termsOfUse = stringResource(R.string.terms_of_use)
                Text(
                    text = termsOfUse,
                    modifier = Modifier.clickable {
                        onUrlSelected(termsOfUse, termOfUseUrl)
                    },
                    textDecoration = TextDecoration.Underline,
                    style = ZenvarexThemeTokens.typography.body1.copy(color = ZenvarexThemeTokens.colors.textPrimary),
                )
                Spacer(modifier = Modifier.height(16.dp))
                val operationPolicyLabel = stringResource(R.string.operation_policy)
                Text(
                    text = operationPolicyLabel,
                    modifier = Modifier.clickable {
                        // Sends the label together with the operationPolicy URL, matching the
                        // (label, url) order of the terms link.
                        onUrlSelected(operationPolicyLabel, operationPolicy)
                    },
                    textDecoration = TextDecoration.Underline,
                    style = ZenvarexThemeTokens.typography.body1.copy(color = ZenvarexThemeTokens.colors.textPrimary),
                )
                Spacer(modifier = Modifier.height(16.dp))
                // Calls onRestoreClick, which HomeRoute maps to openSubscriptionManagement.
                Text(
                    text = stringResource(R.string.unsubscribe),
                    modifier = Modifier.clickable {
                        onRestoreClick()
                    },
                    textDecoration = TextDecoration.Underline,
                    style = ZenvarexThemeTokens.typography.body1.copy(color = ZenvarexThemeTokens.colors.textPrimary),
                )
            }
        },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
    )
}

/**
 * Uses a default HomeUiState and an empty title, so the header and bell render without network
 * data.
 */
@Preview
@Composable
fun PreviewHomeScreen() {
    ZenvarexTheme {
        HomeScreen(
            state = HomeViewModel.HomeUiState(),
            title = "",
            onAlbumClick = {},
            onSettingClick = {},
            onAlbumsClick = {},
            onCalendarClick = {},
            onMessageClick = {},
            onArtistClick = {},
            onPodcastClick = {},
            onNotificationClick = {},
            onBlacklistDialogDismiss = {},
            onUrlSelected = { _, _ -> },
            onUnsubscribeClick = {},
            onResume = {},
            onAdClick = {},
            onAdDismiss = {},
        )
    }
}

@Preview
@Composable
fun PreviewAdvertisingPopup() {
    // The empty title gives NetworkImage an empty URL, so the preview shows the layout without an
    // advertisement image.
    ZenvarexTheme {
        AdvertisingPopup(
            title = "",
            onAdClose = {},
            onDoNotViewTodayClick = {},
            onAdClick = {},
        )
    }
}

/**
 * HOME_ROUTE is used both for the screen view and as curr_page_id. Each menu label below is both
 * the analytics event name and the image's content description.
 */
const val HOME_ROUTE = "home"
const val menuCallLabel = "Menu Call"
const val menuMessengerLabel = "Menu Messenger"
const val menuAlbumLabel = "Menu Album"
const val menuCalendarLabel = "Menu Calendar"
const val menuPodcastLabel = "Menu Podcast"
const val menuSettingLabel = "Menu Setting"
/**
 * Whatever this value is set to is the event name and content description for the artist menu
 * item.
 */
const val menuArtistLabel = "Menu Starlight"
/**
 * Read only by the popup's testId, so UI tests rely on this value.
 */
const val ADVERTISING_POPUP_TAG = "Advertising popup"
const val VIEW_EVENTS_DETAIL_TAG = "View event's detail"
/**
 * Shown as button text, so changing it changes what users see.
 */
const val DO_NOT_VIEW_TODAY_LABEL = "Do not view today"
const val closeAdLabel = "Close Ad"
