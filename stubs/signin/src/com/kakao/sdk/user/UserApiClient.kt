// Stand-in for the Kakao SDK's UserApiClient (see com/kakao/sdk/Kakao.kt).
package com.kakao.sdk.user

import android.content.Context
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.auth.model.Prompt
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import stubs.signin.SignInStandIn

class UserApiClient private constructor() {
    /**
     * Always false in this stub, unlike the Kakao SDK, which checks whether KakaoTalk is
     * installed.
     */
    fun isKakaoTalkLoginAvailable(context: Context) = false

    fun loginWithKakaoTalk(context: Context, callback: (OAuthToken?, Throwable?) -> Unit) =
        callback(null, ClientError(ClientErrorCause.NotSupported))

    fun loginWithKakaoAccount(
        context: Context,
        prompts: List<Prompt>? = null,
        callback: (OAuthToken?, Throwable?) -> Unit,
    ) {
        val account = SignInStandIn.signIn("kakao")
            ?: return callback(null, ClientError(ClientErrorCause.Cancelled))
        callback(OAuthToken("kakao-access-" + account.email, account.idToken), null)
    }

    companion object {
        @JvmStatic val instance = UserApiClient()
    }
}
