/*
 * Builds the app's network, datastore and account classes by hand, so tests can use them without
 * the app's dependency graph. Every part is lazy and shares one AuthTokenStore and one coroutine
 * scope. dataSource pairs an unauthenticated service with an authenticated one, whose
 * TokenRefreshAuthenticator refreshes through the unauthenticated service. device and
 * accountRepository build on preferences and dataSource. close cancels the scope, ending the
 * datastore's and repository's coroutines, so tests hold the stack in use.
 */
package co.evlera.zenvarex.network

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.analytics.EventLogger
import app.di.network.NetworkModule
import app.di2.DataStoreHelper
import app.di2.ZenvarexPreferences
import app.di3.DataSourceModule
import app.settings.data.UserSettingsRepositoryImpl
import auth.AuthTokenStore
import auth.TokenRefreshAuthenticator
import co.evlera.zenvarex.core.network.ZenvarexNetworkDataSource
import interceptors.AuthInterceptor
import interceptors.ClientInfoInterceptor
import interceptors.HmacInterceptor
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile

/** The app's network and local-data classes, wired as the app's modules wire them. */
class NetworkStack : AutoCloseable {
    val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others in the scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * A single store shared by the interceptor, the authenticator and the service repository, so
     * tests can read the tokens that login or refresh wrote.
     */
    val tokens = AuthTokenStore()

    val dataSource: ZenvarexNetworkDataSource by lazy { NetworkModule.run {
        val converter = provideConverterFactory(provideGson())
        val noAuth = provideNoAuthZenvarexService(provideNoAuthCallFactory(context, HmacInterceptor(), ClientInfoInterceptor(context)), converter)
        // Refresh calls go through the unauthenticated service, whose call factory has neither
        // AuthInterceptor nor authenticator.
        val authenticator = TokenRefreshAuthenticator(tokens) { noAuth }
        val fan = provideZenvarexService(
            provideZenvarexCallFactory(context, AuthInterceptor(tokens), ClientInfoInterceptor(context), HmacInterceptor(), authenticator),
            converter,
        )
        provideServiceRepository(context, noAuth, fan, provideDownloadService(provideDownloadCallFactory()), tokens)
    } }

    // its own file: the app's graph, started with the Application, holds the one on the app's file
    val preferences by lazy {
        // The datastore runs its work in scope, so close also stops it.
        ZenvarexPreferences(DataStoreHelper(PreferenceDataStoreFactory.create(scope = scope) { context.preferencesDataStoreFile("network-stack") }))
    }

    /**
     * The device source keeps its data in the same preferences object the tests read.
     */
    val device by lazy { DataSourceModule.provideDataSource(context, Dispatchers.Main, Dispatchers.IO, preferences) }

    /** The analytics logger is not part of this area: calls to it are dropped. */
    private val logger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EventLogger::class.java)) { _, m, _ ->
        if (m.returnType == String::class.java) "" else null
    } as EventLogger

    /**
     * Uses the stack's scope, the dropped logger, the device source and dataSource, so the
     * repository's calls go to the Backend server.
     */
    val accountRepository by lazy { UserSettingsRepositoryImpl(scope, logger, device, dataSource) }

    override fun close() = scope.cancel()
}
