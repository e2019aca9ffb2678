package app.di.cache;

import injection.Generated;
import injection.Preconditions;
import injection.Provider;
import injection.QualifierMetadata;
import injection.ScopeMetadata;

import app.firebase.api.FirebaseService;

@ScopeMetadata("javax.inject.Singleton")
@Generated
@QualifierMetadata
public final class CacheFactory implements Provider<FirebaseService> {
    public final CacheModule module;

    public CacheFactory(CacheModule module) {
        this.module = module;
    }

    public static CacheFactory create(CacheModule module) {
        return new CacheFactory(module);
    }

    public static FirebaseService provideCache(CacheModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideCache());
    }

    @Override // injection.Provider
    public FirebaseService get() {
        return provideCache(this.module);
    }
}
