/*
 * Hilt singleton bindings for the media interfaces. MediaService resolves to AlbumRepositoryImpl,
 * while both DownloadMediaRepository and TokenService resolve to DownloadMediaRepositoryImpl.
 */
package app.media.di

import app.media.api.DownloadMediaRepository
import app.media.api.MediaService
import app.media.api.TokenService
import app.media.data.AlbumRepositoryImpl
import app.media.data.DownloadMediaRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** The album and download repositories. */
@Module
@InstallIn(SingletonComponent::class)
abstract class MediaModule {
    @Binds
    abstract fun bindMediaService(impl: AlbumRepositoryImpl): MediaService

    @Binds
    abstract fun bindDownloadMediaRepository(impl: DownloadMediaRepositoryImpl): DownloadMediaRepository

    /**
     * This uses the same implementation class as the download binding above. Whether the two
     * bindings share one instance depends on that class's own scope.
     */
    @Binds
    abstract fun bindTokenService(impl: DownloadMediaRepositoryImpl): TokenService
}
