/*
 * STAND-IN (not the real service): Google Play Billing is a service of the device's Play Store,
 * which the app's host (Robolectric) does not have. This plain stand-in answers unpaid: it
 * connects, and the store holds no purchases. Its catalog (stubs/billing/catalog.json, the products
 * as set up in the store) gives the details of the backend's products; a purchase or a plan change
 * is answered as by a store where billing is unavailable, and no purchase is made.
 */
package billing.standin

import age.verification.NetworkError
import age.verification.Result
import android.app.Activity
import app.model.ZenvarexProductDetail
import app.model.ZenvarexPurchase
import app.usecase.NoParams
import billing.BillingManager
import billing.model.BillingStatus
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.io.File
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import app.model.BillingPeriod
import subscription.usecase.GetAllSubscriptionProductsUseCase

@Singleton
class UnpaidBillingManager @Inject constructor(
    private val getAllSubscriptionProductsUseCase: GetAllSubscriptionProductsUseCase,
) : BillingManager {
    override val purchases: StateFlow<List<ZenvarexPurchase>> = MutableStateFlow(emptyList())
    override val productDetail = MutableStateFlow<ZenvarexProductDetail?>(null)
    override val fallbackProductDetail = MutableStateFlow<ZenvarexProductDetail?>(null)
    private val status = MutableSharedFlow<BillingStatus>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    override val statusFlow: SharedFlow<BillingStatus> = status

    /** Connecting reads the product details, as the store's client does once connected. */
    override suspend fun connect() = queryProductDetails()

    override suspend fun queryPurchases() = Unit

    override suspend fun queryProductDetails() {
        val products = when (val result = getAllSubscriptionProductsUseCase(NoParams)) {
            is Result.Error -> {
                status.tryEmit(if (result.throwable is NetworkError.NoNetwork) BillingStatus.NO_NETWORK else BillingStatus.OTHERS)
                return
            }
            is Result.Success -> result.value
        }
        if (products.isEmpty()) return
        val catalog = catalog()
        val details = products.mapNotNull { product ->
            catalog[product.productId]?.let { detail(it, product.productType) }
        }
        if (details.isEmpty()) {
            status.tryEmit(BillingStatus.NO_PRODUCTS)
            return
        }
        details.firstOrNull { it.productType == BillingPeriod.MONTHLY }?.let { productDetail.value = it }
        details.firstOrNull { it.productType == BillingPeriod.YEARLY }?.let { fallbackProductDetail.value = it }
    }

    /** The store cannot take a payment: billing is unavailable, nothing is bought. */
    override suspend fun launchBillingFlow(activity: Activity, productId: String) {
        status.tryEmit(BillingStatus.NONE_RECOVERABLE_ERROR)
    }

    override suspend fun upDowngrade(activity: Activity, newProductId: String) {
        status.tryEmit(BillingStatus.NONE_RECOVERABLE_ERROR)
    }

    private fun catalog(): Map<String, JsonObject> {
        val file = File("stubs/billing/catalog.json").takeIf { it.exists() } ?: File("../stubs/billing/catalog.json")
        if (!file.exists()) return emptyMap()
        return JsonParser.parseString(file.readText()).asJsonObject.getAsJsonArray("products")
            .map { it.asJsonObject }
            .associateBy { it.get("productId").asString }
    }

    private fun detail(o: JsonObject, period: BillingPeriod): ZenvarexProductDetail {
        val micros = o.get("priceAmountMicros").asLong
        val currency = o.get("currencyCode").asString
        val format = NumberFormat.getCurrencyInstance(Locale.US).apply { this.currency = Currency.getInstance(currency) }
        val productId = o.get("productId").asString
        val basePlanId = o.get("basePlanId").asString
        return ZenvarexProductDetail(
            productId = productId,
            productName = o.get("name").asString,
            title = o.get("title").asString,
            basePlanId = basePlanId,
            offerId = o.get("offerId").asString,
            offerToken = "$productId/$basePlanId",
            currencyCode = currency,
            priceAmountMicros = micros,
            formattedPrice = format.format(micros / 1_000_000.0),
            productType = period,
        )
    }
}

@Module
@InstallIn(SingletonComponent::class)
interface UnpaidBillingModule {
    @Binds
    fun bindBillingManager(impl: UnpaidBillingManager): BillingManager
}
