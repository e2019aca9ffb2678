/*
 * Refreshes account tokens and migrates V1 tokens to V2 through a remote API. Both operations run
 * behind one mutex and share a short throttle. init must be called first, because both operations
 * read the repositories it sets. Each operation checks the stored login version, then runs its
 * request inside throttleTokenRefresh, which may return the result saved by cacheRefreshResult
 * instead. toTokenRefreshResult turns network responses into TokenRefreshResult. New tokens are
 * saved locally, and an invalid refresh token clears cookies and the user store.
 */
package co.evlera.account.util

import android.webkit.CookieManager
import co.evlera.account.external.EvleraAccountListener
import co.evlera.account.external.model.InvalidRefreshTokenException
import co.evlera.account.external.model.LoginVersion
import co.evlera.account.external.model.EvleraToken
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.request.RefreshTokenRequest
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ym.G
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

internal object TokenManager {

    sealed interface TokenRefreshResult {
        data class Success(
            val evleraToken: EvleraToken,
            val statusCode: Int = 200,
            val responseBody: String = ""
        ) : TokenRefreshResult

        data class Error(
            val exception: Exception,
            val statusCode: Int = -1,
            val errorBody: String? = null
        ) : TokenRefreshResult

        companion object {
            /**
             * The body is parsed as JSON. getString throws JSONException if "accessToken" or
             * "refreshToken" is missing, and nothing here catches it.
             */
            fun getSuccessResult(response: NetworkResponse.Success<G>): Success {
                val body = response.body.w()
                val statusCode = response.statusCode
                val refreshData = JSONObject(body)
                val evleraToken = EvleraToken(
                    refreshData.getString("accessToken"),
                    refreshData.getString("refreshToken")
                )
                return Success(evleraToken, statusCode, body)
            }
        }
    }

    /**
     * Both are lateinit, so calling either operation before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userRepository: UserRepository
    private lateinit var localRepository: LocalRepository

    // Token refresh throttling
    private val refreshMutex = Mutex()
    private const val REFRESH_THROTTLE_MILLIS = 3L * 1000 // 3s
    /**
     * Starting at 0 means the first call is never throttled, because now minus 0 is far above
     * 3000.
     */
    private var lastRefreshTimeMillis: Long = 0
    /**
     * Null means nothing is cached, so throttleTokenRefresh calls refresh even inside the window.
     */
    private var lastRefreshResult: TokenRefreshResult? = null

    fun init(userRepository: UserRepository, localRepository: LocalRepository) {
        TokenManager.userRepository = userRepository
        TokenManager.localRepository = localRepository
    }

    suspend fun requestTokenMigrationToV2(listener: EvleraAccountListener.RequestTokenMigrationToV2): Unit =
        refreshMutex.withLock {
            // Only a V1 login can migrate. Any other version reports an error to the listener,
            // with no request and no cache update.
            if (localRepository.loadLoginVersion() != LoginVersion.V1) {
                listener.onError(IllegalStateException("evlera Account: Only V1 Token can be migrated to V2 by remote api"))
                return
            }

            throttleTokenRefresh {
                val response = userRepository.updateTokenBy1().first()
                val refreshResult = toTokenRefreshResult(response)
                when (refreshResult) {
                    is TokenRefreshResult.Success -> {
                        // Null tokens are stored as empty strings.
                        val accessToken = refreshResult.evleraToken.accessToken ?: ""
                        val refreshToken = refreshResult.evleraToken.refreshToken ?: ""
                        localRepository.saveToken(accessToken, refreshToken)
                        // Once V2 is saved, later requestTokenRefresh calls pass their version
                        // check.
                        localRepository.saveLoginVersion(LoginVersion.V2)
                        // Only a successful migration is cached. An error leaves the earlier
                        // timestamp and result in place.
                        cacheRefreshResult(refreshResult)
                        listener.onSuccess(refreshResult.evleraToken)
                    }

                    is TokenRefreshResult.Error -> {
                        listener.onError(refreshResult.exception)
                    }
                }
                refreshResult
            }
        }

    suspend fun requestTokenRefresh(): TokenRefreshResult = refreshMutex.withLock {
        val loginVersion = localRepository.loadLoginVersion()
        // A non-V2 login gets an error straight away, with no request and no cache update.
        if (loginVersion != LoginVersion.V2) {
            return TokenRefreshResult.Error(InvalidRefreshTokenException("Evlera Account : Only V2 Token can be refreshed by remote api"))
        }

        return throttleTokenRefresh {
            // If no refresh token is stored, an empty string is sent.
            val refreshToken = getRefreshToken()
            val response = userRepository.refreshToken(RefreshTokenRequest(refreshToken)).first()
            val refreshResult: TokenRefreshResult = toTokenRefreshResult(response)
            when (refreshResult) {
                is TokenRefreshResult.Success -> {
                    val accessToken = refreshResult.evleraToken.accessToken ?: ""
                    val refreshToken = refreshResult.evleraToken.refreshToken ?: ""
                    localRepository.saveToken(accessToken, refreshToken)
                }

                is TokenRefreshResult.Error -> {
                    // Clear session if refresh token is invalid
                    if (refreshResult.exception is InvalidRefreshTokenException) {
                        clearSession()
                    }
                }
            }
            // Both successes and errors are cached. For example, a network error cached at 0 ms is
            // returned again to a call at 2000 ms without a new request.
            cacheRefreshResult(refreshResult)
            refreshResult
        }
    }

    /**
     * Only ApiError keeps its status code and error body. NetworkError and UnexpectedError fall
     * back to -1 and null.
     */
    private fun toTokenRefreshResult(response: NetworkResponse<G>): TokenRefreshResult =
        when (response) {
            is NetworkResponse.Success -> {
                TokenRefreshResult.getSuccessResult(response)
            }

            is NetworkResponse.ApiError -> {
                TokenRefreshResult.Error(
                    response.exception,
                    response.statusCode,
                    response.errorBody
                )
            }

            is NetworkResponse.NetworkError -> {
                TokenRefreshResult.Error(response.ioException)
            }

            is NetworkResponse.UnexpectedError -> {
                TokenRefreshResult.Error(Exception(response.throwable))
            }
        }

    private suspend fun throttleTokenRefresh(refresh: suspend () -> TokenRefreshResult): TokenRefreshResult {
        val now = System.currentTimeMillis()
        // Example: if the last result was cached at 10,000 ms, a call at 12,500 ms gives 2,500 <
        // 3,000, so the cached result is returned. At 13,000 ms the difference is not below 3,000,
        // so refresh runs. Callers hold refreshMutex, so the timestamp and result are read and
        // written one call at a time.
        return if (now - lastRefreshTimeMillis < REFRESH_THROTTLE_MILLIS) {
            return lastRefreshResult ?: refresh()
        } else {
            refresh()
        }
    }

    private fun cacheRefreshResult(result: TokenRefreshResult?) {
        // The timestamp is taken after the request finishes, so the window counts from completion.
        lastRefreshTimeMillis = System.currentTimeMillis()
        lastRefreshResult = result
    }

    private suspend fun clearSession() {
        val cookieManager = CookieManager.getInstance()
        // Passing null means no callback is given for when removal completes.
        cookieManager.removeAllCookies(null)

        localRepository.clearUserStore()
    }

    private suspend fun getRefreshToken(): String {
        val userStore = localRepository.getUserStore()
        return userStore.refreshToken ?: ""
    }
}
