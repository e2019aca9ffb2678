/*
 * Sends each outgoing OkHttp request to the scheme, host and port of a base URL from the config
 * repository when the device's default time zone is Asia/Shanghai, while keeping the original
 * path, query and fragment. Any other zone, or a null base URL, passes the request on unchanged.
 */
package co.evlera.account.repository.remote.retrofit

import co.evlera.account.core.di.WAInjector
import java.io.IOException
import java.util.TimeZone
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class WADynamicUrlInterceptor : Interceptor {

    /**
     * Lazy, so the repository is looked up from WAInjector on the first intercept rather than when
     * the interceptor is built.
     */
    private val configRepository by lazy { WAInjector.provideConfigRepository() }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val timeZoneId = TimeZone.getDefault().id
        val originUrl = originRequest.url
        // Only the Asia/Shanghai time zone is routed to the alternative base URL
        val baseUrl = if (timeZoneId == "Asia/Shanghai") {
            // Blocks the OkHttp calling thread until the config repository answers.
            configRepository.getBaseUrlBlocking()
        } else {
            null
        }
        if (baseUrl == null) {
            return chain.proceed(originRequest)
        }
        val newBaseUrl = baseUrl.toHttpUrlOrNull()
        // If the base URL cannot be parsed, the original URL is used.
        val urlToUse = newBaseUrl?.let {
            originUrl.newBuilder()
                .scheme(it.scheme)
                .host(it.host)
                .port(it.port)
                .build()
        } ?: originUrl
        val newRequest = originRequest.newBuilder().url(urlToUse).build()
        return chain.proceed(newRequest)
    }

    companion object
}
