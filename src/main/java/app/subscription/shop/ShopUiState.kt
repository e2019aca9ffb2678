/*
 * Snapshot of the shop screen: loading flag, current dialog, loaded product details and purchase
 * sheet state, all defaulting to an idle, empty screen; toString labels it
 * SubscriptionShopUiState.
 */
package app.subscription.shop

import app.model.ZenvarexProductDetail as StoreProductDetail
import androidx.compose.runtime.Stable
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

@Stable
data class ShopUiState(
    val isLoading: Boolean = false,
    val dialogState: DialogState = DialogState.NoneDialog,
    val productDetails: ImmutableList<StoreProductDetail> = persistentListOf(),
    val bottomSheetSubscribeState: PurchaseState = PurchaseState.None
) {
    override fun toString(): String =
        "SubscriptionShopUiState(isLoading=$isLoading, dialogState=$dialogState, productDetails=$productDetails, bottomSheetSubscribeState=$bottomSheetSubscribeState)"
}
