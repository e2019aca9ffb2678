/*
 * Returns every subscription product from the order repository, but only for a logged-in user.
 */
package subscription.usecase

import age.verification.Result
import app.data.repository.OrderRepository
import app.model.ZenvarexProduct as StoreProduct
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import auth.CheckLoginUseCase
import javax.inject.Inject

class GetAllSubscriptionProductsUseCase @Inject constructor(
    private val checkLoginUseCase: CheckLoginUseCase,
    private val subscriptionRepository: OrderRepository,
) : SuspendUseCase<NoParams, Result<List<StoreProduct>>>() {

    override suspend fun invoke(params: NoParams): Result<List<StoreProduct>> {
        // A logged-out user gets an empty success, not an error, so the repository is queried only
        // after login is confirmed.
        if (!checkLoginUseCase(NoParams)) {
            return Result.Success(emptyList())
        }
        return subscriptionRepository.getAllSubscriptionProducts()
    }
}
