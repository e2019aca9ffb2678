package billing

import android.app.Activity
import app.model.ZenvarexProductDetail as StoreProductDetail
import app.model.ZenvarexPurchase as StorePurchase
import billing.model.BillingStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** The store's side of subscriptions: its connection, the user's purchases and the products. */
interface BillingManager {
    val purchases: StateFlow<List<StorePurchase>>

    /** The monthly product's store details. */
    val productDetail: StateFlow<StoreProductDetail?>

    /** The yearly product's store details. */
    val fallbackProductDetail: StateFlow<StoreProductDetail?>

    val purchasesFlow: StateFlow<List<StorePurchase>> get() = purchases

    val monthlyProductFlow: StateFlow<StoreProductDetail?> get() = productDetail

    val yearlyProductFlow: StateFlow<StoreProductDetail?> get() = fallbackProductDetail

    /** The store's answer to each purchase flow and query; OK when [purchases] holds new ones. */
    val statusFlow: Flow<BillingStatus>

    suspend fun connect()

    /** Reads the user's purchases from the store into [purchases]. */
    suspend fun queryPurchases()

    /** Reads the store's details of the backend's products into the product flows. */
    suspend fun queryProductDetails()

    /** Starts the store's purchase of [productId]. */
    suspend fun launchBillingFlow(activity: Activity, productId: String)

    /** Switches the user's store subscription to [newProductId]. */
    suspend fun upDowngrade(activity: Activity, newProductId: String)
}
