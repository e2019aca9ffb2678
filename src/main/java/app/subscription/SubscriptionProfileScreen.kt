/*
 * Shows the subscription management screen, and the file-level opt-in covers the experimental
 * Material 3 app bar and scroll-behavior APIs used below. The route collects the view model's UI
 * state and passes it, with the view model's event handler, to a stateless screen. That screen
 * renders only from the state and reports every user action back as a SubscribeAction event. On an
 * image background it lays out a transparent scaffold with a back-arrow app bar, at most one
 * result dialog chosen by the state's dialog value, an optional terms bottom sheet, the scrolling
 * plan list and a loading overlay. Tapping the other plan requests the terms sheet, and accepting
 * the sheet either requests the other-OS dialog or closes the sheet and starts the plan change,
 * with analytics events logged along the way.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package app.subscription

import android.app.Activity
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import analytics.LocalEventLogger
import commonui.component.AnalyticsEffectWidget
import androidx.compose.material3.CenterAlignedTopAppBar
import commonui.component.ZenvarexIcon
import commonui.component.ZenvarexIconButton
import commonui.component.ImageBackgroundScreen as ZenvarexImageBackgroundScreen
import commonui.component.ZenvarexLoadingProgress
import app.model.Platform
import app.model.ZenvarexProductDetail as StoreProductDetail
import app.resources.R
import app.subscription.SubscribeAction as SubscriptionProfileEvent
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
import app.theme.loadingColor
import app.theme.sectionTitle

/**
 * Entry point for navigation: by default the view model comes from Hilt, but a caller can pass one
 * in directly.
 */
@Composable
fun SubscriptionProfileRoute(viewModel: SubscriptionProfileViewModel = hiltViewModel()) {
    // The lifecycle-aware collection pauses while the lifecycle is below STARTED, and the
    // delegated value triggers recomposition on each new state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The method reference sends every event straight to the view model, so this screen keeps no
    // state of its own beyond scroll position.
    SubscriptionProfileScreen(uiState = uiState, onEvent = viewModel::handleEvent)
}

@Composable
private fun SubscriptionProfileAppBar(
    modifier: Modifier = Modifier,
    scrollBehavior: TopAppBarScrollBehavior,
    onBackClick: () -> Unit
) {
    // Both the normal and scrolled container colors are transparent, so the background image stays
    // visible behind the bar whatever its scroll state.
    CenterAlignedTopAppBar(
        modifier = modifier,
        title = { Text(stringResource(R.string.settings_premium_feature_title)) },
        navigationIcon = {
            ZenvarexIconButton(
                onClick = onBackClick
            ) {
                ZenvarexIcon(
                    iconRes = R.drawable.icons_back,
                    contentDescription = null
                )
            }
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = Color.Transparent,
            scrolledContainerColor = Color.Transparent
        ),
        scrollBehavior = scrollBehavior
    )
}

/**
 * Shown for the AlreadySubscribed dialog state; the close button and an outside dismiss both call
 * the same callback.
 */
@Composable
private fun AlreadySubscribedDialog(
    onDismissRequest: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = onDismissRequest) {
                Text(stringResource(R.string.button_close))
            }
        },
        title = {
            Text(stringResource(R.string.settings_already_subscribed_dialog_title))
        },
        text = {
            Text(stringResource(R.string.settings_already_subscribed_dialog_content))
        },
        properties = DialogProperties()
    )
}

/**
 * Shown for the FromAnotherOs dialog state; as in the already-subscribed dialog, the button and an
 * outside dismiss share one callback.
 */
@Composable
private fun PurchaseFromOtherOsDialog(
    onDismissRequest: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = onDismissRequest) {
                Text(stringResource(R.string.button_cancel))
            }
        },
        title = {
            Text(stringResource(R.string.intro_subscription_already_purchase_dialog))
        },
        text = {
            Text(stringResource(R.string.intro_subscription_already_purchase_dialog_support))
        },
        properties = DialogProperties()
    )
}

/**
 * Scrolling plan list: each product section appears only when its product is non-null, so with
 * both null only the three info cards remain.
 */
