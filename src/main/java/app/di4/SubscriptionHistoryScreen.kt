/*
 * Draws the subscription history screen in Jetpack Compose, with tap handlers that send events
 * back to the view model. SubscriptionRoute collects the UI state and the subscription type from a
 * Hilt view model and consumes a one-time Boolean result left on the navigation back stack. It
 * passes the state to the private SubscriptionHistoryScreen, which picks either the empty layout
 * or the details layout and overlays a loading indicator. Taps go through small top-level
 * handlers, most of which first log an analytics event under SETTING_ROUTE with the country value.
 * Each handler then sends a SubscriptionHistoryEvent to the view model's handleEvent.
 */
package app.di4

import app.analytics.EventLogger as AnalyticsLogger
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import commonui.component.ZenvarexIcon as AppIcon
import commonui.component.ZenvarexIconButton as AppIconButton
import androidx.compose.material3.TopAppBar
import commonui.component.ImageBackgroundScreen as BackgroundImageBox
import app.designsystem.GradientButton
import commonui.component.ZenvarexLoadingProgress as LoadingIndicator
import commonui.component.AnalyticsEffectWidget as LogScreenView
import app.designsystem.noRippleClickable
import java.util.Locale
import app.model.Platform as PurchasePlatform
import app.model.ZenvarexProductDetail as SubscriptionProduct
import app.model.SubscriptionStatus
import app.subscription.card.SubscriptionPlanCard
import app.resources.R
import app.theme.ZenvarexThemeTokens as AppTheme
import app.theme.bodyLarge
import app.theme.bodyMedium
import app.theme.buttonGradientEnd
import app.theme.caption
import app.theme.headline
import app.theme.link
import app.theme.title
import app.theme.ZenvarexTheme as AppThemeProvider
import analytics.LocalEventLogger as LocalAnalyticsLogger
import util.DateFormatter

/**
 * Used both as the screen name for the screen-view log and as the first argument of every logEvent
 * call in this file, so changing it moves all of this screen's analytics under a new key.
 */
const val SETTING_ROUTE = "setting/subscr"

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SubscriptionHistoryScreen(
    uiState: SubscriptionHistoryUiState,
    productState: SubscriptionType,
    onEvent: (SubscriptionHistoryEvent) -> Unit
) {
    val topAppBarState = rememberTopAppBarState()
    // The pinned behavior keeps the bar in place while content scrolls, and the remembered bar
    // state keeps its scroll state across recompositions.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(topAppBarState)
    val analytics = LocalAnalyticsLogger.current
    // Every event from this screen carries the same one-entry map, with the key "cur_subscr_id"
    // holding analytics.country.
    LogScreenView(SETTING_ROUTE, mapOf("cur_subscr_id" to analytics.country))
    BackgroundImageBox(imageRes = R.drawable.chatlist_background, contentDescription = "chatlist_background") {
        // The transparent container lets the background image from the enclosing box show behind
        // both layouts.
        Scaffold(
            topBar = {
                SubscriptionHistoryAppBar(
                    scrollBehavior = scrollBehavior,
                    onBack = {
                        analytics.logEvent(
                            SETTING_ROUTE,
                            "click.top.back",
                            mapOf("cur_subscr_id" to analytics.country)
                        )
                        onEvent(SubscriptionHistoryEvent.GoBack)
                    }
                )
            },
            containerColor = Color.Transparent
        ) { innerPadding ->
            if (productState == SubscriptionType.NONE) {
                // The NONE type always gets the empty layout, whatever uiState holds.
                EmptySubscription(
                    modifier = Modifier.fillMaxSize().padding(innerPadding),
                    onEvent = onEvent
                )
            } else if (productState == SubscriptionType.MONTHLY || productState == SubscriptionType.YEARLY) {
                // For any SubscriptionType value other than NONE, MONTHLY or YEARLY, neither
                // layout is drawn and only the loading indicator can appear.
                val product = uiState.currentProductDetail
                // A paid type with no product detail yet draws nothing in the content area, so the
                // screen stays blank until the detail arrives.
                if (product != null) {
                    // The argument names do not match what they carry: productDetail gets the
                    // subscription status, productPrice gets the next payment date, and store gets
                    // the product detail.
                    MySubscription(
                        modifier = Modifier.fillMaxSize().padding(innerPadding),
                        productDetail = uiState.subscriptionState,
                        productPrice = uiState.nextPaymentDate,
                        platform = uiState.subscriptionMethod,
                        store = product,
                        onEvent = onEvent
                    )
                }
            }
            // It is placed after the branches in the same content lambda, so it draws on top of
            // whichever layout is shown, and it appears only while isLoading is true.
            LoadingIndicator(visible = uiState.isLoading, color = AppTheme.colors.loadingIndicator)
        }
    }
}

