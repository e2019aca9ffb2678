/*
 * Binds the RemoteApi interface in Hilt's app-wide component, so injection sites get the podcast
 * repository without depending on its concrete class.
 */
package app.zenvarex.di

import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import co.evlera.zenvarex.core.network.ZenvarexNetworkDataSource as PhoningNetworkDataSource
import app.data.remote.RemoteApi
import podcast.data.PodcastRepositoryImpl
import preferences.PhoningPreferencesDataSource
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn

/**
 * Anything that needs a RemoteApi gets a PodcastRepositoryImpl built from the two zenvarex data
 * sources.
 */
@Module
@InstallIn(SingletonComponent::class)
object ZenvarexRepositoryModule {

    @Singleton
    @Provides
    fun provideZenvarexRepository(
        zenvarexNetworkDataSource: PhoningNetworkDataSource,
        zenvarexPreferencesDataSource: PhoningPreferencesDataSource
    ): RemoteApi {
        // Both data sources come from other Hilt bindings; if either one has no binding, the
        // dependency graph fails to compile.
        return PodcastRepositoryImpl(zenvarexNetworkDataSource, zenvarexPreferencesDataSource)
    }
}
