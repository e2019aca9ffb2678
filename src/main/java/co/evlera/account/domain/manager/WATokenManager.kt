package co.evlera.account.domain.manager

import android.util.Log
import android.webkit.CookieManager
import co.evlera.account.core.di.WAInjector
import co.evlera.account.external.EvleraAccountListener
import co.evlera.account.external.model.InvalidRefreshTokenException
import co.evlera.account.external.model.LoginVersion
import co.evlera.account.external.model.EvleraToken
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.request.RefreshTokenRequest
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.ResponseBody
import org.json.JSONObject

@Suppress("detekt")
internal object WATokenManager {
    /**
     * Both repositories are fetched from WAInjector on first use rather than when the object is
     * initialised, so the injector only has to be ready by the time a token method first touches
     * them.
     */
    private val userRepository: UserRepository by lazy {
        createUserRepository()
    }

    private val localRepository: LocalRepository by lazy {
        createLocalRepository()
    }

    private fun createLocalRepository(): LocalRepository {
        return WAInjector.provideLocalRepository()
    }

    private fun createUserRepository(): UserRepository {
        return WAInjector.provideUserRepository()
    }

    /**
     * lastRefreshTime and lastRefreshResult are written only by updateLastTokenRefreshResult and
     * read only by throttleTokenRefresh, and both public entry points reach them while holding
     * refreshMutex.
     */
    private var lastRefreshTime: Long = 0
    private var lastRefreshResult: TokenRefreshResult? = null

    /**
     * Migration and refresh share this lock, so one network exchange finishes before the next
     * caller checks the version. A caller that was waiting can then hit the throttle and get the
     * cached result without a second request.
     */
    private val refreshMutex = Mutex()

    /**
     * WebView 쿠키와 로컬 사용자 저장소를 모두 정리한다.
     */
    private suspend fun clearUserData() {
        // 1. WebView의 모든 쿠키 제거
        try {
            // The repository is cleared after this block, so it is cleared even if either cookie
            // call throws.
            CookieManager.getInstance().removeAllCookies(null)
            // flush persists the cookie removal requested on the line above.
            CookieManager.getInstance().flush()
        } catch (e: Exception) {
            // WebView가 설치되지 않은 환경에서 발생할 수 있는 예외 처리
            Log.e("EvleraService", "사용자 데이터 삭제 실패. WebView가 설치되지 않았을 수 있습니다.", e)
        }
        localRepository.clearUserStore()
    }

    private suspend fun getRefreshToken(): String {
        // A missing refresh token becomes an empty string, which is still sent in the refresh
        // request.
        return localRepository.getUserStore().refreshToken.orEmpty()
    }

    /**
     * The time check uses the time the last result was recorded. For example, with lastRefreshTime
     * at 10,000 ms, a call at 12,500 ms (difference 2,500) returns the cached result. A call at
     * 13,000 ms runs block, because 3,000 is not below 3000. If nothing is cached, block runs even
     * inside the window.
     */
    private suspend fun throttleTokenRefresh(block: suspend () -> TokenRefreshResult): TokenRefreshResult {
        // 3초 이내의 호출이면 이전 반환값으로 대체
        if (System.currentTimeMillis() - lastRefreshTime < 3000) {
            return lastRefreshResult ?: block()
        }
        return block()
    }

    /**
     * Only the Success branch reads and parses the body. UnexpectedError carries a Throwable, so
     * it is wrapped in an Exception to fit Error.
     */
    private fun transformTokenRefreshResult(response: NetworkResponse<ResponseBody>): TokenRefreshResult =
        when (response) {
            is NetworkResponse.Success -> TokenRefreshResult.getSuccessResult(response)
            is NetworkResponse.ApiError -> TokenRefreshResult.Error(
                exception = response.exception,
                statusCode = response.statusCode,
                errorBody = response.errorBody
            )

            is NetworkResponse.NetworkError -> TokenRefreshResult.Error(exception = response.ioException)
            is NetworkResponse.UnexpectedError -> TokenRefreshResult.Error(exception = Exception(response.throwable))
        }

    /**
     * The time recorded is when the result arrived, not when the request started.
     */
    private fun updateLastTokenRefreshResult(result: TokenRefreshResult) {
        lastRefreshTime = System.currentTimeMillis()
        lastRefreshResult = result
    }

