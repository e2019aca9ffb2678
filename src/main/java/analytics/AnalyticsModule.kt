/*
 * Hilt module in the singleton component that builds the app's analytics stack: a Retrofit client
 * for the log service, the Firebase Analytics instance, and an EventLogger implementation that
 * receives both. Hilt fills provideEventLogger's parameters from the other two providers, plus the
 * application Context and a CoroutineScope that must also be bound in the graph. Every provider is
 * @Singleton, so one instance of each is shared app-wide.
 */
package analytics

import android.content.Context
import app.analytics.EventLogger
import app.analytics.ZenvarexLoggerImpl
import app.analytics.api.LogServiceApi
import app.config.ServerConfig
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class AnalyticsModule {
    @Provides
    @Singleton
    fun provideLogServiceApi(): LogServiceApi {
        // The base URL is read from ServerConfig once, at first injection. Retrofit rejects a base
        // URL whose path does not end in "/". Only the read timeout is raised, to 30 seconds; the
        // other OkHttp timeouts keep their defaults. Gson uses default settings.
        return Retrofit.Builder()
            .baseUrl(ServerConfig.logServiceBaseUrl())
            .client(
                OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .build()
            .create(LogServiceApi::class.java)
    }

    @Provides
    @Singleton
    fun provideFirebaseAnalytics(): FirebaseAnalytics {
        return Firebase.analytics
    }

    @Provides
    @Singleton
    fun provideEventLogger(
        @ApplicationContext context: Context,
        cLogServiceApi: LogServiceApi,
        coroutineScope: CoroutineScope,
        firebaseAnalytics: FirebaseAnalytics
    ): EventLogger {
        // The logger gets the Context, API client, scope and Firebase instance in this argument
        // order.
        return ZenvarexLoggerImpl(
            context,
            cLogServiceApi,
            coroutineScope,
            firebaseAnalytics,
        )
    }

}
