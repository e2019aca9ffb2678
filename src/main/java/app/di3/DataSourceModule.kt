/*
 * A Hilt module in the singleton component that supplies DeviceDataSource as a
 * DeviceDataSourceImpl. It builds it from the application context, the main and IO dispatchers,
 * and the preferences data source.
 */
package app.di3

import android.content.Context
import app.device.DeviceDataSourceImpl
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import device.DeviceDataSource
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import preferences.PhoningPreferencesDataSource

@Module
@InstallIn(SingletonComponent::class)
object DataSourceModule {

    @Singleton
    @Provides
    fun provideDataSource(
        @ApplicationContext
        context: Context,
        @DispatcherQualifier(
            appDispatchers = DispatcherType.Main,
        )
        mainDispatcher: CoroutineDispatcher,
        @DispatcherQualifier(
            appDispatchers = DispatcherType.IO,
        )
        ioDispatcher: CoroutineDispatcher,
        preferencesDataSource: PhoningPreferencesDataSource,
    ): DeviceDataSource {
        // The main dispatcher comes before the IO one. Both are CoroutineDispatcher, so swapping
        // them would still compile.
        return DeviceDataSourceImpl(context, mainDispatcher, ioDispatcher, preferencesDataSource)
    }
}
