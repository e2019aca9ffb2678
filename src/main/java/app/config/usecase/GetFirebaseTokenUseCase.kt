/*
 * Returns the token fetched from FirebaseService, turning a null result into an empty string so
 * callers test for emptiness instead of null.
 */
package app.config.usecase

import app.firebase.api.FirebaseService
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetFirebaseTokenUseCase @Inject constructor(
    private val firebaseService: FirebaseService
) : SuspendUseCase<NoParams, String>() {

    override suspend fun invoke(param: NoParams): String {
        return firebaseService.fetchToken().orEmpty()
    }
}