@Suppress("LongParameterList")
@Composable
private fun SubscriptionProfile(
    modifier: Modifier = Modifier,
    scrollState: ScrollState = rememberScrollState(),
    onEvent: (SubscriptionProfileEvent) -> Unit,
    myProduct: StoreProductDetail?,
    otherProduct: StoreProductDetail?,
) {
    val analyticsHelper = LocalEventLogger.current
    Column(
        modifier = modifier.padding(20.dp).verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The let block acts only as a null check, and the body keeps using the parameter itself,
        // which is smart-cast to non-null.
        myProduct?.let {
            Text(
                text = stringResource(R.string.settings_current_subscribed_plan),
                style = ZenvarexThemeTokens.typography.sectionTitle.copy(color = Color.Black)
            )
            Spacer(Modifier.height(16.dp))

            SubscriptionTicket(
                modifier = Modifier.fillMaxWidth().clickable {
                    // Tapping the current plan starts no purchase; it only emits an event, and any
                    // dialog depends on the state the view model produces in response.
                    onEvent(SubscriptionProfileEvent.ShowAlreadySubscribedDialog)
                },
                product = myProduct,
                isUpDowngrade = true
            )

            Spacer(Modifier.height(32.dp))
        }

        otherProduct?.let {
            Text(
                text = stringResource(R.string.settings_updatable_plan),
                style = ZenvarexThemeTokens.typography.sectionTitle.copy(color = Color.Black)
            )
            Spacer(Modifier.height(16.dp))

            SubscriptionTicket(
                modifier = Modifier.fillMaxWidth().clickable {
                    // Uses the same screen name as the screen-view event in
                    // SubscriptionProfileScreen, so clicks and views group together.
                    analyticsHelper.logEvent(
                        "setting/subscr_purchase",
                        "click.subscr_product.purchase",
                        mapOf(
                            "cur_subscr_id" to analyticsHelper.country,
                            "product_id" to otherProduct.productId
                        )
                    )
                    // The product travels inside the event, and the terms sheet later reads it
                    // back from bottomSheetSubscribeState, so the sheet appears only if the view
                    // model stores it there.
                    onEvent(SubscriptionProfileEvent.OpenTermAndConditions(otherProduct))
                },
                product = otherProduct,
                isUpDowngrade = true
            )

            Spacer(Modifier.height(40.dp))
        }

        // The three info cards take no parameters and render the same content in every state.
        SubscriptionCard()

        Spacer(Modifier.height(10.dp))

        PaymentAndBillingCard()

        Spacer(Modifier.height(10.dp))

        RefundCard()
    }
}

/**
 * Stateless screen: every visible element is derived from uiState, and user actions go out only
 * through onEvent.
 */
