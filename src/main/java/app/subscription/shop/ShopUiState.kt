package app.subscription.shop

import app.model.StoreProductDetail
import androidx.compose.runtime.Stable

@Stable
data class ShopUiState(
    val isLoading: Boolean = false,
    val dialogState: DialogState = DialogState.NoneDialog,
    val productDetails: Wm.c_2<StoreProductDetail> = Wm.a_2.G(),
    val bottomSheetSubscribeState: PurchaseState = PurchaseState.NoPurchase
) {
    /**
     * Log text names this "SubscriptionShopUiState", not the class name, so search logs by that
     * prefix.
     */
    override fun toString(): String =
        "SubscriptionShopUiState(isLoading=$isLoading, dialogState=$dialogState, productDetails=$productDetails, bottomSheetSubscribeState=$bottomSheetSubscribeState)"
}
