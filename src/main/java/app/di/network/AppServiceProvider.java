/*
 * Assembles PhoningNetworkDataSource from the application Context and the three API objects built
 * by RepositoryProvider, StoreProvider and ApiFactoryProvider. get resolves the four providers in
 * argument order and hands them to the network module's repository method. A null result from that
 * method is rejected with NullPointerException.
 */
package app.di.network;

import network.api.DownloadApi;
import network.api.FanApi;
import network.api.NoAuthPhoningApi;
import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import datasource.PhoningNetworkDataSource;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppServiceProvider implements Factory<PhoningNetworkDataSource> {
  public final Provider<Context> contextProvider;

  /**
   * Despite its name, this field supplies the NoAuthPhoningApi. storeProvider supplies FanApi and
   * apiProvider supplies DownloadApi.
   */
  public final Provider<NoAuthPhoningApi> repositoryProvider;

  public final Provider<FanApi> storeProvider;

  public final Provider<DownloadApi> apiProvider;

  public AppServiceProvider(Provider<Context> contextProvider,
      Provider<NoAuthPhoningApi> repositoryProvider, Provider<FanApi> storeProvider,
      Provider<DownloadApi> apiProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.storeProvider = storeProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public PhoningNetworkDataSource get() {
    // Every call resolves the providers anew. This class caches nothing, even though the binding
    // is recorded as Singleton.
    return provideAppService(contextProvider.get(), repositoryProvider.get(), storeProvider.get(), apiProvider.get());
  }

  public static AppServiceProvider create(Provider<Context> contextProvider,
      Provider<NoAuthPhoningApi> repositoryProvider, Provider<FanApi> storeProvider,
      Provider<DownloadApi> apiProvider) {
    return new AppServiceProvider(contextProvider, repositoryProvider, storeProvider, apiProvider);
  }

  public static PhoningNetworkDataSource provideAppService(Context context,
      NoAuthPhoningApi repository, FanApi store, DownloadApi api) {
    // The argument order is context, no-auth API, fan API, download API, matching the module
    // method's parameters.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideServiceRepository(context, repository, store, api));
  }
}
