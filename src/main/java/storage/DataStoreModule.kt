/*
 * Hilt module in the singleton component that supplies app-wide preference storage. One provider
 * wraps the injected DataStoreHelper in ZenvarexPreferences behind the
 * PhoningPreferencesDataSource type, and the other builds the single DataStore<Preferences>.
 */
package storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStoreFile
import app.di2.DataStoreHelper
import app.di2.ZenvarexPreferences
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import preferences.PhoningPreferencesDataSource
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Module
@InstallIn(SingletonComponent::class)
class DataStoreModule {
    @Provides
    @Singleton
    fun provideZenvarexRepository(zenvarexDataStoreHelper: DataStoreHelper): PhoningPreferencesDataSource {
        return ZenvarexPreferences(zenvarexDataStoreHelper)
    }

    @Singleton
    @Provides
    fun provideDataStore(
        @ApplicationContext context: Context,
        coroutineScope: CoroutineScope
    ): DataStore<Preferences> {
        // A corrupt file is replaced with empty preferences instead of making reads fail. On first
        // access, the SharedPreferences file with the same name is migrated in. @Singleton keeps
        // one instance here, because DataStore allows only one active instance per file in a
        // process.
        return PreferenceDataStoreFactory.create(
            corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() },
            migrations = listOf(SharedPreferencesMigration(context, "FlutterSharedPreferences")),
            scope = coroutineScope,
            produceFile = { context.preferencesDataStoreFile("FlutterSharedPreferences") }
        )
    }
}
