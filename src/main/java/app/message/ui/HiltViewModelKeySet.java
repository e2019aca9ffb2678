package app.message.ui;

import injection.Generated;
import injection.Provider;
import injection.QualifierMetadata;
import injection.ScopeMetadata;

@ScopeMetadata
@Generated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
public final class HiltViewModelKeySet implements Provider<Boolean> {
    public static final class HiltViewModelKeySetHolder {
        public static final HiltViewModelKeySet INSTANCE = new HiltViewModelKeySet();
    }

    public static HiltViewModelKeySet getInstance() {
        return HiltViewModelKeySetHolder.INSTANCE;
    }

    public static boolean isEnabled() {
        return HiltViewModelModule.HiltViewModelFlagModule.isEnabled();
    }

    @Override // injection.Provider
    public Boolean get() {
        return Boolean.valueOf(isEnabled());
    }
}
