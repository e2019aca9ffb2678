// Stand-in for the Kakao SDK's error types (see com/kakao/sdk/Kakao.kt).
package com.kakao.sdk.common.model

sealed class KakaoSdkError(val msg: String) : RuntimeException(msg)

enum class ClientErrorCause { Cancelled, NotSupported, Unknown }

class ClientError(val reason: ClientErrorCause, msg: String = reason.name) : KakaoSdkError(msg)
