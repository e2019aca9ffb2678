package billing

import app.model.ZenvarexProductDetail as StoreProductDetail
import app.model.ZenvarexPurchase as StorePurchase
import kotlinx.coroutines.flow.StateFlow

/** The store's side of subscriptions: its connection, the user's purchases and the products. */
interface BillingManager {
    val purchases: StateFlow<List<StorePurchase>>

    val productDetail: StateFlow<StoreProductDetail?>

    val fallbackProductDetail: StateFlow<StoreProductDetail?>

    suspend fun connect()

    /** Reads the user's purchases from the store into [purchases]. */
    suspend fun queryPurchases()
}