@Suppress("ModifierMissing")
@Composable
private fun SubscriptionProfileScreen(
    uiState: SubscriptionProfileUiState,
    onEvent: (SubscriptionProfileEvent) -> Unit
) {
    // The cast requires the hosting context to be an Activity; the Activity's only use here is as
    // the first argument of the UpDowngrade event.
    val context = LocalContext.current as Activity
    // The pinned behavior keeps the app bar in place while the list scrolls.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    val analyticsHelper = LocalEventLogger.current

    // Logs the screen view with the same screen name that the back and plan clicks use.
    AnalyticsEffectWidget(
        screenName = "setting/subscr_purchase",
        eventParams = mapOf(
            "cur_subscr_id" to analyticsHelper.country
        )
    )

    ZenvarexImageBackgroundScreen(
        imageRes = R.drawable.chatlist_background,
        contentDescription = "chatlist_background"
    ) {
        // A transparent container lets the image from ZenvarexImageBackgroundScreen show behind the
        // content.
        Scaffold(
            modifier = Modifier,
            topBar = {
                SubscriptionProfileAppBar(
                    scrollBehavior = scrollBehavior,
                    onBackClick = {
                        analyticsHelper.logEvent(
                            "setting/subscr_purchase",
                            "click.top.close",
                            mapOf(
                                "cur_subscr_id" to analyticsHelper.country
                            )
                        )

                        onEvent(SubscriptionProfileEvent.GoBack)
                    }
                )
            },
            containerColor = Color.Transparent
        ) { innerPadding ->
            when (uiState.dialogState) {
                is SubscribeResult.FromAnotherOs -> {
                    // The when over dialogState renders at most one dialog, and each dismiss only
                    // sends HideDialog, so a dialog stays until the view model's state changes.
                    PurchaseFromOtherOsDialog(onDismissRequest = {
                        onEvent(SubscriptionProfileEvent.HideDialog)
                    })
                }

                is SubscribeResult.SuccessSubscribe -> {
                    // The effect sits inside this branch, so the confirmation-screen event is
                    // logged only while the success state is shown.
                    AnalyticsEffectWidget(
                        screenName = "confirm/subscr_processing",
                        eventParams = mapOf(
                            "subscr_status" to analyticsHelper.sessionId,
                            "subscr_pur_type" to analyticsHelper.language,
                            "product_id" to uiState.dialogState.productId
                        )
                    )

                    // Order matters: HideDialog is sent first, then SubscribeSuccess, and both
                    // reach the handler one after the other in that sequence.
                    SuccessSubscribeDialog(onDismiss = {
                        analyticsHelper.logEvent(
                            "confirm/subscr_processing",
                            "click.confirm.ok",
                            mapOf(
                                "subscr_status" to analyticsHelper.sessionId,
                                "subscr_pur_type" to analyticsHelper.language,
                                "product_id" to uiState.dialogState.productId
                            )
                        )

                        onEvent(SubscriptionProfileEvent.HideDialog)
                        onEvent(SubscriptionProfileEvent.SubscribeSuccess)
                    })
                }

                is SubscribeResult.ProcessingSubscribe -> {
                    ProcessingPurchaseDialog(onDismiss = {
                        onEvent(SubscriptionProfileEvent.HideDialog)
                    })
                }

                is SubscribeResult.AlreadySubscribed -> {
                    AlreadySubscribedDialog(onDismissRequest = {
                        onEvent(SubscriptionProfileEvent.HideDialog)
                    })
                }

                is SubscribeResult.FailureSubscribe -> {
                    // The message id comes from the failure state, so the dialog text follows
                    // whatever error the view model recorded.
                    FailureSubscribeDialog(
                        onDismiss = {
                            onEvent(SubscriptionProfileEvent.HideDialog)
                        },
                        messageId = uiState.dialogState.errorMessage
                    )
                }

                // With no pending result, nothing is drawn.
                SubscribeResult.None -> {}
            }

            // Copying the property into a local value lets the type check below smart-cast it and
            // read the product once.
            val bottomSheetState = uiState.bottomSheetSubscribeState
            if (bottomSheetState is UpDowngradeState.UpDowngradeSubscription) {
                val product = bottomSheetState.product
                SubscriptionTermAndConditionBottomSheet(
                    selectedProduct = product,
                    isUpDowngrade = true,
                    onDismissRequest = {
                        onEvent(SubscriptionProfileEvent.CloseTermAndConditions)
                    },
                    onPurchase = {
                        if (uiState.subscriptionMethod == Platform.IOS) {
                            // When the current subscription was bought on iOS, the sheet is not
                            // closed and only the other-OS dialog is requested, so no purchase
                            // starts from this device.
                            onEvent(SubscriptionProfileEvent.ShowAnotherOsDialog)
                        } else {
                            // Otherwise the sheet is closed before the plan change starts, so the
                            // two events reach the handler in that order.
                            onEvent(SubscriptionProfileEvent.CloseTermAndConditions)
                            onEvent(
                                SubscriptionProfileEvent.UpDowngrade(
                                    context,
                                    product.productId
                                )
                            )
                        }
                    }
                )
            }

            // innerPadding keeps the list below the app bar, and fillMaxSize lets the vertical
            // scroll take the remaining height.
            SubscriptionProfile(
                modifier = Modifier.fillMaxSize().padding(innerPadding),
                onEvent = onEvent,
                myProduct = uiState.mySubscriptionProduct,
                otherProduct = uiState.otherSubscription
            )
            // Composed after the list in the same content block, so the progress indicator draws
            // over it while isLoading is true.
            ZenvarexLoadingProgress(
                visible = uiState.isLoading,
                color = ZenvarexThemeTokens.colors.loadingColor
            )
        }
    }
}

/**
 * Preview with a default state, which shows whatever the default state holds for products, dialogs
 * and loading.
 */
@Preview
@Composable
fun PreviewSubscriptionProfileScreen() {
    ZenvarexTheme {
        SubscriptionProfileScreen(
            uiState = SubscriptionProfileUiState(),
            onEvent = {}
        )
    }
}

/**
 * Preview of the already-subscribed dialog on its own, with a no-op dismiss.
 */
@Preview
@Composable
fun PreviewAlreadyPurchasedDialog() {
    ZenvarexTheme {
        AlreadySubscribedDialog(onDismissRequest = {})
    }
}

/**
 * Preview of the other-OS dialog on its own, with a no-op dismiss.
 */
@Preview
@Composable
fun PreviewPurchaseFromOtherOsDialog() {
    ZenvarexTheme {
        PurchaseFromOtherOsDialog(onDismissRequest = {})
    }
}
