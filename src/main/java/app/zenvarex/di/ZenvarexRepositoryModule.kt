package app.zenvarex.di

import dagger.hilt.components.SingletonComponent as a_2
import javax.inject.Singleton as f_2
import co.evlera.zenvarex.core.network.ZenvarexNetworkDataSource as PhoningNetworkDataSource
import app.data.remote.RemoteApi
import podcast.data.PodcastRepositoryImpl
import preferences.PhoningPreferencesDataSource
import dagger.Module as h_2
import dagger.Provides as i_2
import dagger.hilt.InstallIn as e_2

/**
 * Anything that needs a RemoteApi gets a PodcastRepositoryImpl built from the two zenvarex data
 * sources.
 */
@h_2
@e_2(a_2::class)
object ZenvarexRepositoryModule {

    @f_2
    @i_2
    fun provideZenvarexRepository(
        zenvarexNetworkDataSource: PhoningNetworkDataSource,
        zenvarexPreferencesDataSource: PhoningPreferencesDataSource
    ): RemoteApi {
        return PodcastRepositoryImpl(zenvarexNetworkDataSource, zenvarexPreferencesDataSource)
    }
}
