/*
 * Loads the current subscription, turning both a null subscription and the ErrorMarker error into
 * Subscription.EMPTY.
 */
package subscription.usecase

import age.verification.ErrorMarker
import age.verification.Result
import age.verification.map
import app.data.repository.OrderRepository
import app.model.Subscription
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetCurrentSubscriptionUseCase @Inject constructor(
    private val subscriptionRepository: OrderRepository,
) : SuspendUseCase<Unit, Result<Subscription>>() {

    override suspend fun invoke(params: Unit): Result<Subscription> {
        val result = subscriptionRepository.getCurrentSubscription()
        // Only the ErrorMarker error becomes an empty success. Any other error passes through map
        // unchanged.
        if (result is Result.Error && result.error == ErrorMarker) {
            return Result.Success(Subscription.EMPTY)
        }
        return result
            .map { subscription ->
                subscription ?: Subscription.EMPTY
            }
    }
}
