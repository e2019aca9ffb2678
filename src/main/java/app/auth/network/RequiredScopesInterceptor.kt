/*
 * Watches each response for an InsufficientScope API error. When one appears, it blocks the
 * calling thread while a request for the missing scopes runs, then resends the original request
 * with the new token. The body is buffered and rebuilt as in AccessTokenInterceptor so it can be
 * parsed and still returned. The scope request is a chain of three nested asynchronous callbacks
 * whose result or error is handed back through local variables and a CountDownLatch of one. Any
 * other response, including other errors, passes through unchanged.
 */
package app.auth.network

import com.kakao.sdk.auth.a_2
import com.kakao.sdk.auth.c_2
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.model.ApiError
import com.kakao.sdk.common.model.ApiErrorCause
import com.kakao.sdk.common.model.ApiErrorResponse
import com.kakao.sdk.common.model.ApplicationContextInfo
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import rg.b_2
import tg.g_2
import ug.e_2
import java.util.concurrent.CountDownLatch

/**
 * contextInfo defaults to b_2.a.b(); only its d() value is used, as an argument to c_2.l.
 */
class RequiredScopesInterceptor(
    private val contextInfo: ApplicationContextInfo = b_2.a.b(),
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // The request is forwarded unchanged; this interceptor never adds a token before the first
        // attempt.
        with(chain.proceed(originalRequest)) {
            val bodyStr = this.body?.string()
            val newResponseBody =
                bodyStr?.toResponseBody(
                    this.body?.contentType(),
                )

            val newResponse = this.newBuilder().body(newResponseBody).build()

            if (!newResponse.isSuccessful) {
                val apiErrorResponse = bodyStr?.let { g_2.a_5.f().decodeFromString<ApiErrorResponse>(it) }
                val apiErrorCause =
                    apiErrorResponse?.l()?.toString()?.let { g_2.a_5.f().decodeFromString<ApiErrorCause>(it) }
                val apiError =
                    apiErrorCause?.let {
                        ApiError(
                            newResponse.code,
                            it,
                            apiErrorResponse,
                        )
                    }

                // 인가 과정에서 필요한 동의 항목을 추가로 받아야하는 경우.
                if (apiError?.j() == ApiErrorCause.InsufficientScope) {
                    // An absent or empty scope list cannot drive the scope request, so it becomes
                    // an Unknown-cause error. That error keeps apiError.l() and the n() and h()
                    // fields of the original error response, with the message requiredScopes not
                    // exist.
                    apiError.k().n().let { requiredScopes ->
                        if (requiredScopes.isNullOrEmpty()) {
                            val apiErrorResponse =
                                ApiErrorResponse(
                                    ApiErrorCause.Unknown.c(),
                                    "requiredScopes not exist",
                                    null,
                                    apiError.k().n(),
                                    apiError.k().h(),
                                )
                            val apiError =
                                ApiError(
                                    apiError.l(),
                                    ApiErrorCause.Unknown,
                                    apiErrorResponse,
                                )
                            throw e_2(apiError)
                        }
                        // Each shown callback path counts the latch down exactly once: the outer
                        // error, the authorization-code error, or the token callback. So await
                        // returns after the first error or after the token request completes.
                        val countDownLatch = CountDownLatch(1)
                        // These locals are written from the callbacks and read only after await.
                        // The latch's countDown/await ordering makes those writes visible to this
                        // thread.
                        var oAuthToken: OAuthToken? = null
                        var throwable: Throwable? = null

                        a_2.c.a().b { authCode, error ->
                            error?.let {
                                throwable = it
                                countDownLatch.countDown()
                            }
                                ?: run {
                                    // The same state value is passed to the authorization-code
                                    // request and to the token request that follows it.
                                    val state = c_2.e_4.b()

                                    // 추가 동의가 필요한 scope 로 인가 코드 요청
                                    c_2.l(
                                        c_2.e_4.c(),
                                        contextInfo.d(),
                                        null,
                                        requiredScopes,
                                        null,
                                        authCode,
                                        null,
                                        null,
                                        null,
                                        state,
                                        null,
                                        { code: String?, error: Throwable? ->
                                            // 인가 코드 요청 오류
                                            error?.let {
                                                throwable = it
                                                countDownLatch.countDown()
                                            }
                                                ?: run {
                                                    // 인가 코드로 토큰 요청
                                                    a_2.c.a().f(code!!, state) { tokenStateToken, error ->
                                                        oAuthToken = tokenStateToken
                                                        // The token callback records both its token and its
                                                        // error before opening the latch; which one is used
                                                        // is decided after await.
                                                        throwable = error
                                                        countDownLatch.countDown()
                                                    }
                                                }
                                        },
                                        746,
                                        null,
                                    )
                                }
                        }
                        // await has no timeout, so the OkHttp call thread stays blocked until one
                        // of the callbacks counts down.
                        countDownLatch.await()
                        // A non-null token with a non-null i() value triggers one resend of
                        // newResponse.request with that value as the Bearer token. The resent
                        // response is returned without being checked again.
                        oAuthToken?.let {
                            val chainRequest =
                                it.i()?.let { newAccessToken ->
                                    chain.proceed(newResponse.request.withBearerToken(newAccessToken))
                                }

                            chainRequest?.run {
                                return this
                            }
                        }
                        // Reached when no resent response was produced; the recorded error is
                        // rethrown wrapped in e_2.
                        throw e_2(throwable!!)
                    }
                }
            }

            // Successful responses and errors other than InsufficientScope return the buffered
            // copy.
            return newResponse
        }
    }
}
