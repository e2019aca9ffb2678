/*
 * Adapts network data source calls to the OrderRepository contract. Each method makes one network
 * call, converts a successful payload into domain models, and rewraps a failure as a new
 * Result.Error carrying the original throwable. The only state is the injected data source, so the
 * methods can be called in any order. Purchase completion and restoration build their request
 * objects from the same parameters, and deviceId is sent in the request's country field.
 */
package app.settings.data

import co.evlera.zenvarex.core.network.ZenvarexNetworkDataSource as PhoningNetworkDataSource
import age.verification.Result
import app.data.repository.OrderRepository
import app.model.PurchaseStatus
import app.model.PurchaseStatusMapper
import app.model.ZenvarexProduct as StoreProduct
import app.model.Subscription
import co.evlera.zenvarex.core.network.dto.request.CompletePurchaseRequest
import co.evlera.zenvarex.core.network.dto.request.RestorePurchaseRequest
import co.evlera.zenvarex.core.network.dto.toDomain
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 구독 Repository 구현체 (네트워크 레이어 사용)
 */
@Singleton
internal class SubscriptionRepositoryImpl @Inject constructor(
    private val networkDataSource: PhoningNetworkDataSource,
) : OrderRepository {

    override suspend fun getAllSubscriptionProducts(): Result<List<StoreProduct>> {
        return when (val result = networkDataSource.getAllSubscriptionProducts()) {
            is Result.Success -> Result.Success(result.value.map { it.toDomain() })
            is Result.Error -> Result.Error(result.throwable)
        }
    }

    /**
     * Sends the store receipt (purchaseToken) and price details, and returns the subscription id
     * the server assigns.
     */
    override suspend fun completePurchase(
        orderId: String?,
        productId: String,
        deviceId: String,
        currencyCode: String,
        price: Long,
        purchaseToken: String,
        platform: String,
    ): Result<Long> {
        // orderId may be null and is forwarded as is.
        val request = CompletePurchaseRequest(
            transactionId = orderId,
            country = deviceId,
            currency = currencyCode,
            price = price,
            receipt = purchaseToken,
            osType = platform,
            productId = productId,
        )

        // A missing subscriptionId becomes 0L, so a success body without an id yields Success(0)
        // rather than an error.
        return when (val result = networkDataSource.completePurchase(request)) {
            is Result.Success -> Result.Success(result.value.subscriptionId ?: 0L)
            is Result.Error -> Result.Error(result.throwable)
        }
    }

    override suspend fun restorePurchase(
        orderId: String?,
        productId: String,
        deviceId: String,
        currencyCode: String,
        price: Long,
        purchaseToken: String,
        platform: String,
    ): Result<Long> {
        // Uses the same inputs as completePurchase, but platform fills the os field and the
        // request goes to the restore call.
        val request = RestorePurchaseRequest(
            transactionId = orderId,
            productId = productId,
            os = platform,
            country = deviceId,
            receipt = purchaseToken,
            currency = currencyCode,
            price = price,
        )

        // As with completion, a null subscriptionId on success is reported as 0L.
        return when (val result = networkDataSource.restorePurchase(request)) {
            is Result.Success -> Result.Success(result.value.subscriptionId ?: 0L)
            is Result.Error -> Result.Error(result.throwable)
        }
    }

    override suspend fun getCurrentSubscription(): Result<Subscription?> {
        // A successful response with no body gives Success(null) instead of an error, so callers
        // must handle a null subscription.
        return when (val result = networkDataSource.getSubscription()) {
            is Result.Success -> Result.Success(result.value?.toDomain())
            is Result.Error -> Result.Error(result.throwable)
        }
    }

    override suspend fun getPurchaseStatus(purchaseId: Long): Result<PurchaseStatus> {
        // The raw status value from the server is turned into a PurchaseStatus by
        // PurchaseStatusMapper.fromValue.
        return when (val result = networkDataSource.getSubscriptionStatus(purchaseId)) {
            is Result.Success -> Result.Success(PurchaseStatusMapper.fromValue(result.value))
            is Result.Error -> Result.Error(result.throwable)
        }
    }
}
