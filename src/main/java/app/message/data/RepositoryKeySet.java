package app.message.data;

import injection.Generated;
import injection.Provider;
import injection.QualifierMetadata;
import injection.ScopeMetadata;

@ScopeMetadata
@Generated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
public final class RepositoryKeySet implements Provider<Boolean> {
    public static final class RepositoryKeySetHolder {
        public static final RepositoryKeySet INSTANCE = new RepositoryKeySet();
    }

    public static RepositoryKeySet getInstance() {
        return RepositoryKeySetHolder.INSTANCE;
    }

    public static boolean isEnabled() {
        return RepositoryViewModelModule.RepositoryFlagModule.isEnabled();
    }

    @Override // injection.Provider
    public Boolean get() {
        return Boolean.valueOf(isEnabled());
    }
}
