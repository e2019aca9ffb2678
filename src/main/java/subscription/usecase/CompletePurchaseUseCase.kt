/*
 * Completes a store purchase on the server. It picks the first purchased, unacknowledged purchase
 * and its matching product detail. It then sends the order, device id, price and token to the
 * order repository. On success it chains through the subscription status and user profile use
 * cases, and finally yields the product id.
 */
package subscription.usecase

import age.verification.ErrorMarker as ErrorKind
import age.verification.Result
import age.verification.map
import device.DeviceDataSource
import app.data.repository.OrderRepository
import app.model.ZenvarexPurchase
import app.model.Platform
import app.model.PurchaseState
import app.model.ZenvarexProductDetail as StoreProductDetail
import app.profile.GetUserProfileUseCase
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

class CompletePurchaseUseCase @Inject constructor(
    private val subscriptionRepository: OrderRepository,
    private val getSubscriptionStatusUseCase: GetSubscriptionStatusUseCase,
    private val getUserProfileUseCase: GetUserProfileUseCase,
    private val deviceDataSource: DeviceDataSource,
) : SuspendUseCase<CompletePurchaseUseCase.Params, Result<String>>() {

    override suspend fun invoke(params: Params): Result<String> {
        // Only the first purchase that is PURCHASED and not yet acknowledged is completed. If the
        // list has none, the result is Error(ErrorKind) and the repository is never called.
        val purchase = params.purchases.firstOrNull { purchase ->
            purchase.purchaseState == PurchaseState.PURCHASED && !purchase.isAcknowledged
        } ?: return Result.Error(ErrorKind)

        // An explicit productId wins; otherwise the purchase's first product id is the key. Null
        // detail entries are passed over, and no match gives Error(ErrorKind).
        val productDetail = params.productDetails.firstOrNull { productDetail ->
            productDetail?.productId == (params.productId ?: purchase.products.first())
        } ?: return Result.Error(ErrorKind)

        // Failures of the status and profile refresh do not fail the purchase.
        return subscriptionRepository.completePurchase(
            orderId = purchase.orderId,
            productId = productDetail.productId,
            deviceId = deviceDataSource.getDeviceId(),
            currencyCode = productDetail.currencyCode,
            price = productDetail.priceAmountMicros / 1_000_000,
            purchaseToken = purchase.purchaseToken,
            platform = Platform.AOS.value,
        ).map { sid ->
            getSubscriptionStatusUseCase(sid)
        }.map {
            getUserProfileUseCase(NoParams)
        }.map {
            // The result carries the matched product id, not the id returned by completePurchase.
            productDetail.productId
        }
    }

    data class Params(
        val productDetails: List<StoreProductDetail?>,
        val purchases: List<ZenvarexPurchase>,
        val productId: String? = null,
    )
}
