/*
 * Hilt module in the singleton component that supplies UserMessageRepositoryImpl wherever
 * AgeVerificationApi is injected.
 */
package message.di

import api.service.AgeVerificationApi
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import message.data.UserMessageRepositoryImpl

/** The chat repository. */
@Module
@InstallIn(SingletonComponent::class)
abstract class MessageModule {
    @Binds
    abstract fun bindChatRepository(impl: UserMessageRepositoryImpl): AgeVerificationApi
}
