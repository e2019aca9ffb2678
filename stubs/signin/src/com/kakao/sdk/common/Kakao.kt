// Stand-in for the Kakao SDK's login (com.kakao.sdk v2-user/v2-auth, not served by the
// registry): KakaoTalk is never installed here, and the Kakao account login answers with the
// account of stubs.signin.SignInStandIn, or a cancelled ClientError.
package com.kakao.sdk.common

import android.content.Context

object KakaoSdk {
    var appKey: String? = null
        private set

    @JvmStatic
    fun init(context: Context, appKey: String, customScheme: String? = null, loggingEnabled: Boolean? = null) {
        this.appKey = appKey
    }
}
