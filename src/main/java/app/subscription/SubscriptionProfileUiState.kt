/*
 * Holds the immutable screen state for the subscription profile: loading, dialog and bottom-sheet
 * states, products, and the purchase platform.
 */
package app.subscription

import androidx.compose.runtime.Stable
import app.model.Platform
import app.model.ZenvarexProductDetail as StoreProductDetail

/**
 * The defaults give no products, an empty subscription id, and the None and UNIDENTIFIED values.
 */
@Stable
data class SubscriptionProfileUiState(
    val isLoading: Boolean = false,
    val dialogState: SubscribeResult = SubscribeResult.None,
    val bottomSheetSubscribeState: UpDowngradeState = UpDowngradeState.None,
    val currentSubscriptionId: String = "",
    val mySubscriptionProduct: StoreProductDetail? = null,
    val otherSubscription: StoreProductDetail? = null,
    val subscriptionMethod: Platform = Platform.UNIDENTIFIED
)
