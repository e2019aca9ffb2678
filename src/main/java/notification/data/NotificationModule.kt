/*
 * Hilt module in the singleton component that supplies NotificationRepositoryImpl wherever
 * ApiService is injected.
 */
package notification.data

import api.service2.ApiService
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** The notification list's repository. */
@Module
@InstallIn(SingletonComponent::class)
internal interface NotificationModule {
    /**
     * Hilt implements this binding itself, so nothing ever calls it.
     */
    @Binds
    fun bindNotificationRepository(impl: NotificationRepositoryImpl): ApiService
}
