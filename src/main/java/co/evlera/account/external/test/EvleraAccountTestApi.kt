/*
 * Builds a Retrofit client for a single POST that requests an ad hoc token from the account
 * server, wrapping each outcome in a NetworkResponse through the call-adapter factory. create()
 * first builds an OkHttp client with fixed timeouts, a header interceptor and a logging
 * interceptor. It then builds a Retrofit instance whose converters are tried in order: scalars,
 * then NullOnEmpty, then Gson. The absolute URL in the @POST annotation replaces the base URL for
 * this call.
 */
package co.evlera.account.external.test

import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.converter.gson.GsonConverterFactory
import com.google.gson.GsonBuilder
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.repository.remote.retrofit.NetworkResponseAdapterFactory
import co.evlera.account.repository.remote.retrofit.NullOnEmptyConverterFactory
import retrofit2.Retrofit
import co.evlera.account.util.Logx
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.TimeUnit

interface EvleraAccountTestApi {
    @Headers("Content-Type: application/json")
    @POST("https://account-api.example:443/internalapi/v1/adhoc/token")
    suspend fun adhocToken(@Body body: AdhocTokenBody): NetworkResponse<AdhocTokenResponse>

    companion object {
        // All three timeouts are in seconds and start at 60; nothing shown changes them after
        // that.
        private const val DEFAULT_TIMEOUT = 60L
        private var writeTimeout: Long = DEFAULT_TIMEOUT
        private var readTimeout: Long = DEFAULT_TIMEOUT
        private var connectTimeout: Long = DEFAULT_TIMEOUT

        fun create(): EvleraAccountTestApi {
            // At level NONE the interceptor logs nothing, so logBody only runs once the level is
            // raised.
            val logging = HttpLoggingInterceptor { logBody(it) }.apply {
                level = HttpLoggingInterceptor.Level.NONE
            }

            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(logging)
                .build()

            val gson = GsonBuilder().create()

            val retrofit = Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(NetworkResponseAdapterFactory())
                .baseUrl("https://account-api.example")
                .client(okHttpClient)
                .build()

            return retrofit.create(EvleraAccountTestApi::class.java)
        }

        private fun logBody(msg: String) {
            Logx.json(msg, "HTTP Body")
        }

        // Extra headers that HeaderInterceptor adds to every request
        private fun createHeaders(): HashMap<String, String> {
            return HashMap()
        }

        internal class HeaderInterceptor : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response =
                with(chain) {
                    // OkHttp requests are immutable, so headers are added to a copied builder and
                    // the rebuilt request is passed on.
                    val requestBuilder = request().newBuilder()
                    // createHeaders returns an empty map, so this loop adds nothing as written;
                    // addHeader would append and keep any existing header with the same name.
                    createHeaders().forEach {
                        requestBuilder.addHeader(it.key, it.value)
                    }
                    return@with proceed(requestBuilder.build())
                }
        }
    }
}
