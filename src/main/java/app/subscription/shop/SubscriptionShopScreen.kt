/*
 * Renders the subscription purchase screen. The route collects the view model's UI state and hands
 * it, together with the view model's event handler, to a stateless screen. On first composition
 * the screen requests product details and logs a screen view. It then draws a transparent app bar
 * over a background image, plus whichever dialog `dialogState` selects, the product list, the
 * terms bottom sheet for a chosen product and a loading overlay. Every user action is sent back as
 * a `ShopEvent`, and the only state the composables keep themselves is scroll and app-bar state.
 * Tapping a product opens the terms sheet, and confirming the sheet closes it and sends a
 * subscribe event carrying the activity and product id.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package app.subscription.shop

import android.app.Activity
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import commonui.component.AnalyticsEffectWidget
import analytics.LocalEventLogger as LocalAnalytics
import app.subscription.shop.ShopEvent as SubscriptionShopEvent
import app.model.ZenvarexProductDetail as StoreProductDetail
import app.resources.R
import app.subscription.card.FailureSubscribeDialog
import app.subscription.card.PaymentAndBillingCard
import app.subscription.card.ProcessingPurchaseDialog
import app.subscription.card.RefundCard
import app.subscription.card.SubscriptionCard
import app.subscription.card.SubscriptionTermAndConditionBottomSheet
import app.subscription.card.SubscriptionTicket
import app.subscription.card.SuccessSubscribeDialog
import app.theme.ZenvarexTheme
import app.theme.ZenvarexThemeTokens
import commonui.component.ImageBackgroundScreen
import androidx.compose.material3.CenterAlignedTopAppBar
import commonui.component.ZenvarexLoadingProgress
import commonui.component.ZenvarexIconButton as zenvarexIconButton

/**
 * Lists the purchasable products as tickets, followed by fixed subscription, payment and refund
 * information cards, in one scrolling column.
 */
@Composable
private fun MySubscription(
    modifier: Modifier = Modifier,
    scrollState: ScrollState = rememberScrollState(),
    list: List<StoreProductDetail>,
    onProductSelected: (StoreProductDetail) -> Unit,
    scrollBehavior: TopAppBarScrollBehavior
) {
    // With an empty list nothing at all is drawn, so while details load or after they fail only
    // the dialogs and the loading overlay are visible.
    if (list.isNotEmpty()) {
        val analytics = LocalAnalytics.current
        // `nestedScroll` feeds this column's scroll into the app bar's scroll behavior, which
        // needs the same `scrollBehavior` instance that the app bar receives.
        Column(
            modifier = modifier
                .padding(20.dp)
                .verticalScroll(scrollState)
                .nestedScroll(scrollBehavior.nestedScrollConnection)
        ) {
            list.forEach {
                // Keying by `productId` ties each ticket's composition to its product, so a
                // reordered or changed list keeps per-ticket state with the right product.
                key(it.productId) {
                    SubscriptionTicket(
                        modifier =
                        Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The click is logged first, and then the product is passed on,
                                // which the screen turns into an `OpenTermAndConditionsEvent`.
                                analytics.logEvent(
                                    "setting/subscr_purchase",
                                    "click.subscr_product.purchase",
                                    mapOf("cur_subscr_id" to analytics.country, "product_id" to it.productId),
                                )
                                onProductSelected(it)
                            },
                        product = it,
                        isUpDowngrade = false
                    )
                }
                // Each ticket is followed by a 20dp spacer, and the extra spacer after the loop
                // makes the gap before `SubscriptionCard` 40dp.
                Spacer(modifier = Modifier.height(20.dp))
            }
            Spacer(modifier = Modifier.height(20.dp))

            SubscriptionCard()
            Spacer(modifier = Modifier.height(10.dp))

            PaymentAndBillingCard()
            Spacer(modifier = Modifier.height(10.dp))
            RefundCard()
        }
    }
}

@Composable
@Preview
private fun PreviewSubscriptionShopScreen() {
    // The theme wrapper has no content, so the preview renders an empty surface.
    ZenvarexTheme {
    }
}

@Composable
private fun SubscriptionShopAppBar(
    modifier: Modifier = Modifier,
    scrollBehavior: TopAppBarScrollBehavior,
    onBackClick: () -> Unit
) {
    // Both the resting and the scrolled colors are transparent, so the background image shows
    // through the bar at any scroll position.
    val colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
        containerColor = Color.Transparent,
        scrolledContainerColor = Color.Transparent
    )
    CenterAlignedTopAppBar(
        modifier = modifier,
        title = {},
        navigationIcon = {
            zenvarexIconButton(onClick = onBackClick, iconRes = R.drawable.icons_back)
        },
        colors = colors,
        scrollBehavior = scrollBehavior
    )
}

@Composable
fun SubscriptionShopRoute(
    viewModel: SubscriptionShopViewModel = hiltViewModel()
) {
    // `collectAsStateWithLifecycle` collects only while the lifecycle is at least `STARTED`, and
    // each new state triggers recomposition of the screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Passing `viewModel::onEvent` keeps the screen free of view model references, so every state
    // change goes through that one entry point.
    SubscriptionShopScreen(uiState, viewModel::onEvent)
}

