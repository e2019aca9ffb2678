/*
 * Attaches the access token to each outgoing request as a Bearer header and, when the server
 * answers with an InvalidToken API error, resends the request once with a replacement token.
 * intercept proceeds with the signed request and buffers the response body so it can be both
 * parsed and returned. Error bodies are decoded into ApiError. The replacement token is chosen
 * under a lock on this interceptor instance. If no access token is available, the request is never
 * sent and a TokenNotFound client error is thrown.
 */
package app.auth.network

import com.kakao.sdk.auth.b_2
import com.kakao.sdk.auth.e_2
import com.kakao.sdk.common.model.ApiError
import com.kakao.sdk.common.model.ApiErrorCause
import com.kakao.sdk.common.model.ApiErrorResponse
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import tg.g_2

/**
 * Both collaborators can be passed in. The no-argument form used by accessTokenInterceptorLazy
 * takes them from e_2.b.a() and b_2.f_4.a().
 */
class AccessTokenInterceptor(
    private val tokenManagerProvider: e_2 = e_2.b.a(),
    private val manager: b_2 = b_2.f_4.a()
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // If any step of this chain yields null, the request is never sent and control drops to
        // the TokenNotFound throw at the end.
        val accessToken = tokenManagerProvider.c().a()?.i()
        if (accessToken != null) {
            chain.request().withBearerToken(accessToken)?.let { request ->
                with(chain.proceed(request)) {
                    // 본문은 한 번만 읽을 수 있으므로 읽은 문자열로 새 본문을 만든다
                    val bodyStr = this.body?.string()
                    val newResponseBody =
                        bodyStr?.toResponseBody(
                            this.body?.contentType()
                        )
                    // newResponse keeps the original status and headers but carries the buffered
                    // copy of the body, so it can still be returned after bodyStr consumed the
                    // original stream.
                    val newResponse = this.newBuilder().body(newResponseBody).build()
                    if (!newResponse.isSuccessful) {
                        // Decoding is chained through nulls: a null body, a null l() value or a
                        // null cause each leave apiError null, the when does nothing, and the
                        // buffered response is returned.
                        val apiErrorResponse =
                            bodyStr?.let { g_2.a_5.f().decodeFromString<ApiErrorResponse>(it) }
                        val apiErrorCause =
                            apiErrorResponse?.l()?.toString()?.let { g_2.a_5.f().decodeFromString<ApiErrorCause>(it) }
                        val apiError =
                            apiErrorCause?.let {
                                ApiError(
                                    newResponse.code,
                                    it,
                                    apiErrorResponse
                                )
                            }

                        when (apiError?.j()) {
                            ApiErrorCause.InvalidToken -> {
                                // The stored token is re-read inside the lock, so a thread that
                                // waited here compares against whatever is stored now, not what it
                                // saw before sending.
                                synchronized(this@AccessTokenInterceptor) {
                                    val token = tokenManagerProvider.c().a()
                                    token?.let { token ->
                                        // 저장된 토큰이 요청에 쓴 토큰과 다르면 그대로 쓰고, 같으면 토큰을 갱신
                                        @Suppress("ktlint:standard:no-multi-spaces")
                                        val newAccessToken =
                                            if (token.i() != accessToken) {
                                                token.i()
                                            } else {
                                                @Suppress("TooGenericExceptionCaught")
                                                try {
                                                    manager.o(token).i()
                                                } catch (throwable: Throwable) {
                                                    // A failure from manager.o surfaces as a thrown
                                                    // ug.e_2 rather than as the error response.
                                                    throw ug.e_2(throwable)
                                                }
                                            }

                                        // For the token-check endpoint the original error response
                                        // is returned unchanged, so the check reports the
                                        // rejection instead of being resent.
                                        return if (request.url.toString()
                                                .contains("/v1/user/check_access_token")
                                        ) {
                                            newResponse
                                        } else {
                                            // The resend differs only in its Authorization header.
                                            // Its response is returned without inspection, so a
                                            // second InvalidToken is not handled again.
                                            @Suppress("UnnecessaryVariable")
                                            val response =
                                                chain.proceed(
                                                    request.withBearerToken(
                                                        newAccessToken
                                                    )
                                                )
                                            return response
                                        }
                                    }
                                }
                            }

                            else -> {}
                        }
                    }

                    // Reached for successful responses, errors other than InvalidToken, error
                    // bodies that do not decode to a cause, and a null stored token inside the
                    // lock.
                    return newResponse
                }
            }
        }
        // Only reached when no access token was available before sending; chain.proceed is not
        // called on this path.
        throw ug.e_2(ClientError(ClientErrorCause.TokenNotFound))
    }
}