@Composable
fun SubscriptionRoute(navController: NavController, viewModel: SubscriptionHistoryViewModel = hiltViewModel()) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Subscription type is a separate flow from uiState, so the two can update at different times;
    // the screen branch follows this one alone.
    val productState by viewModel.subscriptionType.collectAsStateWithLifecycle()

    // One-time result handed back by the next screen through the saved state handle.
    val result = navController.currentBackStackEntry?.savedStateHandle
        ?.getStateFlow<Any?>("NavResultKey", null)
        ?.collectAsState()
    // Values that are null or not Boolean are ignored. True asks the view model to refresh, while
    // false is only cleared.
    LaunchedEffect(result) {
        val value = result?.value as? Boolean
        if (value != null) {
            if (value) {
                viewModel.refresh()
            }
            // Removing the key consumes the result, so a later run of this effect does not see the
            // same value again.
            navController.currentBackStackEntry?.savedStateHandle?.remove<Any>("NavResultKey")
        }
    }

    // All taps end up in viewModel.handleEvent through this method reference.
    SubscriptionHistoryScreen(
        uiState = uiState,
        productState = productState,
        onEvent = viewModel::handleEvent
    )
}

@Composable
private fun EmptySubscription(modifier: Modifier = Modifier, onEvent: (SubscriptionHistoryEvent) -> Unit) {
    val analytics = LocalAnalyticsLogger.current
    Column(
        modifier = modifier.padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val colors = AppTheme.colors
        // The brush is built once per composition entry, fading vertically from white to the
        // theme's buttonGradientEnd colour.
        val gradient = remember { Brush.verticalGradient(listOf(Color.White, colors.buttonGradientEnd)) }
        Text(text = stringResource(R.string.subscription_empty_title), style = AppTheme.typography.headline)
        Spacer(Modifier.height(15.dp))
        Text(text = stringResource(R.string.subscription_empty_description_1), style = AppTheme.typography.bodyLarge)
        Text(text = stringResource(R.string.subscription_empty_description_2), style = AppTheme.typography.bodyLarge)
        Spacer(Modifier.height(15.dp))
        Text(text = stringResource(R.string.subscription_empty_guide), style = AppTheme.typography.headline)
        Spacer(Modifier.height(25.dp))
        // The purchase tap logs "click.no_subscr.purchase" and sends OpenShop.
        GradientButton(
            modifier = Modifier,
            onClick = { onClickPurchase(analytics, onEvent) },
            brush = gradient,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp)
        ) {
            Text(text = stringResource(R.string.subscription_purchase))
        }
        Spacer(Modifier.height(20.dp))
        // The underlined link goes through onClickCancel, which logs "click.no_subscr.restore" and
        // sends RestorePurchase.
        Text(
            text = stringResource(R.string.subscription_restore),
            modifier = Modifier.clickable { onClickCancel(analytics, onEvent) },
            textDecoration = TextDecoration.Underline,
            style = AppTheme.typography.link
        )
    }
}

