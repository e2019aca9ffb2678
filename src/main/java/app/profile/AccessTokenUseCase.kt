/*
 * Returns the account manager's current access token, which may be null, for callers passing
 * NoParams.
 */
package app.profile

import app.account.EvleraAccountManager
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import javax.inject.Inject

class AccessTokenUseCase @Inject constructor(
    private val accountManager: EvleraAccountManager
) : SuspendUseCase<NoParams, String?>() {
    override suspend fun invoke(arg: NoParams): String? {
        return accountManager.getAccessToken()
    }

}
