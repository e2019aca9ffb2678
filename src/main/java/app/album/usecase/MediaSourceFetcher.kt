/*
 * Passes the string to TokenService and returns that call's Result as is: strings starting with
 * "data:" go to requestToken, and all others go to revokeToken.
 */
package app.album.usecase

import age.verification.Result
import app.media.api.TokenService
import app.usecase.SuspendUseCase
import javax.inject.Inject

class MediaSourceFetcher @Inject constructor(
    private val downloadMediaRepository: TokenService
) : SuspendUseCase<String, Result<Unit>>() {
    override suspend fun buildSuspend(arg: String): Result<Unit> {
        return if (arg.startsWith("data:")) {
            downloadMediaRepository.requestToken(arg)
        } else {
            downloadMediaRepository.revokeToken(arg)
        }
    }
}