    suspend fun requestTokenMigrationToV2(listener: EvleraAccountListener.RequestTokenMigrationToV2) {
        refreshMutex.withLock {
            // Returning here exits withLock as well, so the lock is released and the listener gets
            // the error without a network call.
            if (localRepository.loadLoginVersion() != LoginVersion.V1) {
                listener.onError(IllegalStateException("evlera Account: Only V1 Token can be migrated to V2 by remote api"))
                return
            }

            throttleTokenRefresh {
                userRepository.updateTokenBy1().first().let { tokenResponse ->
                    transformTokenRefreshResult(tokenResponse)
                }.also { result ->
                    when (result) {
                        is TokenRefreshResult.Success -> {
                            // The tokens are saved before the version is switched to V2. Only
                            // after both does the result become cacheable and the listener get
                            // called.
                            localRepository.saveToken(
                                result.evleraToken.accessToken.orEmpty(),
                                result.evleraToken.refreshToken.orEmpty(),
                            )
                            localRepository.saveLoginVersion(LoginVersion.V2)
                            updateLastTokenRefreshResult(result)
                            listener.onSuccess(result.evleraToken)
                        }
                        is TokenRefreshResult.Error -> {
                            // Errors are not passed to updateLastTokenRefreshResult here, so a
                            // migration retry right after a failure runs the request again.
                            listener.onError(result.exception)
                        }
                    }
                }
            }
        }
    }

    /**
     * 토큰 갱신 요청 결과를 표현하는 sealed interface
     */
    sealed interface TokenRefreshResult {
        data class Success(
            val evleraToken: EvleraToken,
            val statusCode: Int = 200,
            val responseBody: String = "",
        ) : TokenRefreshResult

        /**
         * The defaults of -1 and null remain for network and unexpected errors, which carry no
         * HTTP status or body.
         */
        data class Error(
            val exception: Exception,
            val statusCode: Int = -1,
            val errorBody: String? = null,
        ) : TokenRefreshResult

        companion object {
            fun getSuccessResult(response: NetworkResponse.Success<ResponseBody>): Success {
                // The body is read once into a string and then parsed separately for each key. If
                // either key is missing, getString throws a JSONException, which propagates to the
                // caller instead of becoming an Error result.
                val responseBody = response.body.string()
                val statusCode = response.statusCode
                val evleraToken = EvleraToken(
                    JSONObject(responseBody).getString("accessToken"),
                    JSONObject(responseBody).getString("refreshToken"),
                )
                return Success(
                    evleraToken,
                    statusCode,
                    responseBody,
                )
            }
        }
    }

    suspend fun requestTokenRefresh(): TokenRefreshResult {
        return refreshMutex.withLock {
            // Only a V2 login reaches the network. Any other version gets an immediate Error that
            // is neither cached nor recorded in the throttle state.
            if (localRepository.loadLoginVersion() != LoginVersion.V2) {
                // evlera Account: Only V2 Token can be refreshed by remote api
                return TokenRefreshResult.Error(
                    exception = InvalidRefreshTokenException("Evlera Account : Only V2 Token can be refreshed by remote api"),
                )
            }

            throttleTokenRefresh {
                RefreshTokenRequest(getRefreshToken()).let { refreshTokenRequest ->
                    userRepository.refreshToken(
                        refreshTokenRequest,
                    ).first()
                }.let { refreshToken ->
                    transformTokenRefreshResult(refreshToken)
                }.also {
                    when (it) {
                        is TokenRefreshResult.Success -> {
                            localRepository.saveToken(
                                it.evleraToken.accessToken.orEmpty(),
                                it.evleraToken.refreshToken.orEmpty(),
                            )
                        }
                        is TokenRefreshResult.Error -> {
                            // Only an InvalidRefreshTokenException wipes cookies and the user
                            // store. Any other error leaves the stored tokens in place for a later
                            // retry.
                            if (it.exception is InvalidRefreshTokenException) {
                                clearUserData()
                            }
                        }
                    }
                }.also {
                    // Unlike migration, a refresh records both success and error, so a failed
                    // refresh is replayed to callers for the next 3 seconds.
                    updateLastTokenRefreshResult(it)
                }
            }
        }
    }
}
