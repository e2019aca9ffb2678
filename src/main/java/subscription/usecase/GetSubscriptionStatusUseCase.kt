/*
 * Polls the order repository for one purchase's status until the answer settles, mapping it to
 * success or to a specific error. A repository error is returned at once, and Unknown is returned
 * once every attempt has come back unsettled.
 */
package subscription.usecase

import age.verification.Failed
import age.verification.Refunded
import age.verification.Result
import age.verification.Unknown
import age.verification.UserIdMismatch
import app.data.repository.OrderRepository
import app.model.PurchaseStatus
import app.usecase.SuspendUseCase
import javax.inject.Inject
import kotlinx.coroutines.delay

class GetSubscriptionStatusUseCase @Inject constructor(
    private val subscriptionRepository: OrderRepository,
) : SuspendUseCase<Long, Result<Unit>>() {

    // Asks for the purchase status up to 30 times, waiting two seconds after each unsettled answer.
    override suspend fun invoke(purchaseId: Long): Result<Unit> {
        // Worst case is about 60 seconds of waiting (30 × 2000 ms), because the wait also follows
        // the last unsettled answer.
        repeat(30) {
            val status = when (val result = subscriptionRepository.getPurchaseStatus(purchaseId)) {
                is Result.Error -> return result
                is Result.Success -> result.data
            }
            when (status) {
                // Pending and duplicated purchases count as success, just like purchased ones.
                PurchaseStatus.PURCHASED, PurchaseStatus.PENDING, PurchaseStatus.DUPLICATED -> return Result.Success(Unit)
                PurchaseStatus.NOT_MATCH_USER_ID -> return Result.Error(UserIdMismatch)
                PurchaseStatus.REFUNDED -> return Result.Error(Refunded)
                PurchaseStatus.FAILED -> return Result.Error(Failed)
                else -> delay(2000L)
            }
        }

        // Reached only when all 30 answers fell into the else branch.
        return Result.Error(Unknown)
    }
}
