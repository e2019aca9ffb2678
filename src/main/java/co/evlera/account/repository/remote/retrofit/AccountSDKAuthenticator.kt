/*
 * Answers OkHttp authentication challenges by refreshing the access token and retrying the
 * original request with the new Bearer header. A request qualifies only if it is a first attempt,
 * is not an excluded path under baseUrl, has an error body whose code is EXPIRED_TOKEN, and the
 * login version is V2. Every other case returns null, so the failed response reaches the caller.
 */
package co.evlera.account.repository.remote.retrofit

import co.evlera.account.defines.ErrorCode
import co.evlera.account.domain.manager.WATokenManager
import co.evlera.account.external.model.LoginVersion
import co.evlera.account.repository.entity.response.ErrorResponse
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * 토큰 갱신/리프레쉬 관련 API에서는 Authenticator 동작하지 않음.
 * 토큰 갱신 응답이 401이 발생하는 경우에 처리가 안될수있음
 */
internal class AccountSDKAuthenticator(
    private val baseUrl: String,
    private val noTokenRefreshApiPathList: List<String>,
    private val loginVersionProvider: suspend () -> LoginVersion,
) : Authenticator {
    override fun authenticate(
        route: Route?,
        response: Response,
    ): Request? {
        // A prior response means this one already came from a retry or redirect, so giving up here
        // stops repeated refresh attempts.
        if (response.priorResponse != null) {
            return null
        }

        // 토큰 갱신 api 경우에는 작동하지 않음
        val requestUrl = response.networkResponse?.request?.url?.toString() ?: ""
        // Only URLs starting with baseUrl are checked, and a plain substring match against any
        // listed path skips the refresh.
        if (requestUrl.isNotEmpty() && requestUrl.startsWith(baseUrl)) {
            // BaseUrl로 시작하는 api의 경우만 동작함.
            noTokenRefreshApiPathList.forEach {
                if (requestUrl.contains(it)) {
                    return null
                }
            }
        }

        val responseBody = try {
            // peekBody copies the body without consuming it, so the response stays readable
            // downstream.
            response.peekBody(Long.MAX_VALUE).string()
        } catch (e: Exception) {
            null
        }

        val errorResponse = try {
            Gson().fromJson(
                responseBody,
                ErrorResponse::class.java,
            )
        } catch (e: Exception) {
            null
        }

        if (errorResponse?.errorCode == ErrorCode.EXPIRED_TOKEN) {
            return runBlocking {
                // runBlocking holds this OkHttp thread until the version lookup and refresh
                // finish.
                if (loginVersionProvider() != LoginVersion.V2) {
                    return@runBlocking null
                }

                when (val result = WATokenManager.requestTokenRefresh()) {
                    is WATokenManager.TokenRefreshResult.Success -> {
                        response.request.newBuilder()
                            .header("Authorization", "Bearer ${result.evleraToken.accessToken}")
                            .build()
                    }
                    is WATokenManager.TokenRefreshResult.Error -> null
                }
            }
        }
        return null
    }

}
