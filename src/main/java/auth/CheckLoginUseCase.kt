/*
 * Reports logged in only if the stored access token is non-blank after trimming, so a token of
 * only spaces counts as logged out.
 */
package auth

import app.account.EvleraAccountManager
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

class CheckLoginUseCase @Inject constructor(
    private val evleraAccountManager: EvleraAccountManager
) : SuspendUseCase<NoParams, Boolean>() {
    override suspend fun buildSuspend(params: NoParams): Boolean {
        val accessToken = evleraAccountManager.getAccessToken()
        return accessToken.trim().isNotEmpty()
    }
}
