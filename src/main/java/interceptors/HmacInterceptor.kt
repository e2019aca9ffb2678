package interceptors

import android.util.Base64
import config.AppConfig
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs each request with the HMAC key the app holds (Keybox): the signature covers the method,
 * the URL and the time. Without a key the request goes unsigned.
 */
class HmacInterceptor @Inject constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val key = AppConfig.hmacKey ?: return chain.proceed(chain.request())
        val request = chain.request()
        val time = System.currentTimeMillis().toString()
        val mac = Mac.getInstance(ALGORITHM).apply { init(SecretKeySpec(key.toByteArray(), ALGORITHM)) }
        val digest = mac.doFinal("${request.method}\n${request.url}\n$time".toByteArray())
        return chain.proceed(
            request.newBuilder()
                .header("X-Timestamp", time)
                .header("X-Signature", Base64.encodeToString(digest, Base64.NO_WRAP))
                .build()
        )
    }

    private companion object {
        const val ALGORITHM = "HmacSHA256"
    }
}
