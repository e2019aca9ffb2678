package app.zenvarex.di

import app.data.repository.AccountRepository
import app.data.repository.OrderRepository
import app.data.repository.SyncRepository
import app.settings.data.AuthRepositoryImpl
import app.settings.data.SubscriptionRepositoryImpl
import app.settings.data.UserSettingsRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Binds each repository interface the use cases take to its implementation (one line an area). */
@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryBindingModule {
    @Binds
    abstract fun bindAccountRepository(impl: UserSettingsRepositoryImpl): AccountRepository

    @Binds
    internal abstract fun bindOrderRepository(impl: SubscriptionRepositoryImpl): OrderRepository

    @Binds
    abstract fun bindSyncRepository(impl: AuthRepositoryImpl): SyncRepository
}
