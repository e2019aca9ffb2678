package app.di.cache;

import annotations.NonNull;

import app.firebase.FirebaseService;
import app.firebase.FirebaseServiceImpl;

import appcomponent.SingletonComponent;

import bindings.Module;
import bindings.Provides;

import install.InstallIn;

import scope.Singleton;

/**
 * Provided once per singleton component, so every injection point shares this one service
 * instance.
 */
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
