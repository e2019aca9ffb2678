/*
 * Copies the request, replacing any Authorization headers with one Bearer header.
 */
package app.auth.network

import okhttp3.Request

internal fun Request.withBearerToken(accessToken: String): Request =
    newBuilder().removeHeader("Authorization").addHeader("Authorization", "Bearer $accessToken").build()
