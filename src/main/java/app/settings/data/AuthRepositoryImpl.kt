/*
 * Wraps the server login and logout calls around the locally stored account. logout sends the
 * package and platform, clears the stored account on success or when the error's throwable is a
 * ThrowableUtils, then returns the server result unchanged. login reaches the server only when a
 * non-empty access token is stored.
 */
package app.settings.data

import age.verification.EmptyToken
import age.verification.Result
import age.verification.ThrowableUtils
import app.account.EvleraAccountManager as AccountManager
import app.data.repository.SyncRepository
import co.evlera.zenvarex.core.network.ZenvarexNetworkDataSource
import co.evlera.zenvarex.core.network.dto.request.LoginRequest
import co.evlera.zenvarex.core.network.dto.request.LogoutRequest
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthRepositoryImpl @Inject constructor(
    private val zenvarexNetworkDataSource: ZenvarexNetworkDataSource,
    private val evleraAccountManager: AccountManager
) : SyncRepository {
    override suspend fun logout(packageName: String, platform: String): Result<Unit> {
        val result = zenvarexNetworkDataSource.logOut(
            LogoutRequest(
                packageName,
                platform
            )
        )

        // Any other error keeps the account, so a failed call leaves the local sign-in in place.
        val shouldClearCache = when (result) {
            is Result.Success -> true
            is Result.Error -> result.throwable is ThrowableUtils
        }

        if (shouldClearCache) {
            evleraAccountManager.clearAccount()
        }

        return result
    }

    override suspend fun login(tokenType: String, deviceToken: String): Result<Unit> {
        // The stored access token is sent along with the token type and device token.
        val token = evleraAccountManager.getAccessToken()
        if (token.isNotEmpty()) {
            return zenvarexNetworkDataSource.logIn(
                LoginRequest(
                    tokenType,
                    deviceToken,
                    token
                )
            )
        } else {
            return Result.Error(EmptyToken)
        }
    }
}
