/*
 * Hilt module in the singleton component that supplies the FirebaseService binding; the @Singleton
 * scope means one FirebaseServiceImpl is built and shared across that component.
 */
package app.di.cache;

import androidx.annotation.NonNull;

import app.firebase.api.FirebaseService;
import app.firebase.FirebaseServiceImpl;

import dagger.hilt.components.SingletonComponent;

import dagger.Module;
import dagger.Provides;

import dagger.hilt.InstallIn;

import javax.inject.Singleton;

@Module
@InstallIn(SingletonComponent.class)
public final class CacheModule {

    @NonNull
    @Provides
    @Singleton
    public final FirebaseService provideCache() {
        return new FirebaseServiceImpl();
    }
}
