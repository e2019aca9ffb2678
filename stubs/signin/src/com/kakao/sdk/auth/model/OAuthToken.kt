// Stand-in for the Kakao SDK's token and login prompt (see com/kakao/sdk/Kakao.kt).
package com.kakao.sdk.auth.model

class OAuthToken(val accessToken: String, val idToken: String?)

enum class Prompt { LOGIN, SELECT_ACCOUNT }
