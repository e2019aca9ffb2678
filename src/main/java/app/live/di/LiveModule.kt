/*
 * Hilt bindings in the singleton component: RemoteApi resolves to LiveRepositoryImpl and
 * RemoteDataSource resolves to RemoteDataSourceImpl.
 */
package app.live.di

import app.data.source.RemoteDataSource
import app.data.source.RemoteDataSourceImpl
import app.network.RemoteApi
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import live.data.LiveRepositoryImpl

/** The live calls' repository and their live chat. */
@Module
@InstallIn(SingletonComponent::class)
abstract class LiveModule {
    @Binds
    abstract fun bindRemoteApi(impl: LiveRepositoryImpl): RemoteApi

    @Binds
    abstract fun bindRemoteDataSource(impl: RemoteDataSourceImpl): RemoteDataSource
}
