/*
 * For a logged-in user, finds a purchased but unacknowledged store purchase and reports it to the
 * order repository with its product's currency, price, device id and token. It then polls that
 * purchase's status and refreshes the user profile before returning success. When every purchase
 * is purchased and acknowledged, including an empty list, nothing is sent.
 */
package subscription.usecase

import age.verification.Failed
import age.verification.NotLoggedIn
import age.verification.Result
import device.DeviceDataSource
import app.data.repository.OrderRepository
import app.model.Platform
import app.model.PurchaseState
import app.model.ZenvarexProductDetail as StoreProductDetail
import app.model.ZenvarexPurchase as StorePurchase
import app.profile.GetUserProfileUseCase
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import auth.CheckLoginUseCase
import javax.inject.Inject

class RestorePurchaseUseCase @Inject constructor(
    private val checkLoginUseCase: CheckLoginUseCase,
    private val subscriptionRepository: OrderRepository,
    private val getSubscriptionStatusUseCase: GetSubscriptionStatusUseCase,
    private val getUserProfileUseCase: GetUserProfileUseCase,
    private val deviceDataSource: DeviceDataSource,
) : SuspendUseCase<RestorePurchaseUseCase.Params, Result<Unit>>() {

    override suspend fun invoke(params: Params): Result<Unit> {
        if (checkLoginUseCase(NoParams).not()) {
            return Result.Error(NotLoggedIn)
        }

        // The body acts at most once: the first purchase that is not both purchased and
        // acknowledged triggers the handling below and returns.
        params.purchases.forEach { purchase ->
            if (purchase.purchaseState != PurchaseState.PURCHASED || purchase.isAcknowledged.not()) {
                // The trigger and this search differ, so a list holding only a pending purchase
                // triggers the handling, finds nothing here and yields Failed.
                val unacknowledgedPurchase = params.purchases.firstOrNull { it.purchaseState == PurchaseState.PURCHASED && it.isAcknowledged.not() } ?: return Result.Error(Failed)
                // Matches only the purchase's first product id; null entries in productDetails are
                // skipped by the safe call.
                val productDetail = params.productDetails.firstOrNull { it?.productId == unacknowledgedPurchase.products.first() } ?: return Result.Error(Failed)
                // A repository error is rewrapped with its throwable; on success the returned id
                // is the one polled below.
                val purchaseId = when (
                    val result = subscriptionRepository.completePurchase(
                        orderId = unacknowledgedPurchase.orderId,
                        productId = productDetail.productId,
                        deviceId = deviceDataSource.getDeviceId(),
                        currencyCode = productDetail.currencyCode,
                        // Micros to whole currency units, truncated.
                        price = productDetail.priceAmountMicros / 1_000_000,
                        purchaseToken = unacknowledgedPurchase.purchaseToken,
                        platform = Platform.AOS.code,
                    )
                ) {
                    is Result.Success -> result.data
                    is Result.Error -> return Result.Error(result.throwable)
                }
                // The results of the status check and the profile refresh are not used.
                getSubscriptionStatusUseCase(purchaseId)

                getUserProfileUseCase(NoParams)

                // Success is returned even when the status poll ended in an error.
                return Result.Success(Unit)
            }
        }

        // Reached when the list is empty or every purchase is purchased and acknowledged.
        return Result.Success(Unit)
    }

    data class Params(
        val productDetails: List<StoreProductDetail?>,
        val purchases: List<StorePurchase>,
    )
}
