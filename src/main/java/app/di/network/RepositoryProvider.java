/*
 * Produces the NoAuthPhoningApi from a named Call.Factory and the ConverterFactory made by
 * ApiProviderFactory. AppServiceProvider consumes the result alongside FanApi and DownloadApi. get
 * resolves both providers on each call and passes them to provideRepository, which holds the null
 * check.
 */
package app.di.network;

import network.api.NoAuthPhoningApi;
import converter.ConverterFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.Call;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class RepositoryProvider implements Factory<NoAuthPhoningApi> {
  public final Provider<Call.Factory> callFactoryProvider;

  /**
   * Despite its name, this field supplies the ConverterFactory, not an API.
   */
  public final Provider<ConverterFactory> apiProvider;

  public RepositoryProvider(Provider<Call.Factory> callFactoryProvider,
      Provider<ConverterFactory> apiProvider) {
    this.callFactoryProvider = callFactoryProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public NoAuthPhoningApi get() {
    // No value is cached here, so each call asks the module for a service again.
    return provideRepository(callFactoryProvider.get(), apiProvider.get());
  }

  public static RepositoryProvider create(Provider<Call.Factory> callFactoryProvider,
      Provider<ConverterFactory> apiProvider) {
    return new RepositoryProvider(callFactoryProvider, apiProvider);
  }

  public static NoAuthPhoningApi provideRepository(Call.Factory callFactory,
      ConverterFactory api) {
    // provideNoAuthZenvarexService takes the call factory first and the converter second. A null
    // result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideNoAuthZenvarexService(callFactory, api));
  }
}