@Composable
private fun MySubscription(
    modifier: Modifier = Modifier,
    productType: ScrollState = rememberScrollState(),
    productDetail: SubscriptionStatus,
    productPrice: Long,
    platform: PurchasePlatform,
    store: SubscriptionProduct,
    onEvent: (SubscriptionHistoryEvent) -> Unit
) {
    val analytics = LocalAnalyticsLogger.current
    // Padding comes before verticalScroll, so the padding stays fixed and everything inside,
    // notice texts included, scrolls as one column.
    Column(modifier = modifier.padding(20.dp).verticalScroll(productType)) {
        Row(
            modifier = Modifier.padding(bottom = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.my_subscription_title),
                style = AppTheme.typography.title.copy(color = Color.Black)
            )
            // The change-subscription button is offered only for ACTIVE; EXPIRE_SOON, EXPIRED and
            // UNKNOWN show only the title.
            if (productDetail == SubscriptionStatus.ACTIVE) {
                OutlinedButton(
                    onClick = { onClickChange(analytics, onEvent) },
                    modifier = Modifier.height(20.dp),
                    border = BorderStroke(0.5.dp, Color.Black),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Text(text = stringResource(R.string.subscription_change))
                }
            }
        }
        // The card is marked active for every status except EXPIRED, so EXPIRE_SOON and UNKNOWN
        // also count as active here.
        SubscriptionPlanCard(product = store, isActive = productDetail != SubscriptionStatus.EXPIRED)
        Spacer(Modifier.height(20.dp))
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(
                    text = stringResource(R.string.subscription_status_label),
                    style = AppTheme.typography.bodyMedium.copy(color = AppTheme.colors.textSecondary)
                )
                Text(
                    text = when (productDetail) {
                        SubscriptionStatus.ACTIVE -> stringResource(R.string.subscription_status_active)
                        SubscriptionStatus.EXPIRE_SOON -> stringResource(R.string.subscription_status_expire_soon)
                        SubscriptionStatus.EXPIRED -> stringResource(R.string.subscription_status_expired)
                        SubscriptionStatus.UNKNOWN -> stringResource(R.string.subscription_status_unknown)
                    },
                    style = AppTheme.typography.bodyMedium
                )
            }
            // ACTIVE and EXPIRE_SOON each add a date row with a different label, but both format
            // the same productPrice value. EXPIRED and UNKNOWN add no date row.
            when (productDetail) {
                SubscriptionStatus.ACTIVE -> {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        Text(
                            text = stringResource(R.string.subscription_next_payment_label),
                            style = AppTheme.typography.bodyMedium.copy(color = AppTheme.colors.textSecondary)
                        )
                        // Uses the first per-app locale set through AppCompatDelegate. When that
                        // list is empty, get(0) gives null and the device default locale is used.
                        val locale = AppCompatDelegate.getApplicationLocales().get(0) ?: Locale.getDefault()
                        // The date pattern comes from a string resource, so each translation can
                        // set its own format for the same timestamp.
                        Text(
                            text = DateFormatter.format(
                                locale,
                                productPrice,
                                stringResource(R.string.subscription_date_format)
                            ),
                            style = AppTheme.typography.bodyMedium
                        )
                    }
                }

                SubscriptionStatus.EXPIRE_SOON -> {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        Text(
                            text = stringResource(R.string.subscription_expire_date_label),
                            style = AppTheme.typography.bodyMedium.copy(color = AppTheme.colors.textSecondary)
                        )
                        // Same locale fallback as the ACTIVE branch: the per-app locale first,
                        // then the device default.
                        val locale = AppCompatDelegate.getApplicationLocales().get(0) ?: Locale.getDefault()
                        Text(
                            text = DateFormatter.format(
                                locale,
                                productPrice,
                                stringResource(R.string.subscription_date_format)
                            ),
                            style = AppTheme.typography.bodyMedium
                        )
                    }
                }

                // These statuses still need an explicit branch because the status enum is matched
                // case by case.
                SubscriptionStatus.EXPIRED, SubscriptionStatus.UNKNOWN -> {}
            }
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(
                    text = stringResource(R.string.subscription_platform_label),
                    style = AppTheme.typography.bodyMedium.copy(color = AppTheme.colors.textSecondary)
                )
                // UNIDENTIFIED maps to an empty string, so that row shows only its label, with an
                // underlined empty value.
                Text(
                    text = when (platform) {
                        PurchasePlatform.AOS -> stringResource(R.string.subscription_platform_android)
                        PurchasePlatform.IOS -> stringResource(R.string.subscription_platform_ios)
                        PurchasePlatform.UNIDENTIFIED -> ""
                    },
                    modifier = Modifier.clickable { onClickAos(platform, onEvent) },
                    textDecoration = TextDecoration.Underline,
                    style = AppTheme.typography.bodyMedium
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppIcon(iconRes = R.drawable.ic_restore)
                Spacer(Modifier.width(4.dp))
                // The restore link has no ripple. It logs "click.my_subscr.restore" and sends the
                // same RestorePurchase event as the empty layout's link.
                Text(
                    text = stringResource(R.string.subscription_restore),
                    modifier = Modifier.noRippleClickable(onClick = { onClickRestore(analytics, onEvent) }),
                    textDecoration = TextDecoration.Underline,
                    style = AppTheme.typography.bodyMedium.copy(color = AppTheme.colors.textSecondary)
                )
            }
            // The resubscribe notice appears only for EXPIRED, the same status that marks the plan
            // card inactive.
            if (productDetail == SubscriptionStatus.EXPIRED) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(AppTheme.colors.noticeBackground)
                        .padding(start = 10.dp, top = 15.dp, end = 10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(R.string.subscription_expired_notice),
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.bodyLarge
                    )
                    // Resubscribing sends OpenShop, the same event as the empty layout's purchase
                    // button, but logs under "click.my_subscr.subscr_again".
                    TextButton(onClick = { onClickResubscribe(analytics, onEvent) }) {
                        Text(text = stringResource(R.string.subscription_subscribe_again))
                    }
                }
            }
        }
        // The notice section sits outside the spaced inner column, so its spacing comes only from
        // this padding.
        Text(
            text = stringResource(R.string.subscription_notice_title),
            modifier = Modifier.padding(top = 30.dp, end = 20.dp, bottom = 14.dp),
            style = AppTheme.typography.title.copy(color = Color.Black)
        )
        // The eight notice strings are fixed resources shown for every status, each in the caption
        // style and tertiary text colour.
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(
                text = stringResource(R.string.subscription_notice_1),
                style = AppTheme.typography.caption.copy(color = AppTheme.colors.textTertiary)
            )
            Text(
                text = stringResource(R.string.subscription_notice_2),
                style = AppTheme.typography.caption.copy(color = AppTheme.colors.textTertiary)
            )
            Text(
                text = stringResource(R.string.subscription_notice_3),
                style = AppTheme.typography.caption.copy(color = AppTheme.colors.textTertiary)
            )
            Text(
                text = stringResource(R.string.subscription_notice_4),
                style = AppTheme.typography.caption.copy(color = AppTheme.colors.textTertiary)
            )
            Text(
                text = stringResource(R.string.subscription_notice_5),
                style = AppTheme.typography.caption.copy(color = AppTheme.colors.textTertiary)
            )
            Text(
                text = stringResource(R.string.subscription_notice_6),
                style = AppTheme.typography.caption.copy(color = AppTheme.colors.textTertiary)
            )
            Text(
                text = stringResource(R.string.subscription_notice_7),
                style = AppTheme.typography.caption.copy(color = AppTheme.colors.textTertiary)
            )
            Text(
                text = stringResource(R.string.subscription_notice_8),
                style = AppTheme.typography.caption.copy(color = AppTheme.colors.textTertiary)
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SubscriptionHistoryAppBar(
    modifier: Modifier = Modifier,
    scrollBehavior: TopAppBarScrollBehavior,
    onBack: () -> Unit
) {
    // Both container colours are transparent, so the bar never tints and the background image
    // shows through whatever the scroll position.
    val colors = TopAppBarDefaults.topAppBarColors(
        containerColor = Color.Transparent,
        scrolledContainerColor = Color.Transparent
    )
    TopAppBar(
        modifier = modifier,
        title = { Text(text = stringResource(R.string.subscription_history_title)) },
        navigationIcon = {
            AppIconButton(onClick = onBack) {
                AppIcon(iconRes = R.drawable.ic_back)
            }
        },
        colors = colors,
        scrollBehavior = scrollBehavior
    )
}

/**
 * Renders in light and dark themes with a default UI state and the NONE type, so only the empty
 * layout is previewed.
 */
@PreviewLightDark
@Composable
private fun PreviewNoneSubscriptionHistoryScreen() {
    AppThemeProvider {
        SubscriptionHistoryScreen(
            uiState = SubscriptionHistoryUiState(),
            productState = SubscriptionType.NONE,
            onEvent = {}
        )
    }
}

/**
 * Called from the restore link in the empty layout; despite its name, it logs the no-subscription
 * restore tap and sends RestorePurchase.
 */
private fun onClickCancel(analytics: AnalyticsLogger, onEvent: (SubscriptionHistoryEvent) -> Unit)
{
    analytics.logEvent(SETTING_ROUTE, "click.no_subscr.restore", mapOf("cur_subscr_id" to analytics.country))
    onEvent(SubscriptionHistoryEvent.RestorePurchase)
}

/**
 * Called from the empty layout's purchase button; it logs the tap, then asks the view model to
 * open the shop.
 */
private fun onClickPurchase(analytics: AnalyticsLogger, onEvent: (SubscriptionHistoryEvent) -> Unit)
{
    analytics.logEvent(SETTING_ROUTE, "click.no_subscr.purchase", mapOf("cur_subscr_id" to analytics.country))
    onEvent(SubscriptionHistoryEvent.OpenShop)
}

/**
 * Reached only through the button shown for ACTIVE status; it logs the tap, then sends
 * ChangeSubscription.
 */
private fun onClickChange(analytics: AnalyticsLogger, onEvent: (SubscriptionHistoryEvent) -> Unit)
{
    analytics.logEvent(SETTING_ROUTE, "click.my_subscr.change_subscr", mapOf("cur_subscr_id" to analytics.country))
    onEvent(SubscriptionHistoryEvent.ChangeSubscription)
}

/**
 * Called from the restore link in the details layout; it uses the my_subscr key but sends the same
 * event as onClickCancel.
 */
private fun onClickRestore(analytics: AnalyticsLogger, onEvent: (SubscriptionHistoryEvent) -> Unit)
{
    analytics.logEvent(SETTING_ROUTE, "click.my_subscr.restore", mapOf("cur_subscr_id" to analytics.country))
    onEvent(SubscriptionHistoryEvent.RestorePurchase)
}

/**
 * Called from the expired notice's button; it logs the tap, then sends OpenShop, as
 * onClickPurchase does.
 */
private fun onClickResubscribe(analytics: AnalyticsLogger, onEvent: (SubscriptionHistoryEvent) -> Unit)
{
    analytics.logEvent(SETTING_ROUTE, "click.my_subscr.subscr_again", mapOf("cur_subscr_id" to analytics.country))
    onEvent(SubscriptionHistoryEvent.OpenShop)
}

/**
 * Unlike the other handlers, it logs nothing and takes the platform instead of the analytics
 * logger.
 */
private fun onClickAos(platform: PurchasePlatform, onEvent: (SubscriptionHistoryEvent) -> Unit)
{
    // Only AOS sends an event; IOS and UNIDENTIFIED taps are ignored, so OpenPlayStoreSubscription
    // is sent only for Android purchases.
    if (platform == PurchasePlatform.AOS) {
        onEvent(SubscriptionHistoryEvent.OpenPlayStoreSubscription)
    }
}
