package app.subscription.shop

import app.model.ZenvarexProductDetail as StoreProductDetail

/**
 * Product selection state of the subscribe bottom sheet, held by [ShopUiState].
 */
sealed interface PurchaseState {
    /**
     * No product is selected.
     */
    data object None : PurchaseState

    /**
     * The user selected [product] to subscribe to.
     *
     * @property product The selected product
     */
    data class PurchaseNew(
        val product: StoreProductDetail,
    ) : PurchaseState
}