@Composable
private fun SubscriptionShopScreen(
    uiState: ShopUiState,
    onEvent: (SubscriptionShopEvent) -> Unit,
) {
    val context = LocalContext.current
    // The cast throws if this composable is hosted outside an `Activity` context, and the activity
    // is needed later for `SubscribeEvent`.
    val activity = context as Activity
    val subscribeTopAppBarState = rememberTopAppBarState()
    // A pinned scroll behavior keeps the bar in place, and this single instance is shared by the
    // app bar and the product column.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(subscribeTopAppBarState)
    val analytics = LocalAnalytics.current

    // Keyed on `Unit`, this runs once each time the screen enters composition and not on later
    // recompositions.
    LaunchedEffect(Unit) {
        onEvent(SubscriptionShopEvent.GetProductDetailsEvent)
    }

    // Logs the screen view with the same screen name that the click events below use.
    AnalyticsEffectWidget(
        screenName = "setting/subscr_purchase",
        eventParams = mapOf("cur_subscr_id" to analytics.country),
    )

    ImageBackgroundScreen(
        imageRes = R.drawable.chatlist_background,
        contentDescription = "chatlist_background"
    ) {
        // The transparent container lets `ImageBackgroundScreen` show behind the whole scaffold.
        Scaffold(
            topBar = {
                SubscriptionShopAppBar(scrollBehavior = scrollBehavior, onBackClick = {
                    analytics.logEvent(
                        "setting/subscr_purchase",
                        "click.top.close",
                        mapOf("cur_subscr_id" to analytics.country),
                    )
                    onEvent(SubscriptionShopEvent.GoBackEvent)
                })
            },
            containerColor = Color.Transparent,
            content = { innerPadding ->
                when (val dialog = uiState.dialogState) {
                    is DialogState.SuccessSubscribeDialog -> {
                        // This is composed only inside the success branch, so the view is logged
                        // when the success dialog appears.
                        AnalyticsEffectWidget(
                            screenName = "confirm/subscr_processing",
                            eventParams = mapOf(
                                "subscr_status" to analytics.sessionId,
                                "subscr_pur_type" to analytics.language,
                                "product_id" to dialog.productId
                            ),
                        )
                        // Closing the dialog logs the confirmation, clears the dialog first and
                        // only then sends `SubscribeSuccessEvent`.
                        SuccessSubscribeDialog(
                            onDismiss = {
                                analytics.logEvent(
                                    "confirm/subscr_processing",
                                    "click.confirm.ok",
                                    mapOf(
                                        "subscr_status" to analytics.sessionId,
                                        "subscr_pur_type" to analytics.language,
                                        "product_id" to dialog.productId
                                    ),
                                )
                                onEvent(SubscriptionShopEvent.HideDialogEvent)
                                onEvent(SubscriptionShopEvent.SubscribeSuccessEvent)
                            })
                    }
                    is DialogState.ProcessingSubscribeDialog -> {
                        // The processing dialog's dismissal only clears the dialog state and does
                        // not cancel anything shown here.
                        ProcessingPurchaseDialog {
                            onEvent(SubscriptionShopEvent.HideDialogEvent)
                        }
                    }
                    is DialogState.FailureSubscribeDialog -> {
                        // The failure message is a string resource id taken from the dialog state.
                        FailureSubscribeDialog(messageId = dialog.errorMessage) {
                            onEvent(SubscriptionShopEvent.HideDialogEvent)
                        }
                    }
                    is DialogState.NoProductsDetailDialog -> {
                        // This reuses the failure dialog with a fixed message, and closing it also
                        // navigates back, since there is nothing to buy.
                        FailureSubscribeDialog(
                            messageId = R.string.no_product_details
                        ) {
                            onEvent(SubscriptionShopEvent.HideDialogEvent)
                            // The dialogs are composed before the product list but are not
                            // mutually exclusive with it, so the list and the bottom sheet below
                            // can be present at the same time as any dialog.
                            onEvent(SubscriptionShopEvent.GoBackEvent)
                        }
                    }
                    else -> {}
                }

                MySubscription(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    list = uiState.productDetails,
                    onProductSelected = { onEvent(SubscriptionShopEvent.OpenTermAndConditionsEvent(it)) },
                    scrollBehavior = scrollBehavior
                )
                when (val purchaseState = uiState.bottomSheetSubscribeState) {
                    is PurchaseState.PurchaseNew -> {
                        // The product is read once from this state, so both the purchase callback
                        // and the sheet use the same selection.
                        val selectedProduct = purchaseState.product
                        // On purchase the sheet is closed before `SubscribeEvent` is sent with the
                        // activity and the product id. Dismissing only closes the sheet, and the
                        // terms link sends a separate event without closing it.
                        SubscriptionTermAndConditionBottomSheet(
                            selectedProduct = selectedProduct,
                            isUpDowngrade = false,
                            onDismissRequest = { onEvent(SubscriptionShopEvent.CloseTermAndConditionsEvent) },
                            onPurchase = {
                                onEvent(SubscriptionShopEvent.CloseTermAndConditionsEvent)
                                onEvent(SubscriptionShopEvent.SubscribeEvent(activity, selectedProduct.productId))
                            },
                            onOpenTerms = {
                                onEvent(SubscriptionShopEvent.OpenTermsWebViewEvent)
                            })
                    }
                    else -> {}
                }

                ZenvarexLoadingProgress(
                    visible = uiState.isLoading,
                    color = ZenvarexThemeTokens.colors.primary
                )
            }
        )
    }
}
