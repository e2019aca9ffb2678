/*
 * Sets up the app's networking for Hilt as singletons: one Gson with a Date adapter, three OkHttp
 * clients told apart by @Named, and one Retrofit service per client, all on AppConfig.baseUrl. The
 * no_auth and zenvarex clients both run the client-info and HMAC interceptors and share one disk
 * cache. Only zenvarex adds the auth interceptor and the token refresh authenticator. The download
 * client has neither interceptors nor cache, and the three services are handed to
 * ZenvarexNetworkDataSourceImpl.
 */
package app.di.network

import android.content.Context
import config.AppConfig
import co.evlera.zenvarex.core.network.ZenvarexNetworkDataSource as PhoningNetworkDataSource
import app.network.impl.ZenvarexNetworkDataSourceImpl
import co.evlera.zenvarex.core.network.retrofit.converter.DateTimeConverter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import auth.AuthTokenStore
import auth.TokenRefreshAuthenticator
import interceptors.AuthInterceptor
import interceptors.ClientInfoInterceptor
import interceptors.HmacInterceptor
import javax.inject.Named
import javax.inject.Singleton
import network.api.DownloadApi
import network.api.FanApi
import network.api.NoAuthPhoningApi
import okhttp3.Cache
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit

@InstallIn(SingletonComponent::class)
@Module
object NetworkModule {
    /**
     * Applied to connect, read and write on all three clients, so each phase may take up to 30
     * seconds on its own.
     */
    const val TIMEOUT_SECONDS = 30L
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes of disk cache.
     */
    const val CACHE_SIZE = 10L * 1024 * 1024

    /**
     * Lets the no_auth and zenvarex clients share one Cache object instead of each opening the
     * same directory.
     */
    private var sharedHttpCache: Cache? = null

    /**
     * Synchronized so the check and the store happen as one step when both client providers run at
     * once. If the stored cache uses a different directory, a new Cache is created and replaces it
     * in the field. For example, two calls with context.cacheDir create one Cache and return it
     * twice.
     */
    @Synchronized
    private fun httpCache(directory: File): Cache =
        sharedHttpCache?.takeIf { it.directory == directory } ?: Cache(directory, CACHE_SIZE).also { sharedHttpCache = it }

    @Provides
    @Singleton
    fun provideServiceRepository(
        @ApplicationContext context: Context,
        noAuthZenvarexServiceApi: NoAuthPhoningApi,
        zenvarexServiceApi: FanApi,
        downloadServiceApi: DownloadApi,
        tokenStore: AuthTokenStore,
    ): PhoningNetworkDataSource {
        return ZenvarexNetworkDataSourceImpl(
            context = context,
            noAuthZenvarexApi = noAuthZenvarexServiceApi,
            zenvarexServiceApi = zenvarexServiceApi,
            downloadApi = downloadServiceApi,
            tokenStore = tokenStore,
        )
    }

    @Provides
    @Singleton
    fun provideGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateTimeConverter())
            .create()
    }

    @Provides
    @Singleton
    fun provideConverterFactory(gson: Gson): GsonConverterFactory {
        return GsonConverterFactory.create(gson)
    }

    @Provides
    @Singleton
    @Named("no_auth")
    fun provideNoAuthCallFactory(
        @ApplicationContext context: Context,
        hmacInterceptor: HmacInterceptor,
        clientInfoInterceptor: ClientInfoInterceptor
    ): Call.Factory {
        // The same cacheDir is used by the zenvarex client, which is what lets httpCache hand both
        // clients the same Cache.
        val cacheDirectory = context.cacheDir
        with(OkHttpClient.Builder()) {
            // interceptors
            addInterceptor(clientInfoInterceptor)
            // Interceptors run in the order they are added, so HMAC sees the request after the
            // client-info interceptor has changed it.
            addInterceptor(hmacInterceptor)
            // Added last, so in debug builds it logs full bodies as they look after the other
            // interceptors have run.
            if (AppConfig.isDebug) {
                addInterceptor(
                    HttpLoggingInterceptor().setLevel(
                        HttpLoggingInterceptor.Level.BODY
                    )
                )
            }
            connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            cache(httpCache(cacheDirectory))
            return build()
        }
    }

    @Provides
    @Singleton
    @Named("zenvarex")
    fun provideZenvarexCallFactory(
        @ApplicationContext context: Context,
        authInterceptor: AuthInterceptor,
        clientInfoInterceptor: ClientInfoInterceptor,
        hmacInterceptor: HmacInterceptor,
        tokenRefreshAuthenticator: TokenRefreshAuthenticator,
    ): Call.Factory {
        val cacheDirectory = context.cacheDir
        with(OkHttpClient.Builder()) {
            // The auth interceptor comes first, so client info and HMAC run on the request after
            // it has changed it.
            addInterceptor(authInterceptor)
            addInterceptor(clientInfoInterceptor)
            addInterceptor(hmacInterceptor)
            if (AppConfig.isDebug) {
                addInterceptor(
                    HttpLoggingInterceptor().setLevel(
                        HttpLoggingInterceptor.Level.BODY
                    )
                )
            }
            // OkHttp calls the authenticator when a response is 401, and the request it returns is
            // retried.
            authenticator(tokenRefreshAuthenticator)
            connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            cache(httpCache(cacheDirectory))
            return build()
        }
    }

    @Provides
    @Singleton
    @Named("download")
    fun provideDownloadCallFactory(): Call.Factory {
        with(OkHttpClient.Builder()) {
            if (AppConfig.isDebug) {
                addInterceptor(
                    HttpLoggingInterceptor().setLevel(
                        HttpLoggingInterceptor.Level.BODY
                    )
                )
            }
            connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            return build()
        }
    }

    /**
     * Picks the zenvarex client, so every FanApi call carries auth and can refresh its token.
     */
    @Provides
    @Singleton
    fun provideZenvarexService(
        @Named("zenvarex") okhttpCallFactory: Call.Factory,
        converterFactory: GsonConverterFactory,
    ): FanApi {
        return Retrofit.Builder()
            .baseUrl(AppConfig.baseUrl)
            .callFactory(okhttpCallFactory)
            .addConverterFactory(converterFactory)
            .build()
            .create(FanApi::class.java)
    }

    @Provides
    @Singleton
    fun provideNoAuthZenvarexService(
        @Named("no_auth") okhttpCallFactory: Call.Factory,
        converterFactory: GsonConverterFactory,
    ): NoAuthPhoningApi {
        return Retrofit.Builder()
            .baseUrl(AppConfig.baseUrl)
            .callFactory(okhttpCallFactory)
            .addConverterFactory(converterFactory)
            .build()
            .create(NoAuthPhoningApi::class.java)
    }

    @Provides
    @Singleton
    fun provideDownloadService(
        @Named("download") okhttpCallFactory: Call.Factory,
    ): DownloadApi {
        // No converter factory is added, so DownloadApi methods can only use types Retrofit
        // handles by default, such as ResponseBody.
        return Retrofit.Builder()
            .baseUrl(AppConfig.baseUrl)
            .callFactory(okhttpCallFactory)
            .build()
            .create(DownloadApi::class.java)
    }
}
