package app.zenvarex.di

import Mj.a_2
import Qk.f_2
import co.evlera.zenvarex.core.network.ZenvarexNetworkDataSource as PhoningNetworkDataSource
import app.data.remote.RemoteApi
import podcast.data.PodcastRepositoryImpl
import preferences.PhoningPreferencesDataSource
import uj.h_2
import uj.i_2
import wj.e_2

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
