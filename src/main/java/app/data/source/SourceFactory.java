/*
 * Dagger factory for RemoteDataSourceImpl, whose only dependency is an AccountManager supplied
 * through a provider.
 */
package app.data.source;

import account.AccountManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SourceFactory implements Factory<RemoteDataSourceImpl> {
    public final Provider<AccountManager> source;

    public SourceFactory(Provider<AccountManager> source) {
        this.source = source;
    }

    public static SourceFactory create(Provider<AccountManager> source) {
        return new SourceFactory(source);
    }

    public static RemoteDataSourceImpl newInstance(AccountManager accountManager) {
        return new RemoteDataSourceImpl(accountManager);
    }

    @Override
    public RemoteDataSourceImpl get() {
        // Reads the provider on each call, so every call constructs a new RemoteDataSourceImpl.
        return newInstance(source.get());
    }
}
