/*
 * Maps the repository's age-verification state to an access decision. Verified states, and known
 * ages at or above the threshold, allow access, while unknown and supervisor-pending states map to
 * their own results. An error state leads to anything but ALLOW_ACCESS only when the region is
 * US-TX and the repository reports no supervisor.
 */
package app.profile

import app.data.repository.UserRepository2
import app.model.AgeVerificationResult
import app.model.AgeVerificationState
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

class VerifyUserAgeUseCase @Inject constructor(
    private val ageVerificationRepository: UserRepository2
) : SuspendUseCase<NoParams, AgeVerificationResult>() {

    override suspend fun invoke(arg: NoParams): AgeVerificationResult {
        return when (val ageVerificationState = ageVerificationRepository.getAgeVerificationState()) {
            AgeVerificationState.Verified -> {
                // Allow access
                AgeVerificationResult.ALLOW_ACCESS
            }
            AgeVerificationState.Unknown -> {
                AgeVerificationResult.NO_AUTHENTICATION
            }
            AgeVerificationState.SupervisorPending -> {
                AgeVerificationResult.NO_SUPERVISOR_VERIFICATION
            }
            is AgeVerificationState.AgeKnown -> {
                val ageUpper = ageVerificationState.ageUpper
                // A null upper bound allows access; with MIN_AGE at 13, an ageUpper of 12
                // restricts and 13 allows.
                if (ageUpper != null && ageUpper < MIN_AGE) {
                    // Age under a certain age threshold
                    AgeVerificationResult.RESTRICT_UNDER_13
                } else {
                    AgeVerificationResult.ALLOW_ACCESS
                }
            }
            is AgeVerificationState.Error -> {
                val errorCode = ageVerificationState.errorCode
                handleErrorCases(errorCode)
            }
        }
    }

    private suspend fun handleErrorCases(errorCode: Int?) : AgeVerificationResult {
        // The region comparison ignores case, so "us-tx" also matches.
        val region = ageVerificationRepository.getRegion()
        val isTxoSilverReverification =
            region.equals(REGION_US_TX, ignoreCase = true)
                    && !ageVerificationRepository.hasSupervisor()
        // Outside that case every error code allows access. Inside it, -1, -2, -5 and -6 ask for a
        // store update, -4 and -7 for a services update, -10 for an SDK update, and -9 gives a
        // common error.
        return if (!isTxoSilverReverification) {
            AgeVerificationResult.ALLOW_ACCESS
        } else if (errorCode == -1
            || errorCode == -2
            || errorCode == -5
            || errorCode == -6) {
            AgeVerificationResult.REQUIRE_GOOGLE_PLAY_STORE_UPDATE
        } else if (errorCode == -4 || errorCode == -7) {
            AgeVerificationResult.REQUIRE_GOOGLE_PLAY_SERVICE_UPDATE
        } else if (errorCode == -10) {
            AgeVerificationResult.REQUIRE_SDK_UPDATE
        } else if (errorCode == -9) {
            AgeVerificationResult.COMMON_ERROR
        } else {
            // Any other code, including null, still allows access.
            AgeVerificationResult.ALLOW_ACCESS
        }
    }

    companion object {
        private const val MIN_AGE = 13
        private const val REGION_US_TX = "US-TX"
    }
}
